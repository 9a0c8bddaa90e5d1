/*
 * Placeable, visible control with a title and an expand state. The title starts null, and both the
 * expand button and the expanded state start on.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public class GroupBox extends PlaceableControl implements Visible {

	private String title;
	private boolean isShowExpandButton = true;
	private boolean isExpanded = true; 
	
	public GroupBox(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isShowExpandButton() {
		return isShowExpandButton;
	}
	public void setShowExpandButton(boolean isShowExpandButton) {
		this.isShowExpandButton = isShowExpandButton;
	}
	public boolean isExpanded() {
		return isExpanded;
	}
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	
	
	
}
