/*
 * View model that extends the default one with dictionary-aware datasets and predefined datasets,
 * which are created on demand by id. Before each load it makes sure a query listener is attached.
 * When controls are initialized, it presets the user's default query on query controls and
 * registers profile keys for data tables and auto forms. Spring beans and the processor map are
 * held in static fields, fetched lazily, and shared by all instances.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.DatasetListener;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.evnoto.Configure;
import org.evnoto.framework.dict.view.DictionaryDatasetUtils;
import org.evnoto.framework.profile.domain.AutoForm;
import org.evnoto.framework.profile.domain.DataTable;
import org.evnoto.framework.profile.view.AutoFormProfileHelper;
import org.evnoto.framework.profile.view.DataTableProfileHelper;
import org.evnoto.framework.query.manager.QueryManager;
import org.evnoto.framework.query.view.QueryDatasetListener;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.utils.SpringUtils;
import org.springframework.beans.factory.BeanFactory;

public class OceanViewModel extends DefaultViewModel {
	private static final Logger logger = Logger.getLogger(OceanViewModel.class);
	/**
	 * Volatile, so another thread sees the map only after it is fully built.
	 */
	private static volatile Map predefinedDatasetProcessors;

	/**
	 * Static Spring-bean caches are filled on first use by the getters below and then reused by
	 * every instance.
	 */
	private static DatasetListener queryDatasetListener;
	
	private static DataTableProfileHelper dataTableProfileHelper;
	private static AutoFormProfileHelper autoFormProfileHelper;

	private static QueryManager queryManager;

	protected static BeanFactory getBeanFactory() {
		return SpringUtils.getBeanFactory();
	}	
	
	/**
	 * 返回预定义的 Dataset Processor 
	 */
	protected Map getPredefinedDatasetProcessors() throws Exception {
		// The map is filled locally before being published. Two threads racing here may each build
		// one, and the later assignment replaces the earlier.
		if (predefinedDatasetProcessors == null) {
			Map processor = new HashMap();
			processor.put("$datasetQuery", new PredefinedQuerySchemaDatasetProcessor());		
			processor.put("$datasetQueryParameter", new PredefinedQueryParameterDatasetProcessor());
			processor.put("$datasetDataTableProfile", new PredefinedDataTableProfileDatasetProcessor());
			processor.put("$datasetDataTableColumnProfile", new PredefinedDataTableColumnProfileDatasetProcessor());
			processor.put("$datasetMenuItem", new PredefinedMenuItemDatasetProcessor());
			processor.put("$datasetFavorite", new PredefinedFavoriteDatasetProcessor());
			predefinedDatasetProcessors = processor;
		}
		return predefinedDatasetProcessors;
	}
	
	protected DataTableProfileHelper getDataTableProfileHelper() {
		if (dataTableProfileHelper == null) {
			dataTableProfileHelper = (DataTableProfileHelper)getBeanFactory().getBean("ocean.dataTableProfileHelper");
		}
		return dataTableProfileHelper;
	}

	protected AutoFormProfileHelper getAutoFormProfileHelper() {
		if (autoFormProfileHelper == null) {
			autoFormProfileHelper = (AutoFormProfileHelper)getBeanFactory().getBean("ocean.autoFormProfileHelper");
		}
		return autoFormProfileHelper;
	}
	
	protected QueryManager getQueryManager() {
		if (queryManager == null) {
			queryManager = (QueryManager)getBeanFactory().getBean("ocean.queryManager");
		}
		return queryManager;
	}	
	
	protected DatasetListener getQueryDatasetListener() {
		if (queryDatasetListener == null) {
			queryDatasetListener = (DatasetListener)getBeanFactory().getBean("ocean.queryDatasetListener");
		}
		return queryDatasetListener;
	}
	
	protected DataTable getDataTable(String tableName) throws Exception {
		DataTable dataTable = null;
		
		// Returns whatever the helper finds for the name, with no further processing.
		dataTable = getDataTableProfileHelper().findDataTable(tableName);
		
		return dataTable;
	}
	protected AutoForm getAutoForm(String formName) throws Exception {
		AutoForm autoForm = null;
		
		autoForm = getAutoFormProfileHelper().findAutoForm(formName);
		
		return autoForm;
	}	
	
	/**
	 * @see com.dornelia.quickclick.view.DefaultViewModel#initDataset(com.dornelia.quickclick.view.data.ViewDataset)
	 */
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		DictionaryDatasetUtils.initDictionarySupprotedDataset(dataset);
	}

	public ViewDataset getDataset(String id) {
		// Configured datasets win; a predefined processor is consulted only when no dataset has
		// this id.
		ViewDataset dataset = super.getDataset(id);
		if (dataset == null) {
			try {
				PredefinedDatasetProcessor processor = (PredefinedDatasetProcessor)getPredefinedDatasetProcessors().get(id);
				if (processor != null) {
					dataset = processor.createDataset(this, id);
				}
			} catch (Exception ex) {
				// A failing processor is logged and the method returns null instead of throwing.
				logger.error(ex);
			}
		}
		return dataset;
	}
	
	protected void doLoadData(ViewDataset dataset) throws Exception {		
		// Same duplicate check as OceanModule, but run on every load, not only on actions.
		List listeners = dataset.getDatasetListeners();
		boolean queryDatasetListenerFound = false;
		if (listeners != null) {
			for (Iterator iter = listeners.iterator(); iter.hasNext();) {
				DatasetListener listener = (DatasetListener)iter.next();
				if (listener instanceof QueryDatasetListener) {
					queryDatasetListenerFound = true;
					break;
				}
			}
		}
		
		if (!queryDatasetListenerFound) {
			dataset.addDatasetListener(getQueryDatasetListener());
		}

		// The parent load runs after the listener is attached.
		super.doLoadData(dataset);
	}

	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		
		if (control instanceof OceanQuery) {
			// The default query is preset only when getState() returns 1.
			if (getState() == 1) {
				OceanQuery oceanQuery = (OceanQuery)control;
				String category = oceanQuery.getCategory();
				String queryDatasetId = oceanQuery.getQueryDataset();
				// The category and the dataset id must both be non-empty; otherwise no default
				// query is looked up.
				if (StringUtils.isNotEmpty(category) && StringUtils.isNotEmpty(queryDatasetId)) {
					String accountId = SecurityUtils.getCurrentAccountId();
					String queryId = getQueryManager().getDefaultQueryOfUser(category, accountId);
					if (queryId != null) {
						Dataset queryDataset = getDataset(queryDatasetId);
						// Stored as a dataset parameter under "__queryId" for the load that
						// follows.
						queryDataset.parameters().setString("__queryId", queryId);
					}
				}
			}
		} else if (control instanceof OceanDataTable) {
			// OceanDataTable is tested before plain DataTable because it is a subclass. Reversing
			// the order would make it use its tag instead of its profile key. The same holds for
			// OceanAutoForm below.
			String profileKey = ((OceanDataTable)control).getOceanProfileKey();
			initProfileSupportedDataTable((com.dornelia.quickclick.view.control.table.DataTable)control, profileKey);
		} else if (control instanceof com.dornelia.quickclick.view.control.table.DataTable) {
			// Plain data tables and auto forms use the control's tag as the profile key.
			String profileKey = control.getTag();
			initProfileSupportedDataTable((com.dornelia.quickclick.view.control.table.DataTable)control, profileKey);
		} else if (control instanceof OceanAutoForm) {
			String profileKey = ((OceanAutoForm)control).getOceanProfileKey();
			initProfileSupportedAutoForm((com.dornelia.quickclick.view.control.autoform.AutoForm)control, profileKey);
		} else if (control instanceof com.dornelia.quickclick.view.control.autoform.AutoForm) {
			String profileKey = control.getTag();
			initProfileSupportedAutoForm((com.dornelia.quickclick.view.control.autoform.AutoForm)control, profileKey);
		}
	}

	private void registerProfileKey(String controlId, String profileKey) {
		// Appends "controlId;profileKey" to a ";"-separated list. For example, table "t1" with key
		// "p1" gives "t1;p1", and then form "f1" with key "p2" gives "t1;p1;f1;p2".
		String profileKeys = properties().getString("__profileKeys");
		if (StringUtils.isEmpty(profileKeys))
			profileKeys = "";
		else 
			profileKeys = profileKeys + ";";
			
		profileKeys = profileKeys + controlId + ";" + profileKey;
		properties().setString("__profileKeys", profileKeys);
	}
	
	protected void initProfileSupportedDataTable(com.dornelia.quickclick.view.control.table.DataTable tableControl, String profileKey) throws Exception {
		// An empty profile key skips both the registration and the profile setup.
		if (StringUtils.isNotEmpty(profileKey)) {
			registerProfileKey(tableControl.getId(), profileKey);
			getDataTableProfileHelper().initProfileSupportedDataTable(this, tableControl, profileKey);
		}
	}	
	
	protected void initProfileSupportedAutoForm(com.dornelia.quickclick.view.control.autoform.AutoForm autoFormControl, String profileKey) throws Exception {
		if (StringUtils.isNotEmpty(profileKey)) {
			registerProfileKey(autoFormControl.getId(), profileKey);
			getAutoFormProfileHelper().initProfileSupportedAutoForm(this, autoFormControl, profileKey);
		}
	}	
	
	
	public void initClientGlobalVars() {
		super.initClientGlobalVars();
		
		MetaData metaData = clientGlobalVars();
		// Both values are read from configuration each time this runs and are exposed to the
		// client as global variables.
		metaData.setString("__OCEAN_DEFAULT_RPC_ACTION", Configure.getString("view.quickclick.rpc.defaultRPCAction"));
		metaData.setString("__OCEAN_DEFAULT_UPDATE_ACTION", Configure.getString("view.quickclick.rpc.defaultUpdateAction"));
	}
}
