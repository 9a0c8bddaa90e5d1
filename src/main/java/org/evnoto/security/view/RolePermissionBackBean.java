/*
 * Server handlers for editing which resources a role may access, grouped by resource category.
 * Loaders wrap categories and resources as permission records through PermissionUtils, resources
 * flagged by the named role's check. saveAll compares each modified record's comma-separated
 * resource flags with the old record's and writes only the role-resource links that changed. Other
 * handlers grant or revoke a whole category with its sub-items, list role templates, and
 * initialize destination roles from template roles.
 */
package org.evnoto.security.view;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.manager.CategoryManager;
import org.evnoto.security.manager.ResourceManager;
import org.evnoto.security.manager.RoleResourceManager;
import org.evnoto.security.manager.UserRoleManager;
import org.evnoto.view.DataSet;
import org.springframework.util.Assert;

public class RolePermissionBackBean {

    private RoleResourceManager roleResourceManager;
    private ResourceManager resourceManager;
    private UserRoleManager userRoleManager;
    private PermissionUtils permissionUtils;
    private CategoryManager categoryManager;

    public UserRoleManager getUserRoleManager() {
        return userRoleManager;
    }

    public void setUserRoleManager(UserRoleManager userRoleManager) {
        this.userRoleManager = userRoleManager;
    }

    public PermissionUtils getPermissionUtils() {
        return permissionUtils;
    }

    public void setPermissionUtils(PermissionUtils permissionUtils) {
        this.permissionUtils = permissionUtils;
    }

    /**
     * Categories under parentId, in the order CategoryManager returns them, wrapped as
     * RolePermission records; the role parameter is passed on to PermissionUtils.
     */
    public void getCategorys(DataSet dataSet) throws Exception {
        Map params = (Map) dataSet.getParameters();
        String parentId = (String) params.get("parentId");
        String role = (String) params.get("role");

        List categorys = categoryManager.getCategorys(parentId);
        List permiss = permissionUtils.packRolePermissions(role, categorys);
        dataSet.addRecords(permiss);
    }

    public void getResources(DataSet dataSet) throws Exception {
        Map params = (Map) dataSet.getParameters();
        String categoryId = (String) params.get("categoryId");
        String role = (String) params.get("role");
        // Nothing is loaded when categoryId is null, empty or whitespace; otherwise each resource
        // in the category is flagged by whether the role in the role parameter passes the
        // authentication check.
        if (StringUtils.isNotBlank(categoryId)) {
            List resources = categoryManager.getResources(categoryId);
            List permiss = permissionUtils.packResourcePermissions(role, resources);
            dataSet.addRecords(permiss);
        }
    }

    public Object saveAll(Map dataSetMap, Object parameter) throws Exception {
        Map map = (Map) parameter;
        String roleId = (String) map.get("roleId");
        // Spring's Assert.notNull throws IllegalArgumentException, so a missing roleId, dataset or
        // record collection stops the save before any link changes.
        Assert.notNull(roleId);

        DataSet dataset = (DataSet) dataSetMap.get("datasetCategory");
        Assert.notNull(dataset);
        // Only records the client modified are examined, each compared with its old version from
        // getOldRecord.
        Collection datas = dataset.getRecords(DataSet.MODIFIED);
        Assert.notNull(datas);

        Iterator it = datas.iterator();
        while (it.hasNext()) {
            Permission permis = (Permission) it.next();
            Permission oldPermis = (Permission) dataset.getOldRecord(permis);
            String resourceIds = permis.getResourceIds();
            String resourceFlags = permis.getResourceFlags();
            String ordResourceFlags = oldPermis.getResourceFlags();
            // The three lists match by position: ids 5,7 with new flags 1,0 and old flags 0,1 add
            // resource 5 and remove resource 7.
            String[] rescIdArr = resourceIds.split(",");
            String[] rescFlagArr = resourceFlags.split(",");
            String[] rescOldFlagArr = ordResourceFlags.split(",");
            for (int i = 0; i < rescIdArr.length; i++) {
                String rescId = rescIdArr[i];
                String flag = rescFlagArr[i];
                String oldFlag = rescOldFlagArr[i];
                // Only transitions write: old 0 to new 1 adds the link, old 1 to any value other
                // than 1 deletes it, and every other pair, including unchanged flags, does
                // nothing.
                if ("1".equals(flag)) {
                    if ("0".equals(oldFlag)) {
                        roleResourceManager.addRoleResource(roleId, rescId);
                    }
                } else {
                    if ("1".equals(oldFlag)) {
                        roleResourceManager.deleteRoleResource(roleId, rescId);
                    }
                }
            }
        }

        return null;
    }

    /**
     * @param parameter {categoryId:"", roleId:""}
     */
    public Object unGrantedAll(Object parameter) throws Exception {
        // Both ids are required and the category must exist; the role's links are removed for the
        // category and its sub-items.
        Map map = (Map) parameter;
        String roleId = (String) map.get("roleId");
        String categoryId = (String) map.get("categoryId");
        Assert.notNull(roleId);
        Assert.notNull(categoryId);

        ResourceCategory category = categoryManager.getCategory(categoryId);
        Assert.notNull(category);

        roleResourceManager.removeAllWithSubItems(roleId, category);
        return null;
    }

    /**
     * @param parameter {categoryId:"", roleId:""}
     */
    public Object grantedAll(Object parameter) throws Exception {
        // Both ids are required and the category must exist; the role is granted the category and
        // its sub-items through saveAllWithSubItems.
        Map map = (Map) parameter;
        String categoryId = (String) map.get("categoryId");
        String roleId = (String) map.get("roleId");
        Assert.notNull(roleId);
        Assert.notNull(categoryId);

        ResourceCategory category = categoryManager.getCategory(categoryId);
        Assert.notNull(category);

        roleResourceManager.saveAllWithSubItems(roleId, category);
        return null;
    }

    public void getRoleTemplates(DataSet dataSet) throws Exception {
        Map map = (Map) dataSet.getParameters();
        String roles = (String) map.get("roles");
        // One trailing comma is dropped before the lookup, so "a,b," is passed as "a,b".
        if(roles.endsWith(",")) {
            roles = roles.substring(0, roles.length() - 1);
        }
        dataSet.addRecords(userRoleManager.getRoleTemplates(roles));
    }

    public Object initByTemplate(Map dataSetMap, Object parameters) throws Exception {
        DataSet dsDest = (DataSet) dataSetMap.get("datasetDestRole");
        DataSet dsTemplate = (DataSet) dataSetMap.get("datasetTemplateRole");
        
        Collection templateRoles = dsTemplate.getRecords(DataSet.ALL);
        Collection initRoles = dsDest.getRecords(DataSet.ALL);
        
        // Every destination role is initialized from every template role, whatever their record
        // state; with no destination roles the manager is not called.
        if(initRoles.size() > 0) {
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
