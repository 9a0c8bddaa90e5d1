/*
 * Supplies the user and role lookups that AbstractUserRoleService builds on, reading User, Role
 * and ProxyUser entities through the inherited HibernateTemplate. Direct roles come from a user's
 * UserRole links. Proxy roles come from ProxyUser entries whose dormant time is still in the
 * future. getRolesByUser(user, true) combines the two. findRoles adds paged role search by
 * description through getPage, which runs a count query and then a page query on the same
 * criteria.
 */
package org.evnoto.security.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.acegisecurity.userdetails.UserDetailsService;
import org.acegisecurity.userdetails.UsernameNotFoundException;
import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.evnoto.security.domain.ProxyUser;
import org.evnoto.security.domain.Role;
import org.evnoto.security.domain.User;
import org.evnoto.security.domain.UserRole;
import org.evnoto.security.service.AbstractUserRoleService;
import org.evnoto.security.service.UserRoleService;
import org.evnoto.view.Page;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * UserRoleService的实现类，采用hibernate的实现方法
 */
public class HibernateUserRoleService
	extends AbstractUserRoleService
	implements UserRoleService, UserDetailsService {

    public User getUserByAccount(String username) {
        DetachedCriteria detachedCriteria = DetachedCriteria.forClass(User.class);
        detachedCriteria.add(Restrictions.eq("loginid", username));
        List users = getHibernateTemplate().findByCriteria(detachedCriteria);

        // An unknown account raises UsernameNotFoundException instead of returning null; when
        // several rows match, the first one is used.
        if(users.size() == 0)
            throw new UsernameNotFoundException("User not found:"+username);
            
        return (User)users.get(0);
    }

    public Role getRole(String id) {
        return (Role) getHibernateTemplate().get(Role.class, id);
    }

	private User getUser(String id) {
		return (User) getHibernateTemplate().get(User.class, id);
	}

	public List getAllRoles() {
		return getHibernateTemplate().loadAll(Role.class);
	}

	public List getAllUsers() {
		return getHibernateTemplate().loadAll(User.class);
	}

	public Page findRoles(Map parameters, int currentPage, int pageSize) {
		String descn = (String)parameters.get("descn");

		DetachedCriteria detachedCriteria =
			DetachedCriteria.forClass(Role.class);
		
		// An empty or missing descn adds no restriction, so every role is paged. Otherwise descn
		// matches anywhere in the description, so "adm" matches "sysadmin".
		if(StringUtils.isNotEmpty(descn))
			detachedCriteria.add(Restrictions.like("descn",
				descn, MatchMode.ANYWHERE));
			
		return getPage(getHibernateTemplate(), detachedCriteria, currentPage, pageSize);
	}
	
	public List getRolesByUser(User user) {
		List roles = new ArrayList();
		List<UserRole> ur = user.getUserRoles();
		for(int i=0; i<ur.size(); i++){
			UserRole userRole = ur.get(i);
			roles.add(userRole.getRole());
		}
		
		return roles;
	}
	
	@Override
	public List getRolesByUser(User user, boolean getProxy) {
		List roles = new ArrayList();
		
		// Direct roles are read from the user reloaded by id, while proxy roles below come from
		// the object passed in.
		User u = getUser(user.getId());
		List<UserRole> ur = u.getUserRoles();
		for(int i=0; i<ur.size(); i++){
			UserRole userRole = ur.get(i);
			roles.add(userRole.getRole());
		}
		 
		if(getProxy){
			List<Role> pRoles = getProxyRoles(user);
			
			if(pRoles.size()>0){
				// Proxy roles are appended without removing any that are also direct roles.
				roles.addAll(pRoles);
			}
		}
		
		return roles;
	}
	
	private static Page getPage(HibernateTemplate hibernateTemplate, DetachedCriteria detachedCriteria, int currentPage, int pageSize) {
		Page page = new Page();

		// The shared criteria is first projected to a row count; clearing the projection
		// afterwards makes the second query return entities again.
		detachedCriteria.setProjection(Projections.rowCount());
		List list = hibernateTemplate.findByCriteria(detachedCriteria);

		if (!list.isEmpty()) {
			page.setTotalCount((Integer)list.get(0));
       	}

		detachedCriteria.setProjection(null);
		// currentPage is passed as the first-result offset, so currentPage 20 with pageSize 10
		// fetches rows 20 to 29.
		page.setList(hibernateTemplate.findByCriteria(detachedCriteria, currentPage, pageSize));
		            
		return page;
	}

	/**
	 * 取得代理用户的角色
	 * @param user
	 */
	public List getProxyRoles(User user){
		List roles = new ArrayList();
		
		List proxyusers = user.getProxyusersForProxyuserId();
		
		for(int i=0; i<proxyusers.size(); i++){
			ProxyUser pu = (ProxyUser) proxyusers.get(i);
			Date dt = pu.getDormantTime();
			
			// A null dormant time excludes the proxy. A dormant time one hour ahead includes its
			// role until that moment passes.
			if(dt != null && dt.getTime() > System.currentTimeMillis()){
				roles.add(pu.getRole());
			}
		}
		
		return roles;
	}

}
