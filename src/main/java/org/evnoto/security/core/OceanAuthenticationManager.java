package org.evnoto.security.core;

import org.evnoto.security.domain.Role;

/**
 * Implementations signal a failed login by throwing, and the three access checks return true only
 * when a granted authority name matches one the resource requires.
 */
public interface OceanAuthenticationManager {

	/**
	 * authenticate user and credential
	 * @param username
	 * @param credential
	 * @throws exception
	 */
	public void authenticate(String username, String credential) throws Exception;
	
	/**
	 * Check user whether has one resourceString
	 * @param username
	 * @param resourceString
	 * @return
	 */
	public boolean authentication(String username, String resourceString);
	
	/**
	 * Check user role whether has one resourceString
	 * @param rolename
	 * @param resourceString
	 * @return
	 */
	public boolean authenticationRoleSelf(String rolename, String resourceString);
	
	/**
	 * Check user role whether has auth of resource. 
	 * if user role is extends from other role, it's auth infos will be init.
	 * @param role
	 * @param resourceString
	 * @return
	 */
	public boolean authentication(Role role, String resourceString);
	
}
