/*
 * Outlook bar group with a label, an icon, padding and disabled and visible flags. All of them are
 * plain properties with no behaviour.
 */
package com.dornelia.quickclick.view.control;

public class DefaultOutlookBarGroup extends OutlookBarGroup {

	private String label;
	private String icon;
	
	private boolean isDisabled;
	/**
	 * Has no initializer, so it starts false until setVisible(true) is called.
	 */
	private boolean isVisible;
	private String padding;
	
	public DefaultOutlookBarGroup(String name) {
		super(name);
	}
	public String getLabel() {
		return label;
	}
	public boolean isDisabled() {
		return isDisabled;
	}
	public boolean isVisible() {
		return isVisible;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	public String getPadding() {
		return padding;
	}
	public String getIcon() {
		return icon;
	}
	public void setPadding(String padding) {
		this.padding = padding;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	
}
