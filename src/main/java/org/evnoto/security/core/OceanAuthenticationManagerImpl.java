/*
 * Logs a user in through a delegate Acegi authentication manager and answers access checks by
 * comparing authority names. A check can start from a user's cached authorities, from a single
 * role name, or from a role plus every role it extends. In each case it intersects those names
 * with the authorities the resource definition source lists for the resource string. authenticate
 * puts the successful result into the thread's security context. The user check reads only from
 * the user cache, so a user gets no authorities until cached details exist. Every check logs both
 * sides when debug is on, handles a null or empty resource set first, then decides by whether
 * retainAll finds any shared name.
 */
package org.evnoto.security.core;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationManager;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.acegisecurity.providers.dao.UserCache;
import org.acegisecurity.ui.AuthenticationDetailsSource;
import org.acegisecurity.userdetails.UserDetails;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evnoto.security.cache.ResourceCache;
import org.evnoto.security.definition.ResourceDefinitionSource;
import org.evnoto.security.domain.Role;
import org.evnoto.security.service.UserRoleService;

/**
 * Implemention of ocean authentication manager 
 */
public class OceanAuthenticationManagerImpl implements OceanAuthenticationManager {

	/**
	 * The logger is keyed to the interface class, so output appears under that name rather than
	 * the implementation's.
	 */
	private static Log logger = LogFactory.getLog(OceanAuthenticationManager.class);
	
	private AuthenticationManager authenticationManager;
	
	private UserCache userCache;
	private ResourceCache resourceCache;
	
	/**
	 * Read only by the user check, when no resource pattern matched the resource string and the
	 * definition source returned null.
	 */
	private boolean allowPublicInvocations = false;
	/**
	 * Read only by the user check, when a matching pattern yielded an empty authority set.
	 */
	private boolean allowIfResourceNotGranted = false;
	
	private AuthenticationDetailsSource authenticationDetailsSource;
	private ResourceDefinitionSource resourceDefinitionSource;
	
	private UserRoleService userRoleService;

	public AuthenticationDetailsSource getAuthenticationDetailsSource() {
		return authenticationDetailsSource;
	}

	public void setAuthenticationDetailsSource(AuthenticationDetailsSource authenticationDetailsSource) {
		this.authenticationDetailsSource = authenticationDetailsSource;
	}


	/**
	 * Assumes the current context is the HTTP variant; any other context fails the cast with
	 * ClassCastException.
	 */
	private HttpServletRequest getRequest() {
		HttpQuickClickContext context = (HttpQuickClickContext) QuickClickContext.getContext();
		return context.getRequest();
	}

	private Authentication createAuthentication(String username, String password) {
		// Null name or password become empty strings, so the token never carries nulls into the
		// delegate manager.
		if (null == username) {
			username = "";
		} 
		if (null == password) {
			password = "";
		}
		UsernamePasswordAuthenticationToken authRequest = new UsernamePasswordAuthenticationToken(username, password);
		// The details are built from the current request, so this must run inside a request, and
		// authenticationDetailsSource must already be set.
		authRequest.setDetails(authenticationDetailsSource.buildDetails(getRequest()));
		return authRequest;
	}
	
	// access method
	public void authenticate(String username, String credential) throws Exception {
		Authentication auth = createAuthentication(username, credential);
		// The name is stored in the session before the delegate runs, so it is kept even when
		// authentication throws.
		getRequest().getSession().setAttribute("ACEGI_SECURITY_LAST_USERNAME", username);
		// Any failure from the delegate propagates to the caller, and the security context is set
		// only after success.
		Authentication result = authenticationManager.authenticate(auth);
		SecurityContextHolder.getContext().setAuthentication(result);
	}

	/**
	 * Get user Granted Authority for check whether user has one resource.
	 * 1. First, get the UserDetails from ocean user cache.
	 * 2. Second, get UserDetails authorities from the cache UserDetails
	 * 
	 * @param user
	 * @return
	 */
	private Collection getUserAuthorities(String user) {
		// First step: get UserDetails
		UserDetails userDetails = userCache.getUserFromCache(user);
		// A user missing from the cache gets no authorities and is then denied any resource that
		// lists authorities.
		if (null == userDetails) {
			return Collections.EMPTY_LIST;
		}
		// Second step: get GrantedAuthority
		GrantedAuthority[] grantedAuthority = userDetails.getAuthorities();
		if (null != grantedAuthority && grantedAuthority.length >= 1 ) {
			return Arrays.asList(grantedAuthority);
		}
		return Collections.EMPTY_LIST;
	}
	
	/**
	 * Get Resource Granted Authority
	 * 1. First, get the resource authorities from resource cache.
	 * 2. Second, get role authorities from the cache resource
	 * 
	 * @param resString
	 * @return
	 */
	private Collection getResourceAuthorities(String resString){
		// return authorities that can access this resourceString
		return resourceDefinitionSource.getControlAuthorities(resString);
		
	}
	
