/*
 * RPC command control that carries an extra resolver string. At construction it sets its action
 * from configuration key "view.quickclick.rpc.defaultRPCAction", and a later setAction can replace
 * that.
 */
package org.evnoto.view.quickclick.control;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.command.RPCCommand;

import org.evnoto.Configure;

/**
 * 
 * 带有<code>resolver</code>属性的RPC控件.<br>
 * 
 */
public class OceanRPCCommand extends RPCCommand {

	/**
	 * Written into the page script by OceanRPCCommandOutputter.
	 */
	private String resolver;

	/**
	 * 构造RPC控件
	 * 
	 * @param vm
	 *            所属的视图模型
	 * @param name
	 *            控件的名字
	 */
	public OceanRPCCommand(ViewModel vm, String name) {
		super(vm, name);
		// 默认action为rpc
		setAction(Configure.getString("view.quickclick.rpc.defaultRPCAction"));
	}

	public void setResolver(String resolver) {
		this.resolver = resolver;
	}

	public String getResolver() {
		return resolver;
	}

}
