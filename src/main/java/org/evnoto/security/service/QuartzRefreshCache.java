/*
 * A scheduled job that refreshes the Acegi user cache and then the resource cache. setCacheManager
 * must be called before execute runs.
 */
package org.evnoto.security.service;

import org.evnoto.security.cache.AcegiCacheManager;

/**
 * 定时刷新缓存
 */
public class QuartzRefreshCache {

	private AcegiCacheManager cacheManager;
	
	public void execute() {
		cacheManager.refreshUserCache();
		cacheManager.refreshResourceCache();
	}

	public AcegiCacheManager getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(AcegiCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}



}
