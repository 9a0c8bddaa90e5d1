/*
 * Implements SystemInfoSeeker by delegating to a CacheInfo that is loaded by class name on first
 * use and then cached in a static field. Every failure is absorbed: the system info becomes null
 * and the license info an empty map.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.common.cache.CacheInfo;
import com.dornelia.quickclick.common.cache.CacheUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 授权信息挖掘机(默认实现)
 */
public class SystemInfoSeekerImpl implements SystemInfoSeeker {
	
	private static CacheInfo cacheInfo;
	
	private static CacheInfo createCacheInfo()
		throws IllegalAccessException, InstantiationException
	{
		if (cacheInfo == null) {
			Class cacheInfoClass = CacheUtils.getClass("com.dornelia.quickclick.common.cache.CacheInfoImpl");
			cacheInfo = (CacheInfo)cacheInfoClass.newInstance();
		}
		return cacheInfo;
	}
	
	public String getSystemInfo(int entry) {
		try {
			// The entry value is passed through unchanged as the description key.
			return createCacheInfo().getDescription(entry);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public Map getLicenseInfo()
	{
		try {
			return createCacheInfo().getAllCachedInfos();
		}
		catch (Exception e) {
			return new HashMap();
		}
	}
	
}
