package com.pelvetor.common.systemadmin.dao;

import com.pelvetor.common.systemadmin.model.SsHelp;

import java.util.List;

/**
 * Home interface for com.pelvetor.common.systemadmin.model.SsHelp.
 * 
 */
public interface SsHelpDAO {

	/**
	 * Persist the given transient instance, first assigning a generated
	 * identifier. (Or using the current value of the identifier property if the
	 * assigned generator is used.)
	 * 
	 * @param instance
	 *            instance to save persistent
	 */
	public void save(SsHelp instance);

	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param persistentInstance
	 *            the instance to delete.
	 */
	public void delete(SsHelp persistentInstance);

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
	public SsHelp findById(java.lang.Integer id);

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
	public List<SsHelp> findByExample(SsHelp instance);

	/**
	 * Return all persistent instances of the given 'entity parent class' with
	 * property values equal to the given  property values.
	 * (If the instance, or a proxy for the instance, is already associated with
	 * the session, return that instance or proxy.)
	 * 
	 * @param propertyName Name of the given property.
	 * @param value value.
	 * @return persistent instances of SsHelp with property values equal to the given  property values.
	 */
	public List<SsHelp> findByProperty(String propertyName, Object value);

	/** 
	 * find persistent instances of SsHelp with property CatalogId equal to the given CatalogId.
	 * 
 	 * @param CatalogId Name of the property CatalogId of entity parent class SsHelp.
 	 * @return find persistent instances of SsHelp with property CatalogId equal to the given CatalogId.
 	 */
	public List<SsHelp> findByCatalogId(Object CatalogId);

	/** 
	 * find persistent instances of SsHelp with property Topic equal to the given Topic.
	 * 
 	 * @param Topic Name of the property Topic of entity parent class SsHelp.
 	 * @return find persistent instances of SsHelp with property Topic equal to the given Topic.
 	 */
	public List<SsHelp> findByTopic(Object Topic);

	/** 
	 * find persistent instances of SsHelp with property Content equal to the given Content.
	 * 
 	 * @param Content Name of the property Content of entity parent class SsHelp.
 	 * @return find persistent instances of SsHelp with property Content equal to the given Content.
 	 */
	public List<SsHelp> findByContent(Object Content);

	/** 
	 * find all persistent instances of SsHelp.
	 * 
 	 * @return find all persistent instances of SsHelp.
 	 */
	public List<SsHelp> findAll();

	/**
	 * Takes a detached SsHelp and returns one. Continue with the returned object, as the signature
	 * makes no promise about the argument.
	 */
	public SsHelp merge(SsHelp detachedInstance);

	/**
	 * Takes an SsHelp and returns nothing. Unlike save, no identifier assignment is promised here.
	 */
	public void attachDirty(SsHelp instance);
	
	/**
	 * Same shape as attachDirty. Check the implementation before substituting one for the other.
	 */
	public void attachClean(SsHelp instance);
}
