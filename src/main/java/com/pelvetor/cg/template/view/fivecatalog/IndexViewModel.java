/*
 * Filters the five-level catalogue file dataset by the current model version, passed as its
 * ModuleVersion parameter after the default dataset set-up.
 */
package com.pelvetor.cg.template.view.fivecatalog;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModelVersionService;

// 五级目录
public class IndexViewModel extends DefaultViewModel {
	protected void initDataset (ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if (dataset.getId().equals("dsFiveCatalogFile")) {
			dataset.parameters().setString("ModuleVersion", ModelVersionService.getCurrentModelVersion());
		}
	}
}
