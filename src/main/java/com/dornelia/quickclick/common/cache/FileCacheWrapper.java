package com.dornelia.quickclick.common.cache;

import com.dornelia.quickclick.common.pool.CachableFileWrapper;

/**
 * Adapts a pooled file wrapper to the cache, dropping its loader and object on timeout.
 */
public class FileCacheWrapper extends CachableFileWrapper implements CacheWrapper
{
	public void performTimeout()
	{
		this.setFileLoader(null);
		this.setObject(null);
	}
}
