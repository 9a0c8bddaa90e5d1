/*
 * Spring MVC controller that runs RPCUtils.handleUpdate on the request and marks it no-forward. It
 * returns null, which tells Spring that the response is already handled.
 */
package org.evnoto.view.quickclick.action.spring;

import com.dornelia.quickclick.view.rpc.RPCHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evnoto.view.quickclick.rpc.RPCUtils;
import org.springframework.web.servlet.ModelAndView;

public class UpdateRPCAction extends AbstractRPCAction {
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		RPCUtils.handleUpdate(request);
		RPCHandler.noForward(request);
		return null;
	}
}
