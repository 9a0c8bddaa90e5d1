/*
 * Request command that adds the source dataset and its parameter field list to the path, method
 * and frame inherited from AbstractRequestCommand.
 */
package com.dornelia.quickclick.view.control.command;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 打开path所指页面的命令。parameterFields（逗号分隔）所列dataset当前记录的字段值与参数一起附加到请求中。
 */
public class RequestCommand extends AbstractRequestCommand {
	private String dataset;
	/**
	 * Kept as the raw comma-separated string, with no splitting done here.
	 */
	private String parameterFields;

	public RequestCommand(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getDataset() {
		return dataset;
	}
	public void setDataset(String dataset) {
		this.dataset = dataset;
	}
	public String getParameterFields() {
		return parameterFields;
	}
	public void setParameterFields(String parameterFields) {
		this.parameterFields = parameterFields;
	}
}
