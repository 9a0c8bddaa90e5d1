/*
 * Runs before a dataset loads. It first checks the session and fills a missing FileGuid or
 * CallingGuid parameter from the opened file. For dsCostFee it then has CostFeeService create rows
 * and seed yearly values (passing false as the final flag), and copies the service's data into the
 * loading dataset. Every path returns true, so loading always continues.
 */
package com.pelvetor.cg.corpestimate.actualitydata.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.actualitydata.biz.CostFeeService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.common.helper.SessionHelper;

public class CostFeeListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String callingId = StringHelper.toValidString(dataset.parameters().getValue("CallingGuid"));
		String productGuid = StringHelper.toValidString(dataset.parameters().getValue("ProductGuid"));
        String dataType = StringHelper.toValidString(dataset.parameters().getValue("DataType"));
        
		
		ExceptionHelper.checkSession(softType);
		// An empty FileGuid or "-1" is replaced by the opened file and written back to the
		// parameters, so later steps and the view use the same file.
		if (fileGuid == null || fileGuid.length() == 0 || fileGuid.equals("-1")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid", fileGuid);
		}
		if (callingId.length() == 0) {
			callingId = FileInfoHelper.getCallingGuid(softType);
			dataset.parameters().setValue("CallingGuid", callingId);
		}
		if (dataset.getId().equals("dsCostFee")) {
			// DataType 6 data is kept per product, so with no ProductGuid nothing is initialised
			// or copied and the dataset loads by its own query.
			if(dataType.equals("6")){
				if(productGuid.length()==0){
					return true;
				}
			}
			CostFeeService costFeeService = new CostFeeService();
			costFeeService.initRecord(fileGuid, softType, productGuid);
			// 把传过来的年份放到参数中
			QuickClickContext context = QuickClickContext.getContext();
			// The request's Years wins; the dataset's own parameter is used only when the request
			// value is null, and an empty string is kept.
			String pYears = context.getParameter("Years");
			if (pYears == null)
				pYears = dataset.parameters().getString("Years");
			
			String clientGuid = new SessionHelper().getOpenedClientGuid();
			costFeeService.initData(fileGuid, softType, productGuid, pYears, clientGuid, false);
			// Stores the years actually used back on the dataset.
			dataset.parameters().setValue("Years", pYears);
			Dataset ds = costFeeService.getData(fileGuid,softType,productGuid);
			DatasetHelper.copyDataset(ds, dataset);
		}
		return true;
	}
}
