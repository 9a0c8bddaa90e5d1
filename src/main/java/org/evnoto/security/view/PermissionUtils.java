/*
 * Turns resource categories and resources into view records for one role name. Category records
 * are plain field copies of each category. Resource records also carry a flag saying whether the
 * role passes the authentication manager's check on the resource string, so the authentication
 * manager must be set before resources are packed.
 */
package org.evnoto.security.view;

import java.util.ArrayList;
import java.util.List;

import org.evnoto.security.core.OceanAuthenticationManager;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.manager.ResourceManager;

public class PermissionUtils {

    private OceanAuthenticationManager authenticationManager;

    private ResourceManager resourceManager;

    /**
     * Returns a new list in input order, so an empty input gives an empty list; every element must
     * be a ResourceCategory or the cast throws.
     */
    public List packRolePermissions(String rolename, List categorys) throws Exception {
        List permissions = new ArrayList();
        for(int i=0; i<categorys.size(); i++) {
            ResourceCategory category = (ResourceCategory)categorys.get(i);
            permissions.add(packPermission(rolename, category));
        }
        return permissions;
    }

    /**
     * Copies identity, hierarchy and display fields onto a new RolePermission; the authentication
     * flag is not set here and keeps its default of false.
     */
    private RolePermission packPermission(String rolename, ResourceCategory category) throws Exception {
        RolePermission permis = new RolePermission();
        permis.setId(category.getId());
        permis.setName(category.getName());
        permis.setLabel(category.getLabel());
        permis.setCategoryType(category.getCategoryType());
        permis.setParentId(category.getParentId());
        permis.setDescn(category.getDescn());
        permis.setViewString(category.getViewString());
        permis.setSubItemCount(category.getSubItemCount());
        return permis;
    }

    /**
     * Packs resources in input order the same way; every element must be a Resource.
     */
    public List packResourcePermissions(String rolename, List resources) throws Exception {
        List permissions = new ArrayList();
        for(int i=0; i<resources.size(); i++) {
            Resource resource = (Resource)resources.get(i);
            permissions.add(packPermission(rolename, resource));
        }
        return permissions;
    }

    private ResourcePermission packPermission(String rolename, Resource resource) throws Exception {
        ResourcePermission permis = new ResourcePermission();
        permis.setId(resource.getId());
        permis.setName(resource.getName());
        permis.setDescn(resource.getDescn());
        boolean flag = false;
        String resString = resource.getResString();
        // URL resources are checked as a leading-slash path, so admin/list.do is tested as
        // /admin/list.do, while /admin/list.do and non-url types pass unchanged.
        if(resource.getResType().equals("url") && !resString.startsWith("/")) {
            resString = "/" + resString;
        }
        flag = authenticationRoleSelf(rolename, resString);
        permis.setAuthentication(flag);
        return permis;
    }

    /**
     * Any exception from the check is caught and reported as not granted, so one failing resource
     * shows as unauthorized instead of aborting the whole list.
     */
    private boolean authenticationRoleSelf(String rolename, String resString) {
        try {
            return authenticationManager.authenticationRoleSelf(rolename, resString);
        } catch (Exception e) {
            return false;
        }
    }

    public OceanAuthenticationManager getAuthenticationManager() {
        return authenticationManager;
    }

    public void setAuthenticationManager(OceanAuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

}
