package com.pelvetor.common.systemadmin.dao;

import com.pelvetor.common.systemadmin.model.SsInfo;

import java.util.List;

/**
 * Home interface for com.pelvetor.common.systemadmin.model.SsInfo.
 * 
 */
public interface SsInfoDAO {

	/**
	 * Persist the given transient instance, first assigning a generated
	 * identifier. (Or using the current value of the identifier property if the
	 * assigned generator is used.)
	 * 
	 * @param instance
	 *            instance to save persistent
	 */
	public void save(SsInfo instance);

	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param persistentInstance
	 *            the instance to delete.
	 */
	public void delete(SsInfo persistentInstance);

	/**
	 * Return the persistent instance of the given 'entity parent class' with
	 * the given identifier, or null if there is no such persistent instance.
	 * (If the instance, or a proxy for the instance, is already associated with
	 * the session, return that instance or proxy.)
	 * 
	 * @param id
	 *            Id for lookup.
	 * @return persistent instance found, or null.
	 */
	public SsInfo findById(java.lang.String id);

	/**
	 * Return all persistent instances of the given 'entity parent class' with
	 * property values equal to the given example instance. For properties
	 * with native data types (such as 'String', 'int', 'char', 'long' and
	 * autoboxed wrappers) all values are ignored.
	 * 
	 * @param instance
	 *            instance with parameters for finding
	 * @return list of similar perssitent instances
	 */
	public List<SsInfo> findByExample(SsInfo instance);

	/**
	 * Return all persistent instances of the given 'entity parent class' with
	 * property values equal to the given  property values.
	 * (If the instance, or a proxy for the instance, is already associated with
	 * the session, return that instance or proxy.)
	 * 
	 * @param propertyName Name of the given property.
	 * @param value value.
	 * @return persistent instances of SsInfo with property values equal to the given  property values.
	 */
	public List<SsInfo> findByProperty(String propertyName, Object value);

	/** 
	 * find persistent instances of SsInfo with property Number equal to the given Number.
	 * 
 	 * @param Number Name of the property Number of entity parent class SsInfo.
 	 * @return find persistent instances of SsInfo with property Number equal to the given Number.
 	 */
	public List<SsInfo> findByNumber(Object Number);

	/** 
	 * find persistent instances of SsInfo with property Description equal to the given Description.
	 * 
 	 * @param Description Name of the property Description of entity parent class SsInfo.
 	 * @return find persistent instances of SsInfo with property Description equal to the given Description.
 	 */
	public List<SsInfo> findByDescription(Object Description);

	/** 
	 * find persistent instances of SsInfo with property HelpText equal to the given HelpText.
	 * 
 	 * @param HelpText Name of the property HelpText of entity parent class SsInfo.
 	 * @return find persistent instances of SsInfo with property HelpText equal to the given HelpText.
 	 */
	public List<SsInfo> findByHelpText(Object HelpText);

	/** 
	 * find persistent instances of SsInfo with property Type equal to the given Type.
	 * 
 	 * @param Type Name of the property Type of entity parent class SsInfo.
 	 * @return find persistent instances of SsInfo with property Type equal to the given Type.
 	 */
	public List<SsInfo> findByType(Object Type);

	/** 
	 * find all persistent instances of SsInfo.
	 * 
 	 * @return find all persistent instances of SsInfo.
 	 */
	public List<SsInfo> findAll();

	/**
	 * Takes a detached SsInfo and returns one. This entity's identifier is a String, as findById
	 * shows. Continue with the returned object.
	 */
	public SsInfo merge(SsInfo detachedInstance);

	/**
	 * Takes an SsInfo and returns nothing. No identifier assignment is promised, unlike save.
	 */
	public void attachDirty(SsInfo instance);
	
	/**
	 * Same signature as attachDirty. Only the implementation tells them apart, so confirm its
	 * behaviour before swapping calls.
	 */
	public void attachClean(SsInfo instance);
}
