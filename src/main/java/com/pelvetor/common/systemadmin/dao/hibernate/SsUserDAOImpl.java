/*
 * Handles persistence and searching for SsUser records through the Hibernate template that
 * Spring's HibernateDaoSupport supplies. Delete first clears two user link tables with raw SQL
 * keyed by the user id, then removes the entity. Every single-property finder routes through
 * findByProperty, which puts the property path into HQL and binds the value as a positional
 * parameter. query(Map) builds a where clause into a shared HQL template, and query(QL) lets a QL
 * object fill that template. query2 runs a paged Criteria search beside a matching count query and
 * writes the total back into the caller's map.
 */
package com.pelvetor.common.systemadmin.dao.hibernate;

import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.dao.SsUserDAO;
import com.pelvetor.common.systemadmin.model.SsUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.LockMode;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.evnoto.framework.query.builder.QL;
import org.evnoto.framework.query.builder.QLUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * SsUser entities.
 * 
 * @see com.pelvetor.common.systemadmin.model.SsUser
 */

public class SsUserDAOImpl extends HibernateDaoSupport implements SsUserDAO {
	/**
	 * Shared by all methods to log each operation's start and outcome; failures are logged before
	 * the exception is rethrown.
	 */
	private static final Log log = LogFactory.getLog(SsUserDAOImpl.class);

	/**
	 * The placeholders #WhereClause and #OrderByClause are replaced by QLUtils.replaceClauses in
	 * both query methods before the HQL runs.
	 */
	private static final String QUERY_HQL_TEMPLATE = "from SsUser where #WhereClause order by #OrderByClause";

	/**
	 * 登录帐户
	 */
	public static final String LOGIN_NAME = "loginName";
	/**
	 * 密码
	 */
	public static final String PASSWORD = "password";
	/**
	 * 真实姓名
	 */
	public static final String NAME = "name";
	/**
	 * 用户类型
	 */
	public static final String TYPE = "type";
	/**
	 * 访问计数器
	 */
	public static final String VISIT_COUNT = "visitCount";
	/**
	 * 是否激活
	 */
	public static final String ENABLE = "enable";
	/**
	 * 注册邮箱
	 */
	public static final String EMAIL = "email";
	/**
	 * 性别
	 */
	public static final String SEX = "sex";
	/**
	 * 保护问题
	 */
	public static final String QUESTION = "question";
	/**
	 * 保护问题答案
	 */
	public static final String ANSWER = "answer";
	/**
	 * 办公室
	 */
	public static final String OP = "op";
	/**
	 * 移动电话
	 */
	public static final String MP = "mp";
	/**
	 * 家庭电话
	 */
	public static final String HP = "hp";
	/**
	 * 小区类型
	 */
	public static final String LIMITEDTYPE = "limitedType";
	/**
	 * 登录时间
	 */
	public static final String LOGINDATETIME = "loginDateTime";

	/**
	 * Property name used by findByStrGUID; query and query2 use the same name when filtering on
	 * the StrGUID parameter.
	 */
	public static final String STRGUID = "strGUID";


	/**
	 * 部门Id
	 */
	public static final String DEPT_ID = "deptId";
	/**
	 * 职位权限级别
	 */
	public static final String POSITION_RIGHT = "positionRight";



	/**
	 * HibernateDaoSupport calls this hook after its properties are set; no extra setup is needed
	 * here.
	 */
	protected void initDao() {
		// do nothing
	}

