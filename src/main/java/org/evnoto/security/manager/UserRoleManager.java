package org.evnoto.security.manager;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.evnoto.security.domain.Role;
import org.evnoto.security.domain.User;
import org.evnoto.view.Page;

/**
 * 权限管理manager接口.
 * 
 *
 */
public interface UserRoleManager {
    /**
     * 通过用户id得到用户实体.
     * 
     * @param id 主键id
     * 
     * @return 用户实体
     */
    public User getUser(String id);

    /**
     * 通过id得到角色实体.
     * 
     * @param id 主键id
     * 
     * @return 角色实体
     */
    public Role getRole(String id);

    /**
     * 获取当前用户的被授权人.
     * 
     * @param user 用户实体
     * 
     * @return 用户列表
     */
    public List getProxyUsers(User user);

    /**
     * 获取当前用户的授权角色.
     * 
     * @param user 用户实体
     * 
     * @return 角色列表
     */
    public List getProxyRoles(User user);

    /**
     * 获取系统中所有用户.
     * 
     * @return 用户列表
     */
    public List getAllUsers();

    /**
     * 获取系统中所有角色.
     * 
     * @return 角色列表
     */
    public List getAllRoles();

    /**
     * 获取用户拥有的角色.
     * 
     * @param entityUser 用户实体
     * 
     * @return 角色列表
     */
    public List getRolesByUser(User entityUser);

    /**
     * 解除组代理功能.
     * 
     * @param currentUser 当前用户（即功能提供者）
     * @param proxyTargetUser 目标用户
     */
    public void removeProxyUser(User currentUser, User proxyTargetUser);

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
            Collection roles, Date activeTime, Date dormantTime);

    /**
     * 更新用户.
     * 
     * @param user 用户实体
     */
    public void updateUser(User user);

    /**
     * 更新角色.
     * 
     * @param role 角色实体
     */
    public void updateRole(Role role);

    /**
     * 添加用户.
     * 
     * @param user 用户实体
     */
    public void saveUser(User user);

    /**
     * 添加角色.
     * 
     * @param role 角色实体
     */
    public void saveRole(Role role);

    /**
     * 删除用户.
     * 
     * @param user 删除用户的实体
     */
    public void removeUser(User user);

    /**
     * 删除角色.
     * 
     * @param role 删除角色的实体
     */
    public void removeRole(Role role);

    /**
     * 增加用户的角色.
     * 
     * @param userId 用户id
     * @param roleId 角色id
     */
    public void saveUserRole(String userId, String roleId);

    /**
     * 删除用户的某个角色.
     * 
     * @param userId 用户id
     * @param roleId 角色id
     */
    public void removeUserRole(String userId, String roleId);

    /**
     * 获取还可以分配给用户的角色.
     * 
     * @param userId 用户id
     * @param parameters 参数
     * @param startIndex 基准索引
     * @param maxResult 最大记录数
     * 
     * @return 角色列表
     */
    public Page getUnGrantedRolesByUserId(String userId, Map parameters,
            int startIndex, int maxResult);

    /**
     * 获取已分配给用户的角色.
     * 
     * @param userId 用户id
     * 
     * @return 角色列表
     */
    public List getGrantedRolesByUserId(String userId);

    /**
     * 获取还可以分配给角色的用户.
     * 
     * @param roleId 角色id
     * @param parameters 参数
     * @param startIndex 基准索引
     * @param maxResult 最大记录数
     * 
     * @return 用户列表
     */
    public Page getUnGrantedUsersByRoleId(String roleId, Map parameters,
            int startIndex, int maxResult);

    /**
     * 获取已分配给角色的用户.
     * 
     * @param roleId 角色id
     * 
     * @return 用户列表
     */
    public List getGrantedUsersByRoleId(String roleId);

    /**
     * 查找角色.
     * 
     * @param parameters 角色id，名称，描述以及已拥有的角色id
     * @param startIndex 基准索引
     * @param maxResult 最大记录数
     * 
     * @return Page对象
     */
    public Page findRoles(Map parameters, int startIndex, int maxResult);

    /**
     * 查找用户.
     * 
     * @param parameters 查询条件
     * @param startIndex 基准索引
     * @param maxResult 最大记录数
     * 
     * @return Page对象
     */
    public Page findUsers(Map parameters, int startIndex, int maxResult);

    /**
     * 获取我能赋予的角色列表，除已分配的角色以外.
     * 
     * @param notInRoles 角色id的''号拼凑起来的列表，如：'ROLE_001','ROLE_002'
     * 
     * @return 角色列表
     */
    public List getRoleTemplates(String notInRoles);
}
