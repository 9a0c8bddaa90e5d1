/*
 * Entry point that turns a servlet path into a controller call, using pluggable factory, forward
 * and exception handlers. Each handler's class is named in a Setting key and instantiated on first
 * use, then kept in a static field. invokeAction splits the path into controller and action names
 * and skips JSP paths. Any throwable is offered to the exception handler's global hook and
 * rethrown unless it is handled.
 */
package com.dornelia.quickclick.action;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.log.Log;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * action的操作类
 * <p>
 * 调用处理类和异常处理类的实现，调用页面跳转的实现
 * </p>
 */

public final class ActionHandler {

	private static ActionFactory actionFactory;
	/** 处理类 */
	private static ForwardHandler forwardHandler;
	/** 异常处理类 */
	private static ExceptionHandler exceptionHandler;


	/**
	 * 创建实例
	 *
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static final ActionFactory getActionFactory()
			throws ClassNotFoundException,
			IllegalAccessException,
			InstantiationException {
		if (actionFactory == null) {
			// The class named by action.actionFactory is instantiated once and reused for every
			// later request.
			actionFactory = (ActionFactory)Class.forName(Setting.getString("action.actionFactory"))
					.newInstance();
		}
		return actionFactory;
	}

	/**
	 * 获取页面处理类
	 *
	 * @return
	 * @throws Throwable
	 */
	public static final ForwardHandler getForwardHandler() throws Throwable {
		if (forwardHandler == null) {
			forwardHandler = (ForwardHandler)Class.forName(Setting.getString("action.forwardHandler")).newInstance();
		}
		return forwardHandler;
	}

	/**
	 * 获取异常处理类
	 *
	 * @return
	 */
	public static final ExceptionHandler getExceptionHandler() {
		try {
			if (exceptionHandler == null)
				exceptionHandler = (ExceptionHandler)Class.forName(Setting.getString("action.exceptionHandler")).newInstance();
			return exceptionHandler;
		} catch (IllegalAccessException ia_e) {
			Log.error(ia_e);
			// Failures return null rather than throwing, so callers must treat null as having no
			// handler.
			return null;
		} catch (InstantiationException ie_e) {
			Throwable cause;
			if ((cause = ExceptionUtils.getCause(ie_e)) != null)
				Log.error(cause);
			else {
				Log.error(ie_e);
			}
			return null;
		} catch (ClassNotFoundException cnfe) {
			// This compares the java.version string lexically with "1.4" and logs the exception's
			// cause when there is one.
			Log.error(System.getProperty("java.version").compareTo("1.4") >= 0 && cnfe.getCause() != null ? cnfe.getCause() : cnfe);
			return null;
		}
	}

	/**
	 * 调用action类
	 * 解析url获取controllerName和action的名称,扩展名为jsp时不处理,否则调用invokeAction方法
	 *
	 * @param request
	 * @throws Throwable
	 */
	public static final void invokeAction(HttpServletRequest request, HttpServletResponse response)
			throws Throwable {
		String uri;
		String controllerName = "";
		String actionName = "";
		String extName = null;
		int i;

		// The extension after the last dot is cut off, then the next dot splits controller from
		// action. For example, "/user.list.do" gives "/user" and "list", while "/user.do" gives
		// "/user" and an empty action name.
		if ((i = (uri = request.getServletPath()).lastIndexOf(".")) >= 0) {
			extName = uri.substring(i + 1);
			uri = uri.substring(0, i);
			if ((i = uri.lastIndexOf(".")) >= 0) {
				controllerName = uri.substring(0, i);
				actionName = uri.substring(i + 1);
			} else
				controllerName = uri;
		}
		if ((extName != null) && ("jsp".equals(extName))) {
			return;
		}
		// A path with no dot reaches here with both names empty.
		invokeAction(request, response, controllerName, actionName);
	}

	/**
	 * 调用action类
	 *
	 * @param request
	 * @param controllerName
	 * @param actionName
	 * @throws Throwable
	 */
	private static void invokeAction(HttpServletRequest request, HttpServletResponse response, String controllerName, String actionName)
			throws Throwable {
		try {
			ControllerManager.getController(request,
					controllerName).invokeAction(actionName, request, response);
		} catch (Throwable throwable) {
			ExceptionHandler handler = getExceptionHandler();
			// A missing handler, or one returning false, sends the original throwable up to the
			// caller.
			if (handler == null || !handler.processGlobalException(throwable,
					request, response))
				throw throwable;
		}
	}
}
