package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.view.ViewModel;

/**
 * A type of {@link ViewDataset} whose fields are created from its related
 * java class.
 *
 */
public class CustomDataset extends AbstractViewDataset{
	public CustomDataset(ViewModel viewModel, String name) {
		super(viewModel, name);
	}

	@Override
	protected void doLoad(boolean loadStructure, boolean loadData) throws Exception {
		// This load never reads data; fields come only from the object class.
		if(!loadStructure)
			return;
		createFieldsFromObjectClazz();
	}

	public String getType(){
		return "Custom";
	}	
}
