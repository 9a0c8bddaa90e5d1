package com.dornelia.quickclick.action.impl;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Controller that process dyna forward.
 * This controller dispatch forward to velocity/jsp which forward path is config in action mapping.
 */
public class DynaController extends Controller {

	/**
	 * Process dyna forward.
	 * 
	 * @param action action
	 * @param request servlet request
	 * @param response servlet response
	 * @return ActionForward return forward
	 */
	@Override
	public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
		// This returns null when the mapping declares no default forward. ForwardHandlerImpl
		// treats a null forward as nothing to do.
		return action.findDefaultForward();
	}
}
