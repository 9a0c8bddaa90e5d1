package com.pelvetor.common.systemadmin.dao;

import com.pelvetor.common.systemadmin.model.SsRole;

import java.util.List;

/**
 * Data access contract for SsRole. Only findById returns a single entity, keyed by Integer. The
 * name, description, example and property finders return Lists, since several roles may match one
 * value.
 */
public interface SsRoleDAO
{
    /**
     * 添加
     * 
     * @param transientInstance
     */
    public void save(SsRole transientInstance);

    /**
     * 删除
     * 
     * @param persistentInstance
     */
    public void delete(SsRole persistentInstance);

    /**
     * 根据 id 查询
     * 
     * @param id
     * @return
     */
    public SsRole findById(java.lang.Integer id);

    /**
     * 根据参数查询
     * 
     * @param instance
     * @return
     */
    public List<SsRole> findByExample(SsRole instance);

    /**
     * 根据参数查询
     * 
     * @param propertyName
     * @param value
     * @return
     */
    public List<SsRole> findByProperty(String propertyName, Object value);

    /**
     * 根据 角色名查询
     * 
     * @param name
     * @return
     */
    public List<SsRole> findByName(Object name);

    /**
     * 根据 角色描述查询
     * 
     * @param description
     * @return
     */
    public List<SsRole> findByDescription(Object description);

    /**
     * 查询全部
     * 
     * @return
     */
    public List<SsRole> findAll();

    /**
     * 合并持久实体与临时实体
     * 
     * @param detachedInstance
     * @return
     */
    public SsRole merge(SsRole detachedInstance);

    /**
     * EB3 附件新实体
     * 
     * @param instance
     */
    public void attachDirty(SsRole instance);

    /**
     * EB3 从新附件
     * 
     * @param instance
     */
    public void attachClean(SsRole instance);
}
