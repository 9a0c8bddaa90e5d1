/*
 * Stores and queries Resource entities through Hibernate. It covers basic create, read, update and
 * delete, lookup by resString, filtered searches built from a map of string criteria (as a full
 * list or as a page), status toggling, and the roles granted or not granted to a resource. Role
 * data comes from an injected UserRoleManager, which must be set before either role method is
 * called. Paged results come from getPage, which runs the criteria once as a row count and then
 * again for the requested window.
 */
package org.evnoto.security.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.util.StringHelper;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.Role;
import org.evnoto.security.domain.RoleRes;
import org.evnoto.view.Page;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class DefaultResourceManager extends HibernateDaoSupport implements
		ResourceManager {

    /**
     * Set by setUserRoleManager. It is used to load each granted role and to run the paged query
     * for ungranted roles; if it was never set, both role methods throw NullPointerException.
     */
    private UserRoleManager userRoleManager;
	

	public void deleteResource(Resource resource) {
		getHibernateTemplate().delete(resource);
	}

	public Resource getResource(String id) {
		return (Resource) getHibernateTemplate().get(Resource.class, id);
	}

	public void saveResource(Resource resource) {
		getHibernateTemplate().save(resource);
	}

	public void updateResource(Resource resource) throws Exception {
		getHibernateTemplate().update(resource);
	}

    /**
     * Queries the current Session directly and matches resString exactly. It returns the first row
     * or null; no order is set, so when several resources share a string, which one comes back is
     * not fixed.
     */
    public Resource getResourceByResString(String resString) {
        Criteria criteria = getSession().createCriteria(Resource.class);
        criteria.add(Restrictions.eq("resString", resString));
        List resoruces = criteria.list();
        if(resoruces.size() > 0){
            return (Resource) resoruces.get(0);
        }
        return null;
    }

    /**
     * Every key is optional: a null or empty value adds no restriction, so an empty map lists all
     * resources. id, name, resString and descn match as substrings, and any % or _ inside a value
     * also acts as a LIKE wildcard. resType must match exactly. sortOrder goes through
     * Integer.valueOf, so non-numeric text throws NumberFormatException. statusFlag goes through
     * Boolean.valueOf, so any text other than "true" (ignoring case) filters for false. Map values
     * must be Strings, or the cast fails.
     */
    public List getAllResources(final Map map) {
        String id = (String) map.get("id");
        String name = (String) map.get("name");
        String resType = (String) map.get("resType");
        String resString = (String) map.get("resString");
        String descn = (String) map.get("descn");
        String sortOrder = (String) map.get("sortOrder");
        String statusFlag = (String) map.get("statusFlag");

        Criteria criteria = getSession().createCriteria(Resource.class);
        if (StringHelper.isNotEmpty(id)) {
            criteria.add(Restrictions.like("id", "%"+id+"%"));
        }
        if (StringHelper.isNotEmpty(name)) {
            criteria.add(Restrictions.like("name", "%"+name+"%"));
        }
        if (StringHelper.isNotEmpty(resType)) {
            criteria.add(Restrictions.eq("resType", resType));
        }
        if (StringHelper.isNotEmpty(resString)) {
            criteria.add(Restrictions.like("resString", "%"+resString+"%"));
        }
        if (StringHelper.isNotEmpty(descn)) {
            criteria.add(Restrictions.like("descn", "%"+descn+"%"));
        }
        if (StringHelper.isNotEmpty(sortOrder)) {
            criteria.add(Restrictions.eq("sortOrder",Integer.valueOf(sortOrder)));
        }
        if (StringHelper.isNotEmpty(statusFlag)) {
            criteria.add(Restrictions.eq("statusFlag", Boolean.valueOf(statusFlag)));
        }
        return criteria.list();
    }

    /**
     * 根据查询条件返回资源
     * @param map
     * @param startIndex
     * @param maxResult  page size
     */
    public Page getResources(final Map map, final int startIndex,final int maxResult){
        // Uses the same keys and parsing as getAllResources, but MatchMode.ANYWHERE builds the
        // %value% pattern. The criteria are detached so that getPage can run them twice.
        String id = (String) map.get("id");
        String name = (String) map.get("name");
        String resType = (String) map.get("resType");
        String resString = (String) map.get("resString");
        String descn = (String) map.get("descn");
        String sortOrder = (String) map.get("sortOrder");
        String statusFlag = (String) map.get("statusFlag");
        DetachedCriteria detachedCriteria = DetachedCriteria.forClass(Resource.class);
        if (StringUtils.isNotEmpty(id)) {
        	detachedCriteria.add(Restrictions.like("id", id, MatchMode.ANYWHERE));
        }
        if (StringUtils.isNotEmpty(name)) {
        	detachedCriteria.add(Restrictions.like("name", name, MatchMode.ANYWHERE));
        }
        if (StringUtils.isNotEmpty(resType)) {
        	detachedCriteria.add(Restrictions.eq("resType", resType));
        }
        if (StringUtils.isNotEmpty(resString)) {
        	detachedCriteria.add(Restrictions.like("resString", resString, MatchMode.ANYWHERE));
        }
        if (StringUtils.isNotEmpty(descn)) {
        	detachedCriteria.add(Restrictions.like("descn", descn, MatchMode.ANYWHERE));
        }
        if (StringUtils.isNotEmpty(sortOrder)) {
        	detachedCriteria.add(Restrictions.eq("sortOrder",Integer.valueOf(sortOrder)));
        }
        if (StringUtils.isNotEmpty(statusFlag)) {
        	detachedCriteria.add(Restrictions.eq("statusFlag", Boolean.valueOf(statusFlag)));
        }
        // For example, startIndex 20 and maxResult 10 return matching rows 21 to 30, with
        // totalCount set to the size of the whole filtered set.
        return getPage(getHibernateTemplate(), detachedCriteria, startIndex, maxResult);
    }

	public void changeStatus(Resource resource) {
		// The flag is flipped on the caller's object before the update, so that instance shows the
		// new status even if the update throws.
		resource.setStatusFlag(!resource.getStatusFlag());
        getHibernateTemplate().update(resource);
	}

    /**
     * parameters is not read. If no resource has this id, res is null and the call throws
     * NullPointerException. Roles the role manager cannot find are skipped, and the order follows
     * getRoleRess.
     */
    public List getGrantedRolesByResourceId(String resourceId,Map parameters) {
        Resource res = getResource(resourceId);
        List roles = new ArrayList();
        List roleRess = res.getRoleRess();
        for (int i = 0; i < roleRess.size(); i++) {
            RoleRes roleRes = (RoleRes) roleRess.get(i);
            String roleId = roleRes.getRoleId();
            Role role = userRoleManager.getRole(roleId);
            if (role != null) {
                roles.add(role);
            }
        }
        return roles;
    }

    /**
     * Returns a page of the roles not yet granted to the given resource.
     * 
     * @param startIndex index of the first record.
     * @param maxResult 每页的记录数.
     * 
     * @return 该页的内容.
     */
    public Page getUnGrantedRolesByResourceId(String resourceId,Map map,final int startIndex, final int maxResult){
        // If resourceId is empty or no resource has that id, the map goes to findRoles unchanged.
        // Otherwise the granted role ids become a quoted, comma-separated list: ids r1 and r2 give
        // 'r1','r2'.
        if(StringHelper.isNotEmpty(resourceId)){
            Resource resource = getResource(resourceId);
            if(resource != null){
                List roleRescs = resource.getRoleRess();
                StringBuffer roles = new StringBuffer("");
                for(int i=0; i<roleRescs.size(); i++){
                    RoleRes roleResc = (RoleRes) roleRescs.get(i);
                    String id = roleResc.getRoleId();
                    if(i>0){
                        roles.append(",");
                    }
                    roles.append("'" + id + "'");
                }
                // The caller's map is changed: "idnotin" is always set (empty when the resource
                // has no granted role), so a value the map already held is not used.
                map.put("idnotin", roles.toString());
            }
        }
        return userRoleManager.findRoles(map, startIndex, maxResult);
    }
    
	/**
	 * Constructs a Page object for the given start index and page size.
	 * 
	 * @param hibernateTemplate
	 * @param detachedCriteria
	 * @param startIndex index of the first record.
	 * @param maxResult 每页的记录数.
	 * 
	 * @return 该页的内容.
	 */
	private static Page getPage(
			HibernateTemplate hibernateTemplate, 
			DetachedCriteria detachedCriteria,
			final int startIndex, 
			final int maxResult) {
		Page page = new Page();
		// The row count comes back as an Integer, the type Hibernate 3 returns for rowCount. If
		// the list is empty, totalCount keeps the Page default.
		detachedCriteria.setProjection(Projections.rowCount());
		List list = hibernateTemplate.findByCriteria(detachedCriteria);
		if (!list.isEmpty()) {
			page.setTotalCount(((Integer) list.get(0)).intValue());
		}
		// The projection is cleared so the second query selects the entity rows rather than the
		// count again.
		detachedCriteria.setProjection(null);
		// startIndex is a zero-based row offset and maxResult caps the number of rows returned.
		page.setList(hibernateTemplate.findByCriteria(detachedCriteria,
				startIndex, maxResult));
		return page;
	}

    public UserRoleManager getUserRoleManager() {
        return userRoleManager;
    }

    public void setUserRoleManager(UserRoleManager userRoleManager) {
        this.userRoleManager = userRoleManager;
    }
}
