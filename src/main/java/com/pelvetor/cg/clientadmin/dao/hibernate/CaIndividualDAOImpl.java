/*
 * Persists and queries CaIndividual records through Spring's HibernateTemplate, with one generic
 * findByProperty behind the many single-field lookups. One client can own several CaIndividual
 * records, told apart by a version field. closeVersion sets every record of a client to 0, and
 * delete promotes the remaining record with the highest zid back to 1. The query methods that take
 * a parameter map return only version 1 rows, and they also limit results to clients created by
 * the user SessionHelper reports, when it reports one. Methods that wrap their template call in
 * try/catch log the failure and rethrow the original RuntimeException, so callers and any
 * surrounding transaction still see it.
 */
package com.pelvetor.cg.clientadmin.dao.hibernate;

import com.pelvetor.cg.clientadmin.dao.CaIndividualDAO;
import com.pelvetor.cg.clientadmin.model.CaIndividual;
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
 * 个人客户基本信息 DAO HIBERNATE实现类
 */
public class CaIndividualDAOImpl extends HibernateDaoSupport implements
		CaIndividualDAO {

	// 日志
	private static final Log log = LogFactory.getLog(CaIndividualDAOImpl.class);

	// 查询语句模板
	private static final String QUERY_HQL_TEMPLATE =//
	"from CaIndividual where #WhereClause order by #OrderByClause";

	// *************************************************************************
	// ********* CaIndividual 表元数据（名字尽量与POJO的属性名一致。这里填写的内容被用在了QUERY方法）begin
	// *************************************************************************
	public static final String ID = "id";
	/**
	 * These strings are CaIndividual property paths, not column names: findByProperty and the
	 * query methods paste them into HQL or Criteria text, so renaming a model property without
	 * updating its constant breaks those queries at run time rather than at compile time.
	 */
	public static final String ARCHIVES_CODE = "archivesCode";
	public static final String CLIENT_NAME = "clientName";
	public static final String CLIENT_GUID = "clientGuid";
	public static final String PRINCIPAL = "principal";
	public static final String CLIENT_TYPE = "clientType";
	public static final String PRINCIPAL_IDCARD = "principalIdcard";
	public static final String BUSINESS_LICENCE_NUMBER = "businessLicenceNumber";
	public static final String TAX_ENREGISTER_NUMBER = "taxEnregisterNumber";
	public static final String CHARGE_DEPT = "chargeDept";
	public static final String CHARGE_OPERATION = "chargeOperation";
	public static final String PART_TIME_OPERATION = "partTimeOperation";
	public static final String EMPLOYEE_COUNT = "employeeCount";
	public static final String ACCOUNT_OPEN = "accountOpen";
	public static final String SAVING_ACCOUNT = "savingAccount";
	public static final String STOCK_MONEY = "stockMoney";
	public static final String ADDRESS = "address";
	public static final String TELEPHONE = "telephone";
	public static final String POST_CODE = "postCode";
	public static final String FIDUCIARY_STATUS = "fiduciaryStatus";
	public static final String BASE_OTHER_PROCEEDING = "baseOtherProceeding";
	public static final String CLIENT_ECONOMY_TYPE = "clientEconomyType";
	public static final String BIG_CALLING = "bigCalling";
	public static final String SMALL_CALLING = "smallCalling";
	public static final String ASSETS_TOTAL_AMOUNT = "assetsTotalAmount";
	public static final String FIXED_ASSETS = "fixedAssets";
	public static final String FLOW_ASSETS = "flowAssets";
	public static final String OTHER_ASSETS = "otherAssets";
	public static final String OWES_TOTAL = "owesTotal";
	public static final String FLOW_PRESIDE_OVER = "flowPresideOver";
	public static final String LONG_PRESIDE_OVER = "longPresideOver";
	public static final String OTHER_PRESIDE_OVER = "otherPresideOver";
	public static final String YEAR_BUSINESS_EARNING = "yearBusinessEarning";
	public static final String YEAR_INCOME = "yearIncome";
	public static final String FINANCE_OTHER_PROCEEDING = "financeOtherProceeding";
	public static final String GROW = "grow";
	public static final String BREED_AQUATICS = "breedAquatics";
	public static final String MACHINING = "machining";
	public static final String FITMENT = "fitment";
	public static final String SELL = "sell";
	public static final String HAULAGE = "haulage";
	public static final String MEAL = "meal";
	public static final String IS_NORMAL = "isNormal";
	public static final String PRODUCT_DEMAND_STATUS = "productDemandStatus";
	public static final String IS_FELL_BACK = "isFellBack";
	public static final String RETURN_MONEY_WISH = "returnMoneyWish";
	public static final String IS_IN_ARREARS = "isInArrears";
	public static final String YIELD_OTHER_PROCEEDING = "yieldOtherProceeding";
	public static final String LAND_USE_AREA = "landUseArea";
	public static final String MAKE_CERTIFICATE_STATUS = "makeCertificateStatus";
	public static final String BOOK_VALUE = "bookValue";
	public static final String EVALUATE_VALUE = "evaluateValue";
	public static final String IS_MORTAGAGE = "isMortagage";
	public static final String HOUSE_PROPERTY = "houseProperty";
	public static final String VEHICLE_COUNT = "vehicleCount";
	public static final String FIXED_OTHER_PROCEEDING = "fixedOtherProceeding";
	public static final String CREATOR = "creator";

	// *************************************************************************
	// ********* CaIndividual 表元数据（名字尽量与POJO的属性名一致。这里填写的内容被用在了QUERY方法）end
	// *************************************************************************

	protected void initDao() {
		// do nothing
	}

	/**
	 * 保存单个数据
	 * 
	 * @param transientInstance
	 *            数据模型对象
	 */
	public void save(CaIndividual transientInstance) {
		log.debug("saving CaIndividual instance");
		try {
			// saveOrUpdate inserts an instance Hibernate sees as unsaved and updates one that
			// already has an identifier, so the same call serves both new and edited records.
			getHibernateTemplate().saveOrUpdate(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			// The log keeps the stack trace, and rethrowing the same exception still lets the
			// caller and any transaction react; every catch block in this class follows this
			// pattern.
			log.error("save failed", re);
			throw re;
		}
	}

	/**
	 * 删除单个数据
	 * 
	 * @param persistentInstance
	 *            数据模型对象（已填充ID属性值）
	 */
	public void delete(CaIndividual persistentInstance) {
		log.debug("deleting CaIndividual instance");
		try {
				// The record is deleted first, and only afterwards are the client's remaining
				// records looked up so one of them can become the current version.
				getHibernateTemplate().delete(persistentInstance);
				// 将该客户剩余记录中最新的一条设为当前版本(version=1)
				List list = findByClientGuid(persistentInstance.getCaClientInfo().getStrGuid());
				// findByClientGuid sorts by zid descending, so element 0 is the remaining record
				// with the highest zid; e.g. with zids 7, 5 and 3 left, the zid 7 record gets
				// version 1. If no records remain, nothing is promoted.
				if(list.size()>0){
					CaIndividual sup = (CaIndividual)list.get(0);
					sup.setVersion(1);
					// save goes through saveOrUpdate, so the promoted record, which already has an
					// identifier, is updated rather than inserted.
					save(sup);
				}
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * 根据GUID获取单个个人客户对象
	 * 
	 * @param guid
	 *            主键
	 * @return 数据模型对象
	 */
	public CaIndividual findByGuid(String guid) {

		log.debug("getting CaIndividual instance with id: " + guid);

		try {

			// get takes the entity name and the primary key and returns null, not an exception,
			// when no row has that key; the guid is passed as the identifier value itself.
			CaIndividual instance = (CaIndividual) getHibernateTemplate().get(
					"com.pelvetor.cg.clientadmin.model.CaIndividual", guid);

			return instance;

		} catch (RuntimeException re) {

			log.error("get failed", re);

			throw re;

		}

	}

	public List findByExample(CaIndividual instance) {
		log.debug("finding CaIndividual instance by example");
		try {
			// Hibernate's Example matching ignores null-valued properties, the identifier and
			// associations, so only the example's filled simple properties narrow the result.
			List results = getHibernateTemplate().findByExample(instance);
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding CaIndividual instance with property: " + propertyName
				+ ", value: " + value);
		try {
			// propertyName is placed into the HQL text as given, so it must be a property path of
			// CaIndividual; dotted paths such as caClientInfo.strGuid join through associations.
			// The value is bound to the single ? parameter, and results come highest zid first.
			String queryString = "from CaIndividual as model where model."
					+ propertyName + "= ? order by zid desc";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	/**
	 * Because it shares findByProperty, the id lookup returns a List ordered by zid descending
	 * rather than a single object.
	 */
	public List findById(Object id) {
		return findByProperty(ID, id);
	}

	/**
	 * Each findByX method from here down passes its constant to findByProperty, so each returns
	 * matching records of every version, not only version 1, highest zid first.
	 */
	public List findByArchivesCode(Object archivesCode) {
		return findByProperty(ARCHIVES_CODE, archivesCode);
	}

	/**
	 * This lookup passes a dotted path instead of a constant, so HQL matches through the
	 * caClientInfo association on its strGuid; delete relies on it to find a client's remaining
	 * records.
	 */
	public List findByClientGuid(Object clientGuid) {
		return findByProperty("caClientInfo.strGuid", clientGuid);
	}
	
	public List findByClientName(Object clientName) {
		return findByProperty(CLIENT_NAME, clientName);
	}

	public List findByPrincipal(Object principal) {
		return findByProperty(PRINCIPAL, principal);
	}

	public List findByClientType(Object clientType) {
		return findByProperty(CLIENT_TYPE, clientType);
	}

	public List findByPrincipalIdcard(Object principalIdcard) {
		return findByProperty(PRINCIPAL_IDCARD, principalIdcard);
	}

	public List findByBusinessLicenceNumber(Object businessLicenceNumber) {
		return findByProperty(BUSINESS_LICENCE_NUMBER, businessLicenceNumber);
	}

	public List findByTaxEnregisterNumber(Object taxEnregisterNumber) {
		return findByProperty(TAX_ENREGISTER_NUMBER, taxEnregisterNumber);
	}

	public List findByChargeDept(Object chargeDept) {
		return findByProperty(CHARGE_DEPT, chargeDept);
	}

	public List findByChargeOperation(Object chargeOperation) {
		return findByProperty(CHARGE_OPERATION, chargeOperation);
	}

	public List findByPartTimeOperation(Object partTimeOperation) {
		return findByProperty(PART_TIME_OPERATION, partTimeOperation);
	}

	public List findByEmployeeCount(Object employeeCount) {
		return findByProperty(EMPLOYEE_COUNT, employeeCount);
	}

	public List findByAccountOpen(Object accountOpen) {
		return findByProperty(ACCOUNT_OPEN, accountOpen);
	}

	public List findBySavingAccount(Object savingAccount) {
		return findByProperty(SAVING_ACCOUNT, savingAccount);
	}

	public List findByStockMoney(Object stockMoney) {
		return findByProperty(STOCK_MONEY, stockMoney);
	}

	public List findByAddress(Object address) {
		return findByProperty(ADDRESS, address);
	}

	public List findByTelephone(Object telephone) {
		return findByProperty(TELEPHONE, telephone);
	}

	public List findByPostCode(Object postCode) {
		return findByProperty(POST_CODE, postCode);
	}

	public List findByFiduciaryStatus(Object fiduciaryStatus) {
		return findByProperty(FIDUCIARY_STATUS, fiduciaryStatus);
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

	public List findByGrow(Object grow) {
		return findByProperty(GROW, grow);
	}

	public List findByBreedAquatics(Object breedAquatics) {
		return findByProperty(BREED_AQUATICS, breedAquatics);
	}

	public List findByMachining(Object machining) {
		return findByProperty(MACHINING, machining);
	}

	public List findByFitment(Object fitment) {
		return findByProperty(FITMENT, fitment);
	}

	public List findBySell(Object sell) {
		return findByProperty(SELL, sell);
	}

	public List findByHaulage(Object haulage) {
		return findByProperty(HAULAGE, haulage);
	}

	public List findByMeal(Object meal) {
		return findByProperty(MEAL, meal);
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

	/**
	 * Like the other single-field lookups, this applies no version or user filter.
	 */
	public List findByCreator(Object creator) {
		return findByProperty(CREATOR, creator);
	}

	public List findAll() {
		log.debug("finding all CaIndividual instances");
		try {
			// There is no version filter and no ordering here, so this returns current and
			// old-version records alike, in whatever order the database yields them.
			String queryString = "from CaIndividual";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public CaIndividual merge(CaIndividual detachedInstance) {
		log.debug("merging CaIndividual instance");
		try {
			// merge copies the detached object's state onto the persistent instance with the same
			// identifier, loading it if needed, and returns that managed instance; the argument
			// itself stays detached, so callers must keep using the returned object.
			CaIndividual result = (CaIndividual) getHibernateTemplate().merge(
					detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public void attachDirty(CaIndividual instance) {
		log.debug("attaching dirty CaIndividual instance");
		try {
			// This is the same call as save, so a detached, modified instance is reattached and
			// its changes are written at the next flush.
			getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(CaIndividual instance) {
		log.debug("attaching clean CaIndividual instance");
		try {
			// Locking with LockMode.NONE reassociates a detached instance with the session without
			// a version check or an update statement, so it only suits instances left unchanged
			// while detached.
			getHibernateTemplate().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	// 把该客户的数据版本号改为旧版本(version=0)
	public void closeVersion(String clientGuid) {
		// 创建HQL更新语句
		String sql = "update CaIndividual set version=0 where clientGuid=?";
		// The update runs through getHibernateTemplate(), so it uses the template's session and
		// any surrounding transaction. It sets version to 0 on every record whose clientGuid
		// matches.
		getHibernateTemplate().bulkUpdate(sql, clientGuid);
	}

	public static CaIndividualDAOImpl getFromApplicationContext(
			ApplicationContext ctx) {
		// The cast expects the bean named CaIndividualDAO to be this class; a bean of another type
		// gives ClassCastException, and a missing name makes Spring throw
		// NoSuchBeanDefinitionException.
		return (CaIndividualDAOImpl) ctx.getBean("CaIndividualDAO");
	}

	// 根据指定查询语句条件，查询列表
	public List query(Map parameters) {
		// 描述查询条件的容器
		StringBuffer whereClause = new StringBuffer();
		// Maps each placeholder name to its bound value; the map is split into two parallel arrays
		// before the template call at the end.
		Map queryParams = new HashMap();
		
		//模型版本号
		whereClause.append("version = " + ":version");
		// This clause is always present, so only version 1 rows, the current record of each
		// client, can come back from this query.
		queryParams.put("version", 1);
		//所属分类
		String DataClientType = (String) parameters.get("DataClientType");
		// A value that is not an integer makes Integer.valueOf throw NumberFormatException, and
		// the whole query fails.
		if (StringUtils.isNotEmpty(DataClientType)&&DataClientType.length() > 0) {
			whereClause.append(" and caClientInfo.dataType = " + ":dataClientType");
			queryParams.put("dataClientType", Integer.valueOf(DataClientType));
		}
		
		//客户经理GUID过滤（只查找属于自己创建的客户）
		String userGUID = new SessionHelper().getUserGUID();
		// When SessionHelper gives no user GUID, the creator filter is skipped and results are no
		// longer limited to one user's clients.
		if (StringUtils.isNotEmpty(userGUID) && userGUID.length() > 0) {
			whereClause.append(" and caClientInfo.creatorGuid = " + ":userGuid");
			queryParams.put("userGuid", userGUID);
		}
		//客户名称
		String clientName = (String) parameters.get("clientName");
		if (StringUtils.isNotEmpty(clientName) && clientName.length() > 0) {
			// Text filters are wrapped as %value% for a substring LIKE; e.g. clientName "Li" binds
			// "%Li%" and matches any name containing Li. Any % or _ in the input keeps its LIKE
			// meaning.
			whereClause.append(" and " + CLIENT_NAME + " like " + ":" + CLIENT_NAME);
			queryParams.put(CLIENT_NAME, "%" + clientName + "%");
		}
		//负责人
		String principal = (String) parameters.get("principal");
		if (StringUtils.isNotEmpty(principal) && principal.length() > 0) {
			whereClause.append(" and " + PRINCIPAL + " like " + ":" + PRINCIPAL);
			queryParams.put(PRINCIPAL, "%" + principal + "%");
		}
		//地址
		String address = (String) parameters.get("address");
		if (StringUtils.isNotEmpty(address) && address.length() > 0) {
			whereClause.append(" and " + ADDRESS + " like " + ":" + ADDRESS);
			queryParams.put(ADDRESS, "%" + address + "%");
		}
		//负责人身份证号
		String principalIDCard = (String) parameters.get("principalIDCard");
		if (StringUtils.isNotEmpty(principalIDCard)&&principalIDCard.length() > 0) {
			// The placeholder here is :principalIDCard rather than the property constant, so the
			// map key on the next line must stay in step with that placeholder name.
			whereClause.append(" and " + PRINCIPAL_IDCARD + " like " + ":principalIDCard");
			queryParams.put("principalIDCard", "%" + principalIDCard + "%");
		}
		//个体工商营业执照编号
		String businessLicenceNumber = (String) parameters.get("businessLicenceNumber");
		if (StringUtils.isNotEmpty(businessLicenceNumber)&&businessLicenceNumber.length() > 0) {
			whereClause.append(" and " + BUSINESS_LICENCE_NUMBER + " like " + ":" + BUSINESS_LICENCE_NUMBER);
			queryParams.put(BUSINESS_LICENCE_NUMBER, "%" + businessLicenceNumber + "%");
		}
		//个人税务登记号
		String taxEnregisterNumber = (String) parameters.get("taxEnregisterNumber");
		if (StringUtils.isNotEmpty(taxEnregisterNumber)&&taxEnregisterNumber.length() > 0) {
			whereClause.append(" and " + TAX_ENREGISTER_NUMBER + " like " + ":" + TAX_ENREGISTER_NUMBER);
			queryParams.put(TAX_ENREGISTER_NUMBER, "%" + taxEnregisterNumber + "%");
		}
		//客户大行业
		String bigCalling = (String) parameters.get("bigCalling");
		if (StringUtils.isNotEmpty(bigCalling) && bigCalling.length() > 0) {
			// The industry filters compare the exact string with =, unlike the substring LIKE used
			// for names, addresses and registration numbers.
			whereClause.append(" and " + BIG_CALLING + " = " + ":" + BIG_CALLING);
			queryParams.put(BIG_CALLING, bigCalling);
		}
		//客户小行业
		String smallCalling = (String) parameters.get("smallCalling");
		if (StringUtils.isNotEmpty(smallCalling) && smallCalling.length() > 0) {
			whereClause.append(" and " + SMALL_CALLING + " = " + ":" + SMALL_CALLING);
			queryParams.put(SMALL_CALLING, smallCalling);
		}

		// 将查询语句所需的Map，转化为查询语句参数名列表与查询语句参数值列表
		String[] parameterNames = new String[queryParams.size()];
		// keySet and values of the same unmodified HashMap iterate in the same order, so
		// parameterNames[i] pairs with parameterValues[i]. E.g. with only clientName "Li" given
		// and user GUID "u1", the where text reads "version = :version and
		// caClientInfo.creatorGuid = :userGuid and clientName like :clientName" and three
		// name-value pairs are bound: 1, "u1" and "%Li%".
		queryParams.keySet().toArray(parameterNames);
		Object[] parameterValues = queryParams.values().toArray();

		// 将查询语句条件填入TAIL部分，生成最终查询语句
		String hql = QLUtils
				.replaceClauses(QUERY_HQL_TEMPLATE, whereClause.toString(),
						" zid desc");

		// 执行命名参数查询
		List list = getHibernateTemplate().findByNamedParam(hql,
				parameterNames, parameterValues);
		// findByNamedParam binds each name to the value at the same index, and the list holds
		// CaIndividual objects ordered by zid descending.
		return list;
	}

	/**
	 * Applies the same filters as query(Map) through a Criteria instead of HQL text, on the
	 * session that HibernateDaoSupport's getSession() obtains from its session factory.
	 */
	public List query2(Map parameters) {
		
		Criteria c = 
			super.getSession().createCriteria(CaIndividual.class);
		
		//为了防止null点,重要!
		c.createAlias("caClientInfo","c", c.INNER_JOIN);
		// The inner-join alias c lets the filters below reach caClientInfo.dataType and
		// caClientInfo.creatorGuid, and it leaves out any record without a caClientInfo; JOIN
		// fetch mode loads that client info in the same select.
		c.setFetchMode("caClientInfo",FetchMode.JOIN);
		
		//模型版本号
		c.add(Expression.eq("version", 1));
		
		//所属分类
		String DataClientType = (String) parameters.get("DataClientType");
		if (StringUtils.isNotEmpty(DataClientType)&&DataClientType.length() > 0) {
			// As in query(Map), a value that is not an integer throws NumberFormatException from
			// Integer.valueOf.
			c.add(Expression.eq("c.dataType", Integer.valueOf(DataClientType)));
		}
		
		//客户经理GUID过滤（只查找属于自己创建的客户）
		String userGUID = new SessionHelper().getUserGUID();
		if (StringUtils.isNotEmpty(userGUID)&&userGUID.length() > 0) {
			// An empty user GUID again drops this filter, so results then cover clients of every
			// creator.
			c.add(Expression.eq("c.creatorGuid", userGUID));
		}
		
		//客户名称
		String clientName = (String) parameters.get("clientName");
		if (StringUtils.isNotEmpty(clientName) && clientName.length() > 0) {
			// Expression.like receives the %value% pattern directly, so it matches substrings
			// exactly as the HQL version does.
			c.add(Expression.like(CLIENT_NAME, "%" + clientName + "%"));
		}
		
		//负责人
		String principal = (String) parameters.get("principal");
		if (StringUtils.isNotEmpty(principal) && principal.length() > 0) {
			c.add(Expression.like(PRINCIPAL, "%" + principal + "%"));
		}
		
		//地址
		String address = (String) parameters.get("address");
		if (StringUtils.isNotEmpty(address) && address.length() > 0) {
			c.add(Expression.like(ADDRESS, "%" + address + "%"));
		}
		
		//负责人身份证号
		String principalIDCard = (String) parameters.get("principalIDCard");
		if (StringUtils.isNotEmpty(principalIDCard)&&principalIDCard.length() > 0) {
			c.add(Expression.like(PRINCIPAL_IDCARD, "%" + principalIDCard + "%"));
		}
		//个体工商营业执照编号
		String businessLicenceNumber = (String) parameters.get("businessLicenceNumber");
		if (StringUtils.isNotEmpty(businessLicenceNumber)&&businessLicenceNumber.length() > 0) {
			c.add(Expression.like(BUSINESS_LICENCE_NUMBER, "%" + businessLicenceNumber + "%"));
		}
		
		//个人税务登记号
		String taxEnregisterNumber = (String) parameters.get("taxEnregisterNumber");
		if (StringUtils.isNotEmpty(taxEnregisterNumber)&&taxEnregisterNumber.length() > 0) {
			c.add(Expression.like(TAX_ENREGISTER_NUMBER, "%" + taxEnregisterNumber + "%"));
		}
		
		
		//客户大行业
		String bigCalling = (String) parameters.get("bigCalling");
		if (StringUtils.isNotEmpty(bigCalling) && bigCalling.length() > 0) {
			// The industry filters use eq for exact matches, mirroring the = comparisons in
			// query(Map).
			c.add(Expression.eq(BIG_CALLING, bigCalling));
		}
		//客户小行业
		String smallCalling = (String) parameters.get("smallCalling");
		if (StringUtils.isNotEmpty(smallCalling) && smallCalling.length() > 0) {
			c.add(Expression.eq(SMALL_CALLING, smallCalling));
		}
		
		// Ordering by zid descending puts the highest zid first, matching query(Map).
		c.addOrder(Order.desc("zid"));
		return c.list();
	}

	// 根据QL对象描述的条件，查询列表
	public List query(QL ql) {

		// 将查询语句条件填入TAIL部分，生成最终查询语句
		String hql = QLUtils.replaceClauses(QUERY_HQL_TEMPLATE, ql);

		// 执行命名参数查询
		List list = getHibernateTemplate().findByNamedParam(hql,
				ql.getParameterNames(), ql.getParameterValues());
		// The where text, order text, parameter names and values all come from the QL object, so
		// unlike query(Map), no version or user filter is added here.
		return list;
	}

}
