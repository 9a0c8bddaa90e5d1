/*
 * Reads and writes CaCorp records through Spring's HibernateTemplate, as the Hibernate-backed
 * CaCorpDAO. Records for one client carry a version flag: the list queries return only rows with
 * version 1, closeVersion sets a client's rows to 0, and delete sets the first row left for that
 * client back to 1. Most finders go through findByProperty, which orders matches by zid
 * descending, and delete relies on that order to choose the row to set back. The two list queries
 * apply the same optional filters from a parameter map plus the current user's GUID, one as HQL
 * with named parameters and one as a Criteria.
 */
package com.pelvetor.cg.clientadmin.dao.hibernate;

import com.pelvetor.cg.clientadmin.dao.CaCorpDAO;
import com.pelvetor.cg.clientadmin.model.CaCorp;
import com.pelvetor.common.helper.SessionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.evnoto.framework.query.builder.QL;
import org.evnoto.framework.query.builder.QLUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 法人客户信息表
 *             
 */
public class CaCorpDAOImpl extends HibernateDaoSupport implements CaCorpDAO {

	/**
	 * Shared by every method: each operation logs at debug on entry and success, and on a
	 * RuntimeException it logs at error and then rethrows, so callers and any surrounding
	 * transaction still see the failure.
	 */
	private static final Log log = LogFactory.getLog(CaCorpDAOImpl.class);
	
	//模板HQL
	private static final String QUERY_HQL_TEMPLATE = "from CaCorp where #WhereClause order by #OrderByClause";
	
	//业务字段

	/** 标识列 */
	public static final String ID = "id";
	
	/** 档案编号 */
	public static final String ARCHIVES_CODE = "archivesCode";
	
	/** 客户名称 */
	public static final String CLIENT_NAME = "clientName";
	
	/** 客户指针 */
	public static final String CLIENT_GUID = "clientGuid";
	
	/** 法人代表 */
	public static final String CORPORATION_PRINCIPAL = "corporationPrincipal";
	
	/** 法人客户类型 */
	public static final String CLIENT_TYPE = "clientType";
	
	/** 注册资金 */
	public static final String ENREGISTER_CAPITAL = "enregisterCapital";
	
	/** 企业性质 */
	public static final String COMPANY_PROPERTY = "companyProperty";
	
	/** 主管部门 */
	public static final String CHARGE_DEPT = "chargeDept";
	
	/** 注册地 */
	public static final String ADDRESS = "address";
	
	/** 法人身份证号码 */
	public static final String PRINCIPAL_IDCARD = "principalIdcard";
	
	/** 法定代表人学历 */
	public static final String CORPORATION_DEGREE = "corporationDegree";
	
	/** 企业组成 */
	public static final String COMPANY_CONSTITUTION = "companyConstitution";
	
	/** 营业执照编号 */
	public static final String BUSINESS_LICENCE_NUMBER = "businessLicenceNumber";
	
	/** 机构代码证 */
	public static final String ORGANISE_CODE = "organiseCode";
	
	/** 信用等级 */
	public static final String CREDIT_GRADE = "creditGrade";
	
	/** 税务登记证号码 */
	public static final String TAX_ENREGISTER_NUMBER = "taxEnregisterNumber";
	
	/** 贷款卡号码 */
	public static final String LEND_CARD_NUMBER = "lendCardNumber";
	
	/** 从业人数 */
	public static final String EMPLOYEE_COUNT = "employeeCount";
	
	/** 往来银行 */
	public static final String CHARGE_OPERATION = "chargeOperation";
	
	/** 兼营业务 */
	public static final String PART_TIME_OPERATION = "partTimeOperation";
	
	/** 基本户开户行 */
	public static final String BASIC_ACCOUNT_OPEN = "basicAccountOpen";
	
	/** 结算户开户行 */
	public static final String BALANCE_ACCOUNT_OPEN = "balanceAccountOpen";
	
	/** 下属企业 */
	public static final String AFFILIATED_ENTERPRISE = "affiliatedEnterprise";
	
	/** 邮编 */
	public static final String POST_CODE = "postCode";
	
	/** 办公地址 */
	public static final String OFFICE_ADDRESS = "officeAddress";
	
	/** 电话 */
	public static final String TELEPHONE = "telephone";
	
	/** 当前所办业务 */
	public static final String BASE_OTHER_PROCEEDING = "baseOtherProceeding";
	
