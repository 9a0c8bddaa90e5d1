/*
 * Reinitialises product percentage data from request parameters by calling
 * CostProductService.initProductPercent with the last flag true, unlike the load-time call in
 * ProductPercentListener, which passes false. The values are converted with null2String and passed
 * without any of the listener's defaults.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.view.CommonDataInputViewModel;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductService;

/**
 * @Title:产品分摊初
 */
public class ProductPercentViewModel extends CommonDataInputViewModel {
	
	//初始化程序
	public void initDefaultData(ParameterSet pInParams,ParameterSet pOutParams)throws Exception{
		String fileGuid = StringHelper.null2String(pInParams.getValue("FileGuid"));
		String computeType = StringHelper.null2String(pInParams.getValue("ComputeType"));
		String dataType = StringHelper.null2String(pInParams.getValue("DataType"));
		String softType = StringHelper.null2String(pInParams.getValue("SoftType"));
		
		CostProductService productService = new CostProductService();
		productService.initProductPercent(fileGuid,  computeType, dataType,  softType,  true);
		
	}
}
