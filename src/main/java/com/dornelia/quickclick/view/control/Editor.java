/*
 * Shared state for editor controls: HTML name, unbound value and read-only flag. The fields
 * default to null, null and false, and the setters store input without checks.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 编辑器控件（TextEditor、CheckBox、RadioGroup）的基类。
 * name为HTML元素的name属性；value为未绑定字段时的值。
 */
public abstract class Editor extends SimpleDataControl {
	private String name;
	private String value;
	private boolean isReadOnly;

	public Editor(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isReadOnly() {
		return isReadOnly;
	}
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}
}
