/*
 * Module that makes its datasets dictionary-aware after the standard initialization. Before an
 * action's data load, it also attaches the shared query listener, fetched from Spring, unless the
 * dataset already has a QueryDatasetListener.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.DatasetListener;
import com.dornelia.quickclick.module.DefaultModule;

import java.util.Iterator;
import java.util.List;

import org.evnoto.framework.dict.view.DictionaryDatasetUtils;
import org.evnoto.framework.query.view.QueryDatasetListener;
import org.evnoto.utils.SpringUtils;
import org.springframework.beans.factory.BeanFactory;

public class OceanModule extends DefaultModule {
	/**
	 * Static, so one listener instance is shared by every module. It is fetched lazily from the
	 * Spring bean "ocean.queryDatasetListener".
	 */
	private static DatasetListener queryDatasetListener;
	
	private static BeanFactory getBeanFactory() {
		return SpringUtils.getBeanFactory();
	}	
	
	protected DatasetListener getQueryDatasetListener() throws Exception {
		if (queryDatasetListener == null) {
			queryDatasetListener = (DatasetListener)getBeanFactory().getBean("ocean.queryDatasetListener");
		}
		return queryDatasetListener;
	}	
	
	/**
	 * @see com.dornelia.quickclick.module.DefaultModule#initDataset(com.dornelia.quickclick.data.Dataset)
	 */
	protected void initDataset(Dataset dataset) throws Exception {
		super.initDataset(dataset);
		DictionaryDatasetUtils.initDictionarySupprotedDataset(dataset);
	}

	/**
	 * 为每个Dataset加入QueryDatasetListener，
	 * @see com.dornelia.quickclick.module.DefaultModule#loadData(com.dornelia.quickclick.data.Dataset, boolean)
	 */
	protected void loadData(Dataset dataset, boolean isAction) throws Exception {
		// Only action-triggered loads get the query listener; other loads go straight to the
		// parent.
		if (isAction) {
			List listeners = dataset.getDatasetListeners();
			boolean queryDatasetListenerFound = false;
			if (listeners != null) {
				for (Iterator iter = listeners.iterator(); iter.hasNext();) {
					DatasetListener listener = (DatasetListener)iter.next();
					// Any QueryDatasetListener instance counts, so a dataset configured with its
					// own does not get a second one.
					if (listener instanceof QueryDatasetListener) {
						queryDatasetListenerFound = true;
						break;
					}
				}
			}
			
			if (!queryDatasetListenerFound) {
				dataset.addDatasetListener(getQueryDatasetListener());
			}
		}
		// Called after the listener is attached, so the parent's load runs with it in place.
		super.loadData(dataset, isAction);
	}
	
}
