/*
 * Base for every command control. init lets the parent control load its own settings, then reads
 * each Parameters/Parameter node into the command's ParameterSet, which is submitted with the
 * command.
 */
package com.dornelia.quickclick.view.control.command;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.AbstractControl;

/**
 * 命令的基类。命令不放置在页面上，由按钮、菜单或脚本执行；参数随命令一起提交。
 * 视图文件中以 Parameters/Parameter（name、dataType、value）声明参数。
 */
public abstract class Command extends AbstractControl {
	private boolean isDisabled;
	private ParameterSet parameters = new ParameterSet();

	public Command(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public void init(QuickClickContext context, XmlNode node) throws Exception {
		super.init(context, node);
		// A null node means there is no view-file entry, so only the parent setup runs and the
		// parameter set stays as it was.
		if (node == null) return;

		XmlNode[] parameterNodes = node.getNodesByXPath("Parameters/Parameter");
		for (int i = 0; i < parameterNodes.length; i++) {
			XmlNode parameterNode = parameterNodes[i];
			String name = XmlConfigUtils.getNodeAttribute(parameterNode, "name", context);
			String dataType = XmlConfigUtils.getNodeAttribute(parameterNode, "dataType", context);
			// The type is recorded only when dataType is non-empty, while the value attribute is
			// stored as a string either way.
			if (StringHelper.isNotEmpty(dataType)) {
				parameters.setDataType(name, dataType);
			}
			parameters.setString(name, XmlConfigUtils.getNodeAttribute(parameterNode, "value", context));
		}
	}

	public ParameterSet parameters() {
		return parameters;
	}
	public boolean isDisabled() {
		return isDisabled;
	}
	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}
}
