package com.pelvetor.common.systemadmin.dao;

import com.pelvetor.common.systemadmin.model.SsLog;

import java.util.List;

/**
 * Home interface for com.pelvetor.common.systemadmin.model.SsLog.
 * 
 */
public interface SsLogDAO {

	/**
	 * Persist the given transient instance, first assigning a generated
	 * identifier. (Or using the current value of the identifier property if the
	 * assigned generator is used.)
	 * 
	 * @param instance
	 *            instance to save persistent
	 */
	public void save(SsLog instance);

	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param persistentInstance
	 *            the instance to delete.
	 */
	public void delete(SsLog persistentInstance);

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
	public SsLog findById(java.lang.Integer id);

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
	public List<SsLog> findByExample(SsLog instance);

	/**
	 * Return all persistent instances of the given 'entity parent class' with
	 * property values equal to the given  property values.
	 * (If the instance, or a proxy for the instance, is already associated with
	 * the session, return that instance or proxy.)
	 * 
	 * @param propertyName Name of the given property.
	 * @param value value.
	 * @return persistent instances of SsLog with property values equal to the given  property values.
	 */
	public List<SsLog> findByProperty(String propertyName, Object value);

	/** 
	 * find persistent instances of SsLog with property Type equal to the given Type.
	 * 
 	 * @param Type Name of the property Type of entity parent class SsLog.
 	 * @return find persistent instances of SsLog with property Type equal to the given Type.
 	 */
	public List<SsLog> findByType(Object Type);

	/** 
	 * find persistent instances of SsLog with property InfoType equal to the given InfoType.
	 * 
 	 * @param InfoType Name of the property InfoType of entity parent class SsLog.
 	 * @return find persistent instances of SsLog with property InfoType equal to the given InfoType.
 	 */
	public List<SsLog> findByInfoType(Object InfoType);

	/** 
	 * find persistent instances of SsLog with property Message equal to the given Message.
	 * 
 	 * @param Message Name of the property Message of entity parent class SsLog.
 	 * @return find persistent instances of SsLog with property Message equal to the given Message.
 	 */
	public List<SsLog> findByMessage(Object Message);

	/** 
	 * find persistent instances of SsLog with property Source equal to the given Source.
	 * 
 	 * @param Source Name of the property Source of entity parent class SsLog.
 	 * @return find persistent instances of SsLog with property Source equal to the given Source.
 	 */
	public List<SsLog> findBySource(Object Source);

	/** 
	 * find persistent instances of SsLog with property Actor equal to the given Actor.
	 * 
 	 * @param Actor Name of the property Actor of entity parent class SsLog.
 	 * @return find persistent instances of SsLog with property Actor equal to the given Actor.
 	 */
	public List<SsLog> findByActor(Object Actor);

	/** 
	 * find persistent instances of SsLog with property Ip equal to the given Ip.
	 * 
 	 * @param Ip Name of the property Ip of entity parent class SsLog.
 	 * @return find persistent instances of SsLog with property Ip equal to the given Ip.
 	 */
	public List<SsLog> findByIp(Object Ip);

	/** 
	 * find all persistent instances of SsLog.
	 * 
 	 * @return find all persistent instances of SsLog.
 	 */
	public List<SsLog> findAll();

	/**
	 * Takes a detached SsLog and returns one. Keep using the returned object, since the signature
	 * does not promise the argument is updated.
	 */
	public SsLog merge(SsLog detachedInstance);

	/**
	 * Takes an SsLog and returns nothing. Unlike save, no identifier assignment is promised, so do
	 * not expect one to be set.
	 */
	public void attachDirty(SsLog instance);
	
	/**
	 * Same shape as attachDirty. The interface alone does not distinguish them, so check the
	 * implementation before exchanging one for the other.
	 */
	public void attachClean(SsLog instance);
}
