/*
 * Saves the tax compute method page and then calls SellTaxResultService.initRecord for the open
 * file, so saving here also prepares the sell-tax result records under DataType "3". It only
 * creates records; computation is left to the sell-tax result listener and view model.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.incometax;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.SellTaxResultService;

//评估期限所得税计算方式
public class TaxComputeMethodViewModel extends EconomicEstimateViewModel {
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		super.doUpdateData(inParams, outParams);
		
		String computeType = StringHelper.toValidString(inParams.getValue("ComputeType"));
		String softType = StringHelper.toValidString(inParams.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(inParams.getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(inParams.getValue("CallingGuid"));
		
		// The request's FileGuid is overwritten by the open file's GUID.
		fileGuid = BizHelper.getOpenFileGuid(softType);
		
		if(callingGuid.length()==0) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);
		}
		
		//初始化记录
		SellTaxResultService sellTaxResultService = new SellTaxResultService();
		sellTaxResultService.initRecord(fileGuid, "3", computeType, softType, callingGuid);
	}
}
