package com.pelvetor.cg.clientadmin.dao;

import com.pelvetor.cg.clientadmin.model.CaClientInfo;

import java.util.List;

/**
 * A data access object (DAO) providing persistence and search support for
 * CaClientInfo entities.
 */
public interface CaClientInfoDAO {
	/**
	 * Perform an initial save of a previously unsaved CaClientInfo entity.
	 *
	 * @param entity
	 *            CaClientInfo entity to persist
	 */
    public void save(CaClientInfo entity);

	/**
	 * Delete a persistent CaClientInfo entity.
	 *
	 * @param entity
	 *            CaClientInfo entity to delete
	 */
	public void delete(CaClientInfo entity);

	/**
	 * Persist a previously saved CaClientInfo entity and return it or a copy of
	 * it to the sender.
	 *
	 * @param entity
	 *            CaClientInfo entity to update
	 * @return CaClientInfo the persisted CaClientInfo entity instance, may not
	 *         be the same
	 */
    public CaClientInfo merge(CaClientInfo entity);

	/**
	 * Returns a single entity, unlike every other finder here, which returns a raw List whose
	 * elements callers cast to CaClientInfo.
	 */
	public CaClientInfo findByGuid(String guid);
	/**
     * Find all CaClientInfo entities with a specific property value.
     * 
     * @param propertyName
     *            the name of the CaClientInfo property to query
     * @param value
     *            the property value to match
     * @return List<CaClientInfo> found by query
     */
    public List findByProperty(String propertyName, Object value);

	public List findByExample(CaClientInfo example);
	
	/**
	 * Even the id lookup returns a List, so callers must handle an empty or multi-element result.
	 */
	public List findById(Object id);

	public List findByCode(Object code);

	public List findByName(Object name);

	public List findByAddress(Object address);

	public List findByPostCode(Object postCode);

	public List findByTelphone(Object telphone);

	public List findByBigCalling(Object bigCalling);

	public List findBySmallCalling(Object smallCalling);

	public List findByCreator(Object creator);

	public List findByDataType(Object dataType);

	public List findByIsSelected(Object isSelected);

	public List findByCreatorGuid(Object creatorGuid);

	public List findAll();

	public void attachDirty(CaClientInfo instance);

	public void attachClean(CaClientInfo instance);

	/**
	 * Both overloads key on the user's GUID, and only this one also takes exceptionGUID. No method
	 * here declares a checked exception, so implementations must report failures as unchecked
	 * exceptions.
	 */
	public void closeAllClientInfo(String userGUID, String exceptionGUID);
	
	public void closeAllClientInfo(String userGUID);

}
