/*
 * Prepares the per-product yearly cost dataset before load. It defaults ComputeType to "0" and
 * resolves FileGuid and CallingGuid. dsProduct, and any load without a ProductGuid, proceed
 * unchanged. Otherwise the listener looks up the cost type, has CostTotalService build the
 * product's yearly data with the last flag false, then fetches rows through CostFeeDetailService
 * and copies them into the dataset being loaded.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.CostFeeDetailService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostTotalService;

public class ProductYearCostListener extends AbstractDatasetListener{
	//加载前事件
	@Override
	public boolean beforeLoadData(Dataset pDataset) throws Exception{
		String computeType = StringHelper.toValidString(pDataset.parameters().getValue("ComputeType")); 
		// ComputeType is defaulted first because the module title lookup below depends on it.
		if (computeType==null||computeType.length() == 0){
			computeType="0";//默认1期
			pDataset.parameters().setValue("ComputeType",computeType)	;
		}	
		String softType = StringHelper.toValidString(pDataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(pDataset.parameters().getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(pDataset.parameters().getValue("CallingGuid")); 
		String dataType = StringHelper.toValidString(pDataset.parameters().getValue("DataType")); 
		String productGuid = StringHelper.toValidString(pDataset.parameters().getValue("ProductGuid"));
		String period = StringHelper.toValidString(pDataset.parameters().getValue("Period")); 
		
		if (fileGuid==null||fileGuid.length() == 0|| fileGuid.equals("-1")){
			fileGuid = BizHelper.getOpenFileGuid(softType);
			pDataset.parameters().setValue("FileGuid",fileGuid);
		}
		// The "5" default is local only and is not written back, unlike the file GUID and calling
		// GUID.
		if (dataType.length() == 0)
			dataType = "5";
		if (callingGuid.length() == 0){
			callingGuid = FileInfoHelper.getCallingGuid(softType);
			pDataset.parameters().setValue("CallingGuid", callingGuid);//套定额GUID
		}
		// dsProduct returns here, before the ProductGuid check and before any service call.
		if (pDataset.getId().equals("dsProduct")) {//以本地数据展现
			return true;
		}
		
		//表体数据未展现之前必须先保存产品，才会刷新表体
		if (productGuid.length() < 1)
			return true;
		
		//产品默认操作
		String[] moduleTitle = CostModuelService.getModuleTitleGuid(softType,computeType);
		// Index 2 is published as CostType and also passed on; index 0 is passed alongside it.
		pDataset.parameters().setValue("CostType", moduleTitle[2]);
		CostFeeDetailService costFeeService = new CostFeeDetailService();
		CostTotalService costTotalService = new CostTotalService();
		costTotalService.initProductEveryYearData(fileGuid, dataType, computeType, softType, callingGuid, productGuid, moduleTitle[2],moduleTitle[0],period, false);
		
		// This fetch runs after initProductEveryYearData, so it sees whatever that call stored.
		// The empty argument and period are passed as read.
		Dataset ds = costFeeService.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid,"",period);
		// The dataset's content comes from the copied service result, not only from its own query.
		DatasetHelper.copyDataset(ds, pDataset);
		
		return true;
	}
}
