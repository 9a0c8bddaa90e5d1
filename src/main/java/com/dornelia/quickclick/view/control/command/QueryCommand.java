/*
 * Settings for reloading one dataset with the current values of another. It adds the two dataset
 * ids, the async and loading-tip flags and the query mode to the base command's parameters.
 */
package com.dornelia.quickclick.view.control.command;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 查询命令：把conditionDataset当前记录的字段值作为queryDataset的参数，重新加载queryDataset。
 * queryMode为flush（默认）时替换原有记录。
 */
public class QueryCommand extends Command {
	private String conditionDataset;
	private String queryDataset;
	private boolean isAsync;
	/**
	 * isAsync starts false while the loading tip is on by default. queryMode accepts any string,
	 * with flush as the default.
	 */
	private boolean isShowLoadingTip = true;
	private String queryMode = "flush";

	public QueryCommand(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getConditionDataset() {
		return conditionDataset;
	}
	public void setConditionDataset(String conditionDataset) {
		this.conditionDataset = conditionDataset;
	}
	public String getQueryDataset() {
		return queryDataset;
	}
	public void setQueryDataset(String queryDataset) {
		this.queryDataset = queryDataset;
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
	public String getQueryMode() {
		return queryMode;
	}
	public void setQueryMode(String queryMode) {
		this.queryMode = queryMode;
	}
}
