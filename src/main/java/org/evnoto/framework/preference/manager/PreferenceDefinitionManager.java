/*
 * Hibernate DAO for preference categories and the preference definitions under them, using the
 * HibernateTemplate from HibernateDaoSupport. Categories are listed by sortOrder, and definitions
 * are fetched per category through categoryId, also by sortOrder. save inserts new rows, update
 * writes existing ones, and deleting a category removes its definitions as well.
 */
package org.evnoto.framework.preference.manager;

import java.util.List;

import org.evnoto.framework.preference.domain.PreferenceCategory;
import org.evnoto.framework.preference.domain.PreferenceDefinition;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class PreferenceDefinitionManager extends HibernateDaoSupport {
	public List getCategories() {
		return this.getHibernateTemplate().find("from PreferenceCategory order by sortOrder");
	}

	public void saveCategory(PreferenceCategory preferenceCategory) {
		this.getHibernateTemplate().save(preferenceCategory);
	}

	public void updateCategory(PreferenceCategory preferenceCategory) {
		this.getHibernateTemplate().update(preferenceCategory);
	}

	/**
	 * 删除偏好分类之前，必须先删除该分类下面的所有偏好定义。 
	 * @param preferenceCategory
	 */
	public void deleteCategory(PreferenceCategory preferenceCategory) {
		HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
		// bulkUpdate issues one HQL delete without loading the definitions, so
		// PreferenceDefinition objects already held in the session are not updated by it.
		hibernateTemplate.bulkUpdate("delete from PreferenceDefinition where categoryId=?", preferenceCategory.getId());
		hibernateTemplate.delete(preferenceCategory);
	}
	
	public List getPreferenceDefinitions(String categoryId) {
		// The categoryId is bound as a named parameter. A null id compares with "=" and so matches
		// no rows.
		return this.getHibernateTemplate().findByNamedParam("from PreferenceDefinition where categoryId=:categoryId order by sortOrder", "categoryId", categoryId);
	}
	
	public void savePreferenceDefinition(PreferenceDefinition preferenceDefinition) {
		this.getHibernateTemplate().save(preferenceDefinition);
	}

	public void updatePreferenceDefinition(PreferenceDefinition preferenceDefinition) {
		this.getHibernateTemplate().update(preferenceDefinition);
	}

	public void deletePreferenceDefinition(PreferenceDefinition preferenceDefinition) {
		this.getHibernateTemplate().delete(preferenceDefinition);
	}
}
