/*
 * Creates a "custom" dataset under the caller's name whose rows are DataTable objects; it adds no
 * fields, listeners or master link.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

import org.evnoto.framework.profile.domain.DataTable;

public class PredefinedDataTableProfileDatasetProcessor implements
		PredefinedDatasetProcessor {

	public ViewDataset createDataset(ViewModel viewModel, String datasetName)
			throws Exception {
		ViewDataset ds = viewModel.createDataset("custom", datasetName);
		ds.setObjectClazz(DataTable.class);
		return ds;
	}

}