	/** 法人客户经济类型 */
	public static final String CLIENT_ECONOMY_TYPE = "clientEconomyType";
	
	/** 大行业 */
	public static final String BIG_CALLING = "bigCalling";
	
	/** 小行业 */
	public static final String SMALL_CALLING = "smallCalling";
	
	/** 财务报表是否健全 */
	public static final String IS_FINANCE_FULL = "isFinanceFull";
	
	/** 财务负责 */
	public static final String FINANCE_SATRAP = "financeSatrap";
	
	/** 学历 */
	public static final String DEGREE = "degree";
	
	/** 工作年限 */
	public static final String WORK_YEARS = "workYears";
	
	/** 总资产 */
	public static final String ASSETS_TOTAL_AMOUNT = "assetsTotalAmount";
	
	/** 固定资产 */
	public static final String FIXED_ASSETS = "fixedAssets";
	
	/** 流动资产 */
	public static final String FLOW_ASSETS = "flowAssets";
	
	/** 其他资产 */
	public static final String OTHER_ASSETS = "otherAssets";
	
	/** 负债总额 */
	public static final String OWES_TOTAL = "owesTotal";
	
	/** 流动负债 */
	public static final String FLOW_PRESIDE_OVER = "flowPresideOver";
	
	/** 长期负债 */
	public static final String LONG_PRESIDE_OVER = "longPresideOver";
	
	/** 其他负债 */
	public static final String OTHER_PRESIDE_OVER = "otherPresideOver";
	
	/** 本年营业收入 */
	public static final String YEAR_BUSINESS_EARNING = "yearBusinessEarning";
	
	/** 本年利润 */
	public static final String YEAR_INCOME = "yearIncome";
	
	/** 财务方面所办业务 */
	public static final String FINANCE_OTHER_PROCEEDING = "financeOtherProceeding";
	
	/** 主营产品是否正常 */
	public static final String IS_NORMAL = "isNormal";
	
	/** 产品需求情况 */
	public static final String PRODUCT_DEMAND_STATUS = "productDemandStatus";
	
	/** 应收账款是否正常 */
	public static final String IS_FELL_BACK = "isFellBack";
	
	/** 预计回款情况 */
	public static final String RETURN_MONEY_WISH = "returnMoneyWish";
	
	/** 应付账款是否拖欠 */
	public static final String IS_IN_ARREARS = "isInArrears";
	
	/** 生产方面所办业务 */
	public static final String YIELD_OTHER_PROCEEDING = "yieldOtherProceeding";
	
	/** 租地面积 */
	public static final String LAND_USE_AREA = "landUseArea";
	
	/** 产权证办理情况 */
	public static final String MAKE_CERTIFICATE_STATUS = "makeCertificateStatus";
	
	/** 账面价值 */
	public static final String BOOK_VALUE = "bookValue";
	
	/** 评估价值 */
	public static final String EVALUATE_VALUE = "evaluateValue";
	
	/** 是否已经抵押 */
	public static final String IS_MORTAGAGE = "isMortagage";
	
	/** 房产 */
	public static final String HOUSE_PROPERTY = "houseProperty";
	
	/** 车辆数 */
	public static final String VEHICLE_COUNT = "vehicleCount";
	
	/** 固定资产方面所办业务 */
	public static final String FIXED_OTHER_PROCEEDING = "fixedOtherProceeding";

	/** 创建人 */
	public static final String CREATOR = "creator";
	
	/**
	 * Spring's DaoSupport calls this hook once after the session factory is set; the empty body
	 * means no extra setup happens.
	 */
	protected void initDao() {
		// do nothing
	}

    /**
     * saveOrUpdate inserts a new instance or updates an existing one, choosing by the instance's
     * identifier state. It makes the same call as attachDirty. delete also calls it to store the
     * row it sets back to version 1.
     */
    public void save(CaCorp transientInstance) {
        log.debug("saving CaCorp instance");
        try {
            getHibernateTemplate().saveOrUpdate(transientInstance);
            log.debug("save successful");
        } catch (RuntimeException re) {
            log.error("save failed", re);
            throw re;
        }
    }

