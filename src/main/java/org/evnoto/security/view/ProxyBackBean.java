/*
 * Server handlers for a proxy screen. Loaders fill DataSets with the current user's proxy users
 * and proxy roles and with candidate users and roles. Two save handlers walk client datasets and
 * grant or revoke proxies from the current user, taken from SecurityUtils, to each listed user,
 * whom they reload by id through UserRoleManager. Root users get no proxy users, proxy roles or
 * candidate roles loaded.
 */
package org.evnoto.security.view;

import com.dornelia.quickclick.utils.StringHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.evnoto.security.domain.ProxyUser;
import org.evnoto.security.domain.User;
import org.evnoto.security.manager.UserRoleManager;
import org.evnoto.security.util.SecurityUtils;
import org.evnoto.view.DataSet;

public class ProxyBackBean {
	
	private UserRoleManager userRoleManager;

	public UserRoleManager getUserRoleManager() {
		return userRoleManager;
	}

	public void setUserRoleManager(UserRoleManager userRoleManager) {
		this.userRoleManager = userRoleManager;
	}

	/**
	 * Reloads the current user by id so root status comes from UserRoleManager; a root user gets
	 * no records.
	 */
	public void getProxyUsers(DataSet dataSet) throws Exception {
        User currentUser = SecurityUtils.getCurrentUser();
        User user = userRoleManager.getUser(currentUser.getId());
	    if(!user.isRoot()) {
	        List users = userRoleManager.getProxyUsers(user);
	        dataSet.addRecords(users);
	    }
	}
    
    /**
     * Loads proxy roles for the user in the userId parameter; an id that StringHelper.isNotEmpty
     * rejects, or a root user, leaves the dataset empty.
     */
    public void getProxyRoles(DataSet dataSet) throws Exception {
        Map map = (Map) dataSet.getParameters();
        String userId = (String) map.get("userId");
        if(StringHelper.isNotEmpty(userId)) {
            User user = userRoleManager.getUser(userId);
            if(!user.isRoot()) {
                List roles = userRoleManager.getProxyRoles(user);
                dataSet.addRecords(roles);
            }
        }
    }

    /**
     * Lists every user as a candidate, the current user included; addProxyUser skips that one when
     * saving.
     */
    public void getUnProxyUsers(DataSet dataSet) throws Exception {
        dataSet.addRecords(userRoleManager.getAllUsers());
    }
    
    public void getUnProxyRoles(DataSet dataSet) throws Exception {
        String userId = SecurityUtils.getCurrentUser().getId();
        User user = userRoleManager.getUser(userId);
        if(!user.isRoot()) {
            List datas = userRoleManager.getRolesByUser(user);
            // Records are added only when the manager returns a non-empty list, so null never
            // reaches addRecords.
            if(datas != null && datas.size() > 0) {
                dataSet.addRecords(datas);
            }
        }
    }
    
    /**
     * Handles every record of datasetProxyUser whatever its state, removes the proxy from the
     * current user to that user, then marks the record deleted so the client drops it.
     */
    public Object removeProxyUser(Map dataSetMap, Object parameter) throws Exception {
        
        DataSet datasetProxyUser = (DataSet)dataSetMap.get("datasetProxyUser");
        Iterator it = datasetProxyUser.getRecords(DataSet.ALL).iterator();
        while(it.hasNext()) {
            User proxyUser = (User)it.next();
            User currentUser = SecurityUtils.getCurrentUser();
            
            String userId = proxyUser.getId();
            User proxyTargetUser = userRoleManager.getUser(userId);
            userRoleManager.removeProxyUser(currentUser, proxyTargetUser);
            datasetProxyUser.setRecordState(proxyUser, DataSet.DELETED);
        }
        
        return null;
    }

    public Object addProxyUser(Map dataSetMap, Object parameter) throws Exception {
        
        DataSet datasetProxyUser = (DataSet)dataSetMap.get("datasetUnProxyUser");
        DataSet datasetProxyRole = (DataSet)dataSetMap.get("datasetUnProxyRole");
        
        DataSet datasetProxyProperties = (DataSet)dataSetMap.get("datasetProxyProperties");
        // Active and dormant times come from the first record of datasetProxyProperties and apply
        // to every target user; an empty properties dataset makes next() throw before any proxy is
        // saved.
        ProxyUser proxyUserProperties = (ProxyUser)datasetProxyProperties.getRecords().iterator().next();
        
        Iterator it = datasetProxyUser.getRecords(DataSet.ALL).iterator();
        while(it.hasNext()) {
            User proxyUser = (User)it.next();
            User currentUser = SecurityUtils.getCurrentUser();
            Collection roles = datasetProxyRole.getRecords(DataSet.ALL);
            
            String userId = proxyUser.getId();
            // Selecting oneself creates no proxy; every other selected user gets the same full
            // role collection from datasetUnProxyRole.
            if(!userId.equals(currentUser.getId())) {
                User proxyTargetUser = userRoleManager.getUser(userId);
                userRoleManager.proxyRoles(currentUser, proxyTargetUser, roles, proxyUserProperties.getActiveTime(), proxyUserProperties.getDormantTime());
            }
        }
        
        return null;
    }
}
