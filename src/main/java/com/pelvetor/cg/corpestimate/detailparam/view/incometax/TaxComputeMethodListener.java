/*
 * Before the tax compute method dataset loads, it defaults ComputeType to "0", resolves the file
 * and calling GUIDs from the session, and has TaxComputeMethodService create the records for that
 * file. Unlike SellTaxResultListener it uses no DataType and copies no data. The dataset then
 * loads on its own with the resolved FileGuid and CallingGuid parameters.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.incometax;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.TaxComputeMethodService;

//评估期限所得税计算方式
public class TaxComputeMethodListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String computeType = StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		
		if(computeType==null || computeType.length()==0) {
			computeType = "0";
			dataset.parameters().setValue("ComputeType", computeType);
		}
		
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(dataset.parameters().getValue("CallingGuid"));
		
		ExceptionHelper.checkSession(softType);
		
		// A FileGuid of "-1" or empty means none was passed, and the open file's GUID replaces it.
		if(fileGuid.equals("-1") || fileGuid.equals("")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		
		if(callingGuid.length()==0) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);
			dataset.parameters().setValue("CallingGuid", callingGuid);
		}
		
		TaxComputeMethodService taxComputeMethodService = new TaxComputeMethodService();
		
		//初始化记录
		taxComputeMethodService.initRecord(fileGuid, computeType, softType, callingGuid);
		
		// FileGuid is written back on every call, including when it was passed in unchanged.
		dataset.parameters().setValue("FileGuid", fileGuid);
		
		return true;
	}
}
