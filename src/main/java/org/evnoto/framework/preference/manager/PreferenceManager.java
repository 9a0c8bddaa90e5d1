/*
 * Hibernate DAO for stored Preference rows, each owned by a user id or, when userId is null,
 * global. getPreferencesOfUser and clearPreferencesOfUser choose between an "is null" query and an
 * equality query. getPreferenceMap turns the rows into a map keyed by name, which
 * OceanPreferenceHandler caches and extends.
 */
package org.evnoto.framework.preference.manager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.evnoto.framework.preference.domain.Preference;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class PreferenceManager extends HibernateDaoSupport {
	public List getPreferencesOfUser(String userId) {
		HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
		List preferences;
		// A separate "is null" query is needed because "userId = ?" bound to null matches no rows
		// in SQL.
		if (userId == null) {
			preferences = hibernateTemplate.find("from Preference where userId is null");
		} else {
			preferences = hibernateTemplate.find("from Preference where userId = ?", userId);
		}
		return preferences;
	}

	public void clearPreferencesOfUser(String userId) {
		HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
		if (userId == null) {
			// Removes all global rows in one bulk statement without loading them.
			hibernateTemplate.bulkUpdate("delete from Preference where userId is null");
		} else {
			hibernateTemplate.bulkUpdate("delete from Preference where userId = ?", userId);
		}
	}

	/**
	 * Each call builds a new mutable map, so callers may modify it. If two rows share a name, the
	 * one returned later replaces the earlier.
	 */
	public Map getPreferenceMap(String userId) {
		Map<String, Preference> map = new HashMap<String, Preference>();
		List list = this.getPreferencesOfUser(userId);
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Preference preference = (Preference)iter.next();
			map.put(preference.getName(), preference);
		}
		return map;
	}
	
	public void save(Preference preference) {
		this.getHibernateTemplate().save(preference);
	}

	public void update(Preference preference) {
		this.getHibernateTemplate().update(preference);
	}

	public void delete(Preference preference) {
		this.getHibernateTemplate().delete(preference);
	}
	
}
