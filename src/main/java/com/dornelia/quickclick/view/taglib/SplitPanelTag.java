/*
 * Copies string attributes onto the SplitPanel control after the base class has initialized it.
 * Through VariantHelper, padding is parsed as an integer, and showButtons and draggable as
 * booleans. Nested SplitterTag elements read this control's orientation to choose the markup
 * between the two panes.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.control.SplitPanel;

public class SplitPanelTag extends PlaceableControlTag
{
	private String padding;
	private String showButtons;
	/**
	 * Passed to the control as given, not parsed.
	 */
	private String position;
	private String orientation;
	private String draggable;

	@Override
	protected String getControlType()
	{
		return "SplitPanel";
	}

	@Override
	protected void initControl()
	{
		super.initControl();

		SplitPanel splitPanel = (SplitPanel) control;
		if (orientation != null)
		{
			splitPanel.setOrientation(orientation);
		}
		// Any non-null value, even an empty string, is handed to the parser; only position below
		// skips empty text.
		if (padding != null)
		{
			splitPanel.setPadding(VariantHelper.parseInt(padding));
		}
		if (showButtons != null)
		{
			splitPanel.setShowButtons(VariantHelper.parseBoolean(showButtons));
		}
		if (StringHelper.isNotEmpty(position))
		{
			splitPanel.setPosition(position);
		}
		if (draggable != null)
		{
			splitPanel.setDraggable(VariantHelper.parseBoolean(draggable));
		}
	}

	public String getOrientation()
	{
		return orientation;
	}

	public void setOrientation(String orientation)
	{
		this.orientation = orientation;
	}

	public String getPadding()
	{
		return padding;
	}

	public void setPadding(String padding)
	{
		this.padding = padding;
	}

	public String getPosition()
	{
		return position;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public String getShowButtons()
	{
		return showButtons;
	}

	public String getDraggable()
	{
		return draggable;
	}

	public void setShowButtons(String showButtons)
	{
		this.showButtons = showButtons;
	}

	public void setDraggable(String draggable)
	{
		this.draggable = draggable;
	}

}
