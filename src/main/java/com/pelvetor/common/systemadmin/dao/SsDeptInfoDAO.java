package com.pelvetor.common.systemadmin.dao;

import com.pelvetor.common.systemadmin.model.SsDeptInfo;

import java.util.List;

/**
 * Home interface for com.pelvetor.common.systemadmin.model.SsDeptInfo.
 * 
 */
public interface SsDeptInfoDAO {

	/**
	 * Persist the given transient instance, first assigning a generated
	 * identifier. (Or using the current value of the identifier property if the
	 * assigned generator is used.)
	 * 
	 * @param instance
	 *            instance to save persistent
	 */
	public void save(SsDeptInfo instance);

	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param persistentInstance
	 *            the instance to delete.
	 */
	public void delete(SsDeptInfo persistentInstance);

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
	public SsDeptInfo findById(java.lang.Integer id);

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
	public List<SsDeptInfo> findByExample(SsDeptInfo instance);

	/**
	 * Return all persistent instances of the given 'entity parent class' with
	 * property values equal to the given  property values.
	 * (If the instance, or a proxy for the instance, is already associated with
	 * the session, return that instance or proxy.)
	 * 
	 * @param propertyName Name of the given property.
	 * @param value value.
	 * @return persistent instances of SsDeptInfo with property values equal to the given  property values.
	 */
	public List<SsDeptInfo> findByProperty(String propertyName, Object value);

	/** 
	 * find persistent instances of SsDeptInfo with property Name equal to the given Name.
	 * 
 	 * @param Name Name of the property Name of entity parent class SsDeptInfo.
 	 * @return find persistent instances of SsDeptInfo with property Name equal to the given Name.
 	 */
	public List<SsDeptInfo> findByName(Object Name);

	/** 
	 * find persistent instances of SsDeptInfo with property Telphone equal to the given Telphone.
	 * 
 	 * @param Telphone Name of the property Telphone of entity parent class SsDeptInfo.
 	 * @return find persistent instances of SsDeptInfo with property Telphone equal to the given Telphone.
 	 */
	public List<SsDeptInfo> findByTelphone(Object Telphone);

	/** 
	 * find persistent instances of SsDeptInfo with property SuperId equal to the given SuperId.
	 * 
 	 * @param SuperId Name of the property SuperId of entity parent class SsDeptInfo.
 	 * @return find persistent instances of SsDeptInfo with property SuperId equal to the given SuperId.
 	 */
	public List<SsDeptInfo> findBySuperId(Object SuperId);

	/** 
	 * find persistent instances of SsDeptInfo with property Path equal to the given Path.
	 * 
 	 * @param Path Name of the property Path of entity parent class SsDeptInfo.
 	 * @return find persistent instances of SsDeptInfo with property Path equal to the given Path.
 	 */
	public List<SsDeptInfo> findByPath(Object Path);

	/** 
	 * find all persistent instances of SsDeptInfo.
	 * 
 	 * @return find all persistent instances of SsDeptInfo.
 	 */
	public List<SsDeptInfo> findAll();

	/**
	 * Takes a detached SsDeptInfo and returns one. Callers should use the returned object
	 * afterwards, since the signature says nothing about changes to the argument.
	 */
	public SsDeptInfo merge(SsDeptInfo detachedInstance);

	/**
	 * Takes an SsDeptInfo and returns nothing. No identifier assignment is promised, unlike save.
	 */
	public void attachDirty(SsDeptInfo instance);
	
	/**
	 * Same signature as attachDirty. Only the implementation tells them apart, so confirm its
	 * behaviour before replacing one call with the other.
	 */
	public void attachClean(SsDeptInfo instance);
}
