package org.evnoto.security.manager;

import java.util.List;
import java.util.Map;

import org.evnoto.security.domain.Resource;
import org.evnoto.view.Page;

/**
 * 资源管理manager接口.
 * 
 */
public interface ResourceManager {
    /**
     * 获取Resource.
     * 
     * @param resString resource的唯一标示
     * 
     * @return 资源信息
     */
    public Resource getResourceByResString(String resString);

    /**
     * 获取资源信息.
     * 
     * @param resourceId 资源id
     * 
     * @return 资源的相关信息
     */
    public Resource getResource(String resourceId);

    /**
     * 保存资源信息.
     * 
     * @param resource 资源信息
     * 
     * @throws Exception 处理出错
     */
    public void saveResource(Resource resource) throws Exception;

    /**
     * 更新资源信息.
     * 
     * @param resource 资源信息
     * 
     * @throws Exception 处理出错
     */
    public void updateResource(Resource resource) throws Exception;

    /**
     * 删除资源.
     * 
     * @param resource 资源
     * 
     * @throws Exception 处理出错
     */
    public void deleteResource(Resource resource) throws Exception;

    /**
     * 获取资源信息.
     * 
     * @param parameters 参数
     * 
     * @return 资源记录列表
     */
    public List getAllResources(Map parameters);

    /**
     * 获取资源信息.
     * 
     * @param parameters 参数
     * @param startIndex 起始行
     * @param maxResult 最大记录数
     * 
     * @return 资源记录列表
     */
    public Page getResources(Map parameters, int startIndex, int maxResult);

    /**
     * 更改资源的状态.
     * 
     * @param resource 资源
     * 
     * @throws Exception 处理出错
     */
    public void changeStatus(Resource resource) throws Exception;

    /**
     * 根据资源id查找已被授权的角色列表.
     * 
     * @param resourceId 资源id
     * @param parameters 参数
     * 
     * @return 角色列表
     */
    public List getGrantedRolesByResourceId(String resourceId, Map parameters);

    /**
     * 根据资源id查找未被授权的角色列表.
     * 
     * @param resourceId 资源id
     * @param parameters 参数
     * @param startIndex 基准索引
     * @param maxResult 最大记录数
     * 
     * @return 角色列表
     */
    public Page getUnGrantedRolesByResourceId(String resourceId,
            Map parameters, int startIndex, int maxResult);
}
