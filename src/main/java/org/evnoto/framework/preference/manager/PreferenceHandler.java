/*
 * Per-account preference storage used by PreferenceUtils; OceanPreferenceHandler accepts a null
 * account for global-only lookups.
 */
package org.evnoto.framework.preference.manager;

import org.evnoto.framework.security.Account;

public interface PreferenceHandler {
	public void clearCache(Account account);
	public boolean containsProperty(Account account, String property);
	public String getString(Account account, String property);
	public void setString(Account account, String property, String value);
}
