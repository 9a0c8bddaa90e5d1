/*
 * Pluggable error handling, where each method returns true once it has dealt with the throwable
 * and false to make the caller rethrow it.
 */
package com.dornelia.quickclick.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 异常处理类接口
 */

public interface ExceptionHandler {

	/**
	 * ActionHandler calls this for anything that escapes controller lookup or dispatch.
	 */
	public boolean processGlobalException(Throwable globalException, HttpServletRequest request, HttpServletResponse response);

	/**
	 * Controller calls this with the action that was running when the failure happened.
	 */
	public boolean processException(Throwable exception, Action action, HttpServletRequest request, HttpServletResponse response);
}
