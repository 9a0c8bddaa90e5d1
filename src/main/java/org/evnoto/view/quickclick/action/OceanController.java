/*
 * RPC and update actions for the framework's own controller. Each runs the matching RPCUtils
 * handler on the request, then marks it no-forward and returns null.
 */
package org.evnoto.view.quickclick.action;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.view.rpc.RPCHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evnoto.view.quickclick.rpc.RPCUtils;

public class OceanController extends Controller {

	private static final long serialVersionUID = 953376636662329940L;

	/**
	 * The response is produced by the RPC handling, so no forward is returned.
	 */
	public ActionForward doRpc(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
		RPCUtils.handleRPC(request);
		RPCHandler.noForward(request);
		return null;
	}

	public ActionForward doUpdate(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
		RPCUtils.handleUpdate(request);
		RPCHandler.noForward(request);
		return null;
	}

}
