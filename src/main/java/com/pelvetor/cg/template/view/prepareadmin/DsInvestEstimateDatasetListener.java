/*
 * Before every load of the dataset, prepares the investment-estimate records for the module named
 * by the ModuleGUID parameter through ModuleSchduleEstimateService, passing false as the second
 * argument. It then returns true so the load goes ahead.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.template.biz.ModuleSchduleEstimateService;
import com.pelvetor.common.GuidDatasetListener;

public class DsInvestEstimateDatasetListener extends GuidDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		//建立投资估算模块的数据记录集，便于录入；
		String moduleGuid = dataset.parameters().getString("ModuleGUID");
		ModuleSchduleEstimateService moduleSchduleEstimateService = new ModuleSchduleEstimateService();
		moduleSchduleEstimateService.initInvestEstimateModuleData(moduleGuid, false);
		return true;
	}

}
