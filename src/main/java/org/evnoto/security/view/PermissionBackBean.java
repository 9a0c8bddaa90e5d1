/*
 * Handles role permission requests. Reads return the Permission rows that PermissionAccessor
 * builds for a role. Writes turn client edits into add or remove calls on RoleResourceManager: per
 * resource, by diffing the new and old flag strings; in bulk, for one category with its sub items;
 * or by copying from template roles. All managers are injected through setters.
 */
package org.evnoto.security.view;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.manager.CategoryManager;
import org.evnoto.security.manager.ResourceManager;
import org.evnoto.security.manager.RoleResourceManager;
import org.evnoto.security.manager.UserRoleManager;
import org.evnoto.view.DataSet;
import org.springframework.util.Assert;

public class PermissionBackBean {

	private RoleResourceManager roleResourceManager;
	
	private ResourceManager resourceManager;

	private UserRoleManager userRoleManager;

	private PermissionAccessor permissionAccessor;
	
	private CategoryManager categoryManager;
	
	
	public UserRoleManager getUserRoleManager() {
		return userRoleManager;
	}

	public void setUserRoleManager(UserRoleManager userRoleManager) {
		this.userRoleManager = userRoleManager;
	}

	public PermissionAccessor getPermissionAccessor() {
		return permissionAccessor;
	}

	public void setPermissionAccessor(PermissionAccessor permissionAccessor) {
		this.permissionAccessor = permissionAccessor;
	}

	/**
	 * Loads the child categories of the parent as permissions of the given role.
	 * 
	 * @param dataSet
	 * @throws Exception
	 */
	public void getCategorys(DataSet dataSet) throws Exception {
		Map params = (Map) dataSet.getParameters();
		String parentId = (String) params.get("parentId");
		String role = (String) params.get("role");
		
		
		// parentId is passed to the manager unchanged, and role is used only for the access flags.
		List categorys = categoryManager.getCategorys(parentId);
		List permiss = permissionAccessor.packPermissions(role , categorys);
		dataSet.addRecords(permiss);
	}
	
	
	/**
	 * 授权
	 */
	public Object saveAll(Map dataSetMap, Object parameter) throws Exception {
		Map map = (Map) parameter;
		String roleId = (String) map.get("roleId");
		
		// Spring's Assert.notNull throws IllegalArgumentException on null, aborting before any
		// grant changes.
		Assert.notNull(roleId);
		
		DataSet dataset = (DataSet) dataSetMap.get("datasetCategory");
		
		Assert.notNull(dataset);
		
		// Only records returned by getRecords(DataSet.MODIFIED) are saved, each compared with its old record.
		Collection datas = dataset.getRecords(DataSet.MODIFIED);
		
		Assert.notNull(datas);
		
		Permission permis;
		Iterator it = datas.iterator();
		while (it.hasNext()) {
			permis=(Permission) it.next();
			// The old record holds the flags as they were loaded, and gives the baseline for the
			// diff below.
			Permission oldPermis=(Permission) dataset.getOldRecord(permis);
			String resourceIds = permis.getResourceIds();
			String resourceFlags = permis.getResourceFlags();
			String ordResourceFlags = oldPermis.getResourceFlags();
			// The split arrays are matched by position, relying on the aligned format that
			// PermissionAccessor produced.
			String[] rescIdArr = resourceIds.split(",");
			String[] rescFlagArr = resourceFlags.split(",");
			String[] rescOldFlagArr = ordResourceFlags.split(",");
			for (int i = 0 ; i < rescIdArr.length ; i ++){
				String rescId = rescIdArr[i];
				String flag = rescFlagArr[i];
				String oldFlag = rescOldFlagArr[i];
				// Only changed flags are written: 0 to 1 adds a link and 1 to 0 deletes one. For
				// example, ids "a,b,c" with old "1,0,1" and new "1,1,0" add b and delete c.
				if ("1".equals(flag)){
					if ("0".equals(oldFlag))
						roleResourceManager.addRoleResource(roleId, rescId);
				}else{
					if ("1".equals(oldFlag))
						roleResourceManager.deleteRoleResource(roleId, rescId);
				}
			}
		}
		return null;
	}
	
	/**
	 * 取销全部授权
	 */
	public Object unGrantedAll(Object parameter) throws Exception {
		Map map = (Map) parameter;
		String roleId = (String) map.get("roleId");
		String categoryId = (String) map.get("categoryId");
		Assert.notNull(roleId);
		Assert.notNull(categoryId);
		
			// The category must exist; the whole loaded category is handed to the manager, not
			// only its id.
			ResourceCategory category = categoryManager.getCategory(categoryId);
			Assert.notNull(category);
			roleResourceManager.removeAllWithSubItems(roleId, category);
		
			return null;
	}
	
	
	/**
	 * 资源类别的全部资源授权
	 */
	public Object grantedAll(Object parameter) throws Exception {
		Map map = (Map) parameter;
		String categoryId = (String) map.get("categoryId");
		String roleId = (String) map.get("roleId");
		
		Assert.notNull(roleId);
		Assert.notNull(categoryId);
		
			// Same checks as unGrantedAll, but this grants access instead of removing it.
			ResourceCategory category = categoryManager.getCategory(categoryId);
			Assert.notNull(category);
			roleResourceManager.saveAllWithSubItems(roleId, category);
		
			return null;
	}
	
	
	public void getRoleTemplates(DataSet dataSet) throws Exception {
		Map map = (Map) dataSet.getParameters();
		String roles = (String) map.get("roles");
		// Trims one trailing comma, so "r1,r2," becomes "r1,r2"; a missing "roles" parameter
		// throws NullPointerException.
		if (roles.endsWith(","))
			roles = roles.substring(0 , roles.length()-1);
		dataSet.addRecords(userRoleManager.getRoleTemplates(roles));
	}
	
	public Object initByTemplate(Map dataSetMap,Object parameters) throws Exception {
		DataSet dsDest = (DataSet) dataSetMap.get("datasetDestRole");
		DataSet dsTemplate = (DataSet) dataSetMap.get("datasetTemplateRole");
		// Takes all records of both DataSets whatever their state; an empty destination set makes
		// no call.
		Collection templateRoles = dsTemplate.getRecords(DataSet.ALL);
		Collection initRoles = dsDest.getRecords(DataSet.ALL);
		if (initRoles.size() > 0){
			roleResourceManager.initByTemplate(initRoles, templateRoles);
		}
		return null;
	}
	
	
	public RoleResourceManager getRoleResourceManager() {
		return roleResourceManager;
	}

	public void setRoleResourceManager(RoleResourceManager roleResourceManager) {
		this.roleResourceManager = roleResourceManager;
	}

	public CategoryManager getCategoryManager() {
		return categoryManager;
	}

	public void setCategoryManager(CategoryManager categoryManager) {
		this.categoryManager = categoryManager;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public void setResourceManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}
	
	
	
}
