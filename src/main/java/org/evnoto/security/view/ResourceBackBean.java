/*
 * Server handlers for a resource administration screen. Query handlers read filters from the
 * DataSet parameters, turn its page index into a record offset and report the total count. Edit
 * handlers take the first record of datasetResource, or ids from a parameter map, and delegate to
 * ResourceManager or RoleResourceManager. Cache refreshes go to AcegiCacheManager and are not
 * triggered by the edit handlers themselves.
 */
package org.evnoto.security.view;

import com.dornelia.quickclick.utils.StringHelper;

import java.util.Map;

import org.evnoto.security.cache.AcegiCacheManager;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.manager.ResourceManager;
import org.evnoto.security.manager.RoleResourceManager;
import org.evnoto.security.manager.UserRoleManager;
import org.evnoto.view.DataSet;
import org.evnoto.view.Page;

public class ResourceBackBean {
    
    private AcegiCacheManager cacheManager;
	private ResourceManager resourceManager;
	private RoleResourceManager roleResourceManager;
	private UserRoleManager userRoleManager;
	
    public UserRoleManager getUserRoleManager() {
        return userRoleManager;
    }
    
    public void setUserRoleManager(UserRoleManager userRoleManager) {
        this.userRoleManager = userRoleManager;
    }

    public AcegiCacheManager getCacheManager() {
        return cacheManager;
    }
    
    public void setCacheManager(AcegiCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }
    
    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }
    
	/**
	 * The offset is (pageIndex - 1) * pageSize, so page 3 of size 20 starts at record 40; setting
	 * the total count lets the client compute the number of pages.
	 */
	public void getResources(DataSet dataSet) throws Exception {
        Map map = (Map) dataSet.getParameters();
        int pageIndex = dataSet.getPageIndex();
        int pageSize = dataSet.getPageSize();
        
        Page page = resourceManager.getResources(map, (pageIndex - 1) * pageSize, pageSize);
        dataSet.addRecords(page.getList());
        dataSet.setRecordCount(page.getTotalCount());
	}

	/**
	 * Roles not yet granted to the resource in resourceId, paged the same way, with the whole
	 * parameter map passed on as extra filters.
	 */
	public void getUnGrantedRoles(DataSet dataSet) throws Exception {
        int pageIndex = dataSet.getPageIndex();
        int pageSize = dataSet.getPageSize();
        Map map = (Map) dataSet.getParameters(); 
        String resourceId = (String) map.get("resourceId");
        
        Page page = resourceManager.getUnGrantedRolesByResourceId(
                resourceId, map, (pageIndex - 1) * pageSize, pageSize);
        dataSet.addRecords(page.getList());
        dataSet.setRecordCount(page.getTotalCount());
	}

	/**
	 * Unlike the ungranted query this one is not paged, and it skips the lookup unless
	 * StringHelper.isNotEmpty accepts resourceId.
	 */
	public void getGrantedRoles(DataSet dataSet) throws Exception {
        Map map = (Map) dataSet.getParameters();
        String resourceId = (String) map.get("resourceId");
        if(StringHelper.isNotEmpty(resourceId)) {
            dataSet.addRecords(resourceManager.getGrantedRolesByResourceId(resourceId, map));
        }
	}
	
	/**
	 * Deletes the stored copy loaded by id rather than the client record, then marks the client
	 * record deleted. Only the first record is handled; the null check covers a null element,
	 * while an empty collection makes next() throw.
	 */
	public Object removeResource(Map dataSetMap, Object parameter) throws Exception {
        DataSet dataSet = (DataSet) dataSetMap.get("datasetResource");
        Resource resource = (Resource) dataSet.getRecords().iterator().next();
        if(resource != null) {
            Resource storedResource = resourceManager.getResource(resource.getId());
            resourceManager.deleteResource(storedResource);
            dataSet.setRecordState(resource, DataSet.DELETED);
        }
        return null;
    }

	/**
	 * Saves the first record of datasetResource as sent; further records are ignored and nothing
	 * is returned to the client.
	 */
	public Object insertResource(Map dataSetMap, Object parameter)
			throws Exception {
        DataSet dataSet = (DataSet) dataSetMap.get("datasetResource");
        Resource resource = (Resource) dataSet.getRecords().iterator()
                .next();
        resourceManager.saveResource(resource);
        return null;
	}

	public Object updateResource(Map dataSetMap, Object parameter)
			throws Exception {
        DataSet dataSet = (DataSet) dataSetMap.get("datasetResource");
        Resource resource = (Resource) dataSet.getRecords().iterator().next();
        resourceManager.updateResource(resource);
        return null;
	}

	/**
	 * The new status is decided inside ResourceManager.changeStatus; this method only passes the
	 * first record on.
	 */
	public Object changeStatus(Map dataSetMap, Object parameter)
			throws Exception {
        DataSet dataSet = (DataSet) dataSetMap.get("datasetResource");
        Resource resource = (Resource) dataSet.getRecords().iterator().next();
        resourceManager.changeStatus(resource);
        return null;
	}

	/**
	 * Grants the role in roleId to the resource in resourceId, both read from the parameter map
	 * rather than from a dataset.
	 */
	public Object addRole(Map dataSetMap, Object parameter) throws Exception {
        Map map = (Map) parameter;
        String roleId = (String) map.get("roleId");
        String resourceId = (String) map.get("resourceId");
        
        roleResourceManager.addRoleResource(roleId, resourceId);
        return null;
	}

	/**
	 * Revokes that role-resource link with ids taken from the parameter map in the same way.
	 */
	public Object removeRole(Map dataSetMap, Object parameter) throws Exception {
        Map map = (Map) parameter;
        String resourceId = (String) map.get("resourceId");
        String roleId = (String) map.get("roleId");
        
        roleResourceManager.deleteRoleResource(roleId, resourceId);
        return null;
	}
	
	/**
	 * Rebuilds the resource cache; none of the edit handlers here call this, so changes may need
	 * an explicit refresh.
	 */
	public Object refreshResourceCache(Object parameter) throws Exception {
	    cacheManager.refreshResourceCache();
        return null;
	}
	
	/**
	 * Rebuilds the user cache in the same way.
	 */
	public Object refreshUserCache(Object parameter) throws Exception {
	    cacheManager.refreshUserCache();
	    return null;
	}

	public RoleResourceManager getRoleResourceManager() {
		return roleResourceManager;
	}

	public void setRoleResourceManager(RoleResourceManager roleResourceManager) {
		this.roleResourceManager = roleResourceManager;
	}
}
