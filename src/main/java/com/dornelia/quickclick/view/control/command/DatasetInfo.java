/*
 * Plain settings object for one dataset submitted by UpdateCommand. It is filled either through
 * UpdateCommand.addDatasetInfo or by loading a DatasetInfo node's attributes onto a default
 * instance.
 */
package com.dornelia.quickclick.view.control.command;

/**
 * UpdateCommand提交的一个数据集。submitScope为提交的记录范围：
 * allChange（默认，所有新增、修改、删除的记录）、all、current、selected。
 * 三个标志决定提交成功后客户端对该数据集的处理。
 */
public class DatasetInfo {
	private String dataset;
	private String submitScope = "allChange";
	/**
	 * All three success flags start false.
	 */
	private boolean isFlushDataOnSuccess;
	private boolean isClearSelectionOnSuccess;
	private boolean isDeleteSelectionOnSuccess;

	public DatasetInfo() {
	}
	public DatasetInfo(String dataset, String submitScope) {
		this.dataset = dataset;
		// A null scope keeps the allChange default, so new DatasetInfo("orders", null) has scope
		// allChange. setSubmitScope, by contrast, stores whatever it is given, null included.
		if (submitScope != null) this.submitScope = submitScope;
	}

	public String getDataset() {
		return dataset;
	}
	public void setDataset(String dataset) {
		this.dataset = dataset;
	}
	public String getSubmitScope() {
		return submitScope;
	}
	public void setSubmitScope(String submitScope) {
		this.submitScope = submitScope;
	}
	public boolean isFlushDataOnSuccess() {
		return isFlushDataOnSuccess;
	}
	public void setFlushDataOnSuccess(boolean isFlushDataOnSuccess) {
		this.isFlushDataOnSuccess = isFlushDataOnSuccess;
	}
	public boolean isClearSelectionOnSuccess() {
		return isClearSelectionOnSuccess;
	}
	public void setClearSelectionOnSuccess(boolean isClearSelectionOnSuccess) {
		this.isClearSelectionOnSuccess = isClearSelectionOnSuccess;
	}
	public boolean isDeleteSelectionOnSuccess() {
		return isDeleteSelectionOnSuccess;
	}
	public void setDeleteSelectionOnSuccess(boolean isDeleteSelectionOnSuccess) {
		this.isDeleteSelectionOnSuccess = isDeleteSelectionOnSuccess;
	}
}
