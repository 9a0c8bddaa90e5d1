/*
 * Builds a "custom" dataset with five fields (id, label, icon, disableIcon, path) and attaches a
 * listener taken by name from the Spring bean factory. The listener is fetched on first use and
 * kept in a static field, so every instance of this class shares that one listener after the first
 * lookup.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.data.DatasetListener;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

import org.evnoto.utils.SpringUtils;

public class PredefinedFavoriteDatasetProcessor implements
		PredefinedDatasetProcessor {
	private static DatasetListener favoriteDatasetListener;

	private DatasetListener getFavoriteDatasetListener() throws Exception {
		if (favoriteDatasetListener == null) {
			favoriteDatasetListener = (DatasetListener) SpringUtils
					.getBeanFactory().getBean(
							"ocean.favoriteDatasetListener");
		}
		return favoriteDatasetListener;
	}

	public ViewDataset createDataset(ViewModel viewModel, String datasetName)
			throws Exception {
		ViewDataset ds = viewModel.createDataset("custom", datasetName);
		ds.addDatasetListener(getFavoriteDatasetListener());
		ds.addField("id");
		ds.addField("label");
		ds.addField("icon");
		ds.addField("disableIcon");
		ds.addField("path");
		return ds;
	}
}
