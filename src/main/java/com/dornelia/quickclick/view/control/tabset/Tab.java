/*
 * Tab settings with two layout flags added to the TabElement base.
 */
package com.dornelia.quickclick.view.control.tabset;

/**
 * 内容写在页面中的标签页；其中的控件在标签页第一次显示时才创建（延迟加载）。
 */
public class Tab extends TabElement {
	/**
	 * Scrolling is on by default, while isAutoCreateDiv starts false.
	 */
	private boolean isAutoScroll = true;
	private boolean isAutoCreateDiv;

	public Tab(String name) {
		super(name);
	}

	public boolean isAutoScroll() {
		return isAutoScroll;
	}
	public void setAutoScroll(boolean isAutoScroll) {
		this.isAutoScroll = isAutoScroll;
	}
	/**
	 * 为true时由客户端创建标签页的DIV；页面中已输出DIV时为false（默认）
	 */
	public boolean isAutoCreateDiv() {
		return isAutoCreateDiv;
	}
	public void setAutoCreateDiv(boolean isAutoCreateDiv) {
		this.isAutoCreateDiv = isAutoCreateDiv;
	}
}
