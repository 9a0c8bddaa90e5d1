/*
 * Builds one preference row per definition of a category and saves edited rows back, in two modes
 * chosen by the defaultValueMaintain flag. Reading merges each definition's bean properties with
 * the shared default, looked up with a null user, and, outside default mode for a signed-in
 * account, that account's override. Saving walks every category's datasetPreference detail set. It
 * writes defaults directly in default mode, or else creates, updates or removes only the current
 * account's overrides, and then clears the preference cache.
 */
package org.evnoto.framework.preference.view;

import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.cglib.beans.BeanMap;

import org.evnoto.framework.preference.PreferenceUtils;
import org.evnoto.framework.preference.domain.Preference;
import org.evnoto.framework.preference.domain.PreferenceDefinition;
import org.evnoto.framework.preference.manager.PreferenceDefinitionManager;
import org.evnoto.framework.preference.manager.PreferenceManager;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.view.DataSet;

public class PreferenceMaintainBackBean {
	private PreferenceDefinitionManager preferenceDefinitionManager;

	private PreferenceManager preferenceManager;

	public void setPreferenceDefinitionManager(PreferenceDefinitionManager preferenceDefinitionManager) {
		this.preferenceDefinitionManager = preferenceDefinitionManager;
	}

	public void setPreferenceManager(PreferenceManager preferenceManager) {
		this.preferenceManager = preferenceManager;
	}

	public void getCategories(DataSet dataSet) throws Exception {
		dataSet.addRecords(preferenceDefinitionManager.getCategories());
	}

	public void getPreferences(DataSet dataSet) throws Exception {
		Map params = (Map) dataSet.getParameters();
		String categoryId = (String) params.get("categoryId");
		boolean defaultValueMaintain = VariantHelper.parseBoolean(params.get("defaultValueMaintain"));

		String userId = SecurityUtils.getCurrentAccountId();

		List defs = preferenceDefinitionManager.getPreferenceDefinitions(categoryId);
		// A null user id selects the shared defaults; both maps are looked up by definition name.
		Map defaultPreferences = preferenceManager.getPreferenceMap(null);
		Map userPreferences = null;
		// With no signed-in account or in default mode, userPreferences stays null, so every row
		// falls back to the default.
		if (userId != null && !defaultValueMaintain) {
			userPreferences = preferenceManager.getPreferenceMap(userId);
		}

		List result = new ArrayList();
		Iterator iter = defs.iterator();
		while (iter.hasNext()) {
			PreferenceDefinition def = (PreferenceDefinition) iter.next();
			String propertyName = def.getName();

			Preference defaultPreference = (Preference) defaultPreferences.get(propertyName);
			Preference userPreference = null;
			if (userPreferences != null) {
				userPreference = (Preference) userPreferences.get(propertyName);
			}
			Map map = new HashMap();
			map.putAll(BeanMap.create(def));
			// The definition's own id is dropped, so a row's id is either a preference id or
			// absent.
			map.remove("id");
			if (defaultPreference != null) {
				map.put("id", defaultPreference.getId());
				map.put("value", defaultPreference.getValue());
				map.put("defaultValue", defaultPreference.getValue());
			}
			// An override wins for id and value while defaultValue keeps the default; for example,
			// a default of 10 and an override of 20 give a value of 20 and a defaultValue of 10.
			if (userPreference != null) {
				map.put("id", userPreference.getId());
				map.put("userId", userPreference.getUserId());
				map.put("value", userPreference.getValue());
			}
			else {
				map.put("useDefault", Boolean.TRUE);
				if (defaultValueMaintain) {
					map.put("overwritable", Boolean.TRUE);
				}
			}
			result.add(map);
		}

		dataSet.addRecords(result);
	}

	public Object saveAll(Map dataSetMap, Object parameter) throws Exception {
		// Here the mode flag comes from the call parameter, not from the data set parameters as in
		// getPreferences.
		Map inParams = (Map) parameter;
		boolean defaultValueMaintain = VariantHelper.parseBoolean(inParams.get("defaultValueMaintain"));

		DataSet dataSetCategory = (DataSet) dataSetMap.get("datasetCategory");

		String userId = SecurityUtils.getCurrentAccountId();
		Iterator iterCategory = dataSetCategory.getRecords().iterator();
		while (iterCategory.hasNext()) {
			Object category = iterCategory.next();
			DataSet datasetPreference = dataSetCategory.getDetailDataSet(category, "datasetPreference");
			// 200: modified records
			Iterator iterPreference = datasetPreference.getRecords(DataSet.MODIFIED).iterator();
			while (iterPreference.hasNext()) {
				Map map = (Map) iterPreference.next();
				Preference preference = new Preference();
				BeanMap.create(preference).putAll(map);
				if (defaultValueMaintain) {
					// In default mode an existing row with a null value removes the default, and a
					// non-null value updates it; a new row is saved only when it has a value.
					if (preference.getId() != null) {
						if (preference.getValue() != null) {
							preferenceManager.update(preference);
						}
						else {
							preferenceManager.delete(preference);
						}
					}
					else {
						if (preference.getValue() != null) {
							preferenceManager.save(preference);
						}
					}
				}
				else {
					boolean useDefault = VariantHelper.parseBoolean(map.get("useDefault"));
					// Rows owned by another account are skipped, so only the current account's
					// overrides change.
					if (preference.getUserId() != null && !preference.getUserId().equals(userId)) {
						continue;
					}
					// A ticked useDefault deletes an existing override. An unticked row with no
					// owner is saved as a new override for the current account; otherwise the
					// override is updated.
					if (useDefault) {
						if (preference.getUserId() != null) {
							preferenceManager.delete(preference);
						}
					}
					else {
						if (preference.getUserId() == null) {
							preference.setUserId(userId);
							preferenceManager.save(preference);
						}
						else {
							preferenceManager.update(preference);
						}
					}
				}
			}
		}

		// The cache is cleared after all writes so that later reads see the new values.
		PreferenceUtils.clearCache();

		return null;
	}

}
