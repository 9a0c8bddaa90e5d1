/*
 * Resolves the view model and creates a Span control when the tag starts, then includes the body
 * unless the control reports itself ignored, in which case the body is skipped. The end tag writes
 * nothing and lets the page continue.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.log.Log;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class SpanTag extends BaseControlTag 
{
	@Override
	public int doStartTag() 
		throws JspException
	{
		try
		{
			// 确定视图模型
			viewModel = getViewModel();

			// 创建控件
			createControl();
			
			int result =  Tag.EVAL_BODY_INCLUDE;
			if(control.isIgnored())
			{
				result = Tag.SKIP_BODY;
			}

			return result;
		}
		catch(RuntimeException rex)
		{
			Log.error((Object) rex);
			throw rex;
		}
		catch(JspException jspex)
		{
			Log.error((Object) jspex);
			throw jspex;
		}
		catch (Exception ex)
		{
			Log.error((Object) ex);
			throw new JspException(ex);
		}
	}
	
	@Override
	public int doEndTag()
	throws JspException
	{		
		return Tag.EVAL_PAGE;
	}

	@Override
	protected String getControlType()
	{
		return "Span";
	}
}
