/*
 * Contract for reporting a hash code, coded descriptions and a map of all cached entries.
 */
package com.dornelia.quickclick.common.cache;

import java.util.Map;

public interface CacheInfo
{
	public long getHashCode(boolean calHashCode);
	
	public String getDescription(int descriptionCode);
	
	public Map getAllCachedInfos();
}
