package com.pelvetor.cg.clientadmin.dao;

import com.pelvetor.cg.clientadmin.model.CaIndividual;

import java.util.List;
import java.util.Map;

import org.evnoto.framework.query.builder.QL;

/**
 * A data access object (DAO) providing persistence and search support for
 * CaIndividual entities.
 */
public interface CaIndividualDAO {
	/**
	 * Perform an initial save of a previously unsaved CaIndividual entity.
	 * 
	 * @param entity
	 *            CaIndividual entity to persist
	 */
	public void save(CaIndividual entity);

	/**
	 * Delete a persistent CaIndividual entity.
	 * 
	 * @param entity
	 *            CaIndividual entity to delete
	 */
	public void delete(CaIndividual entity);

	/**
	 * Persist a previously saved CaIndividual entity and return it or a copy of
	 * it to the sender.
	 * 
	 * @param entity
	 *            CaIndividual entity to update
	 * @return CaIndividual the persisted CaIndividual entity instance, may not
	 *         be the same
	 */
	public CaIndividual merge(CaIndividual entity);

	/**
	 * Yields at most one entity, while every other finder returns a raw List that callers cast to
	 * CaIndividual.
	 */
	public CaIndividual findByGuid(String guid);
	/**
	 * Find all CaIndividual entities with a specific property value.
	 * 
	 * @param propertyName
	 *            the name of the CaIndividual property to query
	 * @param value
	 *            the property value to match
	 * @return List<CaIndividual> found by query
	 */
	public List findByProperty(String propertyName, Object value);

	public List findByExample(CaIndividual example);
	
	/**
	 * Even the id lookup returns a List, so callers must handle an empty or multi-element result.
	 */
	public List findById(Object id);

	public List findByArchivesCode(Object archivesCode);

	public List findByClientName(Object clientName);

	/**
	 * Returns a List, so callers must be ready for zero or several individual rows for one client.
	 */
	public List findByClientGuid(Object clientGuid);

	public List findByPrincipal(Object principal);

	public List findByClientType(Object clientType);

	public List findByPrincipalIdcard(Object principalIdcard);

	public List findByBusinessLicenceNumber(Object businessLicenceNumber);

	public List findByTaxEnregisterNumber(Object taxEnregisterNumber);

	public List findByChargeDept(Object chargeDept);

	public List findByChargeOperation(Object chargeOperation);

	public List findByPartTimeOperation(Object partTimeOperation);

	public List findByEmployeeCount(Object employeeCount);

	public List findByAccountOpen(Object accountOpen);

	public List findBySavingAccount(Object savingAccount);

	public List findByStockMoney(Object stockMoney);

	public List findByAddress(Object address);

	public List findByTelephone(Object telephone);

	public List findByPostCode(Object postCode);

	public List findByFiduciaryStatus(Object fiduciaryStatus);

	public List findByBaseOtherProceeding(Object baseOtherProceeding);

	public List findByClientEconomyType(Object clientEconomyType);

	public List findByBigCalling(Object bigCalling);

	public List findBySmallCalling(Object smallCalling);

	public List findByAssetsTotalAmount(Object assetsTotalAmount);

	public List findByFixedAssets(Object fixedAssets);

	public List findByFlowAssets(Object flowAssets);

	public List findByOtherAssets(Object otherAssets);

	public List findByOwesTotal(Object owesTotal);

	public List findByFlowPresideOver(Object flowPresideOver);

	public List findByLongPresideOver(Object longPresideOver);

	public List findByOtherPresideOver(Object otherPresideOver);

	public List findByYearBusinessEarning(Object yearBusinessEarning);

	public List findByYearIncome(Object yearIncome);

	public List findByFinanceOtherProceeding(Object financeOtherProceeding);

	public List findByGrow(Object grow);

	public List findByBreedAquatics(Object breedAquatics);

	public List findByMachining(Object machining);

	public List findByFitment(Object fitment);

	public List findBySell(Object sell);

	public List findByHaulage(Object haulage);

	public List findByMeal(Object meal);

	public List findByIsNormal(Object isNormal);

	public List findByProductDemandStatus(Object productDemandStatus);

	public List findByIsFellBack(Object isFellBack);

	public List findByReturnMoneyWish(Object returnMoneyWish);

	public List findByIsInArrears(Object isInArrears);

	public List findByYieldOtherProceeding(Object yieldOtherProceeding);

	public List findByLandUseArea(Object landUseArea);

	public List findByMakeCertificateStatus(Object makeCertificateStatus);

	public List findByBookValue(Object bookValue);

	public List findByEvaluateValue(Object evaluateValue);

	public List findByIsMortagage(Object isMortagage);

	public List findByHouseProperty(Object houseProperty);

	public List findByVehicleCount(Object vehicleCount);

	public List findByFixedOtherProceeding(Object fixedOtherProceeding);

	public List findByCreator(Object creator);

	public List findAll();

	/**
	 * Unlike merge, this returns nothing, so the instance passed in is the only handle the caller
	 * keeps.
	 */
	public void attachDirty(CaIndividual instance);

	public void attachClean(CaIndividual instance);

	/**
	 * Both this and query(QL) accept null, so a bare query(null) does not compile. Cast the
	 * argument to choose the overload.
	 */
	public List query(Map params);

	public List query2(Map params);
	
	public List query(QL ql);
	/**
	 * Declares no checked exception, so an implementation must report database failures as
	 * unchecked exceptions. No method in this interface declares one.
	 */
	public void closeVersion(String clientGuid);
}
