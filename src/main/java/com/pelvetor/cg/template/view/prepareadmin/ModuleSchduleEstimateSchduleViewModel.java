/*
 * Two page actions for the schedule estimate that hand the work to ModuleSchduleEstimateService.
 * One builds the layers for a given module and schedule. The other saves the posted data and then
 * sets the related basic-info data for the module.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.pelvetor.cg.template.biz.ModuleSchduleEstimateService;

public class ModuleSchduleEstimateSchduleViewModel extends DefaultViewModel {

	public ModuleSchduleEstimateSchduleViewModel() {
	}
	
	public void doAutoBuildRPC(ParameterSet inParams,ParameterSet outParams) throws Exception {
		String moduleGuid = inParams.getString("ModuleGUID");
		String schduleGuid = inParams.getString("SchduleGUID");

		ModuleSchduleEstimateService service = new ModuleSchduleEstimateService();
		service.autoBuildLayer(moduleGuid, schduleGuid);
	}

	public void doSave(ParameterSet inParams,ParameterSet outParams) throws Exception {
		// The posted rows are written first, so setBasicInfoRelationData runs after the saved data
		// is in place; the module key is read as ModuleCatalogGUID here, not ModuleGUID.
		super.updateData(inParams, outParams);
		
		String moduleGuid = inParams.getString("ModuleCatalogGUID");
		ModuleSchduleEstimateService service = new ModuleSchduleEstimateService();
		service.setBasicInfoRelationData(moduleGuid);
	}
	
}
