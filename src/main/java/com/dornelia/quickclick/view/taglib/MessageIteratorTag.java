/*
 * Repeats its body once per message stored under key in the request, and exposes the live iterator
 * so a nested MessageTag can take one message per pass.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.MessageHelper;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 消息内容Tag：
 * <pre>
 * 	&lt;qc:MessageIterator key="{@errors}" /&gt;
 * 	&lt;qc:Message /&gt;
 * 	&lt;/qc:MessageIterator /&gt;
 * </pre>
 */
public class MessageIteratorTag extends TagSupport
{
	private Iterator iterator;
	private String key;
	
	/**
	 * 获取消息迭代器
	 */
	public Iterator iterator()
	{
		return iterator;
	}
	
	public int doStartTag() throws JspException
	{
		List list;
		if ((list= MessageHelper.getMessages(pageContext.getRequest(), key)) != null)
			this.iterator= list.iterator();
			
		// The body is skipped when no list exists or the list is empty.
		return (this.iterator != null) && this.iterator.hasNext() ? EVAL_BODY_INCLUDE : SKIP_BODY;
	}
	
	public int doAfterBody() throws JspException
	{	
		// Called after each pass: the body runs again while messages remain, and the iterator is
		// dropped once they run out.
		if (iterator.hasNext())
			return EVAL_BODY_AGAIN;
		else
			iterator= null;
			return SKIP_BODY;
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
