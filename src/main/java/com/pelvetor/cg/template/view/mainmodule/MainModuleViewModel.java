/*
 * Handles the openModulePRC page call by passing its strGUID parameter to
 * ModelVersionService.openMainModule; nothing is written to the output parameters.
 */
package com.pelvetor.cg.template.view.mainmodule;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.pelvetor.cg.template.biz.ModelVersionService;

public class MainModuleViewModel extends DefaultViewModel {

	public void openModulePRC(ParameterSet parameters, ParameterSet outParameters)
		throws Exception {
		String strGUID = parameters.getString("strGUID");
		String name = parameters.getString("Name");
		ModelVersionService modelVersion = new ModelVersionService();
		modelVersion.openMainModule(strGUID);
	}
}
