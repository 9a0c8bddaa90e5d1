/*
 * Holds the two flags FilterHandle parses from a query: whether the call is RPC and whether it
 * comes from an agent, both false until set.
 */
package com.dornelia.quickclick.core;

public class FilterHandlerRPCInfo {

	private boolean isRPC;
	private boolean isFromAgent;
	
	public void setRPC(boolean isAjax) {
		this.isRPC = isAjax;
	}
	
	public void setFromAgent(boolean isFromAgent) {
		this.isFromAgent = isFromAgent;
	}

	public boolean isRPC() {
		return isRPC;
	}

	public boolean isFromAgent() {
		return isFromAgent;
	}
}
