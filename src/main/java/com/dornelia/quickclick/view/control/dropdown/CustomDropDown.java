/*
 * Drop-down whose content is the page at path. It adds that path, an open mode and a cache flag to
 * AdvanceDropDown and satisfies CachableDropDown through isCachable.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 以path所指页面作为下拉内容的下拉框。openMode为空时在下拉层中打开，"subwindow"时在子窗口中打开。
 */
public class CustomDropDown extends AdvanceDropDown implements CachableDropDown {
	private String path;
	private String openMode;
	/**
	 * Caching is on unless switched off.
	 */
	private boolean isCachable = true;

	public CustomDropDown(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getOpenMode() {
		return openMode;
	}
	public void setOpenMode(String openMode) {
		this.openMode = openMode;
	}
	public boolean isCachable() {
		return isCachable;
	}
	public void setCachable(boolean isCachable) {
		this.isCachable = isCachable;
	}
}
