package com.dornelia.quickclick.view.impl;

/**
 * 页面输出时的许可证检查
 */
public interface ViewValidator {

	/**
	 * @return 许可证有效时返回true
	 */
	public boolean check() throws Exception;
}
