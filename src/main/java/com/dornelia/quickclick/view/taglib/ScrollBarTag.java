/*
 * Copies JSP attributes onto the ScrollBar control after the base class has initialized it. Each
 * numeric attribute is applied only when positive, so 0, the unset default, and negative values
 * leave the control's own setting. Orientation applies only when it is not null.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.view.control.ScrollBar;

public class ScrollBarTag extends PlaceableControlTag
{
	private String orientation;
	private int max;
	private int min;
	private int smallChange;
	private int bigChange;
	private int pageSize;

	@Override
	protected String getControlType()
	{
		return "ScrollBar";
	}

	@Override
	protected void initControl()
	{
		super.initControl();

		ScrollBar scrollBar = (ScrollBar) control;
		if (orientation != null)
		{
			scrollBar.setOrientation(orientation);
		}
		// A min of 0 cannot be set through this tag, since 0 counts as unset.
		if (min > 0)
		{
			scrollBar.setMin(min);
		}
		if (max > 0)
		{
			scrollBar.setMax(max);
		}
		// smallChange, bigChange and pageSize follow the same positive-only rule; for example, a
		// pageSize of 0 keeps the control's value.
		if (smallChange > 0)
		{
			scrollBar.setSmallChange(smallChange);
		}
		if (bigChange > 0)
		{
			scrollBar.setBigChange(bigChange);
		}
		if (pageSize > 0)
		{
			scrollBar.setPageSize(pageSize);
		}
	}

	public void setOrientation(String orientation)
	{
		this.orientation = orientation;
	}

	public void setMax(int max)
	{
		this.max = max;
	}

	public void setMin(int min)
	{
		this.min = min;
	}

	public void setSmallChange(int smallChange)
	{
		this.smallChange = smallChange;
	}

	public void setBigChange(int bigChange)
	{
		this.bigChange = bigChange;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public String getOrientation()
	{
		return orientation;
	}

	public int getMax()
	{
		return max;
	}

	public int getMin()
	{
		return min;
	}

	public int getSmallChange()
	{
		return smallChange;
	}

	public int getBigChange()
	{
		return bigChange;
	}

	public int getPageSize()
	{
		return pageSize;
	}
}
