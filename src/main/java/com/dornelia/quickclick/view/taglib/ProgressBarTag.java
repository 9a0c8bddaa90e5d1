/*
 * Copies JSP attributes onto the ProgressBar control after the base class has initialized it.
 * Orientation and text pattern apply only when not null, and min and max only when positive, so 0
 * or a negative value leaves the control's own value. showText is always applied.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.view.control.ProgressBar;

public class ProgressBarTag extends SimpleDataControlTag
{
	private String orientation;
	private int max;
	private int min;
	/**
	 * Starts true, so the text is shown unless the attribute turns it off.
	 */
	private boolean showText = true;
	private String textPattern;

	@Override
	protected String getControlType()
	{
		return "ProgressBar";
	}

	@Override
	protected void initControl()
	{
		super.initControl();

		ProgressBar progressBar = (ProgressBar) control;
		if (orientation != null)
		{
			progressBar.setOrientation(orientation);
		}
		if (min > 0)
		{
			progressBar.setMin(min);
		}
		if (max > 0)
		{
			progressBar.setMax(max);
		}
		if (max > 0)
		{
			progressBar.setMax(max);
		}
		progressBar.setShowText(showText);
		if (textPattern != null)
		{
			progressBar.setTextPattern(textPattern);
		}
	}

	public String getOrientation()
	{
		return orientation;
	}

	public int getMin()
	{
		return min;
	}

	public int getMax()
	{
		return max;
	}

	public boolean isShowText()
	{
		return showText;
	}

	public String getTextPattern()
	{
		return textPattern;
	}

	public void setOrientation(String orientation)
	{
		this.orientation = orientation;
	}

	public void setMin(int min)
	{
		this.min = min;
	}

	public void setMax(int max)
	{
		this.max = max;
	}

	public void setShowText(boolean showText)
	{
		this.showText = showText;
	}

	public void setTextPattern(String textPattern)
	{
		this.textPattern = textPattern;
	}
}
