/*
 * Settings holder for an Excel export request. It inherits path, method and the target Frame from
 * AbstractRequestCommand and adds the dataset, column template, row limit, file name and the
 * export and data modes.
 */
package com.dornelia.quickclick.view.control.command;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 把数据集导出为Excel文件的命令。templateTable为按其列导出的表格控件id，templateFile为Excel模板文件；
 * exportMode为download（默认）时下载文件，dataMode为server-all（默认）时在服务器端重新查询全部数据。
 */
public class Export2ExcelCommand extends AbstractRequestCommand {
	private String dataset;
	private String templateTable;
	/**
	 * Starts at 0, which by the getter's contract means no row limit.
	 */
	private int maxRow;
	private String fileName;
	/**
	 * The defaults stay in effect until a setter replaces them, and any string is accepted because
	 * no check against known modes is made.
	 */
	private String exportMode = "download";
	private String dataMode = "server-all";
	private String templateFile;

	public Export2ExcelCommand(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getDataset() {
		return dataset;
	}
	public void setDataset(String dataset) {
		this.dataset = dataset;
	}
	public String getTemplateTable() {
		return templateTable;
	}
	public void setTemplateTable(String templateTable) {
		this.templateTable = templateTable;
	}
	/**
	 * 导出的最大行数，0表示不限
	 */
	public int getMaxRow() {
		return maxRow;
	}
	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getExportMode() {
		return exportMode;
	}
	public void setExportMode(String exportMode) {
		this.exportMode = exportMode;
	}
	public String getDataMode() {
		return dataMode;
	}
	public void setDataMode(String dataMode) {
		this.dataMode = dataMode;
	}
	public String getTemplateFile() {
		return templateFile;
	}
	public void setTemplateFile(String templateFile) {
		this.templateFile = templateFile;
	}
}
