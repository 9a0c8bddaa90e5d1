/*
 * A context backed by the servlet API. Request, session and application scopes map onto the
 * request, its session and the servlet context. The view scope maps onto view properties from
 * ViewPropertiesHelper. The current request is the top of a stack of weak references, so the stack
 * alone never keeps a request from being collected. setRequest pushes onto or rewinds that stack,
 * getRequest drops entries that were collected, and parameters are read from the current request
 * through RequestHelper.
 */
package com.dornelia.quickclick.common;

import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.http.RequestHelper;
import com.dornelia.quickclick.view.ViewPropertiesHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Stack;

import javax.servlet.http.HttpServletRequest;

public class HttpQuickClickContext extends AbstractQuickClickContext {

	/**
	 * Requests in the order they were set, with the newest on top; only setRequest and getRequest
	 * change it.
	 */
	protected Stack<WeakReference> 	requestStack=new Stack<WeakReference>();

	public HttpServletRequest getRequest() {
		HttpServletRequest r=null;
		// discard requests that have already been garbage collected
		while(r==null){
			Reference ref=null;
			if(requestStack.isEmpty()||(ref=requestStack.peek())==null)
				break;
			r=(HttpServletRequest)ref.get();
			// A cleared reference is popped and the next older request is tried; when the stack
			// empties, the result is null.
			if(r==null)
				requestStack.pop();
		}
		return r;
	}

	public void setRequest(HttpServletRequest request) {
		// a request already on the stack becomes the top again
		if(requestStack.size()>0){
			int count=requestStack.size();
			for(int i=0;i<count;i++){
				Reference ref=null;
				// The match is by identity: only the same request object counts, not an equal one.
				if((ref=requestStack.get(i))!=null&&ref.get()==request){
					// Entries above the match are removed from the top down, leaving the match on
					// top; for example, a stack [A,B,C] given A loses C, then B.
					for(int j=count-1;j>i;j--)
						requestStack.remove(j);
					return;
				}
			}
		}
		requestStack.push(new WeakReference(request));
		return;
	}

	public String getParameter(String name) {
		return new RequestHelper(getRequest()).getString(name);
	}

	public String[] getParameters(String name) {
		return new RequestHelper(getRequest()).getStringValues(name);
	}

	public Object getAttribute(int scope, String attriKey) {
		HttpServletRequest request=getRequest();
		switch(scope){
		case REQUEST:
			return request.getAttribute(attriKey);
		case SESSION:
			// HttpServletRequest.getSession() creates a session when none exists, so even a read
			// through this scope can start one.
			return request.getSession().getAttribute(attriKey);
		case APPLICATION:
			return request.getSession().getServletContext().getAttribute(attriKey);
		case VIEW:
			// false: a read does not create view properties, and missing properties read as null.
			MetaData md=ViewPropertiesHelper.getViewProperties(this, false);
			return md==null?null:md.getValue(attriKey);
		default:
			return null;
		}
	}

	public void setAttribute(int scope, String attriKey, Object attriValue) {
		HttpServletRequest request=getRequest();
		switch(scope){
		case REQUEST:
			request.setAttribute(attriKey,attriValue);return;
		case SESSION:
			request.getSession().setAttribute(attriKey,attriValue);return;
		case APPLICATION:
			request.getSession().getServletContext().setAttribute(attriKey,attriValue);return;
		case VIEW:
			// true: a write creates the view properties when they are missing.
			ViewPropertiesHelper.getViewProperties(this, true).setValue(attriKey, attriValue);return;
		}
	}

	public void removeAttribute(int scope, String attriKey) {
		HttpServletRequest request=getRequest();
		switch(scope){
		case REQUEST:
			request.removeAttribute(attriKey);return;
		case SESSION:
			request.getSession().removeAttribute(attriKey);return;
		case APPLICATION:
			request.getSession().getServletContext().removeAttribute(attriKey);return;
		case VIEW:
			MetaData md=ViewPropertiesHelper.getViewProperties(this, false);
			if(md==null)return;
			md.remove(attriKey);return;
		}
	}
	
	public void clearAttribute(int scope){
		HttpServletRequest request=getRequest();
		switch(scope){
		case SESSION:
			// Clearing session scope invalidates the whole session. Request and application scopes
			// fall through the switch and nothing is cleared.
			request.getSession().invalidate();return;
		case VIEW:
			MetaData md=ViewPropertiesHelper.getViewProperties(this, false);
			if(md==null)return;
			md.clear();return;
		}
	}
}
