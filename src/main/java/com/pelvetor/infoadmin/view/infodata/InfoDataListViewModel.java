/*
 * Runs one InfoDataService action on a new service instance, picked by the integer Type parameter:
 * 1 runs computeWarp, 2 runs setImportType, 3 runs importFileData, and any other value does
 * nothing.
 */
package com.pelvetor.infoadmin.view.infodata;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.pelvetor.infoadmin.biz.infodata.InfoDataService;

public class InfoDataListViewModel extends DefaultViewModel {
	public InfoDataListViewModel() {
		super();
	}

	public void doExecute(ParameterSet inParams, ParameterSet outParams)
			throws Exception {
		int type = inParams.getInt("Type");

		InfoDataService service = new InfoDataService();
		if (type == 1)
			service.computeWarp();
		if (type == 2)
			service.setImportType();
		if (type == 3)
			service.importFileData();
	}

}
