/*
 * Resolves an unscoped attribute by searching request, view, session, then application scope,
 * returning the first non-null value.
 */
package com.dornelia.quickclick.common;

public abstract class AbstractQuickClickContext extends QuickClickContext {

    public Object getAttribute(String attriKey){
    	Object r=getAttribute(REQUEST,attriKey);
    	if(r==null){
    		r=getAttribute(VIEW,attriKey);
    		if(r==null){
    			r=getAttribute(SESSION,attriKey);
    			if(r==null){
    				r=getAttribute(APPLICATION,attriKey);
    			}
    		}
    	}
    	return r;
	}
    
}
