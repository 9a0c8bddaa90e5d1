/*
 * When the view is in state 1, binds the dsFlowFund dataset to the current model version, passing
 * it as the ModuleVersion parameter and as the VersionGUID field default.
 */
package com.pelvetor.cg.template.view.statisticadmin;

import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModelVersionService;

import org.evnoto.framework.quickclick.OceanViewModel;

public class FlowFundViewModel extends OceanViewModel{
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);

		if (getState()==1 && dataset.getId().equals("dsFlowFund")){
			String moduelVersion = ModelVersionService.getCurrentModelVersion();
			
			dataset.parameters().setString("ModuleVersion",moduelVersion );
			dataset.getField("VersionGUID").setDefaultValue(moduelVersion );
		}
	}
}
