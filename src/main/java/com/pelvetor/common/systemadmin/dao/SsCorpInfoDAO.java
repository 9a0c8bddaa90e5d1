package com.pelvetor.common.systemadmin.dao;

import com.pelvetor.common.systemadmin.model.SsCorpInfo;

import java.util.List;

/**
 * Home interface for com.pelvetor.common.systemadmin.model.SsCorpInfo.
 * 
 */
public interface SsCorpInfoDAO {

	/**
	 * Persist the given transient instance, first assigning a generated
	 * identifier. (Or using the current value of the identifier property if the
	 * assigned generator is used.)
	 * 
	 * @param instance
	 *            instance to save persistent
	 */
	public void save(SsCorpInfo instance);

	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param persistentInstance
	 *            the instance to delete.
	 */
	public void delete(SsCorpInfo persistentInstance);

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
	public SsCorpInfo findById(java.lang.Integer id);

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
	public List<SsCorpInfo> findByExample(SsCorpInfo instance);

	/**
	 * Return all persistent instances of the given 'entity parent class' with
	 * property values equal to the given  property values.
	 * (If the instance, or a proxy for the instance, is already associated with
	 * the session, return that instance or proxy.)
	 * 
	 * @param propertyName Name of the given property.
	 * @param value value.
	 * @return persistent instances of SsCorpInfo with property values equal to the given  property values.
	 */
	public List<SsCorpInfo> findByProperty(String propertyName, Object value);

	/** 
	 * find persistent instances of SsCorpInfo with property Name equal to the given Name.
	 * 
 	 * @param Name Name of the property Name of entity parent class SsCorpInfo.
 	 * @return find persistent instances of SsCorpInfo with property Name equal to the given Name.
 	 */
	public List<SsCorpInfo> findByName(Object Name);

	/** 
	 * find persistent instances of SsCorpInfo with property Address equal to the given Address.
	 * 
 	 * @param Address Name of the property Address of entity parent class SsCorpInfo.
 	 * @return find persistent instances of SsCorpInfo with property Address equal to the given Address.
 	 */
	public List<SsCorpInfo> findByAddress(Object Address);

	/** 
	 * find persistent instances of SsCorpInfo with property PostCode equal to the given PostCode.
	 * 
 	 * @param PostCode Name of the property PostCode of entity parent class SsCorpInfo.
 	 * @return find persistent instances of SsCorpInfo with property PostCode equal to the given PostCode.
 	 */
	public List<SsCorpInfo> findByPostCode(Object PostCode);

	/** 
	 * find persistent instances of SsCorpInfo with property Telphone equal to the given Telphone.
	 * 
 	 * @param Telphone Name of the property Telphone of entity parent class SsCorpInfo.
 	 * @return find persistent instances of SsCorpInfo with property Telphone equal to the given Telphone.
 	 */
	public List<SsCorpInfo> findByTelphone(Object Telphone);

	/** 
	 * find persistent instances of SsCorpInfo with property CorpDeputy equal to the given CorpDeputy.
	 * 
 	 * @param CorpDeputy Name of the property CorpDeputy of entity parent class SsCorpInfo.
 	 * @return find persistent instances of SsCorpInfo with property CorpDeputy equal to the given CorpDeputy.
 	 */
	public List<SsCorpInfo> findByCorpDeputy(Object CorpDeputy);

	/** 
	 * find all persistent instances of SsCorpInfo.
	 * 
 	 * @return find all persistent instances of SsCorpInfo.
 	 */
	public List<SsCorpInfo> findAll();

	/**
	 * Takes a detached SsCorpInfo and returns one. Callers should continue with the returned
	 * object, since nothing in the signature promises the argument itself is updated.
	 */
	public SsCorpInfo merge(SsCorpInfo detachedInstance);

	/**
	 * Takes an SsCorpInfo and returns nothing. Unlike save, no identifier assignment is promised
	 * here.
	 */
	public void attachDirty(SsCorpInfo instance);
	
	/**
	 * Same shape as attachDirty. The two differ only by name in this interface, so check the
	 * implementation before swapping one for the other.
	 */
	public void attachClean(SsCorpInfo instance);
}
