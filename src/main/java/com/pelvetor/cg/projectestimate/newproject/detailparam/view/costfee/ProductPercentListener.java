/*
 * Before a product-percentage dataset loads, fills missing parameters with defaults and writes
 * each back to the dataset. An empty or "-1" file GUID becomes the open file's GUID, DataType
 * becomes "8" and SoftType becomes "12". The listener then asks CostProductService to initialise
 * product percentages with the last flag false. ProductPercentViewModel calls the same method with
 * true.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.view.CommonDataInputListener;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductService;

public class ProductPercentListener extends CommonDataInputListener{
	//加载前事件
	@Override
	public boolean beforeLoadData(Dataset pDataset) throws Exception{
		String softType = StringHelper.toValidString(pDataset.parameters().getValue("SoftType")); 
		String fileGuid = StringHelper.toValidString(pDataset.parameters().getValue("FileGuid")); 
		String dataType = StringHelper.toValidString(pDataset.parameters().getValue("DataType")); 
		String computeType = StringHelper.toValidString(pDataset.parameters().getValue("ComputeType")); 
		
		// The file GUID is resolved with SoftType as it arrived, before the "12" default below is
		// applied.
		if (fileGuid == null || fileGuid.length() == 0 || fileGuid.equals("-1")){
			fileGuid = BizHelper.getOpenFileGuid(softType);
			pDataset.parameters().setValue("FileGuid", fileGuid);
		}
		if (dataType.length() == 0){
			dataType = "8";
			pDataset.parameters().setValue("DataType", dataType);
		}
		if (softType.length()==0){
			softType="12";
			pDataset.parameters().setValue("SoftType", softType);
		}
		
		// ComputeType gets no default and is passed as read.
		CostProductService productService = new CostProductService();
		productService.initProductPercent(fileGuid,  computeType, dataType,  softType,  false);
		
		return true;
	}
}
