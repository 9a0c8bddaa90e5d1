/*
 * Fills in missing parameters of a dataset just before it loads, for the NowDataService data.
 * Blank FileGuid, DataType and CallingGuid parameters are resolved and written back into the
 * dataset, so the load and any later reader see the same values. For the dataset with id
 * dsCommonData, it then has CommonDataInputService set up the record and NowDataService initialise
 * the data, both with the resolved values.
 */
package com.pelvetor.cg.projectestimate.island.projectparam.view.islanddata;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.projectestimate.island.projectparam.biz.NowDataService;

public class NowDataListener extends AbstractDatasetListener {
	
	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception {	
		String computeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));	
		String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
		String callingGuid = StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));		
		String period = StringHelper.toValidString(ds.parameters().getValue("Period"));	
		
		// A file guid of "-1" counts as blank and is replaced by the guid of the file open for
		// this soft type.
		if ((fileGuid == null) || (fileGuid.equals("")) || (fileGuid.equals("-1"))) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
			ds.parameters().setValue("FileGuid", fileGuid);
		}	
		// An empty DataType falls back to the fixed code 201.
		if (dataType.length() == 0) {
			dataType = "201";
			ds.parameters().setValue("DataType", dataType);
		}	
		if ((callingGuid == null) || (callingGuid.length() == 0)) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);
			ds.parameters().setValue("CallingGuid", callingGuid);
		}	
		
		// Only dsCommonData gets records set up; other datasets just have their parameters filled.
		// initRecord runs before initData, and initData gets false as its last flag, where
		// NowDataViewModel.doDefault passes true.
		if (ds.getId().equals("dsCommonData")) {
			CommonDataInputService srv = new CommonDataInputService();
			srv.initRecord(fileGuid, dataType, computeType, softType, callingGuid, period, "");
			
			NowDataService yearService = new NowDataService();
			yearService.initData(fileGuid, softType, dataType, computeType,  callingGuid, "", period, false);
		}
		return true;
	}
}
