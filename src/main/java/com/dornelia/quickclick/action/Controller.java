package com.dornelia.quickclick.action;

import com.dornelia.quickclick.action.mapping.ActionConfig;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.action.mapping.ControllerConfig;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.common.monitor.ProcessInfo;
import com.dornelia.quickclick.security.AccessChecker;
import com.dornelia.quickclick.security.AccessCheckerManager;
import com.dornelia.quickclick.security.AccessDeniedException;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 所有访问入口的父类
 * <p>
 * 这个类负责创建action，处理页面跳转
 * </p>
 */

public abstract class Controller implements Serializable {
	/** attribute前缀 */
	public static final String CACHE_ATTRIBUTE_PREFIX = "com.dornelia.quickclick.action.Controller.";
	private String name;
	private ControllerConfig controllerConfig;
	static Class actionClass;
	static Class httpServletRequestClass;
	static Class httpServletResponseClass;
	/**
	 * Signature every handler method must have: doXxx(Action, HttpServletRequest,
	 * HttpServletResponse). getMethod only finds public methods with exactly these parameter
	 * types.
	 */
	private static final Class[] ACTION_PARAM_TYPES = { 
		actionClass == null ? (actionClass = ClassHelper.createClass("com.dornelia.quickclick.action.Action")) : actionClass,
		httpServletRequestClass == null	?	 	
	    (httpServletRequestClass = ClassHelper.createClass("javax.servlet.http.HttpServletRequest")) : httpServletRequestClass,
	    httpServletResponseClass == null ? 
		(httpServletResponseClass = ClassHelper.createClass("javax.servlet.http.HttpServletResponse")) : httpServletResponseClass
	};

	public Controller() {
	}

	/**
	 * 获取名称
	 *
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名称
	 *
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取configbean
	 *
	 * @return
	 */
	public ControllerConfig getConfig() {
		return controllerConfig;
	}

	/**
	 * 设置configbean
	 *
	 * @param controllerConfig
	 */
	public void setConfig(ControllerConfig controllerConfig) {
		this.controllerConfig = controllerConfig;
	}

	/**
	 * 获取action对象
	 *
	 * @param actionName
	 * @param request
	 * @param response
	 * @return
	 * @throws Throwable
	 */
	private Action getAction(String actionName, HttpServletRequest request, HttpServletResponse response) throws Throwable {
		ControllerConfig config = controllerConfig;
		ActionConfig actionConfig;
		// The lookup runs under the lock that other writers of the config take. A name with no
		// configured action gets a fresh ActionConfig linked to the controller but not added to
		// it, so names taken from requests do not pile up in the config.
		synchronized (config) {
			if ((actionConfig = config.getAction(actionName)) == null) {
				actionConfig = new ActionConfig(actionName);
				actionConfig.setController(config);
			}
		}
		Action action = null;
		// A new Action is created on every call. It is never cached in the config.
		action = ActionHandler.getActionFactory().createAction(this);
		action.init(actionConfig, request);
		return action;
	}

