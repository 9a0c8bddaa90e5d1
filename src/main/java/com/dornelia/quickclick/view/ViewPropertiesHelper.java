/*
 * Keeps one MetaData per request under a fixed request attribute. getViewProperties reads it and
 * creates it only when asked. newViewProperties always installs a fresh empty instance, replacing
 * any earlier one.
 */
package com.dornelia.quickclick.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.MetaData;

/**
 * 视图属性：保存在当前请求中，页面输出时写到客户端，RPC时由客户端传回。
 */
public final class ViewPropertiesHelper {
	private final static String ATTRIBUTE_KEY = "com.dornelia.quickclick.view.ViewProperties";

	private ViewPropertiesHelper() {
	}

	/**
	 * 取得当前请求的视图属性
	 * 
	 * @param create
	 *            不存在时是否创建
	 * @return 不存在且create为false时返回null
	 */
	public static MetaData getViewProperties(QuickClickContext context,
			boolean create) {
		MetaData properties = (MetaData) context.getAttribute(
				QuickClickContext.REQUEST, ATTRIBUTE_KEY);
		// With create true the result is never null; with false, a request that has no properties
		// yet yields null.
		if (properties == null && create) {
			properties = newViewProperties(context);
		}
		return properties;
	}

	/**
	 * 为当前请求创建新的视图属性，替换原有的
	 */
	public static MetaData newViewProperties(QuickClickContext context) {
		MetaData properties = new MetaData();
		context.setAttribute(QuickClickContext.REQUEST, ATTRIBUTE_KEY,
				properties);
		return properties;
	}
}
