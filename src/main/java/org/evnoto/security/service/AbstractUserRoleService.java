/*
 * Base for user and role services that also serves as Acegi's UserDetailsService.
 * loadUserByUsername fetches the user through getUserByAccount, gathers roles through
 * getAllRolesByUser, and turns each role name into a granted authority. getAllRolesByUser merges
 * the user's direct roles, proxy roles and the transitive extension roles of both. It draws on the
 * subclass's getRolesByUser and getProxyRoles and the overridable getExtendsRoles. Database access
 * goes through the HibernateTemplate inherited from HibernateDaoSupport.
 */
package org.evnoto.security.service;

import java.util.ArrayList;
import java.util.List;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.userdetails.UserDetails;
import org.acegisecurity.userdetails.UserDetailsService;
import org.acegisecurity.userdetails.UsernameNotFoundException;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.Role;
import org.evnoto.security.domain.RoleRes;
import org.evnoto.security.domain.User;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * UserRoleService的基类
 */
public abstract class AbstractUserRoleService extends HibernateDaoSupport
	implements UserRoleService, UserDetailsService {

	/**
	 * 取得拓展角色，缺省返回空列表
	 */
	public List getExtendsRoles(Role baseRole) {
		// An empty list ends every extension walk at once unless a subclass overrides this method.
		return new ArrayList();
	}
	
	public List getRolesByResourceId(String resourceId) {
		// Loads the resource by id, then resolves each RoleRes link through getRole, dropping
		// links whose role id finds no role.
		Resource res =  (Resource) getHibernateTemplate().get(Resource.class, resourceId);
		List ret = new ArrayList();
		List<RoleRes> roleRess = res.getRoleRess();
		for(int i=0; i<roleRess.size(); i++){
			RoleRes roleRes = roleRess.get(i);
			String roleId = roleRes.getRoleId();
			Role role = getRole(roleId);
			if(role!=null){
				ret.add(role);
			}
		}
		
		return ret;
	}
	
	/**
	 * Depth-first walk that adds each extension role, then its extensions, to allRoles. A role
	 * already present is not added twice, and its extensions are not walked again.
	 */
	private void initAllExtendsRoles(List allRoles, Role role) {
		
		List extRoles = getExtendsRoles(role);

		// 拓充角色 是否包含 在 集合中
        if(extRoles == null)
            return;
		
		if (extRoles != null)
			for (int i = 0; i < extRoles.size(); i++) {
				Role current = (Role) extRoles.get(i);
				// Because roles already present are not walked again, a cycle of extensions ends
				// instead of recursing forever.
				if (!allRoles.contains(current)) {
					allRoles.add(current);
					initAllExtendsRoles(allRoles, current);
				}
			}
	}

	/**
	 * 取得拓展角色，包括拓展的拓展的PROXY的
	 * 
	 */
	public List getAllRolesByUser(User user) {
		// The list from getRolesByUser is extended in place and returned, so an implementation
		// must hand back a mutable list.
		List zeroRoles = getRolesByUser(user);
		List proxyRoles = getProxyRoles(user);
		
		// currentRoles holds only the extension closures, not the base roles. For example, direct
		// [A], proxy [B], A extends C and C extends D give currentRoles [C, D] and a result of [A,
		// B, C, D].
		List currentRoles = new ArrayList();
		if(zeroRoles!=null && zeroRoles.size()>0){
			for (int k = 0; k < zeroRoles.size(); k++) {
				Role zeroRole = (Role) zeroRoles.get(k);
				List all = new ArrayList();
				initAllExtendsRoles(all, zeroRole);
				
				for (int i = 0; i < all.size(); i++) {
					Role current = (Role) all.get(i);
					if (!currentRoles.contains(current))
						currentRoles.add(current);
				}
			}
		}
		
		if(proxyRoles!=null && proxyRoles.size()>0){
			for (int k = 0; k < proxyRoles.size(); k++) {
				Role proxyRole = (Role) proxyRoles.get(k);
				List all = new ArrayList();
				initAllExtendsRoles(all, proxyRole);
				for (int i = 0; i < all.size(); i++) {
					Role current = (Role) all.get(i);
					if (!currentRoles.contains(current))
						currentRoles.add(current);
				}
			}
		}
		
		
		// Proxy roles are appended before extension roles, so the result runs direct, then proxy,
		// then extension roles, each listed once.
		if(proxyRoles!=null && proxyRoles.size()>0){
			for (int k = 0; k < proxyRoles.size(); k++) {
				Role proxyRole = (Role) proxyRoles.get(k);
				if (!zeroRoles.contains(proxyRole))
					zeroRoles.add(proxyRole);
			}
		}
		
		if(currentRoles!=null && currentRoles.size()>0){
			for (int k = 0; k < currentRoles.size(); k++) {
				Role currentRole = (Role) currentRoles.get(k);
				if (!zeroRoles.contains(currentRole))
					zeroRoles.add(currentRole);
			}
		}
		
		return zeroRoles;
	}
	
	public UserDetails loadUserByUsername(String username)
		throws UsernameNotFoundException, DataAccessException {
		try {
			User user = getUserByAccount(username);
			if (user == null)
				throw new UsernameNotFoundException("User not found");
			// map the user's roles to granted authorities
			List dbAuths = new ArrayList();
			List roles = getAllRolesByUser(user);
			for (int i = 0; roles != null && i < roles.size(); i++) {
				Role role = (Role) roles.get(i);
				GrantedAuthorityImpl authority =
					new GrantedAuthorityImpl(role.getName());
				dbAuths.add(authority);
			}
			GrantedAuthority[] arrayAuths = (GrantedAuthority[]) dbAuths.toArray(new GrantedAuthority[dbAuths.size()]);
			boolean enabled = user.getStatusFlag();
			return new org.acegisecurity.userdetails.User(user.getLoginid(),
				user.getPasswd(), enabled, true, true, true, arrayAuths);
		} catch (Exception e) {
			e.printStackTrace();
			throw new UsernameNotFoundException(e.getMessage());
		}
	}

	public List getRolesByUser(User user, boolean getProxy) {
		return new ArrayList();
	}

}