	/**
	 * 得到传进来的请求后加载处理类并处理
	 *
	 * @param actionName
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	public void invokeAction(String actionName, HttpServletRequest request, HttpServletResponse response) throws Throwable {
		createForward(actionName, request, response);
	}

	/**
	 * 处理消息
	 *
	 * @param action
	 * @param request
	 * @param response
	 * @return
	 * @throws Throwable
	 */
	public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
		throw new UnsupportedOperationException("Method doAction() not yet implemented.");
	}

	/**
	 * 创建页面跳转
	 * 1. 获取configbean的action对象为空则创建configbean的action(不加到config里)
	 * 2. 创建action并初始化
	 * 3. 调用doDispatch
	 * @param actionName
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	private void createForward(String actionName, HttpServletRequest request,	HttpServletResponse response) throws Throwable {
		Action action = getAction(actionName, request, response);
		try {
			try {
                // A missing handler with no default forward, or an empty action name, falls back
                // to the "do" request parameter, which is tried once. If that parameter is empty,
                // the exception is passed to processException.
                createForward(action, request, response);
			} catch (NoSuchMethodException noSuchMethodException) {
				String name = null;
				if (StringHelper.isNotEmpty(name = request.getParameter("do"))) {
					action = getAction(name, request, response);
					createForward(action, request, response);
				} else {
					throw noSuchMethodException;
				}
			} catch (UnsupportedOperationException unsupportedException) {
				String name = null;
				// UnsupportedOperationException comes from the base doAction, which only runs when
				// the action name is empty.
				if (StringHelper.isEmpty(actionName) && StringHelper.isNotEmpty(name = request.getParameter("do"))) {
					action = getAction(name, request, response);
					createForward(action, request, response);
				} else {
					throw unsupportedException;
				}
			}
		} catch (InvocationTargetException invocationException) {
			// method.invoke wraps whatever the handler throws. Unwrapping lets the
			// ExceptionHandler see the original exception. Failures of the "do" fallback also
			// arrive here.
			Throwable throwable = invocationException;
		    if ((invocationException.getTargetException()) != null) {
				throwable = invocationException.getTargetException();
				processException(throwable, action, request, response);
				return;
			}
		    processException(throwable, action, request, response);
		} catch (Throwable throwable) {
			processException(throwable, action, request, response);
		}
	}


	/**
	 *
	 * @param action
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	private void createForward(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
		ActionForward forward = doDispatch(action, request, response);
		processForward(request, response, forward);
	}


	/**
	 * 
	 * @param name
	 * @return
	 */
	private String getActionName(String name) {
		// Example: "list" gives "doList", "x" gives "doX", and null or "" gives "".
		if (!StringHelper.isNotEmpty(name)) {
			return "";
		}
		String actionName = new StringBuilder("do").append(name.substring(0, 1).toUpperCase()).toString();
		if (name.length() > 1) {
			actionName = new StringBuilder(actionName).append(name.substring(1)).toString();
		}
		return actionName;
	}
	/**
	 *
	 * @param action
	 * @param request
	 * @param response
	 * @return
	 * @throws Throwable
	 */
	protected ActionForward doDispatch(Action action, HttpServletRequest request, HttpServletResponse response) 	throws Throwable {
		// The access check runs before the handler, and only for configs marked safe. A denial
		// propagates to createForward and is passed to processException.
		if (controllerConfig.isSafe()) {
			checkAccess(action, request, response);
		}
		// Started after the access check, so the logged time covers only the handler.
		long startTime = System.currentTimeMillis();
		ActionForward forward = null;
		if (StringHelper.isNotEmpty(action.getName())) {
			String actionName = getActionName(action.getName());
			try {
				// super.getClass() returns the runtime subclass, so handlers declared in the
				// concrete controller are found.
				Method method = super.getClass().getMethod(actionName, ACTION_PARAM_TYPES);
				Object[] args = new Object[] { action, request, response };
				forward = (ActionForward) method.invoke(this, args);
			} catch (NoSuchMethodException noSuchMethodException) {
				if ((forward = action.findDefaultForward()) == null) {
					// Rethrown so createForward can retry with the "do" parameter.
					throw noSuchMethodException;
				}
			}
		} else {
			forward = doAction(action, request, response);
		}
		String mappingPath;
		// Requests under /quickclick/ are not timed. For the others, the description is the
		// servlet path plus the query, e.g. "/user.list.do?id=1".
		if (!(mappingPath = request.getServletPath()).startsWith("/quickclick/")) {
			long elapsedTime = System.currentTimeMillis() - startTime;
			ProcessInfo processInfo;
			if ((processInfo = PerformanceLogger.log("action",
					mappingPath, elapsedTime)) != null) {
				StringBuffer requestUri = new StringBuffer(request.getServletPath());
				String queryString;
				if (StringHelper.isNotEmpty(queryString = request.getQueryString())) {
					requestUri.append(new StringBuilder("?").append(queryString).toString());
				}

				processInfo.setDescription(requestUri
						.toString());
			}
		}
		return forward;
	}

	/**
	 * 执行页面跳转
	 *
	 * @param request
	 * @param response
	 * @param forward
	 * @throws Throwable
	 */
	protected void processForward(HttpServletRequest request, HttpServletResponse response, ActionForward forward) throws Throwable {
		ActionHandler.getForwardHandler().processForward(forward,
				request, response);
	}

	/**
	 * 异常处理类
	 *
	 * @param throwable
	 * @param action
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	protected static void processException(Throwable throwable, Action action, HttpServletRequest request, 	HttpServletResponse response) throws Throwable {
		// If the handler returns false, the original exception propagates to the caller.
		if (!ActionHandler.getExceptionHandler().processException(throwable, action, request, response)) {
			throw throwable;
		}
	}

	/**
	 * 权限验证
	 * 
	 * @param action
	 * @param request
	 * @param response
	 * @throws AccessDeniedException
	 */
	protected void checkAccess(Action action, HttpServletRequest request,  	HttpServletResponse response) throws AccessDeniedException {
		AccessChecker accessChecker = AccessCheckerManager.getAccessChecker();
		QuickClickContext quickclickContext = QuickClickContext.getContext();
		// Denial is signalled by AccessDeniedException. Returning normally allows the action.
		accessChecker.checkAccess(quickclickContext, action);
	}
}
