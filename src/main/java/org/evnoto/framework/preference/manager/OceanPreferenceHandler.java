/*
 * Keeps a cache of preference maps, one per account, built from PreferenceManager. Each map holds
 * the global entries (no user) with the account's own entries laid over them. Every read goes
 * through the synchronized getPreferences, which loads a map on first use and keeps it until
 * clearCache empties the whole cache.
 */
package org.evnoto.framework.preference.manager;

import java.util.HashMap;
import java.util.Map;

import org.evnoto.framework.preference.domain.Preference;
import org.evnoto.framework.security.Account;

public class OceanPreferenceHandler implements PreferenceHandler {
	/**
	 * Cache key used when no account is given, so all lookups without an account share one map of
	 * global entries only.
	 */
	private static final String NULL_ACCOUNT_ID = "$NULL";
	private PreferenceManager preferenceManager;
	private Map userMap = new HashMap();
	
	public void setPreferenceManager(PreferenceManager preferenceManager) {
		this.preferenceManager = preferenceManager;
	}

	/**
	 * Ignores its argument and drops every cached map, so all accounts reload on their next
	 * access.
	 */
	public synchronized void clearCache(Account account) {
		userMap.clear();
	}
	
	/**
	 * Example: a global theme=blue and a user theme=red give red for that user, because putAll
	 * replaces global entries that have the same name.
	 */
	protected synchronized Map getPreferences(Account account) {
		String cacheKey;
		if (account == null) {
			cacheKey = NULL_ACCOUNT_ID;
		} else {
			cacheKey = account.getId();
		}
		Map preferences;
		if (this.userMap.containsKey(cacheKey)) {
			preferences = (Map)this.userMap.get(cacheKey);
		} else {
	        // A new map from getPreferenceMap is used for each account, so putAll never alters
	        // another account's cached map. The global rows are therefore read again for each
	        // account not yet cached.
	        preferences = this.preferenceManager.getPreferenceMap(null);
	        if (account != null) {
	        	preferences.putAll(this.preferenceManager.getPreferenceMap(account.getId()));
	        }
	        this.userMap.put(cacheKey, preferences);
		}
        return preferences;
	}

	public boolean containsProperty(Account account, String property) {
		Map preferences = this.getPreferences(account);
		return preferences.containsKey(property);
	}

	public String getString(Account account, String property) {
		Map preferences = this.getPreferences(account);
		// Returns null both for an absent name and for a preference whose value is null;
		// containsProperty tells the two apart.
		Preference preference = (Preference)preferences.get(property);
		if (preference != null) {
			return preference.getValue();
		} else {
			return null;
		}
	}

	/**
	 * The new value lives only in the cached map, so it is lost when clearCache runs.
	 */
	public void setString(Account account, String property, String value) {
		Map preferences = this.getPreferences(account);
		Preference preference = new Preference();
		preference.setName(property);
		preference.setValue(value);
		preference.setUserId(account == null ? null : account.getId());
		preferences.put(property, preference);
		// TODO : 是否需要即时持久化
	}
	
}
