package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.RecordFilterFactory;
import com.dornelia.quickclick.view.ViewModel;

import java.util.List;

/**
 * {@link AbstractViewDataset} class is designed to provide basic
 * functionality for data manipulation, including updating the detail
 * datasets linked to it.
 *
 */
public abstract class AbstractViewDataset extends ViewDatasetSupport{

	/**
	 * Create an <code>AbstractViewDataset</code>
	 *  
	 * @param viewModel
	 *            - The view model which the
	 *            <code>AbstractViewDataset</code> will be added in
	 * @param id
	 *            - The id
	 */
	public AbstractViewDataset(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	@Override
	protected int internalLoad(boolean loadStructure, boolean loadData) throws Exception {
		// In view model states 1 and 4 data loads only when auto-load is set; structure loading is
		// unaffected.
		int state = getViewModel().getState();
		if(loadData && (state == 1 
				|| state == 4)){
			loadData = isAutoLoadData();
		}
		return super.internalLoad(loadStructure, loadData);
	}

	/**
	 * Updates every detail dataset against this dataset's current record.
	 */
	protected void updateDetailDatasets() throws Exception {
		List links = getDetailLinks();
		int count = links.size();
		for(int i = 0; i < count; i++){
			MasterDetailLink link = (MasterDetailLink)links.get(i);
			ViewDataset dataset = link.getDetailDataset();
			dataset.update();
		}
	}

	@Override
	protected void doUpdate() throws Exception {
		super.doUpdate();
		List links = getDetailLinks();
		int count = links.size();
		// No detail links means nothing further to do.
		if(count <= 0)
			return;
		try{
			// Walks every record, whatever the filter, and restores the default filter even on
			// failure.
			setRecordFilter(RecordFilterFactory.createRecordFilter(FILTER_ALL));
			moveFirst();
			while(!isLast()){
				updateDetailDatasets();
				moveNext();
			}
		}finally{
			setRecordFilter(RecordFilterFactory.createRecordFilter(FILTER_DEFAULT));
		}
	}
}
