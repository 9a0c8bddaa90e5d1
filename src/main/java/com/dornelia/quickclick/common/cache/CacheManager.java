/*
 * Abstract base for caches that sweep themselves on a timer: the constructor hands the sweep
 * interval to SynchroTimer, and execute delegates to the subclass's sweep. Subclasses supply add,
 * forceAdd, delete, get and sweep, and read maxCacheSize to bound their size.
 */
package com.dornelia.quickclick.common.cache;

import com.dornelia.quickclick.utils.SynchroTimer;

public abstract class CacheManager extends SynchroTimer
{
	private boolean testOnGet = true;
	
	/**
	 * Defaults to 0; the shown subclasses treat a value of 0 or less as no size limit.
	 */
	private int maxCacheSize;
	
	protected CacheManager(long sweepInterval)
	{
		super(sweepInterval);
	}
	
	public boolean isTestOnGet()
	{
		return testOnGet;
	}

	public void setTestOnGet(boolean testOnGet)
	{
		this.testOnGet = testOnGet;
	}
	
	public abstract void add(Object keyObject, CacheWrapper cacheWrapper);
	
	public abstract void forceAdd(Object keyObject, CacheWrapper cacheWrapper);
	
	public abstract void delete(Object keyObject);
	
	/**
	 * 查询到当前cache服务，如果当前不存在，需要caller自行返回错误信息。
	 * 如果当前caching 的服务已经超时，那么，该方法返回null。
	 * @param keyObject
	 */
	public abstract CacheWrapper get(Object keyObject);
	
	public abstract void sweep();
	
	public long getSweepInterval()
	{
		return super.getInterval();
	}
	
	public int getMaxCacheSize()
	{
		return maxCacheSize;
	}

	public void setMaxCacheSize(int maxCacheSize)
	{
		this.maxCacheSize = maxCacheSize;
	}

	// 定时清理
	protected void execute()
	{
		sweep();
	}
}
