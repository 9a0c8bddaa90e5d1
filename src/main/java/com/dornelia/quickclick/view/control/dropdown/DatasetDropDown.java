/*
 * Settings for a drop-down that lists the records of a page dataset, naming which fields supply
 * the value and the label and which extra fields are copied back.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 以页面中的数据集为选项的下拉框：valueField的值写入编辑器，labelField为显示的字段。
 * readFields与writeFields（逗号分隔、按位置对应）用于一次带回多个字段。
 */
public class DatasetDropDown extends AbstractDatasetDropDown {
	private String dataset;
	/**
	 * valueField and labelField are independent, and nothing here falls back from one to the
	 * other.
	 */
	private String valueField;
	private String labelField;
	/**
	 * Stored as raw strings. For readFields "code,name" and writeFields "deptCode,deptName", code
	 * goes to deptCode and name goes to deptName.
	 */
	private String readFields;
	private String writeFields;
	/**
	 * Both flags start false, so there is no column header and no leading empty record.
	 */
	private boolean isShowColumnHeader;
	private boolean isStartWithEmptyRecord;

	public DatasetDropDown(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getDataset() {
		return dataset;
	}
	public void setDataset(String dataset) {
		this.dataset = dataset;
	}
	public String getValueField() {
		return valueField;
	}
	public void setValueField(String valueField) {
		this.valueField = valueField;
	}
	public String getLabelField() {
		return labelField;
	}
	public void setLabelField(String labelField) {
		this.labelField = labelField;
	}
	public String getReadFields() {
		return readFields;
	}
	public void setReadFields(String readFields) {
		this.readFields = readFields;
	}
	public String getWriteFields() {
		return writeFields;
	}
	public void setWriteFields(String writeFields) {
		this.writeFields = writeFields;
	}
	public boolean isShowColumnHeader() {
		return isShowColumnHeader;
	}
	public void setShowColumnHeader(boolean isShowColumnHeader) {
		this.isShowColumnHeader = isShowColumnHeader;
	}
	public boolean isStartWithEmptyRecord() {
		return isStartWithEmptyRecord;
	}
	public void setStartWithEmptyRecord(boolean isStartWithEmptyRecord) {
		this.isStartWithEmptyRecord = isStartWithEmptyRecord;
	}
}
