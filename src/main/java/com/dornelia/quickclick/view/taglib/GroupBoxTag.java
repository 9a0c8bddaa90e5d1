/*
 * Tag that configures a GroupBox control from its title, showExpandButton and expanded attributes,
 * after the setup inherited from PlaceableControlTag.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.control.GroupBox;

public class GroupBoxTag extends PlaceableControlTag
{
	private String title;
	private String showExpandButton;
	private String expanded;
	
	/**
	 * Interface method implement
	 */
	protected String getControlType()
	{
		return "GroupBox";
	}

	protected void initControl()
	{
		super.initControl();
		
		GroupBox groupBox = (GroupBox)control;
		
		// Each attribute is applied only when it was set, so an omitted one leaves the GroupBox's
		// own value; the two flag strings become booleans through VariantHelper.parseBoolean.
		if(title != null)			groupBox.setTitle(title);
		if(showExpandButton != null)	groupBox.setShowExpandButton(VariantHelper.parseBoolean(showExpandButton));
		if(expanded == null) return;
		groupBox.setExpanded(VariantHelper.parseBoolean(expanded));
		
	}

	/**
	 * Attribute getter and setter methods
	 */
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getShowExpandButton()
	{
		return showExpandButton;
	}
	public void setShowExpandButton(String showExpandButton)
	{
		this.showExpandButton = showExpandButton;
	}
	public String getExpanded()
	{
		return expanded;
	}
	public void setExpanded(String expanded)
	{
		this.expanded = expanded;
	}
}
