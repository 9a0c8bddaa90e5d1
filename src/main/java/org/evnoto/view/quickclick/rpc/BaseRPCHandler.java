/*
 * Looks up the resolver bean by id and calls either RPCResolver's execute method or a public
 * method with the given name that takes one Object.
 */
package org.evnoto.view.quickclick.rpc;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.evnoto.view.RPCResolver;

public class BaseRPCHandler extends AbstractRPCHandler {

	protected Object invokeResolver(HttpServletRequest request,
			com.dornelia.quickclick.view.rpc.BaseRPCHandler handler, String beanId,
			String methodName, Object parameter) throws Exception {
		Object resolver = getBeanFactory().getBean(beanId);
		return doInvokeResolver(request, resolver, methodName,
				parameter);
	}

	protected Object doInvokeResolver(HttpServletRequest request,
			Object resolver, String methodName, Object parameter)
			throws Exception {
		Object outParameter = null;
		// Any other name is found by reflection: the method must be public and declare exactly one
		// Object parameter, and handleRPC catches any failure and records it on the handler.
		if (DEFUALT_METHOD.equals(methodName)) {
			outParameter = ((RPCResolver) resolver).execute(parameter);
		} else {
			Method method = resolver.getClass().getMethod(methodName,Object.class);
			outParameter = method.invoke(resolver,parameter);
		}
		return outParameter;
	}
}
