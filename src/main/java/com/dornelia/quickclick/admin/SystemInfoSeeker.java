package com.dornelia.quickclick.admin;

import java.util.Map;

/**
 * 授权信息挖掘机
 */
public interface SystemInfoSeeker {
	
	/**
	 * 获取系统信息
	 * @param entry 检查键
	 * @return 系统信息, 可能为null
	 */
	public String getSystemInfo(int entry);
	
	/**
	 * 获取授权信息
	 * @return 授权信息的映射
	 */
	public Map getLicenseInfo();
	
}
