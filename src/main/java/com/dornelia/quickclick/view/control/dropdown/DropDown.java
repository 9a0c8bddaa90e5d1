/*
 * Common settings of every drop-down: whether input is limited to the list, whether it opens on
 * focus, and the popup size. Subclasses add where the options come from.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.AbstractControl;

/**
 * 下拉框控件的基类。下拉框不直接放置在页面上，由编辑器以dropDown属性（控件id）引用。
 * width、height为弹出框的像素大小，0表示由客户端决定。
 */
public abstract class DropDown extends AbstractControl {
	private boolean isFixed = true;
	/**
	 * Starts false, so by default focusing the editor does not open the popup.
	 */
	private boolean isAutoDropDown;
	private int width;
	private int height;

	public DropDown(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	/**
	 * 为true（默认）时只能从下拉框中选择，不能自由输入
	 */
	public boolean isFixed() {
		return isFixed;
	}
	public void setFixed(boolean isFixed) {
		this.isFixed = isFixed;
	}
	/**
	 * 编辑器获得焦点时是否自动弹出
	 */
	public boolean isAutoDropDown() {
		return isAutoDropDown;
	}
	public void setAutoDropDown(boolean isAutoDropDown) {
		this.isAutoDropDown = isAutoDropDown;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
}
