/*
 * Holds one shared handler for plain RPC calls and one for update calls. Each is created once,
 * when the class loads, from a class name obtained from Configure, with a default name given in
 * each lookup.
 */
package org.evnoto.view.quickclick.rpc;

import javax.servlet.http.HttpServletRequest;

import org.evnoto.Configure;

public final class RPCUtils {
	private static RPCHandler baseRPCHandler;
	private static RPCHandler updateRPCHandler;
	
	static {
		// Both classes need a public no-argument constructor. If loading fails, the stack trace is
		// printed, any handler not yet created stays null, and the matching static method then
		// throws NullPointerException.
		try {
			Class cl = Class.forName(Configure.getString("view.quickclick.rpc.baseRPCHandler", "org.evnoto.view.quickclick.rpc.BaseRPCHandler"));
			baseRPCHandler = (RPCHandler)cl.newInstance();
			cl = Class.forName(Configure.getString("view.quickclick.rpc.updateRPCHandler", "org.evnoto.view.quickclick.rpc.UpdateRPCHandler"));
			updateRPCHandler = (RPCHandler)cl.newInstance();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InstantiationException ex) {
			(ex.getCause() != null ? ex.getCause() : ex).printStackTrace();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}		
	}
	
	private RPCUtils(){}
	
	public static void handleRPC(HttpServletRequest request) throws Exception {
		baseRPCHandler.handleRPC(request);
	}
	
	public static void handleUpdate(HttpServletRequest request) throws Exception {
		updateRPCHandler.handleRPC(request);
	}
}
