/*
 * Fills in missing parameters of a dataset just before it loads, for the LoanPlanService data.
 * Besides FileGuid, DataType and CallingGuid, it also resolves BeginYear and CurrentYear from the
 * project file info and ComputeYear from the basic info. Each value it works out is written back
 * into the dataset, so later loads reuse it instead of looking it up again. For dsCommonData, the
 * record is then set up and LoanPlanService initialises the data with the resolved values.
 */
package com.pelvetor.cg.projectestimate.island.projectparam.view.islanddata;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.projectestimate.island.projectparam.biz.LoanPlanService;

public class LoanPlanListener extends AbstractDatasetListener {
	
	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception {	
		String computeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));	
		String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
		String callingGuid = StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));		
		String period = StringHelper.toValidString(ds.parameters().getValue("Period"));	
		int computeYear = VariantHelper.parseInt(ds.parameters().getValue("ComputeYear"));
		int beginYear = VariantHelper.parseInt(ds.parameters().getValue("BeginYear"));
		int currentYear = VariantHelper.parseInt(ds.parameters().getValue("CurrentYear"));
		
		// A file guid of "-1" counts as blank and is replaced by the guid of the file open for
		// this soft type.
		if ((fileGuid == null) || (fileGuid.equals("")) || (fileGuid.equals("-1"))) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
			ds.parameters().setValue("FileGuid", fileGuid);
		}	
		// An empty DataType falls back to the fixed code 204.
		if (dataType.length() == 0) {
			dataType = "204";
			ds.parameters().setValue("DataType", dataType);
		}	
		if ((callingGuid == null) || (callingGuid.length() == 0)) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);
			ds.parameters().setValue("CallingGuid", callingGuid);
		}
		
		// If either year is 0, both are read again and both are stored, so a non-zero year that
		// was already set is overwritten too.
		if ((beginYear == 0) || (currentYear == 0)) {
			Dataset dsFileInfo = FileInfoHelper.getProjectFileInfo(softType);
			// When the file info has no records, both years stay 0 and 0 is stored, so the next
			// load tries the lookup again.
			if (dsFileInfo.recordSet().size() > 0) {
				// record 7: estimate begin date, record 8: current estimate year date
				Record recFileInfo = DatasetHelper.getRecord(dsFileInfo, 7);
				String strTemp = recFileInfo.getString("Data");
				// Only the first four characters of the Data value are parsed as the year, so the
				// value must be at least four characters long.
				beginYear = VariantHelper.parseInt(strTemp.substring(0, 4));
				
				recFileInfo = DatasetHelper.getRecord(dsFileInfo, 8);
				strTemp = recFileInfo.getString("Data");
				currentYear = VariantHelper.parseInt(strTemp.substring(0, 4));
			}
			ds.parameters().setValue("BeginYear", beginYear);
			ds.parameters().setValue("CurrentYear", currentYear);
		}
		
		// A ComputeYear of 0 means not yet resolved, so it is looked up and stored.
		if (computeYear == 0) {	        				
			computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);  
			ds.parameters().setValue("ComputeYear", computeYear);
		}	
		
		// Only dsCommonData gets records set up; initRecord runs before initData, which gets false
		// as its last flag where LoanPlanViewModel.doDefault passes true.
		if (ds.getId().equals("dsCommonData")) {
			CommonDataInputService srv = new CommonDataInputService();
			srv.initRecord(fileGuid, dataType, computeType, softType, callingGuid, period, "");
			
			LoanPlanService yearService = new LoanPlanService();
			yearService.initData(fileGuid, softType, dataType, computeType,  callingGuid, "", period, false);
		}
		return true;
	}
}
