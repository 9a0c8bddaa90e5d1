/*
 * Data access for CaClientInfo through Spring's HibernateTemplate. Every property finder delegates
 * to findByProperty, which builds HQL from a property-name constant and binds the value as a
 * positional parameter. The write methods pass entities straight to the template. The two
 * closeAllClientInfo methods run HQL bulk updates that clear the isSelected flag for a creator's
 * clients. The template comes from the session factory configured on HibernateDaoSupport, so each
 * call runs in whatever session and transaction that support provides.
 */
package com.pelvetor.cg.clientadmin.dao.hibernate;

import com.pelvetor.cg.clientadmin.dao.CaClientInfoDAO;
import com.pelvetor.cg.clientadmin.model.CaClientInfo;

import java.util.List;

import org.hibernate.LockMode;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * DAO for CaClientInfo on Spring's HibernateDaoSupport.
 */
public class CaClientInfoDAOImpl
	extends HibernateDaoSupport
    implements CaClientInfoDAO
{
	//property constants
	public static final String ID = "id";
	/**
	 * These constants are entity property names used in HQL, not table column names.
	 */
	public static final String CODE = "code";
	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String POST_CODE = "postCode";
	public static final String TELPHONE = "telphone";
	public static final String BIG_CALLING = "bigCalling";
	public static final String SMALL_CALLING = "smallCalling";
	public static final String CREATOR = "creator";
	public static final String DATA_TYPE = "dataType";
	public static final String IS_SELECTED = "isSelected";
	public static final String CREATOR_GUID = "creatorGuid";

    public void save(CaClientInfo transientInstance) {
        // saveOrUpdate inserts a new instance and updates an existing one, so save and attachDirty
        // behave the same.
        getHibernateTemplate().saveOrUpdate(transientInstance);
    }

	public void delete(CaClientInfo persistentInstance) {
        getHibernateTemplate().delete(persistentInstance);
    }

	public CaClientInfo merge(CaClientInfo detachedInstance) {
        // merge copies the state into a managed instance and returns it; later changes to the
        // argument are not tracked.
        return (CaClientInfo) getHibernateTemplate().merge(detachedInstance);
    }

    public CaClientInfo findByGuid(String guid) {
        // HibernateTemplate.get returns null when no row has this identifier, rather than
        // throwing.
        return (CaClientInfo) getHibernateTemplate()
                .get("com.pelvetor.cg.clientadmin.model.CaClientInfo", guid);
    }

    public List findByProperty(String propertyName, Object value) {
         // propertyName is placed into the HQL text, so it must be a mapped property such as one
         // of the constants above; only the value is bound to the ? parameter.
         String queryString = "from CaClientInfo as model where model." 
         						+ propertyName + "= ?";
         return getHibernateTemplate().find(queryString, value);
    }

    public List findByExample(CaClientInfo instance) {
        return getHibernateTemplate().findByExample(instance);
    }

	public List findById(Object id) {
		// Matches the database-generated sequence number and returns a list rather than a single
		// entity; findByGuid is the identifier lookup.
		return findByProperty(ID, id);
	}

	public List findByCode(Object code) {
		return findByProperty(CODE, code);
	}

	public List findByName(Object name) {
		return findByProperty(NAME, name);
	}

	public List findByAddress(Object address) {
		return findByProperty(ADDRESS, address);
	}

	public List findByPostCode(Object postCode) {
		return findByProperty(POST_CODE, postCode);
	}

	public List findByTelphone(Object telphone) {
		return findByProperty(TELPHONE, telphone);
	}

	public List findByBigCalling(Object bigCalling) {
		return findByProperty(BIG_CALLING, bigCalling);
	}

	public List findBySmallCalling(Object smallCalling) {
		return findByProperty(SMALL_CALLING, smallCalling);
	}

	public List findByCreator(Object creator) {
		return findByProperty(CREATOR, creator);
	}

	public List findByDataType(Object dataType) {
		return findByProperty(DATA_TYPE, dataType);
	}

	public List findByIsSelected(Object isSelected) {
		return findByProperty(IS_SELECTED, isSelected);
	}

	public List findByCreatorGuid(Object creatorGuid) {
		return findByProperty(CREATOR_GUID, creatorGuid);
	}

	public List findAll() {
		// Loads every client row, without paging.
		return getHibernateTemplate().find("from CaClientInfo");
	}

	public void attachDirty(CaClientInfo instance) {
        getHibernateTemplate().saveOrUpdate(instance);
    }

	public void attachClean(CaClientInfo instance) {
        // Locking with LockMode.NONE reattaches a detached instance to the session without a
        // version check or a database lock.
        getHibernateTemplate().lock(instance, LockMode.NONE);
    }

	/**
	 * 关闭用户打开的客户(exceptionGUID 除外)
	 */
	public void closeAllClientInfo(String userGUID, String exceptionGUID) {
		// HQL bulk updates bypass the session, so CaClientInfo objects already loaded keep their
		// old isSelected value. The row whose strGuid equals exceptionGUID is left selected. A
		// null exceptionGUID makes the SQL <> comparison unknown, so no row is updated.
		getHibernateTemplate().bulkUpdate(
				"update CaClientInfo set isSelected = 0 where creatorGuid = ? and strGuid <> ?",
				new Object[] { userGUID, exceptionGUID });
	}

	/**
	 * 关闭用户打开的所有客户
	 */
	public void closeAllClientInfo(String userGUID) {
		// Same bulk update without the exception: it clears the flag on every client this creator
		// has.
		getHibernateTemplate().bulkUpdate(
				"update CaClientInfo set isSelected = 0 where creatorGuid = ?", userGUID);
	}
}
