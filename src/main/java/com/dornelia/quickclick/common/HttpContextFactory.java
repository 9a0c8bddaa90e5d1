/*
 * Gets the context for a servlet request and caches one HttpQuickClickContext per request, stored
 * as a request attribute under ATTRIBUTE_KEY. Every call points that context at the given request
 * again. A null request gets a fresh context that is not cached anywhere.
 */
package com.dornelia.quickclick.common;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public final class HttpContextFactory {

    public final static String ATTRIBUTE_KEY = "com.quickclick.common.QuickClickContext";

    public final static QuickClickContext getContext(ServletRequest request) {
    	return getContext(request, true);
    }
    
    public final static QuickClickContext getContext(ServletRequest request, boolean createNew) {
    	HttpQuickClickContext context=null;
        if (request != null){
        	context=(HttpQuickClickContext)request.getAttribute(ATTRIBUTE_KEY);
        	if(context==null){
        		// With createNew false, a request without a context gives null instead of creating
        		// one.
        		if(!createNew)
            		return null;
                request.setAttribute(ATTRIBUTE_KEY, context = new HttpQuickClickContext());
        	}
            // This also runs for cached contexts, so a request passed again becomes the top of the
            // context's request stack.
            context.setRequest((HttpServletRequest) request);
        }else
        	context=new HttpQuickClickContext();
        return context;
    }
}
