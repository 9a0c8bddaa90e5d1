/*
 * Builds a "custom" dataset whose rows are QueryParameter objects, with fields id, paramName,
 * paramType and paramValue. Its listener is looked up by bean name from the Spring bean factory on
 * first use and then kept in a static field shared by every instance, so later calls skip the
 * lookup.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.data.DatasetListener;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

import org.evnoto.framework.query.domain.QueryParameter;
import org.evnoto.utils.SpringUtils;

public class PredefinedQueryParameterDatasetProcessor implements
		PredefinedDatasetProcessor {
	private static DatasetListener queryParameterDatasetListener;

	private DatasetListener getQueryParameterDatasetListener()
			throws Exception {
		if (queryParameterDatasetListener == null) {
			queryParameterDatasetListener = (DatasetListener) SpringUtils
					.getBeanFactory().getBean(
							"ocean.queryParameterDatasetListener");
		}
		return queryParameterDatasetListener;
	}

	public ViewDataset createDataset(ViewModel viewModel, String datasetName)
			throws Exception {
		ViewDataset ds = viewModel.createDataset("custom", datasetName);
		ds.setObjectClazz(QueryParameter.class);
		ds.addDatasetListener(getQueryParameterDatasetListener());
		ds.addField("id");
		ds.addField("paramName");
		ds.addField("paramType");
		ds.addField("paramValue");
		return ds;
	}
}
