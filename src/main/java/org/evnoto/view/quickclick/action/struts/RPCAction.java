/*
 * Struts action that passes the request to RPCUtils.handleRPC and then marks it no-forward with
 * RPCHandler. It returns null, so Struts forwards nowhere and the RPC output stands as the
 * response.
 */
package org.evnoto.view.quickclick.action.struts;

import com.dornelia.quickclick.view.rpc.RPCHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.evnoto.view.quickclick.rpc.RPCUtils;

public class RPCAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		RPCUtils.handleRPC(request);
		RPCHandler.noForward(request);
		return null;
	}
}
