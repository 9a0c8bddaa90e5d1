/*
 * Holds the target path, request method and target frame shared by commands that request a page.
 * init first runs the base command setup, then copies the attributes of an optional Frame child
 * node onto the frame object this command owns.
 */
package com.dornelia.quickclick.view.control.command;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;

/**
 * 向path发出页面请求的命令的基类。目标框架在视图文件中以子节点 Frame 的属性声明。
 */
public abstract class AbstractRequestCommand extends Command {
	private String path;
	private String method;
	/**
	 * Created with the command and never replaced, so callers configure it through getFrame.
	 */
	private Frame frame = new Frame();

	public AbstractRequestCommand(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public void init(QuickClickContext context, XmlNode node) throws Exception {
		super.init(context, node);
		if (node == null) return;

		XmlNode frameNode = node.getChild("Frame");
		if (frameNode != null) {
			XmlConfigUtils.loadAttributies(frameNode, frame, context);
		}
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * 请求方式：get或post
	 */
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public Frame getFrame() {
		return frame;
	}
}
