/*
 * Resolves a bean id and a method name for an RPC request, then passes the call to a subclass's
 * invokeResolver with a map built from the QuickClick handler's parameters. The request's
 * QuickClick handler receives the result or the error, and it is marked executed once the try
 * block is entered, whether the call succeeds or fails. getBeanId and getMethodName run before
 * that guard, so their errors go straight to the caller.
 */
package org.evnoto.view.quickclick.rpc;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.DOUtils;
import com.dornelia.quickclick.view.rpc.RPCHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.evnoto.utils.SpringUtils;
import org.springframework.beans.factory.BeanFactory;

public abstract class AbstractRPCHandler implements RPCHandler {

	protected static final String DEFUALT_METHOD = "execute";

	protected static final String RESOLVER_PARAMETER = "resolver";

	protected BeanFactory getBeanFactory() {
		return SpringUtils.getBeanFactory();
	}

	public void handleRPC(HttpServletRequest request) throws Exception {
		String beanId = getBeanId(request);
		String methodName = getMethodName(request);
		handleRPC(request, beanId, methodName);
	}

	public void handleRPC(HttpServletRequest request, String beanId,
			String methodName) throws Exception {
		com.dornelia.quickclick.view.rpc.BaseRPCHandler handler = RPCHelper.getBaseHandler(request);
		try {
			// The handler's parameters are copied into a new HashMap, and the request is then
			// stored under "request", replacing any parameter with that name.
			Object	parameter = new HashMap();
			DOUtils.variantSetToDO(handler.parameters(), parameter);
			((HashMap) parameter).put("request", request);
			Object outParameter = invokeResolver(request, handler, beanId,
				methodName, parameter);
			// A null result leaves the handler's out parameters untouched.
			if (outParameter != null) {
				DOUtils.DOToVariantSet(outParameter, handler.outParameters());
			}
		} catch (InvocationTargetException ex) {
			// Reflective calls wrap the resolver's own exception, so the cause is unwrapped before
			// it is recorded and logged.
			Throwable cause = ex.getCause();
			handler.setError(cause);
			Log.error(cause);
		} catch (Exception ex) {
			handler.setError(ex);
			Log.error(ex);
		} finally {
			handler.setExecuted(true);                                           
		}
	}

	protected abstract Object invokeResolver(HttpServletRequest request,
			com.dornelia.quickclick.view.rpc.BaseRPCHandler handler, String beanId,
			String methodName, Object parameter) throws Exception;

	protected String getBeanId(HttpServletRequest request) throws Exception {
		String beanId = request.getParameter(RESOLVER_PARAMETER);
		// An empty or missing "resolver" request parameter falls back to the handler's "_resolver"
		// parameter, and the call fails if both are empty.
		if (beanId == null || beanId.length() == 0) {
			com.dornelia.quickclick.view.rpc.BaseRPCHandler handler = RPCHelper
					.getBaseHandler(request);
			beanId = handler.parameters().getString("_resolver");
		}
		if (beanId == null || beanId.length() == 0) {
			throw new IllegalStateException("Parameter \"resolver\" undefined");
		}
		return beanId;
	}

	protected String getMethodName(HttpServletRequest request) throws Exception {
		com.dornelia.quickclick.view.rpc.BaseRPCHandler handler = RPCHelper.getBaseHandler(request);
		String methodName = handler.getMethod();
		if (methodName == null || methodName.length() == 0) {
			methodName = DEFUALT_METHOD;
		}
		return methodName;
	}
}
