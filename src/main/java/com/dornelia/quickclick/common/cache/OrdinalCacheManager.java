package com.dornelia.quickclick.common.cache;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;

/**
 * This CacheManager will store the object in the time order. the first 
 * element will be the oldest element, and the newest element is at the
 * end. 
 * Some other manager's restrict will be clearly: you could only one 
 * element in the stored list. No other two elements could have the sames
 * key object. And if the CacheWrapper had been stored or addeded in some
 * CacheManager, you could not add them in the other CacheManager, else you 
 * will get some strange result.
 */
public class OrdinalCacheManager extends CacheManager
{
	/**
	 * LinkedMap keeps insertion order and remove(0) drops the oldest entry. Re-putting an existing
	 * key keeps its position, and get never reorders.
	 */
	private LinkedMap caches = new LinkedMap();
	
	public OrdinalCacheManager(long sweepInterval)
	{
		super(sweepInterval);
	}
	
	private void setLastAccessTime(CacheWrapper cacheWrapper)
	{
		cacheWrapper.setLastAccessTime(System.currentTimeMillis());
	}
	
	public void add(Object keyObject, CacheWrapper cacheWrapper)
	{
		if(cacheWrapper == null)
			throw new NullPointerException();
		
		int maxSize = 0;
		if((maxSize = this.getMaxCacheSize()) > 0 && caches.size() >= maxSize)
			throw new IllegalStateException("Too many cached object!");
		
		// Stamping on insert overwrites any time the wrapper set for itself.
		setLastAccessTime(cacheWrapper);
		caches.put(keyObject, cacheWrapper);
	}
	
	public void forceAdd(Object keyObject, CacheWrapper cacheWrapper)
	{
		if(cacheWrapper == null)
			throw new NullPointerException();
		
		int maxSize = 0;
		if((maxSize = this.getMaxCacheSize()) > 0 && caches.size() >= maxSize)
		{
			// The oldest entry goes even when the key is already present and the put below would
			// only replace it.
			caches.remove(0);
			
			int s = 0;
			if((s = caches.size()) >= maxSize)
			{
				// Only reached if the size was already over max: max 2 with 5 entries leaves 4,
				// then removeCnt 4 - 2 + 1 = 3 leaves 1 before the put.
				int removeCnt = s - maxSize + 1;
				for(int i = 0; i < removeCnt; i++)
					caches.remove(0);
			}
			caches.put(keyObject, cacheWrapper);
		}
		else
		{
			caches.put(keyObject, cacheWrapper);
		}
		setLastAccessTime(cacheWrapper);
	}
	
	public void delete(Object keyObject)
	{
		caches.remove(keyObject);
	}

	public CacheWrapper get(Object keyObject)
	{
		CacheWrapper cacheWrapper = null;
		if((cacheWrapper = (CacheWrapper)caches.get(keyObject)) != null)
		{
			if(cacheWrapper.isOvertime())
			{
				cacheWrapper.performTimeout();
				caches.remove(keyObject);
			}
			else
			{
				// Each hit restarts the timeout window but keeps the entry's place in insertion
				// order.
				setLastAccessTime(cacheWrapper);
				return cacheWrapper;
			}
		}
		return null;
	}

	public void sweep()
	{
		Object [] entryArray = caches.entrySet().toArray();
		
		CacheWrapper cacheWrapper = null;
		Map.Entry newEntry = null;
		Object removeObjectKey = null;
		
		ArrayList <Map.Entry> entryArrayList = new ArrayList <Map.Entry> ();
		int c = 0;
		for(c = 0; c < entryArray.length; c++)
		{
			if((newEntry = (Map.Entry)entryArray[c]) != null)
			{
				if((cacheWrapper = (CacheWrapper)newEntry.getValue()) == null)
				{	
					entryArrayList.add(newEntry);
				}
				else
				{
					if(cacheWrapper.isOvertime())
					{
						entryArrayList.add(newEntry);
					}
				}
			}
		}
		
		if((c = entryArrayList.size()) <= 0)
		{
			return;
		}

		for(int i = 0; i < c; i++)
		{
			newEntry = entryArrayList.get(i);
			removeObjectKey = null;
			// Entries with a null key are never swept; they leave only through get, delete or
			// eviction.
			if((removeObjectKey = newEntry.getKey()) != null)
			{
				cacheWrapper = (CacheWrapper)newEntry.getValue();
				if((CacheWrapper)caches.get(removeObjectKey) == cacheWrapper)
				{
					if(cacheWrapper != null)
						cacheWrapper.performTimeout();
					caches.remove(removeObjectKey);
				}
			}
		}
	}
}
