/*
 * Contract for loading, refreshing, editing and querying two caches: user details with their
 * granted authorities, and secured resources keyed by resource string with the authorities allowed
 * to reach them.
 */
package org.evnoto.security.cache;

import java.util.List;

import org.acegisecurity.userdetails.UserDetails;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.User;

public interface AcegiCacheManager {

	public abstract void initUserCache();

	public abstract void initResourceCache();

	public void refreshUserCache();

	public void refreshResourceCache();

	public void modifyUserInCache(User user, String username);

	public void removeUserInCache(String username);

	public void modifyResourceInCache(Resource resource, String resourcename)throws Exception;
	
	public void removeResourceInCache(String resourcename)throws Exception;

	/**
	 * These lists return cached resource strings, either all of them or filtered by type.
	 */
	public abstract List getResStrings();

	public abstract List getUrlResStrings();

	public abstract List getFunctions();

	public abstract List getComponents();

	public ResourceDetails getAuthorityFromResourceCache(String resString);

	public UserDetails getAuthorityFromUserCache(String username);

}
