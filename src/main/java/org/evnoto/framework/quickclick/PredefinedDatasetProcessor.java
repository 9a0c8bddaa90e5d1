/*
 * Contract for building a named dataset inside a given view model and returning it.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

public interface PredefinedDatasetProcessor {
	public ViewDataset createDataset(ViewModel viewModel, String datasetName)
			throws Exception;
}
