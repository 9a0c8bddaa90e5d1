/*
 * Prepares the flow-fund result dataset just before it loads. It reads the page parameters and
 * checks the session. It fills in the data type, file and calling identifiers where they are
 * missing. FlowFundResultService then runs initRecord and initData on those values, and the
 * dataset that getData returns is copied into the one being loaded.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.flowfund;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.FlowFundResultService;

public class FlowFundResultListener extends AbstractDatasetListener
{
	public boolean beforeLoadData(Dataset ds) throws Exception
	{
		String computeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));
		String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
		
		// The session is checked before any default is looked up or any service is called, so a
		// failed check stops the load before any data is touched.
		ExceptionHelper.checkSession(softType);
		
		if (dataType.length() == 0)
		{
			// The default is written back into the dataset parameters because
			// FlowFundResultViewModel.initControl reads DataType from this dataset when it builds
			// the table.
			dataType = "1101";
			ds.parameters().setValue("DataType", dataType);
		}
		
		// Both "-1" and an empty value mean no file was chosen, so the currently open file is
		// used. FileGuid is written back only after the service init calls.
		if (fileGuid.equals("-1") || fileGuid.equals("")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);		
		}
		
		if(callingGuid.length() == 0) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);		
			ds.parameters().setValue("CallingGuid", callingGuid);
		}
		
		FlowFundResultService flowFundResultService = new FlowFundResultService();
		// initRecord runs before initData. The false flag here differs from the true that the view
		// model's "Compute" action passes.
		flowFundResultService.initRecord(fileGuid, dataType, computeType, softType, callingGuid);
		flowFundResultService.initData(fileGuid, dataType, computeType, softType, callingGuid, false);
		
		ds.parameters().setValue("FileGuid", fileGuid);
		Dataset dsResult =flowFundResultService.getData(fileGuid, dataType, computeType, softType, callingGuid);
		// The service result is copied into the dataset the framework is loading, because the
		// local dsResult is not handed back.
		DatasetHelper.copyDataset(dsResult, ds);

		return true;
	}


}
