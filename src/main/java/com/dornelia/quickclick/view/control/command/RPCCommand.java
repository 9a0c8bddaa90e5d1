/*
 * Settings for a remote call: the action to post to, the method name handled by the view model,
 * and the async and loading-tip flags. UpdateCommand extends it.
 */
package com.dornelia.quickclick.view.control.command;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 远程调用命令：把参数提交到action（为空时为默认的RPC服务），
 * 由视图模型的handleRPC执行method所指的方法，返回的参数供客户端读取。
 */
public class RPCCommand extends Command {
	private String action;
	private String method;
	private boolean isAsync;
	/**
	 * On unless switched off, while isAsync starts false.
	 */
	private boolean isShowLoadingTip = true;

	public RPCCommand(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public boolean isAsync() {
		return isAsync;
	}
	public void setAsync(boolean isAsync) {
		this.isAsync = isAsync;
	}
	public boolean isShowLoadingTip() {
		return isShowLoadingTip;
	}
	public void setShowLoadingTip(boolean isShowLoadingTip) {
		this.isShowLoadingTip = isShowLoadingTip;
	}
}
