/*
 * Copies placement, current tab and frame attributes onto the TabSet control after the base class
 * has initialized it. Placement and current tab apply only when non-empty, and the frame flag
 * whenever it is not null, parsed by VariantHelper.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.control.tabset.TabSet;

public class TabSetTag extends PlaceableControlTag
{
	private String tabPlacement;
	private String currentTab;
	private String isShowFrame;

	/**
	 * Casts the shared control, so it is meaningful only once the base class has created it.
	 */
	public TabSet getTabSet()
	{
		return (TabSet) control;
	}

	@Override
	protected String getControlType()
	{
		return "TabSet";
	}

	@Override
	protected void initControl()
	{
		super.initControl();

		TabSet tabSet = (TabSet) control;
		if (StringHelper.isNotEmpty(tabPlacement))
		{
			tabSet.setTabPlacement(tabPlacement);
		}
		if (StringHelper.isNotEmpty(currentTab))
		{
			tabSet.setCurrentTab(currentTab);
		}
		if (isShowFrame != null)
		{
			tabSet.setShowFrame(VariantHelper.parseBoolean(isShowFrame));
		}
	}

	/**
	 * Both isShowFrame and getShowFrame return the raw attribute text, not the parsed flag.
	 */
	public String isShowFrame()
	{
		return isShowFrame;
	}

	public void setShowFrame(String isShowFrame)
	{
		this.isShowFrame = isShowFrame;
	}

	public void setCurrentTab(String currentTab)
	{
		this.currentTab = currentTab;
	}

	public void setTabPlacement(String tabPlacement)
	{
		this.tabPlacement = tabPlacement;
	}

	public String getCurrentTab()
	{
		return currentTab;
	}

	public String getTabPlacement()
	{
		return tabPlacement;
	}

	public String getShowFrame()
	{
		return isShowFrame;
	}
}
