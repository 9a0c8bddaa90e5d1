/*
 * Keeps the Acegi user cache and the resource cache filled from the user/role and resource
 * services. Each User becomes an Acegi UserDetails and each Resource a SecurityResource, both
 * carrying GrantedAuthority objects named after the entity's roles. The init methods load
 * everything once, guarded by a flag, and the refresh methods reset the flag and load again. The
 * modify and remove methods only touch entries already cached, and the read methods delegate to
 * the two caches.
 */
package org.evnoto.security.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.ehcache.CacheException;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.providers.dao.UserCache;
import org.acegisecurity.userdetails.UserDetails;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.Role;
import org.evnoto.security.domain.User;
import org.evnoto.security.service.ResourceService;
import org.evnoto.security.service.UserRoleService;

public class AcegiCacheManagerImpl implements AcegiCacheManager {

	private static final Log logger = LogFactory.getLog(AcegiCacheManagerImpl.class);

	private ResourceCache resourceCache;
	private UserCache userCache;
	/**
	 * Set only after a complete load succeeds; a failed load leaves them false, so the next init
	 * call tries again.
	 */
	private boolean resCacheInitialized=false;
	private boolean userCacheInitialized=false;
	private UserRoleService userRoleService;
	private ResourceService resourceService;

    
	public void setUserCache(UserCache userCache) {
        this.userCache = userCache;
    }

	public UserCache getUserCache() {
		return userCache;
	}

	public ResourceCache getResourceCache() {
		return resourceCache;
	}

	public void setResourceCache(ResourceCache resourceCache) {
		this.resourceCache = resourceCache;
	}

	public UserRoleService getUserRoleService() {
		return userRoleService;
	}

	public void setUserRoleService(UserRoleService userRoleService) {
		this.userRoleService = userRoleService;
	}
	
	public ResourceService getResourceService(){
		return resourceService;
	}
	
	public void setResourceService(ResourceService resourceService) {
		this.resourceService = resourceService;
	}	
	
	public void removeUserInCache(String username){
		UserDetails ud= userCache.getUserFromCache(username);
		if(ud!=null) 
			userCache.removeUserFromCache(username);
	}
	
	public void modifyUserInCache(User user,String username){
		UserDetails ud= userCache.getUserFromCache(username);
		// Only users already cached are replaced, and an uncached user is not added. The new entry
		// is keyed by the user's login id, not by the username passed in.
		if(ud!=null){
			removeUserInCache(username);
			userDetailsInCache(user);
		}
	}
	
	public UserDetails getAuthorityFromUserCache(String username) {
		return userCache.getUserFromCache(username);
	}

	
	private void userDetailsInCache(User user){
		GrantedAuthority[] authorities = role2authorities(user);
		boolean enabled=user.getStatusFlag();
		// The enabled state comes from the status flag, while the account-expired,
		// credentials-expired and locked checks always pass.
		UserDetails ud = new org.acegisecurity.userdetails.User(user.getLoginid(), 
				                                          		user.getPasswd(), enabled, true, true, true,
				                                          		authorities);
		if (logger.isDebugEnabled()) {
			logger.debug(ud);
		}
		userCache.putUserInCache(ud);
	}
	
	public void removeResourceInCache(String resourcename)throws Exception{
		ResourceDetails rd=resourceCache.getAuthorityFromCache(resourcename);
		if(rd!=null)
			resourceCache.removeAuthorityFromCache(resourcename);
	}
	
	public void modifyResourceInCache(Resource resource,String resourcename)throws Exception{
		ResourceDetails rd= resourceCache.getAuthorityFromCache(resourcename);
		// Only resources already cached under resourcename are replaced; the new entry is keyed by
		// the resource's own string, which for URLs gains a leading slash.
		if(rd!=null){
			removeResourceInCache(resourcename);
			resourceDetailsInCache(resource);
		}
	}
	
    public void initUserCache(){
    	if(!userCacheInitialized)
    		synchronized(this){
    			try{
    				logger.debug("....initUserCache");
    				List users=userRoleService.getAllUsers();
    				Iterator iter=users.iterator();
    				while(iter.hasNext()){
    					User user=(User)iter.next();
    					userDetailsInCache(user);
    				}
    				userCacheInitialized=true;
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    }
    
    public void refreshUserCache(){
    	// The user cache is not cleared first, so the reload overwrites entries by login id and
    	// leaves any other cached users in place.
    	userCacheInitialized=false;
    	initUserCache();
    }
    
	public void initResourceCache() {
		if(!resCacheInitialized)
			synchronized(this){
				try{
				logger.debug("....initResourceCache");
				List resources=resourceService.getAllResources();
				Iterator iter=resources.iterator();
				while(iter.hasNext()){
					Resource resource=(Resource)iter.next();
					resourceDetailsInCache(resource);
				}
				resCacheInitialized=true;
				}catch(Exception e){
					// Unlike the user load, a failure here is logged and rethrown as a
					// RuntimeException, with the flag left false.
					logger.error(e.getMessage(),e);
					throw new RuntimeException(e);
				}
			}
	}
	
	private void resourceDetailsInCache(Resource resource){
		String resString=resource.getResString();
		// URL resources are stored with a leading slash, so "admin/list.do" is cached as
		// "/admin/list.do"; resources of other types keep their string as given.
		if(resource.getResType().equals(ResourceCache.RESOURCE_URL)&&(!resString.startsWith("/")))
			resString="/"+resString;
		GrantedAuthority[] useAuthorities=role2authorities(resource);
		ResourceDetails rd=new SecurityResource(resString,resource.getResType(), useAuthorities);
		if(logger.isDebugEnabled())
		logger.debug(rd);
		resourceCache.putAuthorityInCache(rd);
	}
    
    public void refreshResourceCache(){
    	resCacheInitialized=false;
		try{
		// Unlike refreshUserCache, this clears every entry first, so resources no longer returned
		// by the service disappear; a clearing error is logged and the reload still runs.
		resourceCache.getCache().removeAll();
		}catch(Exception e){logger.error(e.getMessage(),e);}
    	initResourceCache();
    }
    	
	public List getUrlResStrings(){
		return resourceCache.getUrlResStrings();
	}
	
	public List getFunctions(){
		return resourceCache.getFunctions();
	}
	
	public List getResStrings(){
		try {
			// A CacheException is printed and null is returned instead of a list.
			return resourceCache.getResStrings();
		} catch (CacheException e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public List getComponents(){
		return resourceCache.getComponents();
	}

	public ResourceDetails getAuthorityFromResourceCache(String resString) {
		return resourceCache.getAuthorityFromCache(resString);
	}
	
	private GrantedAuthority[] role2authorities(List roles) {
		List authorities = new ArrayList();
		for (int i = 0; i < roles.size(); i++) {
			Role role = (Role) roles.get(i);
			// Authority names are the role names with outer whitespace trimmed, so " ADMIN "
			// becomes "ADMIN"; an empty role list gives an empty array.
			authorities.add(new GrantedAuthorityImpl(role.getName().trim())); 
		}
		return (GrantedAuthority[]) authorities.toArray(new GrantedAuthority[0]);
	}
	
	private GrantedAuthority[] role2authorities(Resource res) {
		List roles = userRoleService.getRolesByResourceId(res.getId());
		return role2authorities(roles);
	}
	
	private GrantedAuthority[] role2authorities(User user) {
		List rolesBase=userRoleService.getAllRolesByUser(user);
		return role2authorities(rolesBase);
	}
	
}
