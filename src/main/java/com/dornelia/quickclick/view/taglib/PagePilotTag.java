/*
 * DataControlTag whose only addition is the "PagePilot" control type name.
 */
package com.dornelia.quickclick.view.taglib;

public class PagePilotTag extends DataControlTag
{
	protected String getControlType()
	{
		return "PagePilot";
	}
}
