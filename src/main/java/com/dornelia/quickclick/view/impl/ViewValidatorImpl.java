/*
 * Implements the view-output check by loading a class by name at run time and inspecting the
 * cached data and the number it reports.
 */
package com.dornelia.quickclick.view.impl;

import com.dornelia.quickclick.common.cache.CacheInfo;
import com.dornelia.quickclick.common.cache.CacheUtils;

import java.util.Map;

/**
 * 由ViewModelOutputter按类名加载。与启动时的检查相同：读取许可证信息，
 * 有许可证信息且校验值为3的倍数时许可证有效。
 */
public class ViewValidatorImpl implements ViewValidator {

	/**
	 * Failing to find or instantiate the class raises an exception instead of returning false, and
	 * so does any failure inside the two calls.
	 */
	public boolean check() throws Exception {
		CacheInfo info = (CacheInfo) CacheUtils.getClass(
				"com.dornelia.quickclick.common.cache.CacheInfoImpl")
				.newInstance();
		Map map = info.getAllCachedInfos();
		long version = info.getHashCode(true);
		return map != null && version % 3L == 0L;
	}
}
