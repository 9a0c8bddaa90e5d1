/*
 * Persists and queries CaFarmerCreditStatus records, each tied to a client through caClientInfo
 * and carrying a version value. The search methods query(Map) and query2 return only rows with
 * version 1. delete promotes the newest remaining record of the same client to version 1, and
 * closeVersion sets version 0 on every record of a client. The simple finders all go through
 * findByProperty, which orders results by zid descending. query(Map), query2 and query(QL) build
 * filtered searches, and the first two also restrict results to clients created by the user that
 * SessionHelper reports. Template-based methods log failures and rethrow them unchanged.
 */
package com.pelvetor.cg.clientadmin.dao.hibernate;

import com.pelvetor.cg.clientadmin.dao.CaFarmerCreditStatusDAO;
import com.pelvetor.cg.clientadmin.model.CaFarmerCreditStatus;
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
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.evnoto.framework.query.builder.QL;
import org.evnoto.framework.query.builder.QLUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class CaFarmerCreditStatusDAOImpl
	extends HibernateDaoSupport
    implements CaFarmerCreditStatusDAO
{
     private static final Log log = LogFactory.getLog(CaFarmerCreditStatusDAOImpl.class);

     /**
      * Shared by both query overloads. The #WhereClause and #OrderByClause markers are handed to
      * QLUtils.replaceClauses together with the clause text each overload builds.
      */
     private static final String QUERY_HQL_TEMPLATE ="from CaFarmerCreditStatus where #WhereClause order by #OrderByClause";

	//property constants
	public static final String ID = "id";
	/**
	 * Each constant is spliced into HQL by findByProperty, so it must match a mapped property name
	 * of CaFarmerCreditStatus exactly.
	 */
	public static final String CLIENT_NAME = "clientName";
	public static final String CLIENT_GUID = "clientGuid";

	public static final String SEX = "sex";
	public static final String DEGREE = "degree";
	public static final String IDENTITY_CARD = "identityCard";
	public static final String FAMILY_POPULATION = "familyPopulation";
	public static final String ARCHIVES_CODE = "archivesCode";
	public static final String ADDRESS = "address";
	public static final String TELEPHONE = "telephone";
	public static final String ARREARAGE = "arrearage";
	public static final String CLIENT_ECONOMY_TYPE = "clientEconomyType";
	public static final String BIG_CALLING = "bigCalling";
	public static final String SMALL_CALLING = "smallCalling";
	public static final String ACTIVITY_CONTENT = "activityContent";
	public static final String INCOME = "income";
	public static final String PAYOUT = "payout";
	public static final String BLANACE = "blanace";
	public static final String LAND_TOTAL_AREA = "landTotalArea";
	public static final String PLOWLAND = "plowland";
	public static final String VEGETABLE_TERRA = "vegetableTerra";
	public static final String BADLANDS = "badlands";
	public static final String LAND_OTHER = "landOther";
	public static final String LAYER_COUNT = "layerCount";
	public static final String FRAME = "frame";
	public static final String HOUSE_VALUE = "houseValue";
	public static final String VOITURE = "voiture";
	public static final String VOITURE_VALUE = "voitureValue";
	public static final String MAIN_WIRING = "mainWiring";
	public static final String WIRING_VALUE = "wiringValue";
	public static final String OTHER = "other";
	public static final String OTHER_VALUE = "otherValue";
	public static final String FARM_CATTLE = "farmCattle";
	public static final String CATTLE_VALUE = "cattleValue";
	public static final String HORSE = "horse";
	public static final String HORSE_VALUE = "horseValue";
	public static final String PIG = "pig";
	public static final String PIG_VALUE = "pigValue";
	public static final String SHEEP = "sheep";
	public static final String SHEEP_VALUE = "sheepValue";
	public static final String OTHER_CRITTER = "otherCritter";
	public static final String OTHER_CRITTER_VALUE = "otherCritterValue";
	public static final String FOODSTUFF = "foodstuff";
	public static final String FOOD_STUFF_VALUE = "foodStuffValue";
	public static final String OTHER_ECONOMY_CROP = "otherEconomyCrop";
	public static final String OTHER_ECONOMY_CROP_VALUE = "otherEconomyCropValue";
	public static final String FAMILY_ASSET_TOTAL = "familyAssetTotal";
	public static final String ORGANISE_OPINION = "organiseOpinion";
	public static final String HANDLER_USER = "handlerUser";
	public static final String GROUP_OPINION = "groupOpinion";
	public static final String HOUSEHOLDER = "householder";
	public static final String CREATOR = "creator";
	public static final String SIGNATURE_TWO = "signatureTwo";



    /**
     * HibernateDaoSupport calls this after checking its template at bean initialisation; nothing
     * further is set up here.
     */
    protected void initDao() {
        //do nothing
    }

    public void save(CaFarmerCreditStatus transientInstance) {
        log.debug("saving CaFarmerCreditStatus instance");
        try {
            // saveOrUpdate inserts a new instance or updates one with an identifier. delete relies
            // on this to write the promoted record back.
            getHibernateTemplate().saveOrUpdate(transientInstance);
            log.debug("save successful");
        } catch (RuntimeException re) {
            log.error("save failed", re);
            throw re;
        }
    }
    
	/**
	 * After the row is removed, the same client's other records are looked up. Because
	 * findByProperty orders by zid descending, the first entry is the one with the highest zid,
	 * and it is marked version 1 and saved. If no other record exists, nothing is promoted.
	 */
	public void delete(CaFarmerCreditStatus persistentInstance) {
        log.debug("deleting CaFarmerCreditStatus instance");
        try {
            getHibernateTemplate().delete(persistentInstance);

			// getCaClientInfo() must be non-null here. Otherwise the resulting
			// NullPointerException is logged and rethrown after the delete call has already been
			// issued.
			List list = findByClientGuid(persistentInstance.getCaClientInfo().getStrGuid());
			if(list.size()>0){
				CaFarmerCreditStatus caFarmerCreditStatus = (CaFarmerCreditStatus) list.get(0);
				caFarmerCreditStatus.setVersion(1);
				this.save(caFarmerCreditStatus);
			}

            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }
    
    /**
     * Hibernate's get returns null when no row has this identifier.
     */
    public CaFarmerCreditStatus findByGuid(String guid) {
        log.debug("getting CaFarmerCreditStatus instance with guid: " + guid);
        try {
            CaFarmerCreditStatus instance = (CaFarmerCreditStatus) getHibernateTemplate()
                    .get("com.pelvetor.cg.clientadmin.model.CaFarmerCreditStatus", guid);
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
    
    /**
     * Hibernate matches on the example's non-null properties by default, so an empty example
     * matches every row.
     */
    public List findByExample(CaFarmerCreditStatus instance) {
        log.debug("finding CaFarmerCreditStatus instance by example");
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
        
    public List findByProperty(String propertyName, Object value) {
      log.debug("finding CaFarmerCreditStatus instance with property: " + propertyName
            + ", value: " + value);
      try {
         // Every property finder gets this ordering, including findById. For example,
         // findBySex("F") runs "from CaFarmerCreditStatus as model where model.sex= ? order by zid
         // desc" with "F" bound to the parameter.
         String queryString = "from CaFarmerCreditStatus as model where model." 
         						+ propertyName + "= ? order by zid desc";
         return getHibernateTemplate().find(queryString, value);
      } catch (RuntimeException re) {
         log.error("find by property name failed", re);
         throw re;
      }
   }

	public List findById(Object id) {
		return findByProperty(ID, id);
	}

	public List findByClientGuid(Object clientGuid) {
		// Matches through the association path caClientInfo.strGuid, so the query joins to the
		// client and compares that client's strGuid.
		return findByProperty("caClientInfo.strGuid", clientGuid);
	}


	public List findByClientName(Object clientName) {
		return findByProperty(CLIENT_NAME, clientName);
	}
	
	public List findBySex(Object sex) {
		return findByProperty(SEX, sex);
	}
	
	public List findByDegree(Object degree) {
		return findByProperty(DEGREE, degree);
	}
	
	public List findByIdentityCard(Object identityCard) {
		return findByProperty(IDENTITY_CARD, identityCard);
	}
	
	public List findByFamilyPopulation(Object familyPopulation) {
		return findByProperty(FAMILY_POPULATION, familyPopulation);
	}
	
	public List findByArchivesCode(Object archivesCode) {
		return findByProperty(ARCHIVES_CODE, archivesCode);
	}
	
	public List findByAddress(Object address) {
		return findByProperty(ADDRESS, address);
	}
	
	public List findByTelephone(Object telephone) {
		return findByProperty(TELEPHONE, telephone);
	}
	
	public List findByArrearage(Object arrearage) {
		return findByProperty(ARREARAGE, arrearage);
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
	
	public List findByActivityContent(Object activityContent) {
		return findByProperty(ACTIVITY_CONTENT, activityContent);
	}
	
	public List findByIncome(Object income) {
		return findByProperty(INCOME, income);
	}
	
	public List findByPayout(Object payout) {
		return findByProperty(PAYOUT, payout);
	}
	
	public List findByBlanace(Object blanace) {
		return findByProperty(BLANACE, blanace);
	}
	
	public List findByLandTotalArea(Object landTotalArea) {
		return findByProperty(LAND_TOTAL_AREA, landTotalArea);
	}
	
	public List findByPlowland(Object plowland) {
		return findByProperty(PLOWLAND, plowland);
	}
	
	public List findByVegetableTerra(Object vegetableTerra) {
		return findByProperty(VEGETABLE_TERRA, vegetableTerra);
	}
	
	public List findByBadlands(Object badlands) {
		return findByProperty(BADLANDS, badlands);
	}
	
	public List findByLandOther(Object landOther) {
		return findByProperty(LAND_OTHER, landOther);
	}
	
	public List findByLayerCount(Object layerCount) {
		return findByProperty(LAYER_COUNT, layerCount);
	}
	
	public List findByFrame(Object frame) {
		return findByProperty(FRAME, frame);
	}
	
	public List findByHouseValue(Object houseValue) {
		return findByProperty(HOUSE_VALUE, houseValue);
	}
	
	public List findByVoiture(Object voiture) {
		return findByProperty(VOITURE, voiture);
	}
	
	public List findByVoitureValue(Object voitureValue) {
		return findByProperty(VOITURE_VALUE, voitureValue);
	}
	
	public List findByMainWiring(Object mainWiring) {
		return findByProperty(MAIN_WIRING, mainWiring);
	}
	
	public List findByWiringValue(Object wiringValue) {
		return findByProperty(WIRING_VALUE, wiringValue);
	}
	
	public List findByOther(Object other) {
		return findByProperty(OTHER, other);
	}
	
	public List findByOtherValue(Object otherValue) {
		return findByProperty(OTHER_VALUE, otherValue);
	}
	
	public List findByFarmCattle(Object farmCattle) {
		return findByProperty(FARM_CATTLE, farmCattle);
	}
	
	public List findByCattleValue(Object cattleValue) {
		return findByProperty(CATTLE_VALUE, cattleValue);
	}
	
	public List findByHorse(Object horse) {
		return findByProperty(HORSE, horse);
	}
	
	public List findByHorseValue(Object horseValue) {
		return findByProperty(HORSE_VALUE, horseValue);
	}
	
	public List findByPig(Object pig) {
		return findByProperty(PIG, pig);
	}
	
	public List findByPigValue(Object pigValue) {
		return findByProperty(PIG_VALUE, pigValue);
	}
	
	public List findBySheep(Object sheep) {
		return findByProperty(SHEEP, sheep);
	}
	
	public List findBySheepValue(Object sheepValue) {
		return findByProperty(SHEEP_VALUE, sheepValue);
	}
	
	public List findByOtherCritter(Object otherCritter) {
		return findByProperty(OTHER_CRITTER, otherCritter);
	}
	
	public List findByOtherCritterValue(Object otherCritterValue) {
		return findByProperty(OTHER_CRITTER_VALUE, otherCritterValue);
	}
	
	public List findByFoodstuff(Object foodstuff) {
		return findByProperty(FOODSTUFF, foodstuff);
	}
	
	public List findByFoodStuffValue(Object foodStuffValue) {
		return findByProperty(FOOD_STUFF_VALUE, foodStuffValue);
	}
	
	public List findByOtherEconomyCrop(Object otherEconomyCrop) {
		return findByProperty(OTHER_ECONOMY_CROP, otherEconomyCrop);
	}
	
	public List findByOtherEconomyCropValue(Object otherEconomyCropValue) {
		return findByProperty(OTHER_ECONOMY_CROP_VALUE, otherEconomyCropValue);
	}
	
	public List findByFamilyAssetTotal(Object familyAssetTotal) {
		return findByProperty(FAMILY_ASSET_TOTAL, familyAssetTotal);
	}
	
	public List findByOrganiseOpinion(Object organiseOpinion) {
		return findByProperty(ORGANISE_OPINION, organiseOpinion);
	}
	
	public List findByHandlerUser(Object handlerUser) {
		return findByProperty(HANDLER_USER, handlerUser);
	}
	
	public List findByGroupOpinion(Object groupOpinion) {
		return findByProperty(GROUP_OPINION, groupOpinion);
	}
	
	public List findByHouseholder(Object householder) {
		return findByProperty(HOUSEHOLDER, householder);
	}
	
	public List findByCreator(Object creator) {
		return findByProperty(CREATOR, creator);
	}
	
	public List findBySignatureTwo(Object signatureTwo) {
		return findByProperty(SIGNATURE_TWO, signatureTwo);
	}
	


	/**
	 * Returns every row regardless of version, in no particular order.
	 */
	public List findAll() {
		log.debug("finding all CaFarmerCreditStatus instances");
		try {
			String queryString = "from CaFarmerCreditStatus";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	/**
	 * The returned instance is the persistent one; the argument stays detached.
	 */
	public CaFarmerCreditStatus merge(CaFarmerCreditStatus detachedInstance) {
        log.debug("merging CaFarmerCreditStatus instance");
        try {
            CaFarmerCreditStatus result = (CaFarmerCreditStatus) getHibernateTemplate()
                    .merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }
    
	public void attachDirty(CaFarmerCreditStatus instance) {
        log.debug("attaching dirty CaFarmerCreditStatus instance");
        try {
            // Identical to save: state is written whether or not it changed.
            getHibernateTemplate().saveOrUpdate(instance);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

	public void attachClean(CaFarmerCreditStatus instance) {
        log.debug("attaching clean CaFarmerCreditStatus instance");
        try {
            // LockMode.NONE reattaches an unmodified detached instance without a version check or
            // database lock.
            getHibernateTemplate().lock(instance, LockMode.NONE);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

	/**
	 * Sets version 0 on every record whose clientGuid equals the argument, as one bulk HQL update.
	 */
	public void closeVersion(String clientGuid){

		String hql = "update CaFarmerCreditStatus set version=0 where clientGuid=:clientGuid";
		// This session is opened directly from the factory rather than taken from the template.
		// Entities already loaded in other sessions keep their old version value, and exceptions
		// here propagate without being logged.
		Session se = this.getHibernateTemplate().getSessionFactory().openSession();
		try {
			Query query= se.createQuery(hql);
			query.setParameter("clientGuid",clientGuid);
			query.executeUpdate();
		} finally {
			// Closing in finally releases the session even when the update fails.
			se.close();
		}
	}

	 public static CaFarmerCreditStatusDAOImpl getFromApplicationContext(ApplicationContext ctx) {
    	return (CaFarmerCreditStatusDAOImpl) ctx.getBean("CaFarmerCreditStatusDAO");
	}


	/**
	 * Builds an HQL where clause and a name-to-value map side by side. Only non-empty string
	 * parameters add a condition, and each value in the map must be a String or the cast fails.
	 */
	public List query(Map parameters) {
		StringBuffer whereClause = new StringBuffer();
		Map mapParams = new HashMap();

		// The version condition is always present, so every optional condition after it can simply
		// start with " and".
		whereClause.append("version = :version");
		mapParams.put("version", 1);
		//client data type
		String dataClientType = (String) parameters.get("DataClientType");
		if (StringUtils.isNotEmpty(dataClientType) && dataClientType.length() > 0) {
			whereClause.append(" and caClientInfo.dataType = :dataClientType");
			// Integer.valueOf throws NumberFormatException when DataClientType is not a whole
			// number.
			mapParams.put("dataClientType", Integer.valueOf(dataClientType));
		}
		// The creator filter comes from the current session user, not from the parameters. When
		// SessionHelper yields an empty GUID, no creator restriction is added.
		String userGuid = (new SessionHelper()).getUserGUID();
		if (StringUtils.isNotEmpty(userGuid) && userGuid.length() > 0) {
			whereClause.append(" and caClientInfo.creatorGuid = :userGuid");
			mapParams.put("userGuid", userGuid);
		}

		String clientName = (String) parameters.get("clientName");
		if (StringUtils.isNotEmpty(clientName) && clientName.length() > 0) {
			whereClause.append(" and clientName like :clientName");
			// Wrapping the value in % makes this a substring match: a clientName of "Li" binds
			// "%Li%" and matches any name containing "Li".
			mapParams.put("clientName", "%" + clientName + "%");
		}

		String degree = (String) parameters.get("degree");
		if (StringUtils.isNotEmpty(degree) && degree.length() > 0) {
			whereClause.append(" and degree = :degree");
			mapParams.put("degree", degree);
		}

		String identityCard = (String) parameters.get("identityCard");
		if (StringUtils.isNotEmpty(identityCard) && identityCard.length() > 0) {
			whereClause.append(" and identityCard like :identityCard");
			mapParams.put("identityCard", "%" + identityCard + "%");
		}

		String address = (String) parameters.get("address");
		if (StringUtils.isNotEmpty(address) && address.length() > 0) {
			whereClause.append(" and address like :address");
			mapParams.put("address", "%" + address + "%");
		}

		// Names and values are taken from the same unmodified HashMap, so keySet and values
		// iterate in the same order and each name stays paired with its value.
		String[] paramNames = new String[mapParams.size()];
		mapParams.keySet().toArray(paramNames);
		Object[] paramValues = mapParams.values().toArray();

		// The built clause and " zid desc" go into the template, so results come newest-zid first,
		// the same order used by findByProperty.
		String hql = QLUtils.replaceClauses(QUERY_HQL_TEMPLATE, whereClause.toString(), " zid desc");
		return getHibernateTemplate().findByNamedParam(hql, paramNames, paramValues);

	}

	/**
	 * Applies the same filters as query(Map) through the Criteria API on the session from
	 * getSession(). It returns the same rows with their clients loaded in the same select.
	 */
	public List query2(Map parameters) {
		Criteria criteria = getSession().createCriteria(CaFarmerCreditStatus.class);
		// The inner-join alias "c" makes the c.dataType and c.creatorGuid conditions possible and
		// drops records that have no client.
		criteria.createAlias("caClientInfo", "c", CriteriaSpecification.INNER_JOIN);
		// FetchMode.JOIN loads each record's client in the same select instead of with a separate
		// query per record.
		criteria.setFetchMode("caClientInfo", FetchMode.JOIN);
		criteria.add(Expression.eq("version",1));

		//client data type
		String dataClientType = (String) parameters.get("DataClientType");
		if (StringUtils.isNotEmpty(dataClientType) && dataClientType.length() > 0) {
			criteria.add(Expression.eq("c.dataType", Integer.valueOf(dataClientType)));
		}

		String userGuid = (new SessionHelper()).getUserGUID();
		if (StringUtils.isNotEmpty(userGuid) && userGuid.length() > 0) {
			criteria.add(Expression.eq("c.creatorGuid", userGuid));
		}

		String clientName = (String) parameters.get("clientName");
		if (StringUtils.isNotEmpty(clientName) && clientName.length() > 0) {
			criteria.add(Expression.like("clientName", "%" + clientName + "%"));
		}

		String degree = (String) parameters.get("degree");
		if (StringUtils.isNotEmpty(degree) && degree.length() > 0) {
			criteria.add(Expression.eq("degree", degree));
		}

		String identityCard = (String) parameters.get("identityCard");
		if (StringUtils.isNotEmpty(identityCard) && identityCard.length() > 0) {
			criteria.add(Expression.like("identityCard", "%" + identityCard + "%"));
		}

		String address = (String) parameters.get("address");
		if (StringUtils.isNotEmpty(address) && address.length() > 0) {
			criteria.add(Expression.like("address", "%" + address + "%"));
		}
		// The descending zid order matches query(Map), so both search methods list results in the
		// same order.
		criteria.addOrder(Order.desc("zid"));
		return criteria.list();
	}

	public List query(QL ql){
		// The caller's QL supplies the clauses and the parameter names and values. No version or
		// creator filter is added here, unlike the other two search methods.
		String hql = QLUtils.replaceClauses(QUERY_HQL_TEMPLATE, ql);
		return getHibernateTemplate().findByNamedParam(hql, ql.getParameterNames(), ql.getParameterValues());
	}

}
