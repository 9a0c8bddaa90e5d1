/*
 * Prepares sale-product parameter data before the dataset loads and picks a source by client type.
 * For client type "1", SellProductParamService creates and initializes the records and the method
 * returns true. For any other type, CommonDataService builds the rows for data type "302", they
 * are copied into the dataset, and the method returns false.
 */
package com.pelvetor.scfe.loanestimate.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.SellProductParamService;
import com.pelvetor.scfe.loanestimate.biz.CommonDataService;

public class SellProductParamListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String softType = StringHelper.toValidString(dataset.parameters().getValue(
				"SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue(
				"FileGuid"));
		// A FileGuid of "-1" is replaced by the currently open file and written back, so the
		// dataset's parameters hold the resolved GUID.
		if (fileGuid.equals("-1")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid",
					fileGuid);
		}
        String clientType = StringHelper.toValidString(dataset.parameters().getValue(
				"ClientType"));
        // The client type is derived from SoftType only when the parameter is empty, and it is
        // stored back the same way.
        if(clientType==null||clientType.length()==0){
        	clientType = FileInfoHelper.getClientType(softType);
        	dataset.parameters().setValue("ClientType",
        			clientType);
        }
		if(clientType.equals("1")){
			
			SellProductParamService sellProductParamService = new SellProductParamService();
			sellProductParamService.initRecord(fileGuid,
					"0", softType,
					"-1");
			sellProductParamService.initData(fileGuid,
					"0", softType,
					"-1", false);
            return true;
		}
		else{
			String dataType="302";
			CommonDataService commonDataService = new CommonDataService();
			commonDataService.initRecord(fileGuid, softType,dataType,clientType); 
			Dataset ds = commonDataService.getData(fileGuid, softType,dataType,clientType); 
			// Clearing before the copy drops any rows the dataset already held.
			dataset.clear();
			DatasetHelper.copyDataset(ds,dataset);
			return false;  
		 }  
    } 
}
