package org.evnoto.security.cache;

import java.util.Arrays;

import org.acegisecurity.GrantedAuthority;

/**
 * A resource as the caches hold it: its string, its type and the authorities (role names) granted it.
 */
public class SecurityResource implements ResourceDetails {
	private static final long serialVersionUID = 2148427395838475811L;

	private String resString;

	private String resType;

	private GrantedAuthority[] authorities;

	public SecurityResource(String resString, String resType, GrantedAuthority[] authorities) {
		this.resString = resString;
		this.resType = resType;
		this.authorities = authorities;
	}

	public String getResString() {
		return resString;
	}

	public String getResType() {
		return resType;
	}

	public GrantedAuthority[] getAuthorities() {
		return authorities;
	}

	public String toString() {
		return "SecurityResource[" + resType + " " + resString + " " + Arrays.asList(authorities) + "]";
	}
}
