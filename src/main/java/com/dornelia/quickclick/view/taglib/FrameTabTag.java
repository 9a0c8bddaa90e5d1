/*
 * TabTag variant whose tabs are FrameTab instances; initTab adds nothing to TabTag's own setup.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabElement;

public class FrameTabTag extends TabTag
{
	protected TabElement createTab(String name)
	{
		return new FrameTab(name);
	}	
	
	protected void initTab(TabElement tab)
	{
		super.initTab(tab);
	}
}
