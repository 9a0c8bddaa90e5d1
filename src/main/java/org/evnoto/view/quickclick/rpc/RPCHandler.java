/*
 * Contract for serving an RPC request, with the bean and method either read from the request or
 * passed in directly.
 */
package org.evnoto.view.quickclick.rpc;

import javax.servlet.http.HttpServletRequest;

public interface RPCHandler {
	public void handleRPC(HttpServletRequest request) throws Exception;
	public void handleRPC(HttpServletRequest request, String beanId, String methodName) throws Exception;
}
