package com.dornelia.quickclick.action.impl;

import com.dornelia.quickclick.action.ForwardHandler;
import com.dornelia.quickclick.action.mapping.ActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Default ForwardHandler implements.
 * Forward to action forward real address.
 */

public class ForwardHandlerImpl implements ForwardHandler {

	/**
	 * process action forward
	 * 
	 * @param forward ActionForward
	 * @param request ServletRequest
	 * @param response ServletReponse
	 */

	public void processForward(ActionForward forward, HttpServletRequest request, HttpServletResponse response) throws Throwable {

		/** 
		 * no forward given, nothing to do
		 */
		if (forward == null) {
			// A null forward leaves the response as the controller wrote it.
			return;
		}

		// The real path must be non-empty when redirecting, because charAt(0) is read below.
		String path = forward.getRealPath();
		if (forward.isRedirect()) {
			/**
			 * generate sendRedirect uri
			 */
			StringBuffer sb = new StringBuffer();
			/**
			 * first add context path
			 */
			sb.append(request.getContextPath());
			/**
			 * then add forward real path
			 */
			if (path.charAt(0) == '/') {
				sb.append(path);
			} else {
				// A relative path gets a leading slash, so a context of "/app" and a path of "x/y"
				// give "/app/x/y".
				sb.append("/" + path);
			}

			// A redirect starts a new browser request, so request attributes set so far are not
			// carried over.
			response.sendRedirect(sb.toString());
		}
		/**
		 * internal forward
		 */
		else {
			// A server-side forward keeps the same request, so its attributes stay visible to the
			// target.
			request.getRequestDispatcher(path).forward(request, response);
		}
	}

}
