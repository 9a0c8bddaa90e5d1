/*
 * Before the future-sell-income dataset loads, checks the session and resolves the file and
 * calling identifiers, writing both back into the dataset parameters. Three steps then run in
 * order: CommonDataInputService.initRecord, FutureSellIncomeService.compute with false, and
 * CommonDataInputService.getData. The dataset getData returns is copied into the one being loaded.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.fundraise;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.FutureSellIncomeService;

public class FutureSellIncomeListener extends AbstractDatasetListener
{
	public boolean beforeLoadData(Dataset ds) throws Exception
	{
		String computeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));
		String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
		
		ExceptionHelper.checkSession(softType);
		
		// Any posted FileGuid is always replaced by the open file for this soft type.
		fileGuid = BizHelper.getOpenFileGuid(softType);
		
		if (dataType.length() == 0) {
			// The default code is used only in the calls below and is not written back to the
			// parameters.
			dataType = "1311";
		}
		
		if(callingGuid.length() == 0) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);		
		}
		
		ds.parameters().setValue("FileGuid", fileGuid);
		ds.parameters().setValue("CallingGuid", callingGuid);
		
		//Init
		CommonDataInputService commonDataInputService = new CommonDataInputService();
		// The record is initialized before compute, with "0" and "" as the last two arguments.
		// getData below passes the same two values.
		commonDataInputService.initRecord(fileGuid, dataType, computeType, softType, callingGuid, "0", "");
		
		//Compute
		FutureSellIncomeService service = new FutureSellIncomeService();
		// Passes false, the same flag as the view model's saveData. initDefaultData passes true.
		service.compute(fileGuid, dataType, computeType, softType, callingGuid, false);

		//Load
		CommonDataInputService dataInputService = new CommonDataInputService();
		// Data is read only after compute has run, so the loaded rows include whatever compute
		// stored. The result is copied into ds because the framework loads that dataset.
		Dataset dsResult =dataInputService.getData(fileGuid, dataType, computeType, softType, callingGuid, "0", "");
		DatasetHelper.copyDataset(dsResult, ds);

		return true;
	}
}
