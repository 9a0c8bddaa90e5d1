/*
 * Fills the corporate yearly cost grid just before its dataset loads. The method reads the
 * dataset's parameters and checks the session for the soft type. It then uses the open file's GUID
 * in place of any FileGuid parameter and supplies defaults for an empty DataType or CallingGuid.
 * CostFeeDetailService creates the records, builds the yearly figures and returns a dataset, which
 * is copied into the bound one. Only the dataset with id "dsCorpYearCost" gets data; any other id
 * loads unchanged.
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

public class CorpYearCostListener extends AbstractDatasetListener {

	public CorpYearCostListener(){
		super();
	}
	
	@Override
	public boolean beforeLoadData(Dataset dsCostYearFeeTable) throws Exception{
		String computeType =StringHelper.toValidString( dsCostYearFeeTable.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString( dsCostYearFeeTable.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString( dsCostYearFeeTable.parameters().getValue("FileGuid") );
		String callingGuid =StringHelper.toValidString( dsCostYearFeeTable.parameters().getValue("CallingGuid"));
		String dataType =StringHelper.toValidString( dsCostYearFeeTable.parameters().getValue("DataType"));
		String productGuid= StringHelper.toValidString( dsCostYearFeeTable.parameters().getValue("ProductGuid"));

		ExceptionHelper.checkSession(softType);
		fileGuid = BizHelper.getOpenFileGuid(softType);
		// An empty DataType falls back to "7".
		if(dataType.length() == 0) {
			dataType = "7" ;
		}
	
		// An empty CallingGuid is resolved from the current file for this soft type.
		if(callingGuid.length() == 0 ) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);
		}
		String inputType="1";
		String[] moduleTitle = CostModuelService.getModuleTitleGuid( softType ,  computeType ); 
		// Element 2 of the lookup chooses the input type: "1" keeps "1", and any other value, such
		// as "0", gives "2". Element 0 is passed to initRecord.
		if(moduleTitle[2].equals("1")){
			inputType="1";
		}else{
			inputType="2";
		}
		
		//主表
		if ( dsCostYearFeeTable.getId().equals("dsCorpYearCost" ) ) {
		
			CostFeeDetailService costFeeService = new CostFeeDetailService();
			// The order matters: records are created first, then the yearly data is initialised,
			// and only then is it read back with getData.
			costFeeService.initRecord(fileGuid, dataType, computeType, softType, callingGuid, productGuid,inputType,moduleTitle[0],"1");
			costFeeService.initCorpYearCostData(fileGuid, dataType, computeType, softType, callingGuid, productGuid,inputType, true);
			//取数
			Dataset dsCorpYearCost = costFeeService.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid,inputType,"1");
			DatasetHelper.copyDataset(dsCorpYearCost, dsCostYearFeeTable);
		}
		
		
		// Returning true lets the load go on, including for datasets that were skipped above.
		return true;
	}
	
}
