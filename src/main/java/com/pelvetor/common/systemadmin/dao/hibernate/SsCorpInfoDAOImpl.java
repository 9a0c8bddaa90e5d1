/*
 * Hibernate persistence for SsCorpInfo through Spring's HibernateTemplate. The constants are
 * entity property names, which the findByX methods pass to findByProperty. findByProperty puts the
 * name into the HQL text and binds the value as a positional parameter.
 */
package com.pelvetor.common.systemadmin.dao.hibernate;

import com.pelvetor.common.systemadmin.dao.SsCorpInfoDAO;
import com.pelvetor.common.systemadmin.model.SsCorpInfo;

import java.util.List;

import org.hibernate.LockMode;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * DAO for SsCorpInfo on Spring's HibernateDaoSupport.
 */
@SuppressWarnings("unchecked")
public class SsCorpInfoDAOImpl extends HibernateDaoSupport implements SsCorpInfoDAO {

	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String POST_CODE = "postCode";
	public static final String TELPHONE = "telphone";
	public static final String CORP_DEPUTY = "corpDeputy";

	public void save(SsCorpInfo transientInstance) {
		// saveOrUpdate inserts a transient instance and updates a detached one; attachDirty does
		// the same.
		getHibernateTemplate().saveOrUpdate(transientInstance);
	}

	public void delete(SsCorpInfo persistentInstance) {
		getHibernateTemplate().delete(persistentInstance);
	}

	public SsCorpInfo findById(java.lang.Integer id) {
		// get returns null when no row has this id.
		return (SsCorpInfo) getHibernateTemplate().get(
				"com.pelvetor.common.systemadmin.model.SsCorpInfo", id);
	}

	public List<SsCorpInfo> findByExample(SsCorpInfo instance) {
		// Hibernate example queries skip null-valued properties and the identifier by default.
		return getHibernateTemplate().findByExample(instance);
	}

	public List<SsCorpInfo> findByProperty(String propertyName, Object value) {
		String queryString = "from SsCorpInfo as model where model." + propertyName + "= ?";
		return getHibernateTemplate().find(queryString, value);
	}

	public List<SsCorpInfo> findByName(Object name) {
		return findByProperty(NAME, name);
	}

	public List<SsCorpInfo> findByAddress(Object address) {
		return findByProperty(ADDRESS, address);
	}

	public List<SsCorpInfo> findByPostCode(Object postCode) {
		return findByProperty(POST_CODE, postCode);
	}

	public List<SsCorpInfo> findByTelphone(Object telphone) {
		return findByProperty(TELPHONE, telphone);
	}

	public List<SsCorpInfo> findByCorpDeputy(Object corpDeputy) {
		return findByProperty(CORP_DEPUTY, corpDeputy);
	}

	public List<SsCorpInfo> findAll() {
		return getHibernateTemplate().find("from SsCorpInfo");
	}

	public SsCorpInfo merge(SsCorpInfo detachedInstance) {
		// Copies the state onto the persistent instance and returns that instance, so callers
		// should keep using the returned object, not the argument.
		return (SsCorpInfo) getHibernateTemplate().merge(detachedInstance);
	}

	public void attachDirty(SsCorpInfo instance) {
		getHibernateTemplate().saveOrUpdate(instance);
	}

	public void attachClean(SsCorpInfo instance) {
		// LockMode.NONE reattaches the instance to the session without a version check or an
		// update.
		getHibernateTemplate().lock(instance, LockMode.NONE);
	}
}
