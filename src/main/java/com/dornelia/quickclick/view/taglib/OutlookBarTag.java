/*
 * Tag that hands its menu attribute to an OutlookBar control after the inherited
 * PlaceableControlTag setup, and exposes that control through getOutlookBar.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.view.control.OutlookBar;

public class OutlookBarTag extends PlaceableControlTag
{
	private String menu;

	public OutlookBar getOutlookBar()
	{
		return (OutlookBar)super.control;
	}

	/**
	 * Interface method implement
	 */
	protected String getControlType()
	{
		return "OutlookBar";
	}

	protected void initControl()
	{
		super.initControl();
		
		OutlookBar outlookBar = (OutlookBar)super.control;

		// Without a menu attribute the control's menu is left untouched.
		if(menu == null) return;
		outlookBar.setMenu(menu);
	}
	
	/**
	 * Attribute getter and setter methods
	 */
	public String getMenu()
	{
		return menu;
	}
	public void setMenu(String menu)
	{
		this.menu = menu;
	}
}
