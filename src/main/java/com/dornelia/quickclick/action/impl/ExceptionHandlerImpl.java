package com.dornelia.quickclick.action.impl;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Constants;
import com.dornelia.quickclick.action.ExceptionHandler;
import com.dornelia.quickclick.action.mapping.ActionException;
import com.dornelia.quickclick.action.mapping.Mapping;
import com.dornelia.quickclick.common.log.Log;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Default ExceptionHandler implement.
 * This class is responsible to process exception throwed by Action. 
 */

public class ExceptionHandlerImpl implements ExceptionHandler {

	/**
	 * process exception. If action declare ActionException to this exception,
	 * handle throwable and find a ActionException given this action.
	 * Then forward to ActionException path.
	 * 
	 * @param t exception that throwed by action
	 * @param action target action
	 * @param request ServlletRequest
	 * @param response ServletReponse
	 * @return boolean true - process successful, false - process failed
	 */
	public boolean processException(Throwable t, Action action, HttpServletRequest request, HttpServletResponse response) {
		// Every exception is logged here, whether or not a mapping handles it.
		Log.error(t);

		/**
		 * get ActionException from action
		 */
		ActionException actionException = action.findException(t);

		// false tells the caller this action declares no handler, so it can try
		// processGlobalException.
		if (actionException != null) {
			forward(t, request, response, actionException);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * process exception. If throwable declared exception at configuration file,
	 * then forward to constant exception path. Otherwise return false.
	 * 
	 * @param t exception that throwed by action
	 * @param request ServlletRequest
	 * @param response ServletReponse
	 * @return boolean true - process successful, false - process failed
	 */
	public boolean processGlobalException(Throwable t, HttpServletRequest request, HttpServletResponse response) {
		/**
		 * get ActionException from global exception mapping
		 */
		ActionException actionException = Mapping.getInstance().findException(t);

		// This uses the global mappings only and logs nothing itself.
		if (actionException != null) {
			forward(t, request, response, actionException);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Forward to real path of ActionException.
	 * 
	 * @param t exception
	 * @param request ServlletRequest
	 * @param response ServletReponse
	 * @param ex matched ActionException
	 */
	private static void forward(Throwable t, HttpServletRequest request, HttpServletResponse response, ActionException ex) {
		// Once the response is committed a forward is no longer possible, so the exception is only
		// logged.
		if (response.isCommitted()) {
			Log.error(t);
		} else {
			/**
			 * get realpath and forward to the uri
			 */
			try {
				// ExceptionController reads the exception back from this attribute, so the name
				// must stay the same in both places.
				request.setAttribute(Constants.JSP_EXCEPTION_KEY, t);
				request.getRequestDispatcher(ex.getRealPath()).forward(request, response);
			} catch (IOException ioe) {
				// Failures in the error page are logged and swallowed, so the caller still gets
				// true.
				Log.error(ioe);
			} catch (ServletException se) {
				Log.error(se);
			}
		}
	}
}
