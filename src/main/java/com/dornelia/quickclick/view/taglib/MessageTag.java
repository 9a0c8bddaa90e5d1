/*
 * Writes one HTML-escaped message and skips its body. Inside a MessageIterator it takes the next
 * message from that tag's iterator; otherwise it looks up a single message in the request by key.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.MessageHelper;
import com.dornelia.quickclick.common.log.Log;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 消息内容Tag：
 * <pre>
 * 	&lt;qc:MessageIterator key="{@errors}" /&gt;
 * 	&lt;qc:Message /&gt;
 * 	&lt;/qc:MessageIterator /&gt;
 * </pre>
 */
public class MessageTag extends TagSupport
{
	private String key;
	
	public int doStartTag() throws JspException
	{
		String message= null;
		
		MessageIteratorTag iteratorTag= (MessageIteratorTag)findAncestorWithClass(this, MessageIteratorTag.class);
		if(iteratorTag!= null)
		{
			Iterator iterator= iteratorTag.iterator();
			// Advances the shared iterator, so each MessageTag in a pass consumes its own message;
			// the enclosing tag checked hasNext before the pass, which covers one MessageTag per
			// pass.
			message= (String)iterator.next();
		}
		else
		{
			message= MessageHelper.getMessage(pageContext.getRequest(), key);
		}
		try
		{
			JspWriter jspWriter= pageContext.getOut();
			jspWriter.print(StringEscapeUtils.escapeHtml(message));
			
			return SKIP_BODY;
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
	
	public void setKey(String key)
	{
		this.key= key;
	}
	
	public String getKey()
	{
		return key;
	}
}
