package com.pelvetor.cg.clientadmin.dao;

import com.pelvetor.cg.clientadmin.model.CaCorp;

import java.util.List;
import java.util.Map;

import org.evnoto.framework.query.builder.QL;

/**
 * A data access object (DAO) providing persistence and search support for
 * CaCorp entities.
 */
public interface CaCorpDAO {
	/**
	 * Perform an initial save of a previously unsaved CaCorp entity.
	 * 
	 * @param entity
	 *            CaCorp entity to persist
	 */
	public void save(CaCorp entity);

	/**
	 * Delete a persistent CaCorp entity.
	 * 
	 * @param entity
	 *            CaCorp entity to delete
	 */
	public void delete(CaCorp entity);

	/**
	 * Persist a previously saved CaCorp entity and return it or a copy of it
	 * to the sender.
	 * 
	 * @param entity
	 *            CaCorp entity to update
	 * @return CaCorp the persisted CaCorp entity instance, may not be the same
	 */
	public CaCorp merge(CaCorp entity);
	
	/**
	 * Yields at most one entity, while every other finder returns a raw List that callers cast to
	 * CaCorp. None of these methods declares a checked exception, so implementations must report
	 * database failures as unchecked exceptions.
	 */
	public CaCorp findByGuid(String guid);
	/**
	 * Find all CaCorp entities with a specific property value.
	 * 
	 * @param propertyName
	 *            the name of the CaCorp property to query
	 * @param value
	 *            the property value to match
	 * @return List<CaCorp> found by query
	 */
	public List findByProperty(String propertyName, Object value);

	public List findByExample(CaCorp example);
	
	/**
	 * Even the id lookup returns a List, so callers must handle an empty or multi-element result.
	 */
	public List findById(Object id);

	public List findByArchivesCode(Object archivesCode);

	public List findByClientName(Object clientName);

	/**
	 * Returns a List, so callers must be ready for zero or several corporate rows for one client.
	 */
	public List findByClientGuid(Object clientGuid);

	public List findByCorporationPrincipal(Object corporationPrincipal);

	public List findByClientType(Object clientType);

	public List findByEnregisterCapital(Object enregisterCapital);

	public List findByCompanyProperty(Object companyProperty);

	public List findByChargeDept(Object chargeDept);

	public List findByAddress(Object address);

	public List findByPrincipalIdcard(Object principalIdcard);

	public List findByCorporationDegree(Object corporationDegree);

	public List findByCompanyConstitution(Object companyConstitution);

	public List findByBusinessLicenceNumber(Object businessLicenceNumber);

	public List findByOrganiseCode(Object organiseCode);

	public List findByCreditGrade(Object creditGrade);

	public List findByTaxEnregisterNumber(Object taxEnregisterNumber);

	public List findByLendCardNumber(Object lendCardNumber);

	public List findByEmployeeCount(Object employeeCount);

	public List findByChargeOperation(Object chargeOperation);

	public List findByPartTimeOperation(Object partTimeOperation);

	public List findByBasicAccountOpen(Object basicAccountOpen);

	public List findByBalanceAccountOpen(Object balanceAccountOpen);

	public List findByAffiliatedEnterprise(Object affiliatedEnterprise);

	public List findByPostCode(Object postCode);

	public List findByOfficeAddress(Object officeAddress);

	public List findByTelephone(Object telephone);

	public List findByBaseOtherProceeding(Object baseOtherProceeding);

	public List findByClientEconomyType(Object clientEconomyType);

	public List findByBigCalling(Object bigCalling);

	public List findBySmallCalling(Object smallCalling);

	public List findByIsFinanceFull(Object isFinanceFull);

	public List findByFinanceSatrap(Object financeSatrap);

	public List findByDegree(Object degree);

	public List findByWorkYears(Object workYears);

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
	public void attachDirty(CaCorp instance);

	public void attachClean(CaCorp instance);

	/**
	 * Both this and query(QL) accept null, so a bare query(null) does not compile. Cast the
	 * argument to choose the overload.
	 */
	public List query(Map params);

	public List query2(Map params);
	
	/**
	 * closeVersion below declares no checked exception, while CaCorpSqlDAO.closeVersion throws
	 * Exception, so an implementation must wrap that failure.
	 */
	public List query(QL ql);
	
	/**
	 * 将版本号置为0
	 * @param clientGuid
	 */
	public void closeVersion(String clientGuid);

}