	/**
	 * Transform grantedauthority to sting
	 * @param c
	 * @return
	 */
	private Set authoritiesToRoles(Collection c) {
		Set target = new HashSet();
        if (c != null) {
            // Every element must be a GrantedAuthority, or the cast throws ClassCastException.
            for (Iterator iterator = c.iterator(); iterator.hasNext();) {
                GrantedAuthority authority = (GrantedAuthority) iterator.next();
                // Names are the basis of every comparison, so an authority without one is rejected
                // outright.
                if (authority.getAuthority() == null) {
                    throw new IllegalArgumentException(
                            "Cannot process GrantedAuthority objects which return null from getAuthority() - attempting to process "
                                    + authority.toString());
                }
                target.add(authority.getAuthority());
            }
        }
        return target;
	}
	
	/**
	 * rolesToAuthorities
	 */
	private Set rolesToAuthorities(Collection grantedRoles, Collection granted) {
		// Maps each retained name back to the first authority in granted with that name, so the
		// result holds granted's own objects, at most one per name.
		Set target = new HashSet();
		for (Iterator iterator = grantedRoles.iterator(); iterator.hasNext();) {
			String role = (String) iterator.next();
			for (Iterator grantedIterator = granted.iterator(); grantedIterator
					.hasNext();) {
				GrantedAuthority authority = (GrantedAuthority) grantedIterator
						.next();
				if (authority.getAuthority().equals(role)) {
					target.add(authority);
					break;
				}
			}
		}
		return target;
	}
	
	/**
	 * Intersects by authority name, not object equality. For example, granted ROLE_A and ROLE_B
	 * against required ROLE_B and ROLE_C give a set holding granted's ROLE_B object. An empty
	 * result means the two sides share no authority.
	 */
	private Set retainAll(final Collection granted, final Collection required) {
		Set grantedRoles = authoritiesToRoles(granted);
		Set requiredRoles = authoritiesToRoles(required);
		grantedRoles.retainAll(requiredRoles);
		return rolesToAuthorities(grantedRoles, granted);
	}
	
	
	public boolean authentication(String user, String resource) {
		 Collection userGranted = getUserAuthorities(user);
		 Collection resourceGranted = getResourceAuthorities(resource);
		 if (logger.isDebugEnabled()) {
			 logger.debug("authentication...");
			 logger.debug("user:" + user + " resource:" + resource);
			 logger.debug("userGranted:");
			 printAuthoritys(userGranted);
			 logger.debug("resourceGranted:");
			 printAuthoritys(resourceGranted);
		 }
		 // Null means no cached pattern matched the resource, and the outcome then depends only on
		 // allowPublicInvocations.
		 if (null == resourceGranted) {
			 if (allowPublicInvocations) {
				 return true; 
			 }
			 return false;
		 }
		 // A pattern matched but supplied no authorities, and the outcome then depends only on
		 // allowIfResourceNotGranted.
		 if (resourceGranted.isEmpty()) {
			 return allowIfResourceNotGranted;
		 }
		 Set grantedCopy = retainAll(userGranted, resourceGranted);
		 if (grantedCopy.isEmpty()) {
			 return false;
		 } else {
			 return true;
		 }
	}
	
	/**
	 * Debug helper that writes the authority names as one comma-separated line with a trailing
	 * comma; a null collection logs nothing.
	 */
	private void printAuthoritys(Collection authoritys) {
		if (null != authoritys) {
			 StringBuffer roles = new StringBuffer();
			 Iterator it = authoritys.iterator();
			 while(it.hasNext()){
				 GrantedAuthority authority = (GrantedAuthority) it.next();
				 roles.append(authority.getAuthority().toString()+",");
			 }
			 logger.debug(roles.toString());
		}
		
	}

	
	/**
	 * Find all role's extends roles of parameter
 	 */	
	private void initAllExtendsRoles(List allRoles, Role role) {
		// Depth-first walk over the extends graph. A role is recursed into only the first time it
		// is added, so cycles terminate. Membership uses List.contains and therefore Role.equals.
		List extendsRoles = userRoleService.getExtendsRoles(role);
		for (int i = 0; i < extendsRoles.size(); i++) {
			Role extendRole = (Role) extendsRoles.get(i);
			if (!allRoles.contains(extendRole)) {
				allRoles.add(extendRole);
				initAllExtendsRoles(allRoles, extendRole);
			}
		}
	}
	
