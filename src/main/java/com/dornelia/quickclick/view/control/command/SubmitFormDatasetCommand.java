/*
 * Settings holder for posting one dataset record as a form: the dataset id, the action, the method
 * and the target window, each a plain string with no default.
 */
package com.dornelia.quickclick.view.control.command;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 以表单方式把dataset当前记录的各字段提交到action的命令，在target所指的窗口或框架中显示结果。
 */
public class SubmitFormDatasetCommand extends Command {
	private String dataset;
	private String action;
	/**
	 * Null unless set, and no get/post check is made.
	 */
	private String method;
	private String target;

	public SubmitFormDatasetCommand(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getDataset() {
		return dataset;
	}
	public void setDataset(String dataset) {
		this.dataset = dataset;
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
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
}
