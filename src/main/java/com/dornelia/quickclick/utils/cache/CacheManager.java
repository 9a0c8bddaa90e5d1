/*
 * Keeps per-instance key/value entries that can expire. setContent stores a value with an absolute
 * deadline, and getContent returns it only until that deadline passes. A stale entry is removed by
 * the read that finds it, since nothing sweeps the map in the background.
 */
package com.dornelia.quickclick.utils.cache;

import java.util.Date;
import java.util.HashMap;

public class CacheManager
{
	private HashMap<String, Cache> cacheMap = null;

	public CacheManager()
	{
		cacheMap = new HashMap<String, Cache>();
	}
	
	private synchronized Cache getCache(String key)
	{
		return cacheMap.get(key);
	}
	
	private synchronized void putCache(String key, Cache cache)
	{
		cacheMap.put(key, cache);
	}
	
	private synchronized boolean hasCache(String key)
	{
		return cacheMap.containsKey(key);
	}
	
	public synchronized void removeAll()
	{
		cacheMap.clear();
	}
	
	public synchronized void remove(String key)
	{
		cacheMap.remove(key);
	}
	
	public synchronized Object getContent(String key)
	{
		if (hasCache(key))
		{
			Cache cache = getCache(key);
			
			if (!cacheExpired(cache))
				return cache.getValue();
			else
			{
				remove(key);
				return null;
			}
		}
		else
			return null;
	}
	
	public void setContent(String key, Object content, long second)
	{
		Cache cache = new Cache();
		
		cache.setKey(key);
		cache.setValue(content);
		
		// A non-negative lifetime becomes an absolute deadline in epoch milliseconds: 30 seconds
		// stored at time T gives T+30000. A negative lifetime stores -1, which cacheExpired treats
		// as never expiring.
		if (second >= 0)
			cache.setTimeOut(second*1000+new Date().getTime());
		else
			cache.setTimeOut(-1);
		
		cache.setExpired(false);

		putCache(key, cache);
	}
	
	private boolean cacheExpired(Cache cache)
	{		
	    if (cache == null) 
	        return false;
	     
	    long milisExpire = cache.getTimeOut();
		
		if (milisExpire < 0)
			return false;

		long milisCurrent = (new Date()).getTime();
	
		if (milisCurrent >= milisExpire) 
		    return true;
		else
	        return false;
	}
}
