/*
 * Prepares the sell-tax result dataset before it loads. It fills in default ComputeType and
 * DataType values and resolves the file and calling GUIDs from the session. It then has
 * SellTaxResultService create the records and compute on them, and copies the service's result,
 * which includes total income, into the dataset. Resolved values are written back to the dataset
 * parameters, so the view model reads the same keys later.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.incometax;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.SellTaxResultService;

//抵减所得税前可转让资产扣税计算结果
public class SellTaxResultListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String computeType = StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		
		// An empty ComputeType becomes "0" and is stored back, so the service calls and later
		// readers see the same value.
		if(computeType==null || computeType.length()==0) {
			computeType = "0";
			dataset.parameters().setValue("ComputeType", computeType);
		}
		
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(dataset.parameters().getValue("CallingGuid"));
		
		String dataType = StringHelper.toValidString(dataset.parameters().getValue("DataType"));
		
		ExceptionHelper.checkSession(softType);
		
		// DataType defaults to "3", the same value SellTaxResultViewModel.saveData passes to
		// initData.
		if(dataType.length()==0) {
			dataType = "3";
			dataset.parameters().setValue("DataType", dataType);
		}
		
		// Both "-1" and an empty string mean no file was chosen, and the currently open file's
		// GUID is used instead.
		if(fileGuid.equals("-1") || fileGuid.equals("")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		
		if(callingGuid.length()==0) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);
			dataset.parameters().setValue("CallingGuid", callingGuid);
		}
		
		SellTaxResultService sellTaxResultService = new SellTaxResultService();
		
		//初始化记录
		sellTaxResultService.initRecord(fileGuid, dataType, computeType, softType, callingGuid);
		
		// Records are initialized before data is computed on them; the final false goes to the
		// service unchanged.
		sellTaxResultService.initData(fileGuid, dataType, computeType, softType, callingGuid, false);
		
		dataset.parameters().setValue("FileGuid", fileGuid);
		
		Dataset ds = sellTaxResultService.getDataIncludeTotalIncome(fileGuid, dataType, computeType, softType, callingGuid);
		
		// The service's rows are copied into this dataset; the method returns true on every path.
		DatasetHelper.copyDataset(ds, dataset);
		
		return true;
	}
}
