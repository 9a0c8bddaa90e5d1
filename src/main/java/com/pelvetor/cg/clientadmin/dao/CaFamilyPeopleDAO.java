package com.pelvetor.cg.clientadmin.dao;

import com.pelvetor.cg.clientadmin.model.CaFamilyPeople;

import java.util.List;

/**
 * A data access object (DAO) providing persistence and search support for
 * CaFamilyPeople entities.
 */

public interface CaFamilyPeopleDAO {
	/**
	 * Perform an initial save of a previously unsaved CaFamilyPeople entity.
	 *
	 * @param entity
	 *            CaFamilyPeople entity to persist
	 */
    public void save(CaFamilyPeople entity);

	/**
	 * Delete a persistent CaFamilyPeople entity.
	 *
	 * @param entity
	 *            CaFamilyPeople entity to delete
	 */
	public void delete(CaFamilyPeople entity);

	/**
	 * Persist a previously saved CaFamilyPeople entity and return it or a copy
	 * of it to the sender.
	 *
	 * @param entity
	 *            CaFamilyPeople entity to update
	 * @return CaFamilyPeople the persisted CaFamilyPeople entity instance, may
	 *         not be the same
	 */
    public CaFamilyPeople merge(CaFamilyPeople entity);

	/**
	 * This is the only finder returning one entity. The rest return a raw List that callers cast
	 * to CaFamilyPeople.
	 */
	public CaFamilyPeople findByGuid(String guid);
	/**
     * Find all CaFamilyPeople entities with a specific property value.
     * 
     * @param propertyName
     *            the name of the CaFamilyPeople property to query
     * @param value
     *            the property value to match
     * @return List<CaFamilyPeople> found by query
     */
    public List findByProperty(String propertyName, Object value);

	public List findByExample(CaFamilyPeople example);
	
	/**
	 * Even the id lookup returns a List, so callers must handle empty and multi-element results.
	 */
	public List findById(Object id);

	public List findByFname(Object fname);

	public List findBySex(Object sex);

	public List findByAge(Object age);

	public List findByDegree(Object degree);

	public List findByRelation(Object relation);

	public List findByEngageTrade(Object engageTrade);

	public List findAll();

	/**
	 * Unlike merge, this returns nothing. No method here declares a checked exception, so
	 * implementations must fail with unchecked exceptions.
	 */
	public void attachDirty(CaFamilyPeople instance);

	public void attachClean(CaFamilyPeople instance);

}
