/*
 * Hands out one AccessChecker instance per class name, created by reflection through the
 * no-argument constructor and cached in a shared Hashtable. The no-argument overload takes the
 * class name from the "security.accessChecker" setting.
 */
package com.dornelia.quickclick.security;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.log.Log;

import java.util.Hashtable;
import java.util.Map;

/**
 * AccessChecker 管理器。 <br>
 * 
 * <p>
 * 专门统一用自管理AccessChecker实现类分配的实例化对象。<br>
 * <p>
 */
public final class AccessCheckerManager {
	/**
	 * AccessChecker对象集合。
	 */
	private static Map<String, AccessChecker> accessCheckers = new Hashtable<String, AccessChecker>();
	
	/**
	 * 获取默认AccessChecker对象。
	 * 
	 * @return AccessChecker
	 */
	public final static AccessChecker getAccessChecker() {
		return getAccessChecker(Setting.getString("security.accessChecker"));
	}
	
	/**
	 * 通过类名称获取AccessChecker对象。
	 * 
	 * @param className
	 * @return AccessChecker
	 */
	public final static AccessChecker getAccessChecker(String className) {
		AccessChecker accessChecker;
		if((accessChecker=accessCheckers.get(className))==null) {
			try {
				accessChecker = (AccessChecker) Class.forName(className).newInstance();
				accessCheckers.put(className, accessChecker);
			} catch (IllegalAccessException ex) {
				Log.error(ex);
			} catch (InstantiationException ex) {
				Log.error(ex);
			} catch (ClassNotFoundException ex) {
				Log.error(ex);
			}
		}
		return accessChecker;
	}
}
