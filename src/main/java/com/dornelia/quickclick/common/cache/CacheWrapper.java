package com.dornelia.quickclick.common.cache;

/**
 * get() checks isOvertime before returning a hit and calls performTimeout before removing an
 * expired one.
 */
public interface CacheWrapper
{
	/**
	 * In milliseconds from System.currentTimeMillis. OrdinalCacheManager overwrites it on add,
	 * forceAdd and get. HashCacheManager only reads it for eviction.
	 */
	public long getLastAccessTime();

	public void setLastAccessTime(long lastAccessTime);
	
	/**
	 * This method should give out an result which could reflect whether this
	 * wrap object is timeout. When the object is timeout, or the object use
	 * a memory or other limit resource which should be relised in time, this
	 * object should do some action to relise the limit resource used by this
	 * object.
	 */
	public boolean isOvertime();
	
	/**
	 * This method should be called by Cache Manager to do some action to 
	 * relise the limit resources before remove this cache object
	 * from cache. 
	 * 
	 * e.g. the cache size is 50, the FileCacheWrapper represent a file limit
	 * resource, when overdue this object the manager will call 
	 * "performTimeout" to release the file limit resource before remove this 
	 * object from manager cache. That let this file maybe could be used by 
	 * other object .
	 */
	public void performTimeout();
}
