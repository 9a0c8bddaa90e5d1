package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.view.ViewModel;

/**
 * The factory used to create dataset.
 * {@link #createDataset(ViewModel, String, String)}.
 */
public interface DatasetFactory {
	/**
	 * Builds a dataset of the given type and name belonging to viewModel.
	 */
	ViewDataset createDataset(ViewModel viewModel, String name, String type);
}
