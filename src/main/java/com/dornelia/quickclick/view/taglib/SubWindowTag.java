/*
 * Copies string attributes onto the SubWindow control after the base class has initialized it.
 * Each attribute is applied only when set. Resizable, draggable and the three button flags are
 * parsed as booleans through VariantHelper, and the two title actions are passed as given. Status
 * is skipped when empty as well as when null.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.control.SubWindow;

public class SubWindowTag extends PlaceableControlTag
{
	private String title;
	private String resizable;
	private String draggable;
	private String showMinimizeButton;
	private String showMaximizeButton;
	private String showCloseButton;
	private String titleClickAction;
	private String titleDblClickAction;
	private String status;

	@Override
	protected String getControlType()
	{
		return "SubWindow";
	}

	@Override
	protected void initControl()
	{
		super.initControl();

		SubWindow subWindow = (SubWindow) control;
		// Applied whenever not null, so an empty title is still passed to the control.
		if (title != null)
		{
			subWindow.setTitle(title);
		}
		// Any non-null text, even empty, is handed to parseBoolean; how such text reads is up to
		// VariantHelper.
		if (resizable != null)
		{
			subWindow.setResizable(VariantHelper.parseBoolean(resizable));
		}
		if (draggable != null)
		{
			subWindow.setDraggable(VariantHelper.parseBoolean(draggable));
		}
		if (showMinimizeButton != null)
		{
			subWindow.setShowMinimizeButton(VariantHelper.parseBoolean(showMinimizeButton));
		}
		if (showMaximizeButton != null)
		{
			subWindow.setShowMaximizeButton(VariantHelper.parseBoolean(showMaximizeButton));
		}
		if (showCloseButton != null)
		{
			subWindow.setShowCloseButton(VariantHelper.parseBoolean(showCloseButton));
		}
		if (titleClickAction != null)
		{
			// Click and double-click actions are handed over as raw text, without parsing.
			subWindow.setTitleClickAction(titleClickAction);
		}
		if (titleDblClickAction != null)
		{
			subWindow.setTitleDblClickAction(titleDblClickAction);
		}
		// Unlike the other attributes, an empty status counts as unset.
		if (StringHelper.isNotEmpty(status))
		{
			subWindow.setStatus(status);
		}
	}

	/**
	 * Overrides the inherited title accessors, so the title is kept in this class's field and
	 * reaches the control only through initControl.
	 */
	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getResizable()
	{
		return resizable;
	}

	public void setResizable(String resizable)
	{
		this.resizable = resizable;
	}

	public String getDraggable()
	{
		return draggable;
	}

	public void setDraggable(String draggable)
	{
		this.draggable = draggable;
	}

	public String getShowMinimizeButton()
	{
		return showMinimizeButton;
	}

	public void setShowMinimizeButton(String showMinimizeButton)
	{
		this.showMinimizeButton = showMinimizeButton;
	}

	public String getShowMaximizeButton()
	{
		return showMaximizeButton;
	}

	public void setShowMaximizeButton(String showMaximizeButton)
	{
		this.showMaximizeButton = showMaximizeButton;
	}

	public String getShowCloseButton()
	{
		return showCloseButton;
	}

	public void setShowCloseButton(String showCloseButton)
	{
		this.showCloseButton = showCloseButton;
	}

	public String getTitleDblClickAction()
	{
		return titleDblClickAction;
	}

	public String getStatus()
	{
		return status;
	}

	public String getTitleClickAction()
	{
		return titleClickAction;
	}

	public void setTitleDblClickAction(String titleDblClickAction)
	{
		this.titleDblClickAction = titleDblClickAction;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setTitleClickAction(String titleClickAction)
	{
		this.titleClickAction = titleClickAction;
	}
}
