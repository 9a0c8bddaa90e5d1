package org.evnoto.security.service;

import java.util.List;

import org.evnoto.security.domain.Role;
import org.evnoto.security.domain.User;

/**
 * 用户、角色管理的服务类接口，可配置替换
 */
public interface UserRoleService {

	/**
	 * 取用户根据用户帐号
	 * 
	 * @param username
	 */
	public User getUserByAccount(String username);

	/**
	 * 取角色
	 * 
	 * @param roleId
	 */
	public Role getRole(String roleId);

	/**
	 * 取得所有角色
	 */
	public List getAllRoles();

	/**
	 * 取得所有用户
	 */
	public List getAllUsers();

	/**
	 * 取用户拥有的角色
	 * 
	 * @param user
	 */
	public List getRolesByUser(User user);

	/**
	 * 取得代理用户的角色
	 * 
	 * @param user
	 */
	public List getProxyRoles(User user);

	/**
	 * 取得拓展角色
	 * 
	 * @param baseRole
	 */
	public List getExtendsRoles(Role baseRole);

	/**
	 * 取得拓展角色，包括拓展的拓展的PROXY的
	 * 
	 * @param user
	 */
	public List getAllRolesByUser(final User user);

	/**
	 * 取用户拥有的角色
	 * 
	 * @param user
	 * @param getProxy 是否包含代理角色
	 */
	public List getRolesByUser(User user, boolean getProxy);
	
	/**
	 * 根据资源id取得角色
	 * @param resourceId
	 */
	public List getRolesByResourceId(String resourceId);

}
