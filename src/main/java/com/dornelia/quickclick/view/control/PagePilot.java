/*
 * Holds the settings of a data-bound page navigation control: its style (link or button), the
 * largest number of links, and whether page info and a goto button are shown, with defaults set in
 * the field initializers.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public class PagePilot extends PlaceableDataControl implements Visible {
	public static final String TYPE_LINK="link";
	public static final String TYPE_BUTTON="button";
	/**
	 * Defaults to link style; setPilotType stores any string without checking it against the two
	 * constants.
	 */
	private String pilotType=TYPE_LINK;
	/**
	 * Defaults to 10, and no range check is applied.
	 */
	private int maxLink=10;
	private boolean  isShowPageInfo=true;
	private boolean  isShowGotoButton=true;
	
	public PagePilot(ViewModel viewModel,String name){
		super(viewModel,name);
	}
	public String getPilotType() {
		return pilotType;
	}
	public void setPilotType(String pilotType) {
		this.pilotType = pilotType;
	}
	public int getMaxLink() {
		return maxLink;
	}
	public void setMaxLink(int maxLink) {
		this.maxLink = maxLink;
	}
	public boolean isShowPageInfo() {
		return isShowPageInfo;
	}
	public void setShowPageInfo(boolean isShowPageInfo) {
		this.isShowPageInfo = isShowPageInfo;
	}
	public boolean isShowGotoButton() {
		return isShowGotoButton;
	}
	public void setShowGotoButton(boolean isShowGotoButton) {
		this.isShowGotoButton = isShowGotoButton;
	}
}
