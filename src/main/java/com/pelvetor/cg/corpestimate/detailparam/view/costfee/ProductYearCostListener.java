/*
 * Fills the per-product yearly cost grid before its datasets load. The method checks the session,
 * uses the open file's GUID and supplies defaults for an empty DataType or CallingGuid. The
 * "dsProduct" dataset only gets those resolved values written into its parameters. Any other
 * dataset is filled through CostFeeDetailService, but only when a ProductGuid is given. The
 * service creates the records, builds the product data, and its result is copied into the bound
 * dataset.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.costfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.CostFeeDetailService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;

public class ProductYearCostListener extends AbstractDatasetListener {

	public ProductYearCostListener(){
		super();
	}
	
	@Override
	public boolean beforeLoadData(Dataset dsProductYearCostTable) throws Exception{
		String computeType =StringHelper.toValidString( dsProductYearCostTable.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString( dsProductYearCostTable.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString( dsProductYearCostTable.parameters().getValue("FileGuid") );
		String callingGuid =StringHelper.toValidString( dsProductYearCostTable.parameters().getValue("CallingGuid"));
		String dataType =StringHelper.toValidString( dsProductYearCostTable.parameters().getValue("DataType"));
		String productGuid= StringHelper.toValidString( dsProductYearCostTable.parameters().getValue("ProductGuid"));

		ExceptionHelper.checkSession(softType);
		fileGuid = BizHelper.getOpenFileGuid(softType);
		if(dataType.length() == 0) {
			// An empty DataType falls back to "5" here, not the "7" used for the corporate grid.
			dataType = "5" ;
		}
	
		if(callingGuid.length() == 0 ) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);
		}
		
		//子表
		if ( dsProductYearCostTable.getId().equals("dsProduct" ) ) {			
			// No rows are fetched for this dataset. Only the resolved FileGuid and CallingGuid are
			// stored, so later reads of its parameters see them.
			dsProductYearCostTable.parameters().setValue("FileGuid", fileGuid ); 
			dsProductYearCostTable.parameters().setValue("CallingGuid", callingGuid ); 
		//主表
		}else{
			// With no product selected there is nothing to fetch, so the load proceeds with the
			// dataset left as it is.
			if(productGuid.length()<1){
				return true;
			}
			
			String[] moduleTitle = CostModuelService.getModuleTitleGuid( softType ,  computeType ); 
			CostFeeDetailService costFeeService = new CostFeeDetailService();					
			// The input type is passed as an empty string, and the product data is built with the
			// last flag false; initDefaultData in the view model passes true.
			costFeeService.initRecord(fileGuid, dataType, computeType, softType, callingGuid, productGuid,"",moduleTitle[0],"1");
			costFeeService.initProductData(fileGuid, dataType, computeType, softType, callingGuid, productGuid,"", false);
			//取数
			Dataset dsProductYearCost = costFeeService.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid,"","1");
			DatasetHelper.copyDataset(dsProductYearCost, dsProductYearCostTable);
		}
		return true;
	}
	
}
