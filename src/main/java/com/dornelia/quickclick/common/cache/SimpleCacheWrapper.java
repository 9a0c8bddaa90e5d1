package com.dornelia.quickclick.common.cache;

/**
 * Wraps one object with a fixed time-to-live in milliseconds, measured from creation or from the
 * last setLastAccessTime.
 */
public class SimpleCacheWrapper implements CacheWrapper
{
	private Object object;
	
	/**
	 * (The time unit is millisecond)
	 */
	private long timeout;
	
	/**
	 * Notice: It is milli-time;
	 */
	private long lastAccessTime;
	
	public SimpleCacheWrapper(Object object, long timeout)
	{
		this.object = object;
		this.timeout = timeout;
		this.lastAccessTime = System.currentTimeMillis();
	}
	
	public long getTimeout()
	{
		return timeout;
	}

	public Object getObject()
	{
		return object;
	}

	public long getLastAccessTime()
	{
		return lastAccessTime;
	}
	
	public void setLastAccessTime(long lastAccessTime)
	{
		this.lastAccessTime = lastAccessTime;
	}

	public boolean isOvertime()
	{
		// The comparison is strict: with a timeout of 1000 and a last access at 0, the wrapper is
		// still live at 1000 and overtime at 1001.
		if(System.currentTimeMillis() - lastAccessTime > timeout)
			return true;
		else
			return false;
	}
	
	/**
	 * Holds only a reference, so there is nothing to release.
	 */
	public void performTimeout()
	{
		
	}
}
