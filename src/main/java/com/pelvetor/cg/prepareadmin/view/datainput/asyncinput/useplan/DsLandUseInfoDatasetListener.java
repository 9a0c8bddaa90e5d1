/*
 * Before a dataset loads, reads FileGUID and DataType from its parameters, sets up the land use
 * record for that file and type, then its data with the flag false, and returns true so loading
 * goes on.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.useplan;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.prepareadmin.biz.useplan.LandUseInfoService;

public class DsLandUseInfoDatasetListener extends AbstractDatasetListener {
	public boolean beforeLoadData(Dataset ds) throws Exception {
		LandUseInfoService landUseInfo = new LandUseInfoService();
		
		String strFileGUID = ds.parameters().getString("FileGUID");
		int intDataType = ds.parameters().getInt("DataType");
		// The record is set up before the data, and the data call takes only the file GUID.
		landUseInfo.initLandUseInfoRecord(strFileGUID,intDataType);
		landUseInfo.initLandUseInfoData(strFileGUID, false);
		return true;
	}

	public void afterLoadData(Dataset ds) throws Exception {
	}
}
