/*
 * Server handlers for a role administration screen. Role and ungranted-user queries are paged from
 * the DataSet's page index, while the granted-user query returns the full list. Role names are
 * given a ROLE_ prefix before create and update, and create returns the id of the saved role to
 * the client. Every read and write goes through UserRoleManager.
 */
package org.evnoto.security.view;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.util.StringHelper;
import org.evnoto.security.domain.Role;
import org.evnoto.security.manager.UserRoleManager;
import org.evnoto.view.DataSet;
import org.evnoto.view.Page;

public class RoleBackBean {
	
	private UserRoleManager userRoleManager; 

	public UserRoleManager getUserRoleManager() {
		return userRoleManager;
	}

	public void setUserRoleManager(UserRoleManager userRoleManager) {
		this.userRoleManager = userRoleManager;
	}

	/**
	 * The offset is (pageIndex - 1) * pageSize, so page 2 of size 15 starts at record 15; the
	 * total count lets the client show the page count.
	 */
	public void getAllRoles(DataSet dataSet) throws Exception {
        
		int pageIndex = dataSet.getPageIndex();
        int pageSize = dataSet.getPageSize();
        Map map = (Map) dataSet.getParameters();
        
        Page page = userRoleManager.findRoles(map, (pageIndex - 1) * pageSize, pageSize);
        dataSet.addRecords(page.getList());
        dataSet.setRecordCount(page.getTotalCount());
	}
	
	/**
	 * Users not yet holding the role in roleId, paged the same way, with the parameter map passed
	 * on as extra filters.
	 */
	public void getUnGrantedUsers(DataSet dataSet) throws Exception {
		
        int pageIndex = dataSet.getPageIndex();
        int pageSize = dataSet.getPageSize();
        
        Map map = (Map) dataSet.getParameters();
        String roleId = (String) map.get("roleId");
        
        Page page = userRoleManager.getUnGrantedUsersByRoleId(
                roleId, map, (pageIndex - 1) * pageSize, pageSize);
        dataSet.addRecords(page.getList());
        dataSet.setRecordCount(page.getTotalCount());
	}
	
	public void getGrantedUsers(DataSet dataSet) throws Exception {
		
        Map map = (Map) dataSet.getParameters();
        String roleId = (String) map.get("roleId");
        // Uses Hibernate's StringHelper; an empty roleId leaves the dataset without records.
        if(StringHelper.isNotEmpty(roleId)) {
            List users = userRoleManager.getGrantedUsersByRoleId(roleId);
            dataSet.addRecords(users);
        }
	}
	
    /**
     * Removes the stored role loaded by id, then marks the client record deleted; only the first
     * record is handled, and an empty collection makes next() throw.
     */
    public Object removeRole(Map dataSetMap, Object parameter) throws Exception {
        DataSet dataSet = (DataSet) dataSetMap.get("datasetRole");
        Role role = (Role) dataSet.getRecords().iterator().next();
        if(role != null) {
            Role storedRole = userRoleManager.getRole(role.getId());
            userRoleManager.removeRole(storedRole);
            dataSet.setRecordState(role, DataSet.DELETED);
        }
        return null;
    }

	public Object insertRole(Map dataSetMap, Object parameter)
			throws Exception {
        DataSet dataSet = (DataSet) dataSetMap.get("datasetRole");
        Role role = (Role) dataSet.getRecords().iterator().next();
        String roleName = role.getName();
        // Case-sensitive prefix check: admin becomes ROLE_admin, ROLE_admin stays as is, and
        // role_admin becomes ROLE_role_admin.
        if(!roleName.startsWith("ROLE_")) {
            role.setName("ROLE_" + roleName);
        }
        userRoleManager.saveRole(role); 

        // The id is read after saveRole, so the client receives whatever id the save leaves on the
        // role object.
        Map outParams = new HashMap();
        outParams.put("id", role.getId());
        return outParams;
	}

	public Object updateRole(Map dataSetMap, Object parameter)
			throws Exception {
        DataSet dataSet = (DataSet) dataSetMap.get("datasetRole");
        Role role = (Role) dataSet.getRecords().iterator().next();
        String roleName = role.getName();
        // Same prefix rule as insertRole, so an edit that removes the prefix gets it back.
        if(!roleName.startsWith("ROLE_")) {
            role.setName("ROLE_" + roleName);
        }
        userRoleManager.updateRole(role);
        return null;
	}

	public Object addUserRole(Map dataSetMap, Object parameter) throws Exception {
        Map map = (Map) parameter;
        String roleId = (String) map.get("roleId");
        String userId = (String) map.get("userId");
        
        // Both ids come from the parameter map; dataSetMap is not read.
        userRoleManager.saveUserRole(userId, roleId);
        return null;
	}

	public Object removeUserRole(Map dataSetMap, Object parameter) throws Exception {
        Map map = (Map) parameter;
        String roleId = (String) map.get("roleId");
        String userId = (String) map.get("userId");
        
        userRoleManager.removeUserRole(userId, roleId);
        return null;
	}
}
