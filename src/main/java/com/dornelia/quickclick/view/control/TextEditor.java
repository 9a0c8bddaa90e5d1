/*
 * Editor for text input, with a type defaulting to TEXT, a numeric data type defaulting to 0, a
 * drop-down id and a tooltip. setEditorType accepts any string; only the three constants are
 * defined here.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 文本编辑框。editorType为text、password或textarea；dataType为0时由客户端按字段决定。
 */
public class TextEditor extends Editor {
	public static final String TEXT = "text";
	public static final String PASSWORD = "password";
	public static final String TEXTAREA = "textarea";

	private String editorType = TEXT;
	private int dataType;
	private String dropDown;
	private String toolTip;

	public TextEditor(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getEditorType() {
		return editorType;
	}
	public void setEditorType(String editorType) {
		this.editorType = editorType;
	}
	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	/**
	 * 下拉框控件的id
	 */
	public String getDropDown() {
		return dropDown;
	}
	public void setDropDown(String dropDown) {
		this.dropDown = dropDown;
	}
	public String getToolTip() {
		return toolTip;
	}
	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}
}
