/*
 * Editor holding a layout name, "flow" unless set, and the id of the drop-down that supplies its
 * options.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 单选按钮组。选项来自dropDown所指的下拉框（如ListDropDown）；layout为flow（默认）或其他客户端布局方式。
 */
public class RadioGroup extends Editor {
	private String layout = "flow";
	private String dropDown;

	public RadioGroup(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getLayout() {
		return layout;
	}
	public void setLayout(String layout) {
		this.layout = layout;
	}
	public String getDropDown() {
		return dropDown;
	}
	public void setDropDown(String dropDown) {
		this.dropDown = dropDown;
	}
}
