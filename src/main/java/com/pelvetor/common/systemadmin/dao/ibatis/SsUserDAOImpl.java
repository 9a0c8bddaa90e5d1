/*
 * Implements the SsUser data-access contract on top of Spring's iBATIS support base class. The
 * save, attach and delete methods have empty bodies, and every lookup, merge and query method
 * returns null rather than an entity or a list. Callers therefore receive no rows from any of
 * these calls. The query overloads accept either an untyped parameter map or a QL object.
 */
package com.pelvetor.common.systemadmin.dao.ibatis;

import com.pelvetor.common.systemadmin.dao.SsUserDAO;
import com.pelvetor.common.systemadmin.model.SsUser;

import java.util.List;
import java.util.Map;

import org.evnoto.framework.query.builder.QL;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Extending SqlMapClientDaoSupport means Spring must supply a SqlMapClient or a DataSource when it
 * creates this bean, because the base class checks for one during initialization.
 */
public class SsUserDAOImpl extends SqlMapClientDaoSupport implements SsUserDAO {

	public void save(SsUser transientInstance) {
	}

	public void attachDirty(SsUser instance) {
	}

	public void attachClean(SsUser instance) {
	}

	public void delete(SsUser persistentInstance) {
	}

	public SsUser merge(SsUser detachedInstance) {
		return null;
	}

	public SsUser findById(Integer id) {
		return null;
	}

	public List<SsUser> findByExample(SsUser instance) {
		return null;
	}

	public List<SsUser> findByProperty(String propertyName, Object value) {
		return null;
	}

	/**
	 * Like every other findBy method, this one takes its value as a plain Object and returns null,
	 * not an empty list.
	 */
	public List<SsUser> findByLoginName(Object loginName) {
		return null;
	}

	public List<SsUser> findByPassword(Object password) {
		return null;
	}

	public List<SsUser> findByName(Object name) {
		return null;
	}

	public List<SsUser> findByType(Object type) {
		return null;
	}

	public List<SsUser> findByVisitCount(Object visitCount) {
		return null;
	}

	public List<SsUser> findByEnable(Object enable) {
		return null;
	}

	public List<SsUser> findByEmail(Object email) {
		return null;
	}

	public List<SsUser> findBySex(Object sex) {
		return null;
	}

	public List<SsUser> findByQuestion(Object question) {
		return null;
	}

	public List<SsUser> findByAnswer(Object answer) {
		return null;
	}

	public List<SsUser> findByOp(Object op) {
		return null;
	}

	public List<SsUser> findByStrGUID(Object strGUID) {
		return null;
	}

	public List<SsUser> findByMp(Object mp) {
		return null;
	}

	public List<SsUser> findByHp(Object hp) {
		return null;
	}

	public List<SsUser> findByLoginDateTime(Object loginDateTime) {
		return null;
	}

	public List<SsUser> findByLimitedType(Object limitedType) {
		return null;
	}

	public List<SsUser> findByDeptId(Object deptId) {
		return null;
	}

	public List<SsUser> findByPositionRight(Object positionRight) {
		return null;
	}

	public List<SsUser> findAll() {
		return null;
	}

	/**
	 * query(Map) and query2(Map) both take a raw parameter map and return a raw List, and both
	 * yield null here.
	 */
	public List query(Map p) {
		return null;
	}
	
	public List query2(Map p) {
		return null;
	}

	public List query(QL ql) {
		return null;
	}

}
