/*
 * Static helper for JSP tags that reads the current view model from a request attribute.
 */
package com.dornelia.quickclick.view;

import javax.servlet.jsp.PageContext;

/**
 * JSP标签的辅助方法
 */
public final class JspHelper {

	private JspHelper() {
	}

	/**
	 * 取得当前（最内层）视图标签的视图模型，没有时返回null
	 */
	public static ViewModel getViewModel(PageContext pageContext) {
		return (ViewModel) pageContext.getRequest().getAttribute(
				"com.dornelia.quickclick.view.ViewModel");
	}
}
