/*
 * Update command control that carries an extra resolver string. At construction it sets its action
 * from configuration key "view.quickclick.rpc.defaultUpdateAction", and a later setAction can
 * replace that.
 */
package org.evnoto.view.quickclick.control;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.command.UpdateCommand;

import org.evnoto.Configure;

/**
 * 
 * 带有<code>resolver</code>属性的更新控件.<br>
 * 
 */
public class OceanUpdateCommand extends UpdateCommand {
	/**
	 * Written into the page script by OceanUpdateCommandOutputter.
	 */
	private String resolver;

	/**
	 * 构造更新控件
	 * 
	 * @param vm
	 *            所属的视图模型
	 * @param name
	 *            控件的名字
	 */
	public OceanUpdateCommand(ViewModel vm, String name) {
		super(vm, name);
		// 默认action为update
		setAction(Configure.getString("view.quickclick.rpc.defaultUpdateAction"));
	}

	public void setResolver(String resolver) {
		this.resolver = resolver;
	}

	public String getResolver() {
		return resolver;
	}

}
