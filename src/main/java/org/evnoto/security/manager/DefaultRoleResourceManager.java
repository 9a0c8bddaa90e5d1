/*
 * Manages grants that link a role to a resource, each grant being a persisted RoleRes row holding
 * a role id and a resource. initByTemplate copies every grant of each template role onto each
 * target role and skips resources the target already holds. saveAllWithSubItems and
 * removeAllWithSubItems walk a resource category tree recursively, adding or deleting the role's
 * grant on the resource of each entry at every level. The single-grant methods look up, add or
 * delete one role/resource pair. All persistence goes through the session and HibernateTemplate
 * inherited from HibernateDaoSupport.
 */
package org.evnoto.security.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.evnoto.security.domain.ResCategory;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.domain.Role;
import org.evnoto.security.domain.RoleRes;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 缺省的RoleResourceManager的实现.
 * 
 *
 */
public class DefaultRoleResourceManager extends HibernateDaoSupport implements
        RoleResourceManager {
    /**
     * Nested loop: every role in initRoles receives the grants of every role in templateRoles, so
     * two targets and three templates run six copy passes; only the role ids are read from the
     * entities.
     */
    public void initByTemplate(Collection initRoles, Collection templateRoles) {
        for (Iterator iter = initRoles.iterator(); iter.hasNext();) {
            Role role = (Role) iter.next();
            initByTemplate(role.getId(), templateRoles);
        }
    }

    /**
     * Each template role is merged into the same target in turn, in the collection's iteration
     * order.
     */
    private void initByTemplate(String initRoleId, Collection templateRoles) {
        for (Iterator iter = templateRoles.iterator(); iter.hasNext();) {
            Role role = (Role) iter.next();
            String templateRoleId = role.getId();
            initByTemplate(initRoleId, templateRoleId);
        }
    }

    private void initByTemplate(String initRoleId, String templateRoleId) {
        // Starts as the target's current resources and acts as the duplicate filter for the copy
        // loop below; because contains uses Resource.equals, matching depends on that method.
        List resources = new ArrayList();
        Criteria criteria = getSession().createCriteria(RoleRes.class);
        criteria.add(Restrictions.eq("roleId", initRoleId));
        List roleRescs = criteria.list();
        for (int i = 0; i < roleRescs.size(); i++) {
            RoleRes roleResc = (RoleRes) roleRescs.get(i);
            resources.add(roleResc.getResource());
        }

        // Reads the template's grants and saves a new target grant only for resources not yet in
        // the list; example: target holds {A}, template holds {A, B}, so one grant for B is saved.
        criteria = getSession().createCriteria(RoleRes.class);
        criteria.add(Restrictions.eq("roleId", templateRoleId));
        List templateRoleRescs = criteria.list();
        for (int i = 0; i < templateRoleRescs.size(); i++) {
            RoleRes templateRoleResc = (RoleRes) templateRoleRescs.get(i);
            Resource resource = templateRoleResc.getResource();
            if (!resources.contains(resource)) {
                RoleRes roleResc = new RoleRes();
                roleResc.setRoleId(initRoleId);
                roleResc.setResource(resource);
                getHibernateTemplate().save(roleResc);
                // Adding the resource as soon as it is saved keeps a resource listed twice in the
                // template's grants from being saved twice.
                resources.add(resource);
            }
        }
    }

    /**
     * Deletes every grant of roleId on the resources directly under category, then recurses
     * through each child category, so the whole subtree loses the role's access while grants of
     * other roles stay; navigation uses entity collections, not queries.
     */
    public void removeAllWithSubItems(String roleId,
            ResourceCategory category) {
        List resCategorys = category.getResCategorys();
        for (int i = 0; i < resCategorys.size(); i++) {
            ResCategory resCategory = (ResCategory) resCategorys.get(i);
            List roleRescs = resCategory.getResource().getRoleRess();
            for (int j = 0; j < roleRescs.size(); j++) {
                RoleRes roleResc = (RoleRes) roleRescs.get(j);
                // roleId is the receiver of equals, so a grant whose role id is null never
                // matches.
                if (roleId.equals(roleResc.getRoleId())) {
                    getHibernateTemplate().delete(roleResc);
                }
            }
        }

        List categorys = category.getResourceCategorys();
        for (int i = 0; i < categorys.size(); i++) {
            ResourceCategory resourceCategory = (ResourceCategory) categorys
                    .get(i);
            removeChildSecurityInfo(roleId, resourceCategory);
        }
    }

    /**
     * Same per-level delete as the public method, applied depth-first to each descendant;
     * recursion ends at categories with an empty child list.
     */
    private void removeChildSecurityInfo(String roleId,
            ResourceCategory category) {
        List resCategorys = category.getResCategorys();
        for (int i = 0; i < resCategorys.size(); i++) {
            ResCategory resCategory = (ResCategory) resCategorys.get(i);
            List roleRescs = resCategory.getResource().getRoleRess();
            for (int j = 0; j < roleRescs.size(); j++) {
                RoleRes roleResc = (RoleRes) roleRescs.get(j);
                if (roleId.equals(roleResc.getRoleId())) {
                    getHibernateTemplate().delete(roleResc);
                }
            }
        }

        List categorys = category.getResourceCategorys();
        for (int i = 0; i < categorys.size(); i++) {
            ResourceCategory resourceCategory = (ResourceCategory) categorys
                    .get(i);
            removeChildSecurityInfo(roleId, resourceCategory);
        }
    }

    /**
     * Grants roleId on every resource in the category and its descendants, skipping resources the
     * role already holds, so repeating the call adds no rows.
     */
    public void saveAllWithSubItems(String roleId, ResourceCategory category) {
        List resCategorys = category.getResCategorys();
        for (int i = 0; i < resCategorys.size(); i++) {
            ResCategory resCategory = (ResCategory) resCategorys.get(i);
            boolean exists = false;
            // Linear scan of the resource's grants for this role id; break stops at the first
            // match.
            List roleRescs = resCategory.getResource().getRoleRess();
            for (int j = 0; j < roleRescs.size(); j++) {
                RoleRes roleResc = (RoleRes) roleRescs.get(j);
                if (roleId.equals(roleResc.getRoleId())) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                RoleRes roleResc = new RoleRes();
                Resource resource = resCategory.getResource();

                roleResc.setResource(resource);
                roleResc.setRoleId(roleId);
                getHibernateTemplate().save(roleResc);
                // Appending the saved grant to the in-memory collection means that if the same
                // resource is reached again through another category it is seen as granted and not
                // saved twice.
                roleRescs.add(roleResc);
            }
        }

        List categorys = category.getResourceCategorys();
        for (int i = 0; i < categorys.size(); i++) {
            ResourceCategory resourceCategory = (ResourceCategory) categorys
                    .get(i);
            addChildSecurityInfo(roleId, resourceCategory);
        }
    }

    /**
     * Recursive counterpart of saveAllWithSubItems for child categories, with the same existence
     * check per resource.
     */
    private void addChildSecurityInfo(String roleId, ResourceCategory category) {
        List resCategorys = category.getResCategorys();
        for (int i = 0; i < resCategorys.size(); i++) {
            ResCategory resCategory = (ResCategory) resCategorys.get(i);
            boolean exists = false;
            List roleRescs = resCategory.getResource().getRoleRess();
            for (int j = 0; j < roleRescs.size(); j++) {
                RoleRes roleResc = (RoleRes) roleRescs.get(j);
                if (roleId.equals(roleResc.getRoleId())) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                RoleRes roleResc = new RoleRes();
                Resource resource = resCategory.getResource();

                roleResc.setResource(resource);
                roleResc.setRoleId(roleId);
                getHibernateTemplate().save(roleResc);
                roleRescs.add(roleResc);
            }
        }

        List categorys = category.getResourceCategorys();
        for (int i = 0; i < categorys.size(); i++) {
            ResourceCategory resourceCategory = (ResourceCategory) categorys
                    .get(i);
            addChildSecurityInfo(roleId, resourceCategory);
        }
    }

    /**
     * Returns the first grant matching both ids, or null when none exists; with several matches,
     * which one comes first depends on the unordered query result.
     */
    public RoleRes getRoleResource(String roleId, String resourceId) {
        Criteria criteria = getSession().createCriteria(RoleRes.class);
        criteria.add(Restrictions.eq("roleId", roleId));
        criteria.add(Restrictions.eq("resource.id", resourceId));
        List list = criteria.list();
        if (list.size() > 0) {
            return (RoleRes) list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Loads the resource by id and saves a new grant without looking for an existing one for the
     * same pair.
     */
    public void addRoleResource(String roleId, String resourceId) {
        Resource resource = (Resource) getHibernateTemplate().get(
                Resource.class, resourceId);
        RoleRes roleResc = new RoleRes();
        roleResc.setRoleId(roleId);
        roleResc.setResource(resource);
        getHibernateTemplate().save(roleResc);
    }

    public void deleteRoleResource(String roleId, String resourceId) {
        // No grant means nothing to delete; every match is removed.
        Criteria criteria = getSession().createCriteria(RoleRes.class);
        criteria.add(Restrictions.eq("roleId", roleId));
        criteria.add(Restrictions.eq("resource.id", resourceId));
        getHibernateTemplate().deleteAll(criteria.list());
    }
}
