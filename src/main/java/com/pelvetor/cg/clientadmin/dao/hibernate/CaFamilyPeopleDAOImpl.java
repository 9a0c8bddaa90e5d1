/*
 * Persists and queries CaFamilyPeople records through the HibernateTemplate inherited from
 * HibernateDaoSupport, so a session factory or template must be set on this bean before any call.
 * Every method that calls the template logs its step at debug level. On a RuntimeException it logs
 * the error and rethrows the same exception. The per-property finders pass one of the
 * property-name constants to findByProperty, which builds an HQL equality query from it.
 */
package com.pelvetor.cg.clientadmin.dao.hibernate;

import com.pelvetor.cg.clientadmin.dao.CaFamilyPeopleDAO;
import com.pelvetor.cg.clientadmin.model.CaFamilyPeople;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class CaFamilyPeopleDAOImpl
	extends HibernateDaoSupport
    implements CaFamilyPeopleDAO
{
     private static final Log log = LogFactory.getLog(CaFamilyPeopleDAOImpl.class);

	//property constants
	public static final String ID = "id";
	/**
	 * These values are spliced into HQL by findByProperty, so each must match a mapped property
	 * name of CaFamilyPeople exactly, or the query fails when it is parsed.
	 */
	public static final String FNAME = "fname";
	public static final String SEX = "sex";
	public static final String AGE = "age";
	public static final String DEGREE = "degree";
	public static final String RELATION = "relation";
	public static final String ENGAGE_TRADE = "engageTrade";



    /**
     * HibernateDaoSupport calls this hook after its template has been checked at bean
     * initialisation; it is left empty, so this bean needs no setup of its own.
     */
    protected void initDao() {
        //do nothing
    }

    public void save(CaFamilyPeople transientInstance) {
        log.debug("saving CaFamilyPeople instance");
        try {
            // saveOrUpdate inserts an instance Hibernate treats as new and updates one that
            // already has an identifier, so this method also serves for edits.
            getHibernateTemplate().saveOrUpdate(transientInstance);
            log.debug("save successful");
        } catch (RuntimeException re) {
            // The exception is rethrown unchanged after logging, so callers and any surrounding
            // Spring transaction still see the original failure.
            log.error("save failed", re);
            throw re;
        }
    }
    
	public void delete(CaFamilyPeople persistentInstance) {
        log.debug("deleting CaFamilyPeople instance");
        try {
            getHibernateTemplate().delete(persistentInstance);
            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }
    
    /**
     * Hibernate's get returns null when no row has this identifier, so callers must check the
     * result.
     */
    public CaFamilyPeople findByGuid(String guid) {
        log.debug("getting CaFamilyPeople instance with guid: " + guid);
        try {
            CaFamilyPeople instance = (CaFamilyPeople) getHibernateTemplate()
                    .get("com.pelvetor.cg.clientadmin.model.CaFamilyPeople", guid);
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
    
    /**
     * Hibernate matches on the example's non-null properties by default, so an instance with every
     * property null matches every row.
     */
    public List findByExample(CaFamilyPeople instance) {
        log.debug("finding CaFamilyPeople instance by example");
        try {
            List results = getHibernateTemplate()
                    .findByExample(instance);
            log.debug("find by example successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("find by example failed", re);
            throw re;
        }
    }
        
    /**
     * propertyName is concatenated into the query text while value is bound as the positional
     * parameter. For example, findBySex("M") runs "from CaFamilyPeople as model where model.sex=
     * ?" with "M" bound to the parameter.
     */
    public List findByProperty(String propertyName, Object value) {
      log.debug("finding CaFamilyPeople instance with property: " + propertyName
            + ", value: " + value);
      try {
         String queryString = "from CaFamilyPeople as model where model." 
         						+ propertyName + "= ?";
         return getHibernateTemplate().find(queryString, value);
      } catch (RuntimeException re) {
         log.error("find by property name failed", re);
         throw re;
      }
   }

	/**
	 * Returns a list rather than a single instance because it goes through the generic property
	 * query.
	 */
	public List findById(Object id) {
		return findByProperty(ID, id);
	}
	
	public List findByFname(Object fname) {
		return findByProperty(FNAME, fname);
	}
	
	public List findBySex(Object sex) {
		return findByProperty(SEX, sex);
	}
	
	public List findByAge(Object age) {
		return findByProperty(AGE, age);
	}
	
	public List findByDegree(Object degree) {
		return findByProperty(DEGREE, degree);
	}
	
	public List findByRelation(Object relation) {
		return findByProperty(RELATION, relation);
	}
	
	public List findByEngageTrade(Object engageTrade) {
		return findByProperty(ENGAGE_TRADE, engageTrade);
	}
	

	/**
	 * Unfiltered and unordered, so the order of results is whatever the database returns.
	 */
	public List findAll() {
		log.debug("finding all CaFamilyPeople instances");
		try {
			String queryString = "from CaFamilyPeople";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}
	
	/**
	 * merge copies the detached state onto a persistent instance and returns that instance; the
	 * argument itself stays detached, so callers must use the return value.
	 */
	public CaFamilyPeople merge(CaFamilyPeople detachedInstance) {
        log.debug("merging CaFamilyPeople instance");
        try {
            CaFamilyPeople result = (CaFamilyPeople) getHibernateTemplate()
                    .merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }
    
	/**
	 * Same call as save: the instance is reattached and its state written whether or not it
	 * changed.
	 */
	public void attachDirty(CaFamilyPeople instance) {
        log.debug("attaching dirty CaFamilyPeople instance");
        try {
            getHibernateTemplate().saveOrUpdate(instance);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

	/**
	 * LockMode.NONE reattaches the instance to the session without a version check or database
	 * lock. The instance must not have been modified while detached.
	 */
	public void attachClean(CaFamilyPeople instance) {
        log.debug("attaching clean CaFamilyPeople instance");
        try {
            getHibernateTemplate().lock(instance, LockMode.NONE);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

	 /**
	  * Looks the bean up by the name "CaFamilyPeopleDAO" and casts it to this class.
	  */
	 public static CaFamilyPeopleDAOImpl getFromApplicationContext(ApplicationContext ctx) {
    	return (CaFamilyPeopleDAOImpl) ctx.getBean("CaFamilyPeopleDAO");
	}


}
