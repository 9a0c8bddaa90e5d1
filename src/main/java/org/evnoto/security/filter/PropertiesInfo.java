/*
 * Holds the three comma-separated parts of one configured property entry: the value used when
 * access is granted, the value written when it is denied, and the label stored with the resource.
 */
package org.evnoto.security.filter;

public class PropertiesInfo {
	
	private String authSuccessValue;
	private String authFailureValue;
	private String authLabel;
	
	public String getAuthFailureValue() {
		return authFailureValue;
	}
	public void setAuthFailureValue(String authFailureValue) {
		this.authFailureValue = authFailureValue;
	}
	public String getAuthLabel() {
		return authLabel;
	}
	public void setAuthLabel(String authLabel) {
		this.authLabel = authLabel;
	}
	public String getAuthSuccessValue() {
		return authSuccessValue;
	}
	public void setAuthSuccessValue(String authSuccessValue) {
		this.authSuccessValue = authSuccessValue;
	}
	
}
