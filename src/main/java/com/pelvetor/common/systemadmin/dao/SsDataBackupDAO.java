package com.pelvetor.common.systemadmin.dao;

import com.pelvetor.common.systemadmin.model.SsDataBackup;

import java.util.List;

/**
 * Home interface for com.pelvetor.common.systemadmin.model.SsDataBackup.
 * 
 */
public interface SsDataBackupDAO {

	/**
	 * Persist the given transient instance, first assigning a generated
	 * identifier. (Or using the current value of the identifier property if the
	 * assigned generator is used.)
	 * 
	 * @param instance
	 *            instance to save persistent
	 */
	public void save(SsDataBackup instance);

	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param persistentInstance
	 *            the instance to delete.
	 */
	public void delete(SsDataBackup persistentInstance);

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
	public SsDataBackup findById(java.lang.Integer id);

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
	public List<SsDataBackup> findByExample(SsDataBackup instance);

	/**
	 * Return all persistent instances of the given 'entity parent class' with
	 * property values equal to the given  property values.
	 * (If the instance, or a proxy for the instance, is already associated with
	 * the session, return that instance or proxy.)
	 * 
	 * @param propertyName Name of the given property.
	 * @param value value.
	 * @return persistent instances of SsDataBackup with property values equal to the given  property values.
	 */
	public List<SsDataBackup> findByProperty(String propertyName, Object value);

	/** 
	 * find persistent instances of SsDataBackup with property Title equal to the given Title.
	 * 
 	 * @param Title Name of the property Title of entity parent class SsDataBackup.
 	 * @return find persistent instances of SsDataBackup with property Title equal to the given Title.
 	 */
	public List<SsDataBackup> findByTitle(Object Title);

	/** 
	 * find persistent instances of SsDataBackup with property Description equal to the given Description.
	 * 
 	 * @param Description Name of the property Description of entity parent class SsDataBackup.
 	 * @return find persistent instances of SsDataBackup with property Description equal to the given Description.
 	 */
	public List<SsDataBackup> findByDescription(Object Description);

	/** 
	 * find persistent instances of SsDataBackup with property Path equal to the given Path.
	 * 
 	 * @param Path Name of the property Path of entity parent class SsDataBackup.
 	 * @return find persistent instances of SsDataBackup with property Path equal to the given Path.
 	 */
	public List<SsDataBackup> findByPath(Object Path);

	/** 
	 * find all persistent instances of SsDataBackup.
	 * 
 	 * @return find all persistent instances of SsDataBackup.
 	 */
	public List<SsDataBackup> findAll();

	/**
	 * Takes a detached SsDataBackup and returns one. Continue with the returned object, since the
	 * signature makes no promise about the argument.
	 */
	public SsDataBackup merge(SsDataBackup detachedInstance);

	/**
	 * Takes an SsDataBackup and returns nothing. Unlike save, no identifier assignment is promised
	 * here.
	 */
	public void attachDirty(SsDataBackup instance);
	
	/**
	 * Same shape as attachDirty. The interface alone does not distinguish them, so check the
	 * implementation before substituting one for the other.
	 */
	public void attachClean(SsDataBackup instance);
}