	public void save(SsUser transientInstance) {
		log.debug("saving SsUser instance");
		try {
			// The instance is inserted on the current Hibernate session, and Hibernate assigns its
			// identifier.
			this.getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(SsUser persistentInstance) {
		log.debug("deleting SsUser instance");
		try {
			// Rows in the role and right link tables are removed before the user, so neither table
			// keeps a row that points at the removed id. The id is concatenated straight into the
			// SQL text.
			String sql="delete from ss_UserAndRole where UserID="+persistentInstance.getId();
			DBHelper.runSql(sql);
			sql="delete from ss_UserAndRight where UserID="+persistentInstance.getId();
			DBHelper.runSql(sql);
			// The entity is removed only after both link-table statements have finished without
			// throwing.
			this.getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		} catch (Exception re) {
			log.error("delete failed", re);
			throw new RuntimeException(re);
		}
	}

	public SsUser findById(java.lang.Integer id) {
		log.debug("getting SsUser instance with id: " + id);
		try {
			// Uses get rather than load, so an id with no matching row returns null instead of a
			// proxy.
			SsUser instance = (SsUser) getHibernateTemplate().get(
					"com.pelvetor.common.systemadmin.model.SsUser", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	@SuppressWarnings("unchecked")
	public List<SsUser> findByExample(SsUser instance) {
		log.debug("finding SsUser instance by example");
		try {
			// Hibernate's example query matches the non-null properties of the given instance.
			List<SsUser> results = this.getHibernateTemplate().findByExample(instance);
			log.debug("find by example successful, result size: " + results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

	@SuppressWarnings("unchecked")
	public List<SsUser> findByProperty(String propertyName, Object value) {
		log.debug("finding SsUser instance with property: " + propertyName + ", value: " + value);
		try {
			// The property name becomes part of the HQL path, so it must be a mapped SsUser
			// property or a dotted path such as ssDeptInfo.id. The value goes in as the single
			// positional parameter.
			String queryString = "from SsUser as model where model."+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List<SsUser> findByLoginName(Object loginName) {
		return findByProperty(LOGIN_NAME, loginName);
	}

	public List<SsUser> findByPassword(Object password) {
		return findByProperty(PASSWORD, password);
	}

	public List<SsUser> findByName(Object name) {
		return findByProperty(NAME, name);
	}

	public List<SsUser> findByType(Object type) {
		return findByProperty(TYPE, type);
	}

	public List<SsUser> findByVisitCount(Object visitCount) {
		return findByProperty(VISIT_COUNT, visitCount);
	}

	public List<SsUser> findByEnable(Object enable) {
		return findByProperty(ENABLE, enable);
	}

	public List<SsUser> findByEmail(Object email) {
		return findByProperty(EMAIL, email);
	}

	public List<SsUser> findBySex(Object sex) {
		return findByProperty(SEX, sex);
	}

	public List<SsUser> findByQuestion(Object question) {
		return findByProperty(QUESTION, question);
	}

	public List<SsUser> findByAnswer(Object answer) {
		return findByProperty(ANSWER, answer);
	}

	public List<SsUser> findByOp(Object op) {
		return findByProperty(OP, op);
	}

	public List<SsUser> findByMp(Object mp) {
		return findByProperty(MP, mp);
	}

	public List<SsUser> findByLoginDateTime(Object loginDateTime) {
		return findByProperty(LOGINDATETIME, loginDateTime);
	}

	public List<SsUser> findByLimitedType(Object limitedType) {
		return findByProperty(LIMITEDTYPE, limitedType);
	}
	public List<SsUser> findByHp(Object hp) {
		return findByProperty(HP, hp);
	}

	public List<SsUser> findByStrGUID(Object strGUID) {
		return findByProperty(STRGUID, strGUID);
	}

	public List<SsUser> findByDeptId(Object deptId) {
		// Filters through the ssDeptInfo association's id rather than the DEPT_ID constant,
		// because the department is reached as a mapped relation.
		return findByProperty("ssDeptInfo.id", deptId);
	}

	public List<SsUser> findByPositionRight(Object positionRight) {
		return findByProperty(POSITION_RIGHT, positionRight);
	}

	public List<SsUser> findAll() {
		log.debug("finding all SsUser instances");
		try {
			String queryString = "from SsUser";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public SsUser merge(SsUser detachedInstance) {
		log.debug("merging SsUser instance");
		try {
			// The caller should use the returned copy. Merge copies the detached state onto a
			// persistent instance, and the argument itself stays detached.
			SsUser result = (SsUser) getHibernateTemplate().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public void attachDirty(SsUser instance) {
		log.debug("attaching dirty SsUser instance");
		try {
			// saveOrUpdate decides between insert and update from the instance's identifier, then
			// attaches the instance to the session as dirty.
			this.getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(SsUser instance) {
		log.debug("attaching clean SsUser instance");
		try {
			// LockMode.NONE reattaches the unchanged instance to the session without a version
			// check or a database lock.
			this.getHibernateTemplate().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public static SsUserDAOImpl getFromApplicationContext(
			ApplicationContext ctx) {
		// Requires a bean named SsUserDAO of this class. A bean of another type makes the cast
		// throw ClassCastException.
		return (SsUserDAOImpl) ctx.getBean("SsUserDAO");
	}

	@SuppressWarnings("unchecked")
	public List query(Map parameters) {
    	// Each filter below adds a clause only when its map entry is a non-empty string; a null or
    	// "" value leaves that filter out. A clause gets a leading " and" only if text is already
    	// in the buffer. For example, LoginName "adm" with Enable "1" yields "loginName like
    	// :loginName and enable = :enable" bound to "%adm%" and 1.
    	StringBuffer whereClause = new StringBuffer();
    	Map queryParams = new HashMap();

    	String str = (String)parameters.get("LoginName");
        if (StringUtils.isNotEmpty(str) && str.length()>0) {
        	whereClause.append("loginName like :loginName");
        	queryParams.put("loginName", "%" + str +"%");
        }
        String name = (String)parameters.get("Name");
        if (StringUtils.isNotEmpty(name) && name.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
            whereClause.append(" name like :name");
            queryParams.put("name", "%" + name +"%");
        }
        String enable = (String)parameters.get("Enable");
        if (StringUtils.isNotEmpty(enable) && enable.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" enable = :enable");
            // Integer.valueOf throws NumberFormatException for a non-numeric Enable value, so the
            // search fails instead of ignoring the filter. The same holds for Sex below.
            queryParams.put("enable", Integer.valueOf(enable));
        }
        String email = (String)parameters.get("Email");
        if (StringUtils.isNotEmpty(email) && email.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" email like :email");
            queryParams.put("email", "%" + email +"%");
        }
        String sex = (String)parameters.get("Sex");
        if (StringUtils.isNotEmpty(sex) && sex.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" sex = :sex");
            queryParams.put("sex", Integer.valueOf(sex));
        }
        String op = (String)parameters.get("OP");
        if (StringUtils.isNotEmpty(op) && op.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" op like :op");
            queryParams.put("op", "%" + op +"%");
        }
        String mp = (String)parameters.get("MP");
        if (StringUtils.isNotEmpty(mp) && mp.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" mp like :mp");
            queryParams.put("mp", "%" + mp +"%");
        }
        String hp = (String)parameters.get("HP");
        if (StringUtils.isNotEmpty(hp) && hp.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" hp like :hp");
            queryParams.put("hp", "%" + hp +"%");
        }
        String limitedType = (String)parameters.get("LimitedType");
        if (StringUtils.isNotEmpty(limitedType) && limitedType.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" LimitedType like :LimitedType");
            queryParams.put("LimitedType", "%" + limitedType +"%");
        }
        String loginDateTime = (String)parameters.get("LoginDateTime");
        if (StringUtils.isNotEmpty(loginDateTime) && loginDateTime.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" LoginDateTime like :LoginDateTime");
            queryParams.put("LoginDateTime", "%" + loginDateTime +"%");
        }
        String deptID = (String)parameters.get("DeptID");
        if (StringUtils.isNotEmpty(deptID) && deptID.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" deptID = :deptID");
            // The department id is bound as the raw string, not converted to a number.
            queryParams.put("deptID", deptID);
        }
        
        String strCD1 = (String)parameters.get("CreateDate1");
        if (StringUtils.isNotEmpty(strCD1) && strCD1.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" createDate>=:createDate1");
            // CreateDate1 and CreateDate2 form an inclusive range on createDate, and each end is
            // optional. The strings are turned into dates by VariantHelper.parseDate.
            queryParams.put("createDate1", VariantHelper.parseDate(strCD1));
        }
        String strGUID = (String)parameters.get("StrGUID");
        if (StringUtils.isNotEmpty(strGUID) && strGUID.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" strGUID like :strGUID");
            queryParams.put("strGUID", "%" + strGUID +"%");
        }
        String strCD2 = (String)parameters.get("CreateDate2");
        if (StringUtils.isNotEmpty(strCD2) && strCD2.length()>0) {
        	if (whereClause.length()>0){ whereClause.append(" and");}
        	whereClause.append(" createDate<=:createDate2");
            queryParams.put("createDate2", VariantHelper.parseDate(strCD2));
        }
        
    	// Both arrays are read from the same unmodified map, so the name at each position pairs
    	// with the value at the same position.
    	String[] parameterNames = new String[queryParams.size()];
    	queryParams.keySet().toArray(parameterNames);
    	Object[] parameterValues = queryParams.values().toArray();

    	// The order-by part is passed as null, so only the where clause built above fills the
    	// template.
    	String hql = QLUtils.replaceClauses(QUERY_HQL_TEMPLATE, whereClause.toString(), null);
		return this.getHibernateTemplate().findByNamedParam(hql, parameterNames, parameterValues); 
	}

	@SuppressWarnings("unchecked")
	public List query2(Map parameters) {
		// Two criteria run on the same session. The first returns one page of users, and the
		// second counts every match. Each filter is therefore added to both, so the total fits the
		// page data.
		Criteria criteria = getSession().createCriteria(SsUser.class);
        Criteria countCriteria = getSession().createCriteria(SsUser.class);
    	// Only the page criteria joins the department and its company at first. The count criteria
    	// gets the same aliases later, and only if a company filter applies.
    	criteria.createAlias("ssDeptInfo", "c", 1); //join ssDeptInfo
    	criteria.createAlias("ssDeptInfo.ssCorpInfo", "d", 1); //join ssDeptInfo,corpInfo
    	criteria.setFetchMode("ssDeptInfo", FetchMode.JOIN);

    	String str = (String)parameters.get("LoginName");
        if (StringUtils.isNotEmpty(str) && str.length()>0) {
            criteria.add(Expression.like("loginName", "%" + str +"%"));
            countCriteria.add(Expression.like("loginName", "%" + str +"%"));
        }
        String name = (String)parameters.get("Name");
        if (StringUtils.isNotEmpty(name) && name.length()>0) {
            criteria.add(Expression.like("name", "%" + name +"%"));
            countCriteria.add(Expression.like("name", "%" + name +"%"));
        }
        String enable = (String)parameters.get("Enable");
        if (StringUtils.isNotEmpty(enable) && enable.length()>0) {
            criteria.add(Expression.eq("enable", Integer.valueOf(enable)));
            countCriteria.add(Expression.eq("enable", Integer.valueOf( enable)));
        }
        String email = (String)parameters.get("Email");
        if (StringUtils.isNotEmpty(email) && email.length()>0) {
        	criteria.add(Expression.like("email", "%" + email +"%"));
            countCriteria.add(Expression.like("email", "%" + email +"%"));
        }
        String sex = (String)parameters.get("Sex");
        if (StringUtils.isNotEmpty(sex) && sex.length()>0) {
        	criteria.add(Expression.eq("sex", Integer.valueOf(sex)));
            countCriteria.add(Expression.eq("sex", Integer.valueOf(sex)));
        }
        String op = (String)parameters.get("OP");
        if (StringUtils.isNotEmpty(op) && op.length()>0) {
        	criteria.add(Expression.like("op", "%" + op +"%"));
            countCriteria.add(Expression.like("op", "%" + op +"%"));
        }
        String mp = (String)parameters.get("MP");
        if (StringUtils.isNotEmpty(mp) && mp.length()>0) {
          criteria.add(Expression.like("mp", "%" + mp +"%"));
          countCriteria.add(Expression.like("mp", "%" + mp +"%"));
        }
        String hp = (String)parameters.get("HP");
        if (StringUtils.isNotEmpty(hp) && hp.length()>0) {
            criteria.add(Expression.like("hp", "%" + hp +"%"));
            countCriteria.add(Expression.like("hp", "%" + hp +"%"));
        }
        String limitedType = (String)parameters.get("LimitedType");
        if (StringUtils.isNotEmpty(limitedType) && limitedType.length()>0) {
            criteria.add(Expression.like("limitedType", "%" + limitedType +"%"));
            countCriteria.add(Expression.like("limitedType", "%" + limitedType +"%"));
        }
        String loginDateTime = (String)parameters.get("LoginDateTime");
        if (StringUtils.isNotEmpty(loginDateTime) && loginDateTime.length()>0) {
            criteria.add(Expression.like("loginDateTime", "%" + loginDateTime +"%"));
            countCriteria.add(Expression.like("loginDateTime", "%" + loginDateTime +"%"));
        }
        String strCD1 = (String)parameters.get("CreateDate1");
        if (StringUtils.isNotEmpty(strCD1) && strCD1.length()>0) {
            criteria.add(Expression.ge("createDate",VariantHelper.parseDate(strCD1)));
            countCriteria.add(Expression.ge("createDate",VariantHelper.parseDate(strCD1))); 
        }
        String strGUID = (String)parameters.get("StrGUID");
        if (StringUtils.isNotEmpty(strGUID) && strGUID.length()>0) {
        	criteria.add(Expression.like("strGUID", "%" + strGUID +"%"));
            countCriteria.add(Expression.like("strGUID", "%" + strGUID +"%"));
        }
        String strCD2 = (String)parameters.get("CreateDate2");
        if (StringUtils.isNotEmpty(strCD2) && strCD2.length()>0) {
            criteria.add(Expression.le("createDate",VariantHelper.parseDate(strCD2))); 
            countCriteria.add(Expression.le("createDate",VariantHelper.parseDate(strCD2))); 
        }
        
        // CorpID from the map takes precedence. The session's company id is looked up only when no
        // CorpID is given and FilterInSession is exactly "true".
        str = (String)parameters.get("FilterInSession");
        String strCorpId=null;
        if(parameters.get("CorpID")!=null)
        	strCorpId=parameters.get("CorpID").toString();
    	if(strCorpId==null && "true".equals(str)){
    		strCorpId=new SessionHelper().getCorpID();//得到当前管辖的公司ID号
    		// If the session has no company id, -2 is used, so the company filter is still applied
    		// instead of being dropped.
    		if((strCorpId==null || strCorpId.length()==0))
    			strCorpId="-2";
    	}

        // Filters on the company alias d. The count criteria needs the same joins before it can
        // refer to d.id.
        if (strCorpId!=null && strCorpId.length()>0) { //当前用户所在的公司
        	//restrict the page query to the company
        	criteria.add(Expression.eq("d.id", VariantHelper.parseInt(strCorpId)));

            //restrict the count query the same way
            countCriteria.createAlias("ssDeptInfo", "c", 1); //join ssDeptInfo
            countCriteria.createAlias("ssDeptInfo.ssCorpInfo", "d", 1); //join ssDeptInfo,corpInfo
            countCriteria.setFetchMode("ssDeptInfo", FetchMode.JOIN);
            countCriteria.add(Expression.eq("d.id", VariantHelper.parseInt(strCorpId)));
        }
        
        // Descending id order fixes the row order, so page offsets select consistent slices.
        criteria.addOrder(Order.desc("id"));

        // Both pageIndex and pageSize must be present in the map, or toString throws
        // NullPointerException. pageIndex is 1-based: a pageIndex of "3" with a pageSize of "20"
        // gives index 2 and first result 40.
        int pageIndex=NumberHelper.string2Int(parameters.get("pageIndex").toString())-1;
    	int pageSize=NumberHelper.string2Int(parameters.get("pageSize").toString());
    	// A negative index is clamped to the first page, and a negative size falls back to 50
    	// rows.
    	if(pageIndex<0)pageIndex=0;
    	if(pageSize<0)pageSize=50;
        criteria.setFirstResult(pageSize*pageIndex);
        criteria.setMaxResults(pageSize);
        //total record count for paging
        int recordCount=(Integer)countCriteria.setProjection(Projections.rowCount()).uniqueResult();
        // The total is returned by writing into the caller's map, so that map must accept puts.
        // Callers read recordCount from it after the call.
        parameters.put("recordCount", recordCount);
        return criteria.list();
	}

	@SuppressWarnings("unchecked")
	public List query(QL ql) {
    	// The QL object supplies the where and order-by clauses as well as the named parameters,
    	// whose names and values are passed to findByNamedParam as two matching arrays.
    	String hql = QLUtils.replaceClauses(QUERY_HQL_TEMPLATE, ql);
		return this.getHibernateTemplate().findByNamedParam(hql, ql.getParameterNames(), ql.getParameterValues()); 
	}
}
