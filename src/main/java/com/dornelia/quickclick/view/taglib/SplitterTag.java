/*
 * Marks the boundary between the two panes of the enclosing SplitPanelTag. At its end it closes
 * the first pane's div and cell, writes an empty separator cell, and opens the second pane's cell
 * and div. Its body is always skipped.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.view.control.SplitPanel;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class SplitterTag extends TagSupport
{
	@Override
	public int doStartTag()
			throws JspException
	{
		return Tag.SKIP_BODY;
	}

	@Override
	public int doEndTag()
			throws JspException
	{
		try
		{
			// Requires a SplitPanelTag ancestor whose control already exists;
			// findAncestorWithClass returns null when there is none.
			SplitPanelTag splitterTag = (SplitPanelTag) findAncestorWithClass(this,
					SplitPanelTag.class);
			JspWriter out = pageContext.getOut();
			SplitPanel splitPanel = (SplitPanel) splitterTag.getControl();
			// A horizontal panel keeps the separator and the second pane in the same row; any
			// other orientation starts new rows for each.
			if ("horizontal".equals(splitPanel.getOrientation()))
			{
				out.print("</div></td><td></td><td");
			}
			else
			{
				out.print("</div></td></tr><tr><td></td></tr><tr><td");
			}
			out.print(" style=\"height:100%\"");
			out.print("><div style=\"width:100%;height:100%;overflow:hidden\">");
			return Tag.EVAL_PAGE;
		}
		catch (IOException e)
		{
			Log.error((Object) e);
			throw new JspException(e);
		}
	}
}
