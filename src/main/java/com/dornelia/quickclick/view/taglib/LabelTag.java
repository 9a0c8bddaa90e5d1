/*
 * Tag that sets a Label control's text, translated through ExprHelper against the current
 * QuickClickContext, and the label's escape flag.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.control.Label;

public class LabelTag extends PlaceableControlTag
{
	private String text;
	private String escape;
	
	protected String getControlType()
	{
		return "Label";
	}
	
	protected void initControl()
	{
		super.initControl();

		Label label = (Label)super.control;
		
		// Without text the method returns here, so an escape attribute on a label with no text is
		// never applied.
		if(text == null)
			return;
		QuickClickContext quickClickContext = QuickClickContext.getContext();
		// The translated result passes through StringHelper.toValidString before it becomes the
		// label text.
		label.setText(StringHelper.toValidString(ExprHelper.translate(text, quickClickContext)));
		
		if(escape == null)
			return;
		else
			label.setEscape(VariantHelper.parseBoolean(escape));
	}

	public String getText()
	{
		return text;
	}
	public String getEscape()
	{
		return escape;
	}
	public void setText(String text)
	{
		this.text = text;
	}
	public void setEscape(String escape)
	{
		this.escape = escape;
	}
}
