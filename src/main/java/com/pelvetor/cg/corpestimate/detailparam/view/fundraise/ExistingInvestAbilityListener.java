/*
 * Before the existing-invest-ability dataset loads, checks the session and resolves the file and
 * calling identifiers. Both are written back into the dataset parameters.
 * CommonDataInputService.initRecord runs first, then ExistingInvestAbilityService.compute runs
 * with false. No result dataset is copied into ds here.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.fundraise;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.ExistingInvestAbilityService;

public class ExistingInvestAbilityListener extends AbstractDatasetListener
{
	public boolean beforeLoadData(Dataset ds) throws Exception
	{
		String computeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));
		String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
		
		ExceptionHelper.checkSession(softType);
		
		// Any posted FileGuid is always overridden by the open file for this soft type.
		fileGuid = BizHelper.getOpenFileGuid(softType);
		
		if (dataType.length() == 0) {
			// The default data type is used only for the service calls below. Unlike FileGuid and
			// CallingGuid, it is not written back to the parameters.
			dataType = "1310";
		}
		
		if(callingGuid.length() == 0) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);		
		}
		
		ds.parameters().setValue("FileGuid", fileGuid);
		ds.parameters().setValue("CallingGuid", callingGuid);
		
		//Init
		CommonDataInputService commonDataInputService = new CommonDataInputService();
		// initRecord runs before compute. The trailing "0" and "" are the same arguments
		// FutureSellIncomeListener passes.
		commonDataInputService.initRecord(fileGuid, dataType, computeType, softType, callingGuid, "0", "");
		
		//Compute
		ExistingInvestAbilityService service = new ExistingInvestAbilityService();
		// Passes false, the same flag as saveData in the view model. initDefaultData passes true.
		service.compute(fileGuid, dataType, computeType, softType, callingGuid, false);

		return true;
	}
}
