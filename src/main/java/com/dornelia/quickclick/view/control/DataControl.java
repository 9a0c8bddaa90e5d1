/*
 * Control bound to a dataset by name. getDatasetInstance resolves that name through the owning
 * view model on every call, so it returns whatever dataset the model holds at that moment.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

public abstract class DataControl extends AbstractControl {
	private String dataset;
	
	public DataControl(ViewModel viewModel, String id) {
		super(viewModel, id);
	}
	public String getDataset() {
		return dataset;
	}
	public ViewDataset getDatasetInstance(){
		return viewModel.getDataset(dataset);
	}
	public void setDataset(String dataset) {
		this.dataset = dataset;
	}
	
	
}
