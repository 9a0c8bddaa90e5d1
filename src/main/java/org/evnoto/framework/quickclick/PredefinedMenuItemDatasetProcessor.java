/*
 * Builds a "custom" dataset for menu items with thirteen fields and a listener from the Spring
 * bean factory, fetched on first use and then cached in a static field for all instances. Most
 * fields keep the default data type; type and subItemCount are given type code 4, and visible and
 * enabled type code 9, so changing these codes changes how those columns are typed.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.data.DatasetListener;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

import org.evnoto.utils.SpringUtils;

public class PredefinedMenuItemDatasetProcessor implements
		PredefinedDatasetProcessor {
	private static DatasetListener menuItemDatasetListener;

	private DatasetListener getMenuItemDatasetListener() throws Exception {
		if (menuItemDatasetListener == null) {
			menuItemDatasetListener = (DatasetListener) SpringUtils
					.getBeanFactory().getBean(
							"ocean.menuItemDatasetListener");
		}
		return menuItemDatasetListener;
	}

	public ViewDataset createDataset(ViewModel viewModel, String datasetName)
			throws Exception {
		ViewDataset ds = viewModel.createDataset("custom", datasetName);
		ds.addDatasetListener(getMenuItemDatasetListener());
		ds.addField("id");
		ds.addField("type").setDataType(4);
		ds.addField("label");
		ds.addField("icon");
		ds.addField("disableIcon");
		ds.addField("visible").setDataType(9);
		ds.addField("enabled").setDataType(9);
		ds.addField("path");
		ds.addField("subItemCount").setDataType(4);
		ds.addField("description");
		ds.addField("meta1");
		ds.addField("meta2");
		ds.addField("meta3");
		return ds;
	}
}
