/*
 * Builds a "custom" dataset whose rows are Query objects, with fields id, queryName, category,
 * type and default, the last given data type code 9. Its listener comes from the Spring bean
 * factory on the first call, then is reused from a static field by every instance.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.data.DatasetListener;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

import org.evnoto.framework.query.domain.Query;
import org.evnoto.utils.SpringUtils;

public class PredefinedQuerySchemaDatasetProcessor implements
		PredefinedDatasetProcessor {
	private static DatasetListener querySchemaDatasetListener;

	private DatasetListener getQuerySchemaDatasetListener() throws Exception {
		if (querySchemaDatasetListener == null) {
			querySchemaDatasetListener = (DatasetListener) SpringUtils
					.getBeanFactory()
					.getBean("ocean.querySchemaDatasetListener");
		}
		return querySchemaDatasetListener;
	}

	public ViewDataset createDataset(ViewModel viewModel, String datasetName)
			throws Exception {
		ViewDataset ds = viewModel.createDataset("custom", datasetName);
		ds.setObjectClazz(Query.class);
		ds.addDatasetListener(getQuerySchemaDatasetListener());
		ds.addField("id");
		ds.addField("queryName");
		ds.addField("category");
		ds.addField("type");
		ds.addField("default").setDataType(9);
		return ds;
	}
}
