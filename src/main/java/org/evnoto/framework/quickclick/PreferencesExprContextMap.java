/*
 * Lets expressions read preferences: any key is turned into a string and looked up through
 * PreferenceUtils.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.common.rtexpr.impl.AbstractContextMap;

import org.evnoto.framework.preference.PreferenceUtils;

public class PreferencesExprContextMap extends AbstractContextMap {
    public Object get(Object key) {
    	return PreferenceUtils.getString(String.valueOf(key));
    }
}
