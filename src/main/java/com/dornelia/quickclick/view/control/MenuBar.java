/*
 * Placeable bar that displays a menu chosen by name. It has a border flag that starts on and a
 * fit-width flag that starts off.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public class MenuBar extends PlaceableControl implements Visible {
	
	/**
	 * Holds the menu as a string, not as a Menu reference.
	 */
	private String menu;
	
	private boolean isShowBorder = true;

	private boolean isFitWidth = false;
	
	public MenuBar(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	
	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public boolean isShowBorder() {
		return isShowBorder;
	}

	public void setShowBorder(boolean isShowBorder) {
		this.isShowBorder = isShowBorder;
	}


	public boolean isFitWidth() {
		return isFitWidth;
	}


	public void setFitWidth(boolean isFitWidth) {
		this.isFitWidth = isFitWidth;
	}
	
	
	
}
