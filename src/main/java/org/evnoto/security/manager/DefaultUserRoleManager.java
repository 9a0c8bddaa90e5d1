/*
 * Manages users, roles, user-role assignments and proxy grants through Hibernate. A proxy is a
 * ProxyUser record linking a granting user, a target user and a role with active and dormant
 * times, and it is created only when the target has no direct UserRole for that role. The
 * ungranted lookups collect ids already assigned, quote them into a comma-separated idnotin entry
 * of the caller's map, and pass the map to findRoles or findUsers. Those parse it back with
 * parseIdList into a NOT IN restriction alongside optional substring filters, and page results
 * through getPage, which runs a row count and then a limited list query on the same detached
 * criteria.
 */
package org.evnoto.security.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.util.StringHelper;
import org.evnoto.security.domain.ProxyUser;
import org.evnoto.security.domain.Role;
import org.evnoto.security.domain.User;
import org.evnoto.security.domain.UserRole;
import org.evnoto.view.Page;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 权限管理manager的缺省实现类.
 * 
 *
 */
public class DefaultUserRoleManager extends HibernateDaoSupport implements
        UserRoleManager {
    /**
     * 将当前使用者拥有的某些功能权限赋予目标使用者.
     * 
     * @param currentUser 当前用户（即功能提供者）
     * @param proxyTargetUser 目标用户
     * @param roles 授权角色
     * @param activeTime 激活时间
     * @param dormantTime 休眠时间
     */
    public void proxyRoles(User currentUser, User proxyTargetUser,
            Collection roles, Date activeTime, Date dormantTime) {
        // Each role is handled on its own; a role the target already holds is skipped without
        // stopping the loop.
        for (Iterator iter = roles.iterator(); iter.hasNext();) {
            Role role = (Role) iter.next();
            proxyRole(currentUser, proxyTargetUser, role, activeTime, dormantTime);
        }
    }

    private void proxyRole(User user, User proxyTargetUser, Role role,
            Date activeTime, Date dormantTime) {
        // The check reads only the target's UserRole rows; existing ProxyUser rows are not
        // consulted.
        UserRole userRole = getUserRole(proxyTargetUser.getId(), role.getId());
        if (userRole == null) {
            ProxyUser proxyUser = new ProxyUser();
            proxyUser.setRole(role);
            proxyUser.setUserByUserId(user);
            proxyUser.setUserByProxyUserId(proxyTargetUser);
            proxyUser.setActiveTime(activeTime);
            proxyUser.setDormantTime(dormantTime);
            getHibernateTemplate().save(proxyUser);
        }

    }

    /**
     * Criteria query on both ids; returns the first match or null.
     */
    private UserRole getUserRole(String userId, String roleId) {
        Criteria criteria = getSession().createCriteria(UserRole.class);
        criteria.add(Restrictions.eq("user.id", userId));
        criteria.add(Restrictions.eq("role.id", roleId));
        List list = criteria.list();
        if (list.size() > 0) {
            return (UserRole) list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 解除组代理功能.
     * 
     * @param currentUser 当前用户（即功能提供者）
     * @param proxyTargetUser 目标用户
     */
    public void removeProxyUser(User currentUser, User proxyTargetUser) {
        // Walks the target's incoming proxy records and deletes each one whose granting user has
        // the current user's id, so every role the current user proxied to the target is revoked
        // at once; proxies from other users stay.
        List proxyUsers = proxyTargetUser.getProxyusersForProxyuserId();
        for (int i = 0; i < proxyUsers.size(); i++) {
            ProxyUser proxyUser = (ProxyUser) proxyUsers.get(i);
            if (proxyUser.getUserByUserId().getId().equals(currentUser.getId())) {
                getHibernateTemplate().delete(proxyUser);
            }
        }
    }

    /**
     * 通过id得到角色实体.
     * 
     * @param id 角色id
     * 
     * @return 角色实体
     */
    public Role getRole(String id) {
        return (Role) getHibernateTemplate().get(Role.class, id);
    }

    /**
     * 通过用户id得到用户实体.
     * 
     * @param id 用户id
     * 
     * @return 用户实体
     */
    public User getUser(String id) {
        return (User) getHibernateTemplate().get(User.class, id);
    }

    /**
     * 获取用户拥有的角色.
     * 
     * @param entityUser 用户实体
     * 
     * @return 角色列表
     */
    public List getRolesByUser(User entityUser) {
        // Maps each UserRole of the user to its role, keeping the collection's order.
        List roles = new ArrayList();
        List userRoles = entityUser.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++) {
            UserRole userRole = (UserRole) userRoles.get(i);
            roles.add(userRole.getRole());
        }
        return roles;
    }

    /**
     * 获取当前用户的被授权人.
     * 
     * @param user 用户实体
     * 
     * @return 用户列表
     */
    public List getProxyUsers(User user) {
        List users = new ArrayList();
        // proxyusersForUserId holds records where this user is the granter, so the result lists
        // targets; a target given several roles appears once per record.
        List proxyUsers = user.getProxyusersForUserId();
        for (int i = 0; i < proxyUsers.size(); i++) {
            ProxyUser proxyUser = (ProxyUser) proxyUsers.get(i);
            users.add(proxyUser.getUserByProxyUserId());
        }
        return users;
    }

    /**
     * 获取当前用户的授权角色.
     * 
     * @param user 用户实体
     * 
     * @return 角色列表
     */
    public List getProxyRoles(User user) {
        List roles = new ArrayList();
        // Uses the opposite collection from getProxyUsers: records where this user is the target,
        // giving one role per record granted by others.
        List proxyUsers = user.getProxyusersForProxyuserId();
        for (int i = 0; i < proxyUsers.size(); i++) {
            ProxyUser proxyUser = (ProxyUser) proxyUsers.get(i);
            roles.add(proxyUser.getRole());
        }
        return roles;
    }

    /**
     * 获取系统中所有用户.
     * 
     * @return 用户列表
     */
    public List getAllUsers() {
        return getHibernateTemplate().loadAll(User.class);
    }

    /**
     * 获取系统中所有角色.
     * 
     * @return 角色列表
     */
    public List getAllRoles() {
        return getHibernateTemplate().loadAll(Role.class);
    }

    /**
     * 增加用户的角色.
     * 
     * @param userId 用户id
     * @param roleId 角色id
     */
    public void saveUserRole(String userId, String roleId) {
        // Both entities are loaded by id and a new assignment is saved with no duplicate check.
        Role role = getRole(roleId);
        User user = getUser(userId);
        UserRole userRole = new UserRole();
        userRole.setRole(role);
        userRole.setUser(user);
        getHibernateTemplate().save(userRole);
    }

    /**
     * 删除用户的某个角色.
     * 
     * @param userId 用户id
     * @param roleId 角色id
     */
    public void removeUserRole(String userId, String roleId) {
        // Navigates from the role side and deletes only the first assignment whose user id
        // matches, then stops.
        Role role = getRole(roleId);
        List userRoles = role.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++) {
            UserRole userRole = (UserRole) userRoles.get(i);
            User user = userRole.getUser();
            if (userId.equals(user.getId())) {
                getHibernateTemplate().delete(userRole);
                break;
            }
        }
    }

    public Page getUnGrantedRolesByUserId(String userId, Map parameters,
            int startIndex, int maxResult) {
        User user = getUser(userId);
        List urserRoles = user.getUserRoles();
        // Quotes each granted role id and doubles embedded quotes so parseIdList recovers it
        // exactly; example: ids R1 and a'b give 'R1','a''b', which parses back to R1 and a'b.
        StringBuffer roles = new StringBuffer("");
        for (int i = 0; i < urserRoles.size(); i++) {
            UserRole userRole = (UserRole) urserRoles.get(i);
            Role role = userRole.getRole();
            String id = role.getId();
            if (i > 0) {
                roles.append(",");
            }
            roles.append("'" + StringUtils.replace(id, "'", "''") + "'");
        }
        // The caller's map is changed in place. idnotin is always set (empty with no granted
        // roles), so a value the map already held is not used.
        parameters.put("idnotin", roles.toString());
        return findRoles(parameters, startIndex, maxResult);
    }

    /**
     * Same mapping as getRolesByUser after loading the user by id.
     */
    public List getGrantedRolesByUserId(String userId) {
        List roles = new ArrayList();
        User user = getUser(userId);
        List userRoles = user.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++) {
            UserRole userRole = (UserRole) userRoles.get(i);
            Role role = userRole.getRole();
            roles.add(role);
        }
        return roles;
    }

    public Page getUnGrantedUsersByRoleId(String roleId, Map parameters,
            int startIndex, int maxResult) {
        // Mirror of getUnGrantedRolesByUserId from the role side: ids of users holding the role
        // are quoted and joined into idnotin, then findUsers turns them into NOT IN.
        Role role = getRole(roleId);
        List urserRoles = role.getUserRoles();
        StringBuffer users = new StringBuffer("");
        for (int i = 0; i < urserRoles.size(); i++) {
            UserRole userRole = (UserRole) urserRoles.get(i);
            User user = userRole.getUser();
            String id = user.getId();
            if (i > 0) {
                users.append(",");
            }
            users.append("'" + StringUtils.replace(id, "'", "''") + "'");
        }
        // Same in-place rule as for roles: idnotin is always set, empty with no granted users.
        parameters.put("idnotin", users.toString());
        return findUsers(parameters, startIndex, maxResult);
    }

    /**
     * One user per UserRole row of the role, in collection order.
     */
    public List getGrantedUsersByRoleId(String roleId) {
        List users = new ArrayList();
        Role role = getRole(roleId);
        List userRoles = role.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++) {
            UserRole userRole = (UserRole) userRoles.get(i);
            User user = userRole.getUser();
            users.add(user);
        }
        return users;
    }

    /**
     * Each non-empty text parameter adds a LIKE restriction that matches anywhere in the value;
     * all restrictions added to the criteria are combined with AND.
     */
    public Page findRoles(Map parameters, int startIndex, int maxResult) {
        String roleId = (String) parameters.get("roleId");
        String name = (String) parameters.get("name");
        String descn = (String) parameters.get("descn");
        String ids = (String) parameters.get("idnotin");
        DetachedCriteria detachedCriteria = DetachedCriteria.forClass(Role.class);

        if (StringUtils.isNotEmpty(roleId)) {
            detachedCriteria.add(Restrictions.like("id", roleId,
                    MatchMode.ANYWHERE));
        }

        if (StringUtils.isNotEmpty(name)) {
            detachedCriteria.add(Restrictions.like("name", name,
                    MatchMode.ANYWHERE));
        }

        if (StringUtils.isNotEmpty(descn)) {
            detachedCriteria.add(Restrictions.like("descn", descn,
                    MatchMode.ANYWHERE));
        }

        // If parsing yields no ids, for example a string of only commas and spaces, no NOT IN
        // restriction is added.
        if (StringHelper.isNotEmpty(ids)) {
            List idList = parseIdList(ids);
            if (!idList.isEmpty()) {
                detachedCriteria.add(Restrictions.not(Restrictions.in("id",
                        idList)));
            }
        }
        return getPage(getHibernateTemplate(), detachedCriteria, startIndex,
                maxResult);
    }

    /**
     * Splits a comma-separated list whose items are either single-quoted ids, where two quotes
     * stand for one, or bare values that are trimmed; example: " 'a''b' x, c ," yields a'b and c,
     * the stray x is dropped, and the trailing empty item adds nothing.
     */
    private static List parseIdList(String ids) {
        List result = new ArrayList();
        int i = 0;
        int len = ids.length();
        while (i < len) {
            while (i < len && Character.isWhitespace(ids.charAt(i))) {
                i++;
            }
            StringBuffer id = new StringBuffer();
            // Leading whitespace has already been skipped, so a quote here opens a quoted item.
            boolean quoted = i < len && ids.charAt(i) == '\'';
            if (quoted) {
                i++;
                while (i < len) {
                    char c = ids.charAt(i++);
                    if (c == '\'') {
                        // A quote followed by another quote is an escaped quote; a lone quote
                        // closes the item.
                        if (i < len && ids.charAt(i) == '\'') {
                            id.append('\'');
                            i++;
                        } else {
                            break;
                        }
                    } else {
                        id.append(c);
                    }
                }
                // Text after the closing quote up to the next comma is discarded, and a quoted
                // item is added even when empty, so '' yields an empty id.
                while (i < len && ids.charAt(i) != ',') {
                    i++;
                }
                result.add(id.toString());
            } else {
                while (i < len && ids.charAt(i) != ',') {
                    id.append(ids.charAt(i++));
                }
                String value = id.toString().trim();
                // Unquoted items that trim to nothing are dropped.
                if (value.length() > 0) {
                    result.add(value);
                }
            }
            // Steps past the comma, or past the end when the last item ran to the end of the
            // string.
            i++;
        }
        return result;
    }

    /**
     * Text filters work as in findRoles; statusFlag and root filter only when exactly "true" or
     * "false", so any other value, including null, leaves them unfiltered.
     */
    public Page findUsers(Map parameters, int startIndex, int maxResult) {
        String name = (String) parameters.get("name");
        String loginid = (String) parameters.get("loginid");
        String statusFlag = (String) parameters.get("statusFlag");
        String descn = (String) parameters.get("descn");
        String root = (String) parameters.get("root");
        String ids = (String) parameters.get("idnotin");
        DetachedCriteria detachedCriteria = DetachedCriteria.forClass(User.class);

        if (StringUtils.isNotEmpty(name)) {
            detachedCriteria.add(Restrictions.like("name", name,
                    MatchMode.ANYWHERE));
        }

        if (StringUtils.isNotEmpty(loginid)) {
            detachedCriteria.add(Restrictions.like("loginid", loginid,
                    MatchMode.ANYWHERE));
        }

        if (StringUtils.isNotEmpty(descn)) {
            detachedCriteria.add(Restrictions.like("descn", descn,
                    MatchMode.ANYWHERE));
        }

        if ("true".equals(statusFlag) || "false".equals(statusFlag)) {
            detachedCriteria.add(Restrictions.eq("statusFlag", Boolean
                    .valueOf(statusFlag)));
        }

        if ("true".equals(root) || "false".equals(root)) {
            detachedCriteria.add(Restrictions.eq("root", Boolean
                    .valueOf(root)));
        }

        if (StringHelper.isNotEmpty(ids)) {
            List idList = parseIdList(ids);
            if (!idList.isEmpty()) {
                detachedCriteria.add(Restrictions.not(Restrictions.in("id",
                        idList)));
            }
        }
        return getPage(getHibernateTemplate(), detachedCriteria, startIndex,
                maxResult);
    }

    /**
     * Runs the same criteria twice: first with a row-count projection for the total, then with the
     * projection cleared so entities are returned; rows start at startIndex and number at most
     * maxResult, so 20 and 10 give rows 21 to 30.
     */
    private static Page getPage(HibernateTemplate hibernateTemplate,
            DetachedCriteria detachedCriteria, int startIndex, int maxResult) {
        Page page = new Page();
        detachedCriteria.setProjection(Projections.rowCount());
        List list = hibernateTemplate.findByCriteria(detachedCriteria);
        // When the count query returns no row, totalCount is left unset.
        if (!list.isEmpty()) {
            page.setTotalCount(((Integer) list.get(0)).intValue());
        }
        // Without clearing the projection, the second query would return counts instead of
        // entities.
        detachedCriteria.setProjection(null);
        page.setList(hibernateTemplate.findByCriteria(detachedCriteria,
                startIndex, maxResult));
        return page;
    }

    /**
     * 获取我能赋予的角色列表，除已分配的角色以外.
     * 
     * @param notInRoles 角色id的''号拼凑起来的列表，如：'ROLE_001','ROLE_002'
     * 
     * @return 角色列表
     */
    public List getRoleTemplates(String notInRoles) {
        Criteria criteria = getSessionFactory().getCurrentSession().createCriteria(
                Role.class);
        // A null list is treated as empty, so no restriction is added and all roles are returned;
        // the query runs on the session factory's current session.
        List idList = parseIdList(notInRoles == null ? "" : notInRoles);
        if (!idList.isEmpty()) {
            criteria.add(Restrictions.not(Restrictions.in("id", idList)));
        }
        return criteria.list();
    }

    /**
     * 删除角色.
     * 
     * @param role 删除角色的实体
     */
    public void removeRole(Role role) {
        getHibernateTemplate().delete(role);
    }

    /**
     * 删除用户.
     * 
     * @param user 删除用户的实体
     */
    public void removeUser(User user) {
        getHibernateTemplate().delete(user);
    }

    /**
     * 添加角色.
     * 
     * @param role 角色实体
     */
    public void saveRole(Role role) {
        // save inserts a new row; updateRole is the path for an entity that already exists.
        getHibernateTemplate().save(role);
    }

    /**
     * 添加用户.
     * 
     * @param user 用户实体
     */
    public void saveUser(User user) {
        getHibernateTemplate().save(user);
    }

    /**
     * 更新角色.
     * 
     * @param role 角色实体
     */
    public void updateRole(Role role) {
        getHibernateTemplate().update(role);
    }

    /**
     * 更新用户.
     * 
     * @param user 用户实体
     */
    public void updateUser(User user) {
        getHibernateTemplate().update(user);
    }
}
