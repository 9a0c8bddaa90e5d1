package com.pelvetor.cg.clientadmin.dao;

import com.pelvetor.cg.clientadmin.model.CaFarmerCreditStatus;

import java.util.List;
import java.util.Map;

import org.evnoto.framework.query.builder.QL;

/**
 * A data access object (DAO) providing persistence and search support for
 * CaFarmerCreditStatus entities.
 */

public interface CaFarmerCreditStatusDAO {
	/**
	 * Perform an initial save of a previously unsaved CaFarmerCreditStatus
	 * entity.
	 *
	 * @param entity
	 *            CaFarmerCreditStatus entity to persist
	 */
    public void save(CaFarmerCreditStatus entity);

	/**
	 * Delete a persistent CaFarmerCreditStatus entity.
	 *
	 * @param entity
	 *            CaFarmerCreditStatus entity to delete
	 */
	public void delete(CaFarmerCreditStatus entity);

	/**
	 * Persist a previously saved CaFarmerCreditStatus entity and return it or a
	 * copy of it to the sender.
	 *
	 * @param entity
	 *            CaFarmerCreditStatus entity to update
	 * @return CaFarmerCreditStatus the persisted CaFarmerCreditStatus entity
	 *         instance, may not be the same
	 */
    public CaFarmerCreditStatus merge(CaFarmerCreditStatus entity);

	/**
	 * Yields at most one entity, while every other finder returns a raw List that callers cast to
	 * CaFarmerCreditStatus.
	 */
	public CaFarmerCreditStatus findByGuid(String guid);
	/**
     * Find all CaFarmerCreditStatus entities with a specific property value.
     * 
     * @param propertyName
     *            the name of the CaFarmerCreditStatus property to query
     * @param value
     *            the property value to match
     * @return List<CaFarmerCreditStatus> found by query
     */
    public List findByProperty(String propertyName, Object value);

	public List findByExample(CaFarmerCreditStatus example);
	
	/**
	 * Even the id lookup returns a List, so callers must handle an empty or multi-element result.
	 */
	public List findById(Object id);

	public List findByClientName(Object clientName);

	/**
	 * Returns a List, so one client may have zero or several rows.
	 * CaFarmerCreditStatusSqlDAO.getFarmerData likewise returns all of a client's rows, ordered by
	 * ID.
	 */
	public List findByClientGuid(Object clientGuid);

	public List findBySex(Object sex);

	public List findByDegree(Object degree);

	public List findByIdentityCard(Object identityCard);

	public List findByFamilyPopulation(Object familyPopulation);

	public List findByArchivesCode(Object archivesCode);

	public List findByAddress(Object address);

	public List findByTelephone(Object telephone);

	public List findByArrearage(Object arrearage);

	public List findByClientEconomyType(Object clientEconomyType);

	public List findByBigCalling(Object bigCalling);

	public List findBySmallCalling(Object smallCalling);

	public List findByActivityContent(Object activityContent);

	public List findByIncome(Object income);

	public List findByPayout(Object payout);

	public List findByBlanace(Object blanace);

	public List findByLandTotalArea(Object landTotalArea);

	public List findByPlowland(Object plowland);

	public List findByVegetableTerra(Object vegetableTerra);

	public List findByBadlands(Object badlands);

	public List findByLandOther(Object landOther);

	public List findByLayerCount(Object layerCount);

	public List findByFrame(Object frame);

	public List findByHouseValue(Object houseValue);

	public List findByVoiture(Object voiture);

	public List findByVoitureValue(Object voitureValue);

	public List findByMainWiring(Object mainWiring);

	public List findByWiringValue(Object wiringValue);

	public List findByOther(Object other);

	public List findByOtherValue(Object otherValue);

	public List findByFarmCattle(Object farmCattle);

	public List findByCattleValue(Object cattleValue);

	public List findByHorse(Object horse);

	public List findByHorseValue(Object horseValue);

	public List findByPig(Object pig);

	public List findByPigValue(Object pigValue);

	public List findBySheep(Object sheep);

	public List findBySheepValue(Object sheepValue);

	public List findByOtherCritter(Object otherCritter);

	public List findByOtherCritterValue(Object otherCritterValue);

	public List findByFoodstuff(Object foodstuff);

	public List findByFoodStuffValue(Object foodStuffValue);

	public List findByOtherEconomyCrop(Object otherEconomyCrop);

	public List findByOtherEconomyCropValue(Object otherEconomyCropValue);

	public List findByFamilyAssetTotal(Object familyAssetTotal);

	public List findByOrganiseOpinion(Object organiseOpinion);

	public List findByHandlerUser(Object handlerUser);

	public List findByGroupOpinion(Object groupOpinion);

	public List findByHouseholder(Object householder);

	public List findByCreator(Object creator);

	public List findBySignatureTwo(Object signatureTwo);

	public List findAll();

	/**
	 * Unlike merge, this returns nothing, so the instance passed in is the only handle the caller
	 * keeps.
	 */
	public void attachDirty(CaFarmerCreditStatus instance);

	public void attachClean(CaFarmerCreditStatus instance);

	/**
	 * Both this and query(QL) accept null, so a bare query(null) does not compile. Cast the
	 * argument to choose the overload.
	 */
	public List query(Map params);

	public List query2(Map params);
	
	public List query(QL ql);
	/**
	 * Declares no checked exception, while CaFarmerCreditStatusSqlDAO.closeVersion throws
	 * Exception, so an implementation must wrap database failures in unchecked exceptions.
	 */
	public void closeVersion(String clientGuid);
}
