/*
 * WebWork result that marks the current servlet request no-forward with RPCHandler. The RPC
 * actions' "no-forward" result name leaves this step to a result configured under that name.
 */
package org.evnoto.view.quickclick.action.webwork;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.Result;
import com.dornelia.quickclick.view.rpc.RPCHandler;

import javax.servlet.http.HttpServletRequest;

public class NoForwardResult implements Result {
    private static final long serialVersionUID = -4695618393427586886L;

    public void execute(ActionInvocation actionInvocation) throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        RPCHandler.noForward(request);
    }
}
