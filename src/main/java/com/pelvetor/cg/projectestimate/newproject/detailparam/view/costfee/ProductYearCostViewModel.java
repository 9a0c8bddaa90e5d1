/*
 * Backs the table of a product's local yearly cost shares. initControl adds one editable YearN
 * column per project year. saveData stores the edits, reloads the product's rows with the argument
 * "4", recomputes totals through CostTotalService and saves them into ee_CommonDataInput.
 * distributeData stores the edits and reruns initProductEveryYearData with true. initDefaultData
 * seeds default rows via CostFeeDetailService. saveData and distributeData both call doUpdateData
 * before their service calls.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.CostFeeDetailService;
import com.pelvetor.cg.corpestimate.detailparam.dao.CostFeeDetailDao;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostTotalService;

/**
 * @Title:产品本地各年费用分摊比例
 */
public class ProductYearCostViewModel extends EconomicEstimateViewModel {
	
	@Override
	protected void initControl(Control pControl) throws Exception {
		super.initControl(pControl);
		// Year columns are added only to tblProductYearCost.
		if (pControl.getId().equals("tblProductYearCost")) {
			DataTable table = (DataTable) pControl;
			Dataset ds = getDataset(table.getDataset());
			
			String softType = ds.parameters().getString("SoftType");
			String computeType = ds.parameters().getString("ComputeType");
			ds.parameters().getString("DataType");
		    
			int projectComputeYear = BasicInfoHelper.getProjectComputeYear(softType,computeType);
		    int startYear = 1;
		    // Compute types "1" and "2" start at year 0. With projectComputeYear 3 and type "1",
		    // the columns are Year0 to Year3, four in all; other types get Year1 to Year3.
		    if (computeType.equals("1")||computeType.equals("2")){
		    	startYear=0;	//施工
		    }
		    
		    for (int i=startYear;i<=projectComputeYear;i++){
				// Each column is named YearN, so N matches the loop counter and the label.
				EditableColumn column = new EditableColumn("Year"+i);
				column.setLabel("第"+i+"年");
				column.setSortable(false);
				table.addColumn(column);		    	
		    }
		}
	}
	
	//保存
	public void saveData(ParameterSet pInParams, ParameterSet pOutParams) throws Exception {
		String computeType = StringHelper.toValidString(pInParams.getValue("ComputeType"));
		String softType = StringHelper.toValidString(pInParams.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(pInParams.getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(pInParams.getValue("CallingGuid"));
		String dataType = StringHelper.toValidString(pInParams.getValue("DataType"));
		String productGuid = StringHelper.toValidString(pInParams.getValue("ProductGuid"));
		String period = StringHelper.toValidString(pInParams.getValue("Period"));
		// The "1" default only affects the totalCost call below.
		if (period == null || period.length() < 1)
			period = "1";
		
		// Edits are stored before the DAO reads the destination rows, so the recalculated totals
		// use them.
		this.doUpdateData(pInParams,pOutParams);//保存本地各年费用
		
		CostFeeDetailDao dao = new CostFeeDetailDao();
		// The literal "4" is passed here and again to totalCost as the same argument position.
		Dataset dsDes = dao.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid,"4", "");
		
		// 回算合计
		CostTotalService costTotalService = new CostTotalService();
		// Totals are computed into dsDes in memory and then written back keyed by ID.
		costTotalService.totalCost(dsDes, softType, computeType, "4", productGuid, period,fileGuid);		
		
		// 保存目的表
		DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CommonDataInput", "ID");
		
	}
	
	//分摊
	public void distributeData(ParameterSet pInParams, ParameterSet pOutParams) throws Exception {
		String computeType = StringHelper.toValidString(pInParams.getValue("ComputeType"));
		String softType = StringHelper.toValidString(pInParams.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(pInParams.getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(pInParams.getValue("CallingGuid"));
		String dataType = StringHelper.toValidString(pInParams.getValue("DataType"));
		String productGuid = StringHelper.toValidString(pInParams.getValue("ProductGuid"));
		String period = StringHelper.toValidString(pInParams.getValue("Period"));

		// Edits are stored before redistribution, so the service call runs after the current
		// ratios are saved. Unlike saveData, an empty Period is passed through as is.
		this.doUpdateData(pInParams,pOutParams);//保存本地各年费用
		
		String[] moduleTitle=CostModuelService.getModuleTitleGuid(softType,computeType);
		CostTotalService costTotalService = new CostTotalService();
		// The final true asks for redistribution by ratio; the load-time call in
		// ProductYearCostListener passes false.
		costTotalService.initProductEveryYearData(fileGuid, dataType, computeType, softType, callingGuid, productGuid,moduleTitle[2],moduleTitle[0], period, true);//依据比例重新分摊

	}
	
	public void initDefaultData(ParameterSet pInParams, ParameterSet pOutParams) throws Exception {
		String computeType = StringHelper.toValidString(pInParams.getValue("ComputeType"));
		String softType = StringHelper.toValidString(pInParams.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(pInParams.getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(pInParams.getValue("CallingGuid"));
		String dataType = StringHelper.toValidString(pInParams.getValue("DataType"));
		String productGuid = StringHelper.toValidString(pInParams.getValue("ProductGuid"));
		
		// The incoming FileGuid is always replaced by the open file's GUID.
		fileGuid = BizHelper.getOpenFileGuid(softType);		
		// These are the same DataType and calling GUID defaults as in ProductYearCostListener,
		// applied locally without updating pInParams.
		if (dataType.length() == 0)
			dataType = "5";
		if (callingGuid.length() == 0)
			callingGuid = FileInfoHelper.getCallingGuid(softType);
		
		//本地各年默认费用
		CostFeeDetailService costFeeService = new CostFeeDetailService();
		// An empty string and true are passed as the last two arguments.
		costFeeService.initProductData(fileGuid, dataType, computeType, softType, callingGuid, productGuid, "", true);
		
	}
}
