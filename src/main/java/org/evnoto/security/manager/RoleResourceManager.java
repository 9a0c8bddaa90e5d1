package org.evnoto.security.manager;

import java.util.Collection;

import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.domain.RoleRes;

/**
 * 权限管理manager接口.
 * 
 *
 */
public interface RoleResourceManager {

    /**
     * 根据权限将角色权限初始化为固定模版的权限.
     * 
     * @param initRoles 要初始化权限的角色
     * @param templateRoles 角色权限模版
     */
    public void initByTemplate(Collection initRoles, Collection templateRoles);

    /**
     * 保存角色的资源权限.
     * 
     * @param roleId 角色id
     * @param category 资源树（实体）
     */
    public void saveAllWithSubItems(String roleId, ResourceCategory category);

    /**
     * 删除角色的资源权限.
     * 
     * @param roleId 角色id
     * @param category 资源树（实体）
     */
    public void removeAllWithSubItems(String roleId, ResourceCategory category);

    /**
     * 获得角色-资源权限关系.
     * 
     * @param roleId 角色id
     * @param resourceId 资源id
     * 
     * @return 角色-资源权限关系
     */
    public RoleRes getRoleResource(String roleId, String resourceId);

    /**
     * 删除角色-资源权限.
     * 
     * @param roleId 角色id
     * @param resourceId 资源id
     */
    public void deleteRoleResource(String roleId, String resourceId);

    /**
     * 添加角色-资源权限.
     * 
     * @param roleId 角色id
     * @param resourceId 资源id
     */
    public void addRoleResource(String roleId, String resourceId);
}
