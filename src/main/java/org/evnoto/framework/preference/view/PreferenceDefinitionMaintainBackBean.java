/*
 * Serves preference categories and their definitions to a master-detail pair of data sets, and
 * writes edits back through the definition manager. Reads return either every category or the
 * definitions of the category named by the categoryId parameter. The public updateAll walks
 * category records by state. For modified, new and unchanged categories it hands the datasetDef
 * detail set to the protected updateAll, which applies definition deletes, then updates, then
 * inserts.
 */
package org.evnoto.framework.preference.view;

import java.util.Iterator;
import java.util.Map;

import org.evnoto.framework.preference.domain.PreferenceCategory;
import org.evnoto.framework.preference.domain.PreferenceDefinition;
import org.evnoto.framework.preference.manager.PreferenceDefinitionManager;
import org.evnoto.view.DataSet;

public class PreferenceDefinitionMaintainBackBean {
	private PreferenceDefinitionManager preferenceDefinitionManager;

	public void setPreferenceDefinitionManager(PreferenceDefinitionManager preferenceDefinitionManager) {
		this.preferenceDefinitionManager = preferenceDefinitionManager;
	}

	public void getCategories(DataSet dataSet) throws Exception {
		dataSet.addRecords(preferenceDefinitionManager.getCategories());
	}

	public void getPreferenceDefinitions(DataSet dataSet) throws Exception {
		// The caller must supply a parameter map; a missing categoryId key passes null to the
		// manager.
		Map params = (Map) dataSet.getParameters();
		String categoryId = (String) params.get("categoryId");

		dataSet.addRecords(preferenceDefinitionManager.getPreferenceDefinitions(categoryId));
	}

	// record states: 300 deleted, 200 modified, 100 new, 30 unchanged
	protected void updateAll(DataSet dataSetDef) {
		// Deletes run first, then updates, then inserts; definitions in the unchanged state are
		// skipped.
		Iterator iter = dataSetDef.getRecords(DataSet.DELETED).iterator();
		while (iter.hasNext()) {
			PreferenceDefinition def = (PreferenceDefinition) iter.next();
			preferenceDefinitionManager.deletePreferenceDefinition(def);
		}
		iter = dataSetDef.getRecords(DataSet.MODIFIED).iterator();
		while (iter.hasNext()) {
			PreferenceDefinition def = (PreferenceDefinition) iter.next();
			preferenceDefinitionManager.updatePreferenceDefinition(def);
		}
		iter = dataSetDef.getRecords(DataSet.NEW).iterator();
		while (iter.hasNext()) {
			PreferenceDefinition def = (PreferenceDefinition) iter.next();
			preferenceDefinitionManager.savePreferenceDefinition(def);
		}
	}

	/**
	 * The parameter argument is ignored and the result is always null.
	 */
	public Object updateAll(Map dataSetMap, Object parameter) throws Exception {
		DataSet dataSetCategory = (DataSet) dataSetMap.get("datasetCategory");

		// Only the deleted category itself is written; its detail definitions are not walked here.
		Iterator iter = dataSetCategory.getRecords(DataSet.DELETED).iterator();
		while (iter.hasNext()) {
			PreferenceCategory category = (PreferenceCategory) iter.next();
			preferenceDefinitionManager.updateCategory(category);
			preferenceDefinitionManager.deleteCategory(category);
		}

		iter = dataSetCategory.getRecords(DataSet.MODIFIED).iterator();
		while (iter.hasNext()) {
			PreferenceCategory category = (PreferenceCategory) iter.next();
			preferenceDefinitionManager.updateCategory(category);
			updateAll(dataSetCategory.getDetailDataSet(category, "datasetDef"));
		}

		// The category is saved before its detail set is walked, so the parent is written ahead of
		// its definitions.
		iter = dataSetCategory.getRecords(DataSet.NEW).iterator();
		while (iter.hasNext()) {
			PreferenceCategory category = (PreferenceCategory) iter.next();
			preferenceDefinitionManager.saveCategory(category);
			updateAll(dataSetCategory.getDetailDataSet(category, "datasetDef"));
		}

		// Unchanged categories still get their detail walk because their definitions may have been
		// edited on their own.
		iter = dataSetCategory.getRecords(DataSet.UNCHANGE).iterator();
		while (iter.hasNext()) {
			PreferenceCategory category = (PreferenceCategory) iter.next();
			updateAll(dataSetCategory.getDetailDataSet(category, "datasetDef"));
		}

		return null;
	}

}
