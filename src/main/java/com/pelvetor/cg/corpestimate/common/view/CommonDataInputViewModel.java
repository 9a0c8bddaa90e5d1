/*
 * Builds data-input pages for the economic estimate. For a fixed set of tables it adds one
 * editable year column per compute year, after the base drop-downs are set up. initData re-runs
 * derived calculations for selected data types with the flag true, and saveData hands off to the
 * inherited update.
 */
package com.pelvetor.cg.corpestimate.common.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.LoanRepaymentTermsService;

public class CommonDataInputViewModel extends EconomicEstimateViewModel{

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		String softType = "12";
		String computeType = "0";
		String dataType = "";
		int computeYear = 0;
		EditableColumn column = null;

		// Only these table ids get year columns; every other control receives only the base-class
		// handling.
		if(control.getId().equals("tblIncomeDistribute") ||
				control.getId().equals("tblChangeInvest") ||
				control.getId().equals("tblSellProductPercent") ||
				control.getId().equals("tblAccruedInterestFactor") ||
				control.getId().equals("tblDesignatedPrincipal") ||
				control.getId().equals("tblPercent") ||
				control.getId().equals("tblJointVenture") ||
				control.getId().equals("tblKeepInvest") 
				){
			DataTable table = (DataTable)control;
			// Soft type, compute type and data type come from the parameters of the dataset bound
			// to the table, not from the request.
			Dataset ds = this.getDataset(table.getDataset());
			softType = ds.parameters().getString("SoftType");
			computeType = ds.parameters().getString("ComputeType");
			dataType = ds.parameters().getString("DataType");
			computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
			// Compute types "1" and "2" add a Year0 column. For example, 3 compute years give
			// Year0 to Year3 (four columns) instead of Year1 to Year3.
			int beginIndex = 1;
			if(computeType.equals("1") || computeType.equals("2")){
				beginIndex = 0;
        	}
			for(int i = beginIndex;i <= computeYear; i++){
				column = new EditableColumn("Year" + i);
				column.setLabel("第" + i + "年");
				column.setSortable(false);
				table.addColumn(column);
			} 
		}
		
	}
	
	/**
	 * File and calling guids are looked up from the soft type, never taken from inParams. Data
	 * types other than "1", "1302", "1303" and "1305" trigger no calculation.
	 */
	public void initData(ParameterSet inParams,ParameterSet outParams) throws Exception{
		String dataType = inParams.getString("DataType");
		String softType = inParams.getString("SoftType");
		String computeType = inParams.getString("ComputeType");
		String fileGuid = BizHelper.getOpenFileGuid(softType);
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		if(dataType.equals("1")){
			new CommonDataInputService().initIncomeDistributeData(fileGuid, computeType, softType, callingGuid, true);
		}
		if(dataType.equals("1302")){
			new LoanRepaymentTermsService().initAccruedInterestAdjustmentFactorData(fileGuid, computeType, softType, callingGuid, true);
		}
		if(dataType.equals("1303")){
			new LoanRepaymentTermsService().initConstructionPeriodInterestProportional(fileGuid, computeType, softType, callingGuid, true);
		}
		if(dataType.equals("1305")){
			new LoanRepaymentTermsService().computeDesignatedPrincipalAndInterest(fileGuid, computeType, softType, callingGuid, true);
		}
		System.out.println(dataType);
		
	}
	
	/**
	 * Saving relies entirely on the inherited updateData with the same parameter sets.
	 */
	public void saveData(ParameterSet inParams,ParameterSet outParams)throws Exception{
		super.updateData(inParams, outParams);
	}
	
}
