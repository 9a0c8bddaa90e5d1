package com.dornelia.quickclick.utils.cache;

/**
 * One cached entry of CacheManager/GlobalCacheManager: its key, its value, the time (in
 * milliseconds since 1970) at which it runs out, -1 for never, and the expired flag.
 */
public class Cache
{
	private String key;
	private Object value;
	private long timeOut;
	private boolean expired;

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public long getTimeOut()
	{
		return timeOut;
	}

	public void setTimeOut(long timeOut)
	{
		this.timeOut = timeOut;
	}

	public boolean isExpired()
	{
		return expired;
	}

	public void setExpired(boolean expired)
	{
		this.expired = expired;
	}
}
