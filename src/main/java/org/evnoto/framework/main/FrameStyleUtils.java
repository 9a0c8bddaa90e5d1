/*
 * Keeps the current frame page root as a context attribute; getPageRoot returns it, or the
 * "view.defaultFrameStyle" configuration value when it is unset or empty.
 */
package org.evnoto.framework.main;

import com.dornelia.quickclick.common.QuickClickContext;

import org.apache.commons.lang.StringUtils;
import org.evnoto.Configure;

public abstract class FrameStyleUtils {
	private static final String CURRENT_PAGE_ROOT_ATTRIBUTE = "org.evnoto.framework.mainFrame.pageRoot";
	private FrameStyleUtils(){
		
	}
	/**
	 * The scope is passed straight to the context; AbstractFrameController uses 5.
	 */
	public static void setPageRoot(String pageRoot,int scope){
		QuickClickContext context = QuickClickContext.getContext();
		context.setAttribute(scope,CURRENT_PAGE_ROOT_ATTRIBUTE,pageRoot);
	}
	public static String getPageRoot(){
		QuickClickContext context = QuickClickContext.getContext();
		String pageRoot = (String)context.getAttribute(CURRENT_PAGE_ROOT_ATTRIBUTE);
		if(StringUtils.isEmpty(pageRoot)){
			pageRoot = Configure.getString("view.defaultFrameStyle");
		}
		return pageRoot;
	}
}