    // 删除后将该客户最新的一条记录设为当前版本 (VERSION = 1)
    public void delete(CaCorp persistentInstance) {
        // The steps run in this order: delete the row, look up the client's remaining rows, then
        // promote one. The client GUID comes from getCaClientInfo(), so an instance without client
        // info throws a NullPointerException after the delete call has already run.
        log.debug("deleting CaCorp instance");
        try {
            getHibernateTemplate().delete(persistentInstance);
            // findByClientGuid sorts by zid descending, so element 0 is the row with the highest
            // zid. For example, if rows with zid 7 and 9 remain, zid 9 gets version 1.
            List l = findByClientGuid(persistentInstance.getCaClientInfo().getStrGuid());
            // If the client has no rows left, nothing is promoted and the delete still counts as a
            // success.
            if (l.size() > 0){
            	CaCorp cc = (CaCorp)l.get(0);
            	cc.setVersion(1);
            	save(cc);
            }
            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }
    
    

    /**
     * Looks the row up by primary key through the entity name. HibernateTemplate.get returns null
     * when no row has that key, so callers must check for null.
     */
    public CaCorp findByGuid(String guid) {
        log.debug("getting CaCorp instance with guid: " + guid);
        try {
            CaCorp instance = (CaCorp) getHibernateTemplate().get("com.pelvetor.cg.clientadmin.model.CaCorp", guid);
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
        
	/**
	 * Hibernate's example query matches the instance's non-null property values. The result size
	 * is logged, so a null result would throw here.
	 */
	public List findByExample(CaCorp instance) {
        log.debug("finding CaCorp instance by example");
        try {
			List results = getHibernateTemplate().findByExample(instance);
            log.debug("find by example successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("find by example failed", re);
            throw re;
        }
	}       
	
    /**
     * The property name becomes part of the HQL text, so it must be a valid CaCorp property path
     * such as the constants above or a dotted association path. The value is bound as the single
     * positional parameter. Matches are ordered by zid descending, so the highest zid comes first.
     * No match gives an empty list.
     */
    public List findByProperty(String propertyName, Object value) {
        log.debug("finding CaCorp instance with property: " + propertyName + ", value: " + value);
        try {
        	String queryString = "from CaCorp as model where model." + propertyName + "= ?" + " order by zid desc";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	/**
	 * Each finder from here to findByCreator passes its constant's property name to findByProperty
	 * and returns that list unchanged, ordered by zid descending.
	 */
	public List findById(Object id) {
		return findByProperty(ID, id);
	}

	public List findByArchivesCode(Object archivesCode) {
		return findByProperty(ARCHIVES_CODE, archivesCode);
	}

	public List findByClientName(Object clientName) {
		return findByProperty(CLIENT_NAME, clientName);
	}

	/**
	 * This matches through the caClientInfo association's strGuid, not the CLIENT_GUID property.
	 * delete uses this finder to find the rows to promote.
	 */
	public List findByClientGuid(Object clientGuid) {
		return findByProperty("caClientInfo.strGuid", clientGuid);
	}

	public List findByCorporationPrincipal(Object corporationPrincipal) {
		return findByProperty(CORPORATION_PRINCIPAL, corporationPrincipal);
	}

	public List findByClientType(Object clientType) {
		return findByProperty(CLIENT_TYPE, clientType);
	}

	public List findByEnregisterCapital(Object enregisterCapital) {
		return findByProperty(ENREGISTER_CAPITAL, enregisterCapital);
	}

	public List findByCompanyProperty(Object companyProperty) {
		return findByProperty(COMPANY_PROPERTY, companyProperty);
	}

	public List findByChargeDept(Object chargeDept) {
		return findByProperty(CHARGE_DEPT, chargeDept);
	}

	public List findByAddress(Object address) {
		return findByProperty(ADDRESS, address);
	}

	public List findByPrincipalIdcard(Object principalIdcard) {
		return findByProperty(PRINCIPAL_IDCARD, principalIdcard);
	}

	public List findByCorporationDegree(Object corporationDegree) {
		return findByProperty(CORPORATION_DEGREE, corporationDegree);
	}

	public List findByCompanyConstitution(Object companyConstitution) {
		return findByProperty(COMPANY_CONSTITUTION, companyConstitution);
	}

	public List findByBusinessLicenceNumber(Object businessLicenceNumber) {
		return findByProperty(BUSINESS_LICENCE_NUMBER, businessLicenceNumber);
	}

	public List findByOrganiseCode(Object organiseCode) {
		return findByProperty(ORGANISE_CODE, organiseCode);
	}

	public List findByCreditGrade(Object creditGrade) {
		return findByProperty(CREDIT_GRADE, creditGrade);
	}

	public List findByTaxEnregisterNumber(Object taxEnregisterNumber) {
		return findByProperty(TAX_ENREGISTER_NUMBER, taxEnregisterNumber);
	}

	public List findByLendCardNumber(Object lendCardNumber) {
		return findByProperty(LEND_CARD_NUMBER, lendCardNumber);
	}

	public List findByEmployeeCount(Object employeeCount) {
		return findByProperty(EMPLOYEE_COUNT, employeeCount);
	}

	public List findByChargeOperation(Object chargeOperation) {
		return findByProperty(CHARGE_OPERATION, chargeOperation);
	}

	public List findByPartTimeOperation(Object partTimeOperation) {
		return findByProperty(PART_TIME_OPERATION, partTimeOperation);
	}

	public List findByBasicAccountOpen(Object basicAccountOpen) {
		return findByProperty(BASIC_ACCOUNT_OPEN, basicAccountOpen);
	}

	public List findByBalanceAccountOpen(Object balanceAccountOpen) {
		return findByProperty(BALANCE_ACCOUNT_OPEN, balanceAccountOpen);
	}

	public List findByAffiliatedEnterprise(Object affiliatedEnterprise) {
		return findByProperty(AFFILIATED_ENTERPRISE, affiliatedEnterprise);
	}

	public List findByPostCode(Object postCode) {
		return findByProperty(POST_CODE, postCode);
	}

	public List findByOfficeAddress(Object officeAddress) {
		return findByProperty(OFFICE_ADDRESS, officeAddress);
	}

	public List findByTelephone(Object telephone) {
		return findByProperty(TELEPHONE, telephone);
	}

	public List findByBaseOtherProceeding(Object baseOtherProceeding) {
		return findByProperty(BASE_OTHER_PROCEEDING, baseOtherProceeding);
	}

	public List findByClientEconomyType(Object clientEconomyType) {
		return findByProperty(CLIENT_ECONOMY_TYPE, clientEconomyType);
	}

	public List findByBigCalling(Object bigCalling) {
		return findByProperty(BIG_CALLING, bigCalling);
	}

	public List findBySmallCalling(Object smallCalling) {
		return findByProperty(SMALL_CALLING, smallCalling);
	}

	public List findByIsFinanceFull(Object isFinanceFull) {
		return findByProperty(IS_FINANCE_FULL, isFinanceFull);
	}

	public List findByFinanceSatrap(Object financeSatrap) {
		return findByProperty(FINANCE_SATRAP, financeSatrap);
	}

	public List findByDegree(Object degree) {
		return findByProperty(DEGREE, degree);
	}

	public List findByWorkYears(Object workYears) {
		return findByProperty(WORK_YEARS, workYears);
	}

	public List findByAssetsTotalAmount(Object assetsTotalAmount) {
		return findByProperty(ASSETS_TOTAL_AMOUNT, assetsTotalAmount);
	}

	public List findByFixedAssets(Object fixedAssets) {
		return findByProperty(FIXED_ASSETS, fixedAssets);
	}

	public List findByFlowAssets(Object flowAssets) {
		return findByProperty(FLOW_ASSETS, flowAssets);
	}

	public List findByOtherAssets(Object otherAssets) {
		return findByProperty(OTHER_ASSETS, otherAssets);
	}

	public List findByOwesTotal(Object owesTotal) {
		return findByProperty(OWES_TOTAL, owesTotal);
	}

	public List findByFlowPresideOver(Object flowPresideOver) {
		return findByProperty(FLOW_PRESIDE_OVER, flowPresideOver);
	}

	public List findByLongPresideOver(Object longPresideOver) {
		return findByProperty(LONG_PRESIDE_OVER, longPresideOver);
	}

	public List findByOtherPresideOver(Object otherPresideOver) {
		return findByProperty(OTHER_PRESIDE_OVER, otherPresideOver);
	}

	public List findByYearBusinessEarning(Object yearBusinessEarning) {
		return findByProperty(YEAR_BUSINESS_EARNING, yearBusinessEarning);
	}

	public List findByYearIncome(Object yearIncome) {
		return findByProperty(YEAR_INCOME, yearIncome);
	}

	public List findByFinanceOtherProceeding(Object financeOtherProceeding) {
		return findByProperty(FINANCE_OTHER_PROCEEDING, financeOtherProceeding);
	}

	public List findByIsNormal(Object isNormal) {
		return findByProperty(IS_NORMAL, isNormal);
	}

	public List findByProductDemandStatus(Object productDemandStatus) {
		return findByProperty(PRODUCT_DEMAND_STATUS, productDemandStatus);
	}

	public List findByIsFellBack(Object isFellBack) {
		return findByProperty(IS_FELL_BACK, isFellBack);
	}

	public List findByReturnMoneyWish(Object returnMoneyWish) {
		return findByProperty(RETURN_MONEY_WISH, returnMoneyWish);
	}

	public List findByIsInArrears(Object isInArrears) {
		return findByProperty(IS_IN_ARREARS, isInArrears);
	}

	public List findByYieldOtherProceeding(Object yieldOtherProceeding) {
		return findByProperty(YIELD_OTHER_PROCEEDING, yieldOtherProceeding);
	}

	public List findByLandUseArea(Object landUseArea) {
		return findByProperty(LAND_USE_AREA, landUseArea);
	}

	public List findByMakeCertificateStatus(Object makeCertificateStatus) {
		return findByProperty(MAKE_CERTIFICATE_STATUS, makeCertificateStatus);
	}

	public List findByBookValue(Object bookValue) {
		return findByProperty(BOOK_VALUE, bookValue);
	}

	public List findByEvaluateValue(Object evaluateValue) {
		return findByProperty(EVALUATE_VALUE, evaluateValue);
	}

	public List findByIsMortagage(Object isMortagage) {
		return findByProperty(IS_MORTAGAGE, isMortagage);
	}

	public List findByHouseProperty(Object houseProperty) {
		return findByProperty(HOUSE_PROPERTY, houseProperty);
	}

	public List findByVehicleCount(Object vehicleCount) {
		return findByProperty(VEHICLE_COUNT, vehicleCount);
	}

	public List findByFixedOtherProceeding(Object fixedOtherProceeding) {
		return findByProperty(FIXED_OTHER_PROCEEDING, fixedOtherProceeding);
	}

	public List findByCreator(Object creator) {
		return findByProperty(CREATOR, creator);
	}
	
	
	/**
	 * Returns every CaCorp row of any version, with no ORDER BY, so the order is whatever the
	 * database gives.
	 */
	public List findAll() {
		log.debug("finding all CaCorp instances");
		try {
			String queryString = "from CaCorp";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}
	
    /**
     * The returned object is the persistent copy. Hibernate's merge copies the detached instance's
     * state onto it and leaves the argument itself detached, so callers should keep using the
     * result.
     */
    public CaCorp merge(CaCorp detachedInstance) {
        log.debug("merging CaCorp instance");
        try {
            CaCorp result = (CaCorp) getHibernateTemplate().merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

	/**
	 * Sets version to 0 on every row whose clientGuid property matches. Because both list queries
	 * require version = 1, those rows drop out of query and query2 results.
	 */
	public void closeVersion(String clientGuid) {
		String sql ="update CaCorp set version=0 where clientGuid=?";
		// The update runs through the template, in its current session. Being a bulk
		// HQL update, it does not change CaCorp objects already loaded in memory.
		// The count of updated rows is not used, so a clientGuid with no match passes silently.
		this.getHibernateTemplate().bulkUpdate(sql, clientGuid);
	}
    
    /**
     * Reattaches a detached instance and schedules its state to be written. This is the same
     * saveOrUpdate call that save makes.
     */
    public void attachDirty(CaCorp instance) {
        log.debug("attaching dirty CaCorp instance");
        try {
            getHibernateTemplate().saveOrUpdate(instance);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    /**
     * LockMode.NONE reassociates the detached instance with the session without a lock or version
     * check. It assumes the instance has no unsaved changes, because changes made while detached
     * are not scheduled for writing by this call.
     */
    public void attachClean(CaCorp instance) {
        log.debug("attaching clean CaCorp instance");
        try {
            getHibernateTemplate().lock(instance, LockMode.NONE);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

	/**
	 * Fetches the bean named "CaCorpDAO" and casts it. The cast throws ClassCastException if that
	 * bean is not an instance of this class.
	 */
	public static CaCorpDAOImpl getFromApplicationContext(ApplicationContext ctx) {
    	return (CaCorpDAOImpl) ctx.getBean("CaCorpDAO");
	}
	
	/******************************************************************************
	 * 【Query】
	 ******************************************************************************/
	 
	
	/**
	 * 客户资料列表查询
	 */
	public List query(Map parameters) {
		
		// The where text and the name-to-value map grow together, so each ":name" placeholder
		// appended to the clause has a matching map entry.
		StringBuffer whereClause = new StringBuffer();
		Map queryParams = new HashMap();
		
		// DataClientType
		whereClause.append("version = :version");
		// The version = 1 filter is always present, so only current rows are listed. Every later
		// condition is added with a leading " and".
		queryParams.put("version", 1);
		// A non-String value under any key throws ClassCastException at the cast. isNotEmpty
		// already rejects null and "", so the length checks add nothing. Integer.valueOf throws
		// NumberFormatException for non-numeric text such as "a".
		String dataClientType = (String) parameters.get("DataClientType");
		if (StringUtils.isNotEmpty(dataClientType) && dataClientType.length() > 0) {
			whereClause.append(" and caClientInfo.dataType = :dataClientType");
			queryParams.put("dataClientType", Integer.valueOf(dataClientType));
		}
		
		// user
		SessionHelper sh = new SessionHelper();
		// Restricts results to rows whose client info was created by the logged-in user. When no
		// user GUID is available, every user's rows are returned.
		String userGuid = sh.getUserGUID();
		if(StringUtils.isNotEmpty(userGuid) && userGuid.length() > 0){
			whereClause.append(" and caClientInfo.creatorGuid = :userGuid");
			queryParams.put("userGuid",userGuid);
		}
		
		// ClientName
		String clientName = (String) parameters.get(CLIENT_NAME);
		// The name is wrapped in % on both sides for a contains match. For example, "abc" binds as
		// "%abc%" and matches "xabcy".
		if (StringUtils.isNotEmpty(clientName) && clientName.length() > 0) {
			whereClause.append(" and " + CLIENT_NAME + " like :" + CLIENT_NAME);
			queryParams.put(CLIENT_NAME, "%" + clientName + "%");
		}
		
		// ClientType
		String clientType = (String) parameters.get("clientType");
		if (StringUtils.isNotEmpty(clientType) && clientType.length() > 0) {
			whereClause.append(" and clientType = :clientType");
			queryParams.put("clientType", clientType);
		}
		
		// CorporationPrincipal
		String corporationPrincipal = (String) parameters.get(CORPORATION_PRINCIPAL);
		if (StringUtils.isNotEmpty(corporationPrincipal) && corporationPrincipal.length() > 0) {
			whereClause.append(" and " + CORPORATION_PRINCIPAL + " like :" + CORPORATION_PRINCIPAL);
			queryParams.put(CORPORATION_PRINCIPAL, "%" + corporationPrincipal + "%");
		}
		
		// bigCalling
		String bigCalling = (String) parameters.get(BIG_CALLING);
		if(StringUtils.isNotEmpty(bigCalling) && bigCalling.length()>0){
			whereClause.append(" and " + BIG_CALLING + " = :" + BIG_CALLING);
			queryParams.put(BIG_CALLING, bigCalling);
		}
		
		// smallCalling
		String smallCalling = (String) parameters.get(SMALL_CALLING);
		if(StringUtils.isNotEmpty(smallCalling) && smallCalling.length()>0){
			whereClause.append(" and " + SMALL_CALLING + " = :" + SMALL_CALLING);
			queryParams.put(SMALL_CALLING, smallCalling);
		}
		
		// clientEconomyType
		String clientEconomyType = (String) parameters.get(CLIENT_ECONOMY_TYPE);
		if(StringUtils.isNotEmpty(clientEconomyType) && clientEconomyType.length()>0){
			whereClause.append(" and " + CLIENT_ECONOMY_TYPE + " = :" + CLIENT_ECONOMY_TYPE);
			queryParams.put(CLIENT_ECONOMY_TYPE, clientEconomyType);
		}
		
		// keySet() and values() of the same unchanged HashMap iterate in the same order, so
		// parameterNames[i] pairs with parameterValues[i]. For example, with user "u1" and
		// clientName "abc", the clause is "version = :version and caClientInfo.creatorGuid =
		// :userGuid and clientName like :clientName" with three aligned pairs.
		String[] parameterNames = new String[queryParams.size()];
		queryParams.keySet().toArray(parameterNames);
		Object[] parameterValues = queryParams.values().toArray();
		
		// The built where text and " zid desc" go to QLUtils.replaceClauses with the template,
		// whose #WhereClause and #OrderByClause markers they are meant for. The results therefore
		// come back with the highest zid first.
		String hql = QLUtils.replaceClauses(QUERY_HQL_TEMPLATE, whereClause.toString(), " zid desc");
		return this.getHibernateTemplate().findByNamedParam(hql, parameterNames, parameterValues);
	}
	
	/**
	 * 客户资料列表查询 (Criteria)
	 */
	public List query2(Map parameters) {
		// The Criteria is built on the session that HibernateDaoSupport.getSession() returns, not
		// through the template callbacks the other methods use.
		Criteria criteria = super.getSession().createCriteria(CaCorp.class);
		// The inner join on alias "c" drops CaCorp rows that have no caClientInfo. The "c." paths
		// below filter on that joined client info.
		criteria.createAlias("caClientInfo", "c",Criteria.INNER_JOIN);
        // The join fetch loads caClientInfo in the same select as each CaCorp row, so reading it
        // later needs no extra query.
        criteria.setFetchMode("caClientInfo", FetchMode.JOIN);
        
        // Same fixed current-version filter as the HQL query. The filters after it mirror
        // query(Map) one for one, including the contains matches and the current-user restriction.
        criteria.add(Expression.eq("version", 1));
        
        // DataClientType
        String dataClientType = (String) parameters.get("DataClientType");
		if (StringUtils.isNotEmpty(dataClientType) && dataClientType.length() > 0) {
			// Same as in the HQL version: non-numeric text throws NumberFormatException before any
			// query runs.
			criteria.add(Expression.eq("c.dataType", Integer.valueOf(dataClientType)));
		}
		
		// user
		SessionHelper sh = new SessionHelper();
		String userGuid = sh.getUserGUID();
		if(StringUtils.isNotEmpty(userGuid) && userGuid.length() > 0){
			criteria.add(Expression.eq("c.creatorGuid", userGuid));
		}
		
		// ClientName
		String clientName = (String) parameters.get(CLIENT_NAME);
		if (StringUtils.isNotEmpty(clientName) && clientName.length() > 0) {
			criteria.add(Expression.like(CLIENT_NAME, "%" + clientName + "%"));
		}
		
		// ClientType
		String clientType = (String) parameters.get("clientType");
		if (StringUtils.isNotEmpty(clientType) && clientType.length() > 0) {
			criteria.add(Expression.eq("clientType", clientType));
		}
		
		// CorporationPrincipal
		String corporationPrincipal = (String) parameters.get(CORPORATION_PRINCIPAL);
		if (StringUtils.isNotEmpty(corporationPrincipal) && corporationPrincipal.length() > 0) {
			criteria.add(Expression.like(CORPORATION_PRINCIPAL, "%" + corporationPrincipal + "%"));
		}
		
		// bigCalling
		String bigCalling = (String) parameters.get(BIG_CALLING);
		if(StringUtils.isNotEmpty(bigCalling) && bigCalling.length()>0){
			criteria.add(Expression.eq(BIG_CALLING,bigCalling));
		}
		
		// smallCalling
		String smallCalling = (String) parameters.get(SMALL_CALLING);
		if(StringUtils.isNotEmpty(smallCalling) && smallCalling.length()>0){
			criteria.add(Expression.eq(SMALL_CALLING,smallCalling));
		}
		
		// clientEconomyType
		String clientEconomyType = (String) parameters.get(CLIENT_ECONOMY_TYPE);
		if(StringUtils.isNotEmpty(clientEconomyType) && clientEconomyType.length()>0){
			criteria.add(Expression.eq(CLIENT_ECONOMY_TYPE, clientEconomyType));
		}
		
		// Highest zid first, matching the order of query(Map) and findByProperty.
		criteria.addOrder(Order.desc("zid"));
		
		return criteria.list();
	}
	
	/**
	 * The QL object supplies the clauses substituted into the template and parallel arrays of
	 * parameter names and values. Those arrays must line up index by index, as query(Map) ensures
	 * for its own.
	 */
	public List query(QL ql) {
		String hql = QLUtils.replaceClauses(QUERY_HQL_TEMPLATE, ql);
		return this.getHibernateTemplate().findByNamedParam(hql, ql.getParameterNames(), ql.getParameterValues());
	}
}
