/*
 * Before every load, creates the schedule-to-investment link records for the catalog named by the
 * ModuleCatalogGUID parameter, passing false as the second argument. The local is called
 * moduleGuid but holds that catalog GUID, and returning true lets the load continue.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.template.biz.ModuleSchduleEstimateService;
import com.pelvetor.common.GuidDatasetListener;

public class DsModuleSchduleDatasetListener extends GuidDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		//建立进度与投资关联记录；
		String moduleGuid = dataset.parameters().getString("ModuleCatalogGUID");
		ModuleSchduleEstimateService moduleSchduleEstimateService = new ModuleSchduleEstimateService();
		moduleSchduleEstimateService.initSchduleRecord(moduleGuid, false);
		return true;
	}


}
