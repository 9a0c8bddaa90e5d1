/*
 * Defines a dataset of DataTableColumn rows that is the detail of the "$datasetDataTableProfile"
 * dataset, so each master row supplies its rows from that row's columns property; the master is
 * looked up by name when the dataset is created.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.MasterDetailLink;
import com.dornelia.quickclick.view.data.ViewDataset;

import org.evnoto.framework.profile.domain.DataTableColumn;

public class PredefinedDataTableColumnProfileDatasetProcessor implements
		PredefinedDatasetProcessor {
	public ViewDataset createDataset(ViewModel viewModel, String datasetName)
			throws Exception {
		ViewDataset ds = viewModel.createDataset("custom", datasetName);
		ds.setObjectClazz(DataTableColumn.class);

		MasterDetailLink masterLink = new MasterDetailLink();
		masterLink.setMasterDataset(viewModel
				.getDataset("$datasetDataTableProfile"));
		masterLink.setDetailProperty("columns");
		ds.setMasterLink(masterLink);

		return ds;
	}

}
