package com.pelvetor.common.systemadmin.dao;

import com.pelvetor.common.systemadmin.model.SsRight;

import java.util.List;

/**
 * Data access contract for SsRight. Only findById returns a single entity, keyed by Integer. Every
 * other finder returns a List, which may hold several rights for one value. findBySuperId lists
 * the rights under the given parent right ID.
 */
public interface SsRightDAO
{
    /**
     * 添加
     * 
     * @param transientInstance
     */
    public void save(SsRight transientInstance);

    /**
     * 删除
     * 
     * @param persistentInstance
     */
    public void delete(SsRight persistentInstance);

    /**
     * 根据 id 查询
     * 
     * @param id
     * @return
     */
    public SsRight findById(java.lang.Integer id);

    /**
     * 根据参数查询
     * 
     * @param instance
     * @return
     */
    public List<SsRight> findByExample(SsRight instance);

    /**
     * 根据参数查询
     * 
     * @param propertyName
     * @param value
     * @return
     */
    public List<SsRight> findByProperty(String propertyName, Object value);

    /**
     * 根据 名称查询
     * 
     * @param name
     * @return
     */
    public List<SsRight> findByName(Object name);

    /**
     * 根据 编号查询
     * 
     * @param code
     * @return
     */
    public List<SsRight> findByCode(Object code);

    /**
     * 根据 上级权限ID查询
     * 
     * @param superId
     * @return
     */
    public List<SsRight> findBySuperId(Object superId);

    /**
     * 根据 权限路径查询
     * 
     * @param path
     * @return
     */
    public List<SsRight> findByPath(Object path);

    /**
     * 查询全部
     * 
     * @return
     */
    public List<SsRight> findAll();

    /**
     * 合并持久实体与临时实体
     * 
     * @param detachedInstance
     * @return
     */
    public SsRight merge(SsRight detachedInstance);

    /**
     * EB3 附件新实体
     * 
     * @param instance
     */
    public void attachDirty(SsRight instance);

    /**
     * EB3 从新附件
     * 
     * @param instance
     */
    public void attachClean(SsRight instance);
}