	/**
	 * Return role and it's all extends role's authority
	 * @param role
	 * @return
	 */
	private Collection getRoleAuthoritiesWithExtendsInfo(Role role) {
		// Builds a list with the role itself first, then every ancestor found, skipping
		// duplicates, including the role itself if a cycle leads back to it. Each entry becomes an
		// authority named after the role. For example, B extending A, which extends C, yields B,
		// A, C.
		List rolesExtends = new ArrayList();
		rolesExtends.add(role);
		List extendsRoles = new ArrayList();
		initAllExtendsRoles(extendsRoles, role);
		for (int j = 0; j < extendsRoles.size(); j++) {
			Role extendRole = (Role) extendsRoles.get(j);
			if (!rolesExtends.contains(extendRole)) {
				rolesExtends.add(extendRole);
			}
		}
		List grantedAuthority = new ArrayList();
		for (int i = 0; i < rolesExtends.size(); i++) {
			Role authRole = (Role) rolesExtends.get(i);
			grantedAuthority.add(new GrantedAuthorityImpl(authRole.getName()));
		}
		return grantedAuthority;
	}
	
	
	/**
	 * Return role authority
	 * @param rolename
	 * @return
	 */
	private Collection getRoleAuthorities(String rolename) {
		// Only the given name is used; extended roles are not looked up, unlike
		// authentication(Role, String).
		List grantedAuthority = new ArrayList();
		grantedAuthority.add(new GrantedAuthorityImpl(rolename));
		return grantedAuthority;
	}
	
	
	public boolean authenticationRoleSelf(String rolename, String resource) {
		 Collection userGranted = getRoleAuthorities(rolename);
		 Collection resourceGranted = getResourceAuthorities(resource);
		 if (logger.isDebugEnabled()) {
			 logger.debug("authentication...");
			 logger.debug("role:" + rolename + " resource:" + resource);
			 logger.debug("userGranted:");
			 printAuthoritys(userGranted);
			 logger.debug("resourceGranted:");
			 printAuthoritys(resourceGranted);
		 }
		 // Unlike the user check, an unmatched resource or one with no authorities is always
		 // denied, whatever the two flags say.
		 if (null == resourceGranted || resourceGranted.isEmpty()) {
			 return false;
		 }
		 Set grantedCopy = retainAll(userGranted, resourceGranted);
		 if (grantedCopy.isEmpty()) {
			 return false;
		 } else {
			 return true;
		 }
	}
	
	public boolean authentication(Role role, String resource) {
		 // The role and all roles it extends count as granted, so a parent role's access carries
		 // down to the child.
		 Collection userGranted = getRoleAuthoritiesWithExtendsInfo(role);
		 Collection resourceGranted = getResourceAuthorities(resource);
		 if (logger.isDebugEnabled()) {
			 logger.debug("authentication...");
			 logger.debug("role:" + role.getName() + " resource:" + resource);
			 logger.debug("userGranted:");
			 printAuthoritys(userGranted);
			 logger.debug("resourceGranted:");
			 printAuthoritys(resourceGranted);
		 }
		 // Same rule as the single-role check: unmatched or empty resources are denied regardless
		 // of the flags.
		 if (null == resourceGranted || resourceGranted.isEmpty()) {
			 return false;
		 }
		 Set grantedCopy = retainAll(userGranted, resourceGranted);
		 if (grantedCopy.isEmpty()) {
			 return false;
		 } else {
			 return true;
		 }
	}
	
	public boolean isAllowIfResourceNotGranted() {
		return allowIfResourceNotGranted;
	}

	public void setAllowIfResourceNotGranted(boolean allowIfResourceNotGranted) {
		this.allowIfResourceNotGranted = allowIfResourceNotGranted;
	}

	public boolean isAllowPublicInvocations() {
		return allowPublicInvocations;
	}

	public void setAllowPublicInvocations(boolean allowPublicInvocations) {
		this.allowPublicInvocations = allowPublicInvocations;
	}

	public ResourceCache getResourceCache() {
		return resourceCache;
	}

	public void setResourceCache(ResourceCache resourceCache) {
		this.resourceCache = resourceCache;
	}

	public UserCache getUserCache() {
		return userCache;
	}

	public void setUserCache(UserCache userCache) {
		this.userCache = userCache;
	}

	public ResourceDefinitionSource getResourceDefinitionSource() {
		return resourceDefinitionSource;
	}

	public void setResourceDefinitionSource(ResourceDefinitionSource resourceDefinitionSource) {
		this.resourceDefinitionSource = resourceDefinitionSource;
	}

	/**
	 * @return the authenticationManager
	 */
	public AuthenticationManager getAuthenticationManager() {
		return authenticationManager;
	}

	/**
	 * @param acegiAuthenticationManager the authenticationManager to set
	 */
	public void setAuthenticationManager(AuthenticationManager acegiAuthenticationManager) {
		this.authenticationManager = acegiAuthenticationManager;
	}

	public UserRoleService getUserRoleService() {
		return userRoleService;
	}

	public void setUserRoleService(UserRoleService userRoleService) {
		this.userRoleService = userRoleService;
	}
}
