/*
 * Backs the last-year data table. initControl only defers to the base class, so no year columns
 * are added here, and saving goes straight to the inherited doUpdateData.
 */
package com.pelvetor.cg.projectestimate.island.projectparam.view.islanddata;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.projectestimate.island.projectparam.biz.LastYearService;

public class LastYearViewModel extends EconomicEstimateViewModel {
	public LastYearViewModel() {
	}
	
	@Override
	protected void initControl(Control ctrl) throws Exception {
		super.initControl(ctrl);
	}

	public void doSave(ParameterSet parameters, ParameterSet results)
			throws Exception {
		doUpdateData(parameters, results);
	}
	
	/**
	 * Rebuilds the data from the passed parameters through LastYearService.initData with its last
	 * flag true, where LastYearListener passes false before a load. Blank parameters are not
	 * filled in here the way the listener fills them, so the caller must supply them.
	 */
	public void doDefault(ParameterSet parameters, ParameterSet results)
			throws Exception {
		String computeType = StringHelper.toValidString(parameters.getValue("ComputeType"));
		String softType = StringHelper.toValidString(parameters.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(parameters.getValue("FileGuid"));
		String dataType = StringHelper.toValidString(parameters.getValue("DataType"));
		String callingGuid = StringHelper.toValidString(parameters.getValue("CallingGuid"));
		String period = StringHelper.toValidString(parameters.getValue("Period"));
		LastYearService yearService = new LastYearService();
		yearService.initData(fileGuid, softType, dataType, computeType,  callingGuid, "", period, true);
	}	
}
