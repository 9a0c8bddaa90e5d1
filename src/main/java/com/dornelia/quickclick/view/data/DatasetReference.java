package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.module.Module;
import com.dornelia.quickclick.module.ModuleManager;
import com.dornelia.quickclick.view.ViewModel;

/**
 * {@link ViewDataset} with the same data structure of referenced dataset.
 * @see Dataset
 * @see AbstractViewDataset
 */
public class DatasetReference extends AbstractDatasetReference{
	private String sourceModule;
	private String sourceDataset;
	/**
	 * Holds the last source dataset fetched; each load or update replaces it.
	 */
	private Dataset referenceDataset;

	/**
	 * Create a <code>DatasetReference</code> which belongs to view model.
	 * 
	 * @param viewModel - the view model the dataset reference belongs to
	 * @param id - the identity of dataset reference
	 */
	public DatasetReference(ViewModel viewModel,String id) {
		super(viewModel, id);
	}

	public String getType() {
		return "reference";
	}

	@Override
	protected Dataset doGetSourceDatasetForLoad(boolean loadStructure, boolean loadData)throws Exception {
		Module module = ModuleManager.getModule(sourceModule);
		// Passes the page size, page index and parameters, so the source returns only the
		// requested page, and loads data only when asked.
		referenceDataset = module.getDataset(sourceDataset, loadData, getPageSize(), getPageIndex(), parameters());
		return referenceDataset;
	}

	@Override
	protected Dataset doGetSourceDatasetForUpdate()throws Exception{
		Module module = ModuleManager.getModule(sourceModule);
		// Fetched without data, since updateRecord inserts the records to be written.
		referenceDataset = module.getDataset(sourceDataset, false);
		return referenceDataset;
	}

	public String getSourceModule() {
		return sourceModule;
	}

	/**
	 * Set source module.The source module is identified by the id which is the unique key.
	 * 
	 * @param sourceModule - id of source module.
	 */
	public void setSourceModule(String sourceModule) {
		this.sourceModule = sourceModule;
	}

	public String getSourceDataset() {
		return sourceDataset;
	}

	/**
	 * Set the identity of source dataset which is generating this dataset.
	 * 
	 * @param sourceDataset - id of {@link Dataset}
	 */
	public void setSourceDataset(String sourceDataset) {
		this.sourceDataset = sourceDataset;
	}

	/**
	 * Get the referenced dataset of module. It is not the dataset of view
	 * module.
	 * 
	 * @return The referenced dataset of module
	 */
	public Dataset getReferenceDataset() {
		return referenceDataset;
	}
}
