/*
 * Outlook bar group that shows menu entries either as icons or as a list, starting in icon mode.
 * The setter accepts any string.
 */
package com.dornelia.quickclick.view.control;

public class MenuOutlookBarGroup extends OutlookBarGroup {

	public static final String VIEWMODE_ICON = "icon";
	public static final String VIEWMODE_LIST = "list";
	
	private String viewMode = VIEWMODE_ICON;
	
	public MenuOutlookBarGroup(String name) {
		super(name);
	}

	public String getViewMode() {
		return viewMode;
	}

	public void setViewMode(String viewMode) {
		this.viewMode = viewMode;
	}

}
