/*
 * Passes the current model version from ModelVersionService to dsRatePrice as its ModuleVersion
 * parameter, so the rate price data is scoped to that version.
 */
package com.pelvetor.cg.template.view.rateprice;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModelVersionService;

public class IndexViewModel extends DefaultViewModel {

	public IndexViewModel() {
	}

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		
		if (dataset.getId().equals("dsRatePrice")) {
			dataset.parameters().setString("ModuleVersion", ModelVersionService.getCurrentModelVersion());
		}
	}
	
}
