/*
 * Looks up one named element of a group in the control of the enclosing AutoForm tag. Unless that
 * element's visibility is "hidden", it wraps the tag body in a DIV whose id ties it to the form,
 * the group and the element. doStartTag records the visibility decision in the hidden flag, and
 * doEndTag reads that flag to decide whether a closing DIV is owed, so the two calls must pair on
 * the same instance.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.autoform.AutoForm;
import com.dornelia.quickclick.view.control.autoform.FormElementRenderer;
import com.dornelia.quickclick.view.control.autoform.FormGroup;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class FormElementRendererTag extends TagSupport
{
	private boolean hidden;
	
	public int doStartTag() throws JspException
	{
		// Reset on each start so a reused tag instance does not carry the previous element's
		// visibility into doEndTag.
		hidden= false;
		
		AutoFormTag autoFormTag= (AutoFormTag) findAncestorWithClass(this, AutoFormTag.class);
		if(autoFormTag!= null)
		{
			try
			{
				if(StringHelper.isEmpty(group))
				{
					throw new IllegalArgumentException("Attribute \"group\" can not be empty!");
				}
				if(StringHelper.isEmpty(element))
				{
					throw new IllegalArgumentException("Attribute \"element\" can not be empty!");
				}
				
				AutoForm autoForm= (AutoForm) autoFormTag.getControl();
				FormGroup formGroup= autoForm.getGroup(group);
				if(formGroup== null)
				{
					throw new IllegalArgumentException("Can not found a FormGroup named \""+ group+ "\"!");
				}
				// The element must actually be a FormElementRenderer; any other type fails this
				// cast, and the RuntimeException branch logs and rethrows the failure.
				FormElementRenderer renderer= (FormElementRenderer) formGroup.getElement(element);
				if(renderer== null)
				{
					throw new IllegalArgumentException("Can not found a FormElementRenderer named \""+ element+ "\"!");
				}
				if("hidden".equals(renderer.getVisibility()))
				{
					hidden= true;
					return SKIP_BODY;
				}
				// Wrapper DIV for the custom renderer
				JspWriter out= pageContext.getOut();
				// For form "f1", group "g" and renderer "r" the id is "f1_g_r_renderer"; the DIV
				// starts with display none.
				out.write("<DIV id=\""+ autoForm.getId()+ "_"+ formGroup.getName()+ "_"+ renderer.getName()+ "_renderer\" style=\"height: 100%; display: none\">");
				
				return EVAL_BODY_INCLUDE;
			}
			catch(RuntimeException e)
			{
				// The validation failures above are IllegalArgumentExceptions, so they pass
				// through here unchanged after logging; only checked exceptions get wrapped below.
				Log.error((Object) e);
				throw e;
			}
			catch(Exception e)
			{
				Log.error((Object) e);
				throw new JspException(e);
			}
		}
		else 
		{
			// Thrown outside the try, so a missing AutoForm ancestor is not logged.
			throw new JspException("\"CustomFormElement\" must be placed in a \"AutoForm\"!");
		}
	}
	
	public int doEndTag() throws JspException
	{
		try
		{
			if(!hidden)
			{
				JspWriter out= pageContext.getOut();
				out.write("</DIV>");
			}
			
			return EVAL_PAGE;
		}
		catch(RuntimeException e)
		{
			Log.error((Object) e);
			throw e;
		}
		catch(Exception e)
		{
			Log.error((Object) e);
			throw new JspException(e);
		}
	}
	
	private String group;
	private String element;

	public void setGroup(String group)
	{
		this.group= group;
	}
	
	public void setElement(String element)
	{
		this.element= element;
	}
	
	public String getGroup()
	{
		return group;
	}
	
	public String getElement()
	{
		return element;
	}
}
