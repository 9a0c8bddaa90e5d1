/*
 * Keeps cache wrappers in a HashMap and offers two kinds of insert. add refuses to grow past the
 * limit, while forceAdd evicts the entries with the oldest last access time. Expiry is handled in
 * two places: get drops an expired entry when it is looked up, and sweep removes all expired or
 * null-valued entries. Both call performTimeout before removal.
 */
package com.dornelia.quickclick.common.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HashCacheManager extends CacheManager
{
	private Map <Object, CacheWrapper> caches = new HashMap <Object, CacheWrapper> ();
	
	public HashCacheManager(long sweepInterval)
	{
		super(sweepInterval);
	}
	
	public void add(Object keyObject, CacheWrapper cacheWrapper)
	{
		if(cacheWrapper == null)
			throw new NullPointerException();
		
		// Throws even when keyObject is already present, where a put would replace rather than
		// grow. For example, with a limit of 2, two entries and an existing key, it still throws.
		int maxSize = 0;
		if((maxSize = this.getMaxCacheSize()) > 0 && caches.size() >= maxSize)
			throw new IllegalStateException("Too many cached object!");
		
		caches.put(keyObject, cacheWrapper);
	}
	
	/**
	 * This method will add the object to the cache. When the cache is full,
	 * the objects whose last access time is oldest are removed to make room
	 * for the new object.
	 */
	public void forceAdd(Object keyObject, CacheWrapper cacheWrapper)
	{
		if(cacheWrapper == null)
			throw new NullPointerException();
		
		int maxSize = 0;
		if((maxSize = this.getMaxCacheSize()) > 0 && caches.size() >= maxSize)
		{
			int s = 0;
			if((s = caches.size()) >= maxSize)
			{
				// For example, if the limit is 3 and the map holds 5 entries, perhaps after the
				// limit was lowered, this removes 3 entries, leaving 2, and the put restores the
				// size to 3.
				int removeCnt = s - maxSize + 1;
				Object existKeyObject = null;
				CacheWrapper tempCacheWrapper = null;
				Object tempKeyObject = null;
				long lastAccessTime = Long.MAX_VALUE;
				// Each round scans the whole map and removes the single entry with the smallest
				// last access time, so eviction costs removeCnt full scans.
				for(int i = 0; i < removeCnt; i++)
				{
					existKeyObject = null;
					lastAccessTime = Long.MAX_VALUE;
					Iterator keyIterator = caches.keySet().iterator();
					while(keyIterator.hasNext())
					{ 
						tempKeyObject = keyIterator.next();
						if((tempCacheWrapper = caches.get(tempKeyObject)) != null)
						{
							// The strict comparison keeps the first entry found on ties, and it
							// never picks a wrapper whose time equals Long.MAX_VALUE. If no
							// candidate is found, the loop breaks.
							if(lastAccessTime > tempCacheWrapper.getLastAccessTime())
							{
								lastAccessTime = tempCacheWrapper.getLastAccessTime();
								existKeyObject = tempKeyObject;
							}
						}
					}
					
					if(existKeyObject != null)
						caches.remove(existKeyObject);
					else
						break;
				}
			}
			caches.put(keyObject, cacheWrapper);
		}
		else
		{
			caches.put(keyObject, cacheWrapper);
		}
	}
	
	public void delete(Object keyObject)
	{
		caches.remove(keyObject);
	}

	/**
	 * A missing key and an expired entry both return null. This get does not refresh the wrapper's
	 * last access time.
	 */
	public CacheWrapper get(Object keyObject)
	{
		CacheWrapper cacheWrapper = null;
		if((cacheWrapper = caches.get(keyObject)) != null)
		{
			if(cacheWrapper.isOvertime())
			{
				cacheWrapper.performTimeout();
				caches.remove(keyObject);
			}
			else
			{
				return cacheWrapper;
			}
		}
		return null;
	}

	public void sweep()
	{
		
		// Copying the entries to an array first lets the loop below remove from the map without
		// disturbing an active iteration.
		Object [] entryArray = caches.entrySet().toArray();
		
		CacheWrapper cacheWrapper = null;
		Map.Entry tempEntry = null;
		Object removeObjectKey = null;
		
		ArrayList <Map.Entry> entryArrayList = new ArrayList <Map.Entry> ();
		int c = 0;
		for(c = 0; c < entryArray.length; c++)
		{
			if((tempEntry = (Map.Entry)entryArray[c]) != null)
			{
				if((cacheWrapper = (CacheWrapper)tempEntry.getValue()) == null)
				{	
					entryArrayList.add(tempEntry);
				}
				else
				{
					if(cacheWrapper.isOvertime())
					{
						entryArrayList.add(tempEntry);
					}
				}
			}
		}
		
		// Returns early when nothing is expired, leaving the map untouched.
		if((c = entryArrayList.size()) <= 0)
		{
			return;
		}

		for(int i = 0; i < c; i++)
		{
			tempEntry = entryArrayList.get(i);
			removeObjectKey = null;
			
			// Entries with a null key are collected but never removed here.
			if((removeObjectKey = tempEntry.getKey()) != null)
			{
				// Removes only if the key still maps to the same wrapper, so an entry replaced
				// after the snapshot survives. Like get, this path calls performTimeout before removal.
				if(caches.get(removeObjectKey) == (CacheWrapper)tempEntry.getValue())
				{
					if((cacheWrapper = (CacheWrapper)tempEntry.getValue()) != null)
						cacheWrapper.performTimeout();
					caches.remove(removeObjectKey);
				}
			}
		}
	}
}
