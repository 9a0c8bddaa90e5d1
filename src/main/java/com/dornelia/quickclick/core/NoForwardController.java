/*
 * Controller whose action only flags the request as no-forward and returns no forward.
 * FilterHandle checks this flag and skips caching an RPC response for flagged requests.
 */
package com.dornelia.quickclick.core;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoForwardController extends Controller {

	public static final String NO_FORWARD_ATTRIBUTE = "com.dornelia.quickclick.view.rpc.noForward";
	
	public ActionForward doAction(Action action, HttpServletRequest httpReq,
			HttpServletResponse httpRes) throws Throwable {
		processNoForward(httpReq);
		return null;
	}
		
	public static void processNoForward(HttpServletRequest httpReq) {
		httpReq.setAttribute(NO_FORWARD_ATTRIBUTE,Boolean.TRUE);
	}
	
	/**
	 * An absent attribute counts as false.
	 */
	public static boolean isNoForward(HttpServletRequest httpReq) {
		Boolean noForward;
		if((noForward = (Boolean)httpReq.getAttribute(NO_FORWARD_ATTRIBUTE)) != null) {
			return noForward;
		}
		return false;
	}
}
