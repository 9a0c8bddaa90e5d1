/*
 * WebWork action that runs RPCUtils.handleRPC on the current request.
 */
package org.evnoto.view.quickclick.action.webwork;

import org.evnoto.view.quickclick.rpc.RPCUtils;

public class RPCAction extends AbstractRPCAction {
    @Override
    protected void handleRPC() throws Exception {
        RPCUtils.handleRPC(getRequest());
    }
}
