package com.pelvetor.common.systemadmin.dao;

import com.pelvetor.common.systemadmin.model.SsUser;

import java.util.List;
import java.util.Map;

import org.evnoto.framework.query.builder.QL;

/**
 * Data access contract for SsUser. Only findById returns a single entity, keyed by Integer. Each
 * findBy method takes the value of one field, such as login name, email, mobile phone, department
 * ID or strGUID, and returns a List, since several users may share a value. Password and answer
 * are matched as values like any other field.
 */
public interface SsUserDAO {
	/**
	 * 添加
	 * 
	 * @param transientInstance
	 */
	public void save(SsUser transientInstance);
	/**
	 * 删除
	 * 
	 * @param persistentInstance
	 */
	public void delete(SsUser persistentInstance);
	/**
	 * 根据 id 查询 
	 * @param id
	 * @return
	 */
	public SsUser findById(java.lang.Integer id);
	/**
	 * 根据参数查询 
	 * @param instance
	 * @return
	 */
	public List<SsUser> findByExample(SsUser instance);
	/**
	 * 根据参数查询 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public List<SsUser> findByProperty(String propertyName, Object value);
	/**
	 * 根据 登陆名查询
	 * @param loginName
	 * @return
	 */
	public List<SsUser> findByLoginName(Object loginName);
	/**
	 * 根据 密码查询
	 * @param password
	 * @return
	 */
	public List<SsUser> findByPassword(Object password);
	/**
	 * 根据 用户名查询
	 * @param name
	 * @return
	 */
	public List<SsUser> findByName(Object name);
	/**
	 * 根据 用户级别编号查询
	 * @param type
	 * @return
	 */
	public List<SsUser> findByType(Object type);
	/**
	 * 根据 登录数查询
	 * @param visitCount
	 * @return
	 */
	public List<SsUser> findByVisitCount(Object visitCount);
	/**
	 * 根据 是否有效查询
	 * @param enable
	 * @return
	 */
	public List<SsUser> findByEnable(Object enable);
	/**
	 * 根据 Email查询
	 * @param email
	 * @return
	 */
	public List<SsUser> findByEmail(Object email);
	/**
	 * 根据 性别查询
	 * @param sex
	 * @return
	 */
	public List<SsUser> findBySex(Object sex);
	/**
	 * 根据 密码提示问题查询
	 * @param question
	 * @return
	 */
	public List<SsUser> findByQuestion(Object question);
	/**
	 * 根据 密码提示问题答案查询
	 * @param answer
	 * @return
	 */
	public List<SsUser> findByAnswer(Object answer);
	/**
	 * 根据 办公电话查询
	 * @param op
	 * @return
	 */
	public List<SsUser> findByOp(Object op);
	/**
	 * 根据 移动电话查询
	 * @param mp
	 * @return
	 */
	public List<SsUser> findByMp(Object mp);
	/**
	 * 根据 是不是只允许一次登录的客户端查询
	 * @param limitedType
	 * @return
	 */
	public List<SsUser> findByLimitedType(Object limitedType);
	/**
	 * 根据 最后一次登录时间查询
	 * @param loginDateTime
	 * @return
	 */
	public List<SsUser> findByLoginDateTime(Object loginDateTime);
	/**
	 * 根据 用户唯一标识查询
	 * @param strGuid
	 * @return
	 */
	public List<SsUser> findByStrGUID(Object strGuid);
	/**
	 * 根据 家庭电话查询
	 * @param hp
	 * @return
	 */
	public List<SsUser> findByHp(Object hp);
	/**
	 * 根据 所属部门ID查询
	 * @param deptId
	 * @return
	 */
	public List<SsUser> findByDeptId(Object deptId);
	/**
	 * 根据 职位权限查询
	 * @param positionRight
	 * @return
	 */
	public List<SsUser> findByPositionRight(Object positionRight);
	/**
	 * 查询全部
	 * @return
	 */
	public List<SsUser> findAll();
	/**
	 * 合并持久实体与临时实体
	 * 
	 * @param detachedInstance
	 * @return
	 */
	public SsUser merge(SsUser detachedInstance);
	/**
	 * EB3 附件新实体
	 * @param instance
	 */
	public void attachDirty(SsUser instance);
	
	/**
	 * EB3 从新附件
	 * @param instance
	 */
	public void attachClean(SsUser instance);
	/**
	 * 通用查询的方法
	 * @param map
	 * @return
	 */
	public List query(Map map);
	/**
	 * query2 takes a criteria Map like query(Map) and returns a raw List.
	 */
	public List query2(Map map);
	/**
	 * This overload takes a prepared QL query object instead of a Map.
	 */
	public List query(QL query);
}
