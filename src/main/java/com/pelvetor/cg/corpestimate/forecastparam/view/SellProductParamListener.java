/*
 * Initialises the sell-product parameters before their dataset loads. It defaults an empty
 * ComputeType to "0", replaces FileGuid "-1" with the open file, and keeps any CallingGuid already
 * supplied. Only when none is supplied does it take one from the session and store it.
 * SellProductParamService then creates the records and their data, and the resolved FileGuid is
 * written back.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.SellProductParamService;

public class SellProductParamListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception {
		String cpjzlx = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		// An empty ComputeType is replaced with "0" and stored, so the rest of the page sees the
		// same value.
		if(cpjzlx==null || cpjzlx.length()==0){
			cpjzlx = "0";
			ds.parameters().setValue("ComputeType", cpjzlx);
		}
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));
		ExceptionHelper.checkSession(softType);

		if (fileGuid.equals("-1")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		
		// Unlike the other listeners, a caller-supplied CallingGuid is kept; only an empty one is
		// looked up and stored.
		if(callingGuid.length() == 0){
			callingGuid = FileInfoHelper.getCallingGuid(softType);
			ds.parameters().setValue("CallingGuid", callingGuid);			
		}
		
		SellProductParamService sellProductParamService = new SellProductParamService();
		sellProductParamService.initRecord(fileGuid, cpjzlx, softType, callingGuid);
		// Passes false here, while SellProductParamViewModel.initDefaultData calls initData with
		// true.
		sellProductParamService.initData(fileGuid, cpjzlx, softType, callingGuid, false);
		ds.parameters().setValue("FileGuid", fileGuid);
		return true;
	}

}
