package com.pelvetor.common.systemadmin.dao;

import com.pelvetor.common.systemadmin.model.SsFunction;

import java.util.List;

/**
 * Home interface for com.pelvetor.common.systemadmin.model.SsFunction.
 * 
 */
public interface SsFunctionDAO {

	/**
	 * Persist the given transient instance, first assigning a generated
	 * identifier. (Or using the current value of the identifier property if the
	 * assigned generator is used.)
	 * 
	 * @param instance
	 *            instance to save persistent
	 */
	public void save(SsFunction instance);

	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param persistentInstance
	 *            the instance to delete.
	 */
	public void delete(SsFunction persistentInstance);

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
	public SsFunction findById(java.lang.Integer id);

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
	public List<SsFunction> findByExample(SsFunction instance);

	/**
	 * Return all persistent instances of the given 'entity parent class' with
	 * property values equal to the given  property values.
	 * (If the instance, or a proxy for the instance, is already associated with
	 * the session, return that instance or proxy.)
	 * 
	 * @param propertyName Name of the given property.
	 * @param value value.
	 * @return persistent instances of SsFunction with property values equal to the given  property values.
	 */
	public List<SsFunction> findByProperty(String propertyName, Object value);

	/** 
	 * find persistent instances of SsFunction with property SuperId equal to the given SuperId.
	 * 
 	 * @param SuperId Name of the property SuperId of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property SuperId equal to the given SuperId.
 	 */
	public List<SsFunction> findBySuperId(Object SuperId);

	/** 
	 * find persistent instances of SsFunction with property Path equal to the given Path.
	 * 
 	 * @param Path Name of the property Path of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property Path equal to the given Path.
 	 */
	public List<SsFunction> findByPath(Object Path);

	/** 
	 * find persistent instances of SsFunction with property Url equal to the given Url.
	 * 
 	 * @param Url Name of the property Url of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property Url equal to the given Url.
 	 */
	public List<SsFunction> findByUrl(Object Url);

	/** 
	 * find persistent instances of SsFunction with property Name equal to the given Name.
	 * 
 	 * @param Name Name of the property Name of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property Name equal to the given Name.
 	 */
	public List<SsFunction> findByName(Object Name);

	/** 
	 * find persistent instances of SsFunction with property Enable equal to the given Enable.
	 * 
 	 * @param Enable Name of the property Enable of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property Enable equal to the given Enable.
 	 */
	public List<SsFunction> findByEnable(Object Enable);

	/** 
	 * find persistent instances of SsFunction with property Sort equal to the given Sort.
	 * 
 	 * @param Sort Name of the property Sort of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property Sort equal to the given Sort.
 	 */
	public List<SsFunction> findBySort(Object Sort);

	/** 
	 * find persistent instances of SsFunction with property IsImage equal to the given IsImage.
	 * 
 	 * @param IsImage Name of the property IsImage of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property IsImage equal to the given IsImage.
 	 */
	public List<SsFunction> findByIsImage(Object IsImage);

	/** 
	 * find persistent instances of SsFunction with property ImageUrl equal to the given ImageUrl.
	 * 
 	 * @param ImageUrl Name of the property ImageUrl of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property ImageUrl equal to the given ImageUrl.
 	 */
	public List<SsFunction> findByImageUrl(Object ImageUrl);

	/** 
	 * find persistent instances of SsFunction with property ShowInTree equal to the given ShowInTree.
	 * 
 	 * @param ShowInTree Name of the property ShowInTree of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property ShowInTree equal to the given ShowInTree.
 	 */
	public List<SsFunction> findByShowInTree(Object ShowInTree);

	/** 
	 * find persistent instances of SsFunction with property IsDebug equal to the given IsDebug.
	 * 
 	 * @param IsDebug Name of the property IsDebug of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property IsDebug equal to the given IsDebug.
 	 */
	public List<SsFunction> findByIsDebug(Object IsDebug);

	/** 
	 * find persistent instances of SsFunction with property IsShow equal to the given IsShow.
	 * 
 	 * @param IsShow Name of the property IsShow of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property IsShow equal to the given IsShow.
 	 */
	public List<SsFunction> findByIsShow(Object IsShow);

	/** 
	 * find persistent instances of SsFunction with property SoftType equal to the given SoftType.
	 * 
 	 * @param SoftType Name of the property SoftType of entity parent class SsFunction.
 	 * @return find persistent instances of SsFunction with property SoftType equal to the given SoftType.
 	 */
	public List<SsFunction> findBySoftType(Object SoftType);

	/** 
	 * find all persistent instances of SsFunction.
	 * 
 	 * @return find all persistent instances of SsFunction.
 	 */
	public List<SsFunction> findAll();

	/**
	 * Takes a detached SsFunction and returns one. Keep working with the returned object; the
	 * signature makes no promise that the argument is changed or becomes persistent.
	 */
	public SsFunction merge(SsFunction detachedInstance);

	/**
	 * Takes an SsFunction and returns nothing. Unlike save, this interface does not promise to
	 * assign an identifier, so callers should not rely on one being set afterwards.
	 */
	public void attachDirty(SsFunction instance);
	
	/**
	 * Same shape as attachDirty. The difference between the two lies only in the implementation,
	 * which should be checked before either call is exchanged for the other.
	 */
	public void attachClean(SsFunction instance);
}
