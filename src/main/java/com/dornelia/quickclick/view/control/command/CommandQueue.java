/*
 * Command whose init reads the name attribute of each Commands/Command node, in document order,
 * into an ordered list of command names, after the base command setup.
 */
package com.dornelia.quickclick.view.control.command;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次执行多个命令的命令队列。队列中的命令为客户端脚本中的命令对象名（命名空间下为"ns$id"），
 * 在视图文件中以 Commands/Command（属性name）声明。
 */
public class CommandQueue extends Command {
	private List commands = new ArrayList();

	public CommandQueue(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public void init(QuickClickContext context, XmlNode node) throws Exception {
		super.init(context, node);
		if (node == null) return;

		XmlNode[] commandNodes = node.getNodesByXPath("Commands/Command");
		for (int i = 0; i < commandNodes.length; i++) {
			addCommand(XmlConfigUtils.getNodeAttribute(commandNodes[i], "name", context));
		}
	}

	/**
	 * Appends without checking for duplicates or null, so the same name may appear, and run,
	 * twice.
	 */
	public void addCommand(String command) {
		commands.add(command);
	}
	public List getCommands() {
		return commands;
	}
}
