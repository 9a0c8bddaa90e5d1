/*
 * Tag that hands its menu attribute to a MenuBar control after the inherited PlaceableControlTag
 * setup; without a menu attribute the control is left as is.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.view.control.MenuBar;

public class MenuBarTag extends PlaceableControlTag
{
	private String menu;
	
	/**
	 * Interface method implement
	 */
	protected String getControlType()
	{
		return "MenuBar";
	}

	protected void initControl()
	{
		super.initControl();
		
		MenuBar menuBar = (MenuBar)control;	
		if(menu == null) return;
		menuBar.setMenu(menu);		
	}
	
	public String getMenu()
	{
		return menu;
	}
	public void setMenu(String menu)
	{
		this.menu = menu;
	}
}
