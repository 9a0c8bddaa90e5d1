/*
 * One ListDropDown option.
 */
package com.dornelia.quickclick.view.control.dropdown;

/**
 * ListDropDown的一个选项：value为写入编辑器的值，label为显示的文字（为空时显示value）。
 */
public class DropDownItem {
	private String value;
	private String label;

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getLabel() {
		// Only null falls back. An empty-string label is returned as is, while a null label with
		// value "F" yields "F".
		return (label == null) ? value : label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
