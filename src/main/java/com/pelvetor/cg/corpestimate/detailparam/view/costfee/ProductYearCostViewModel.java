/*
 * Sets up the per-product yearly cost screen. initControl adds one editable year column per
 * project year to "tblProductYearCost". initDefaultData builds the product's data through
 * CostFeeDetailService when the sub-table tab is entered. Like the listener, it uses the open
 * file's GUID and the same DataType and CallingGuid defaults, but it does not check the session,
 * create records or read data back.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.costfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.CostFeeDetailService;

public class ProductYearCostViewModel extends EconomicEstimateViewModel {

	@Override
	protected void initControl(Control control) throws Exception {

		super.initControl(control);
		if (control.getId().equals("tblProductYearCost")) {
			DataTable balanceTable = (DataTable) control;
			Dataset corpYearCostDs = this.getDataset(balanceTable.getDataset());
			String softType = corpYearCostDs.parameters().getString("SoftType");
			String computeType = corpYearCostDs.parameters().getString("ComputeType");
			corpYearCostDs.parameters().getString("DataType");
			
			/*按计算年限生成年份列*/
			int yearCount = BasicInfoHelper.getProjectComputeYear( softType, computeType );			
			int startYear = 1 ;
			// ComputeType "1" or "2" starts at year 0. For example, with 5 years this gives Year0
			// to Year5, which is 6 columns; other types give Year1 to Year5.
			if (computeType.equals("1") || computeType.equals("2") ) {
				startYear = 0 ;
			}
			for (int year=startYear; year<=yearCount; year++) {
				EditableColumn yearCol = new EditableColumn("Year" + year);
				yearCol.setLabel("第" + year + "年" );
				yearCol.setSortable(false);
				balanceTable.addColumn(yearCol);
			}
		}
		
	}
	
	/**
	 * 用于进入从表页签取数
	 * @throws Exception
	 */
	public void initDefaultData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		String computeType =StringHelper.toValidString( inParams.getValue("ComputeType"));
		String softType = StringHelper.toValidString( inParams.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString( inParams.getValue("FileGuid") );
		String callingGuid =StringHelper.toValidString( inParams.getValue("CallingGuid"));
		String dataType =StringHelper.toValidString( inParams.getValue("DataType"));
		String productGuid= StringHelper.toValidString( inParams.getValue("ProductGuid"));

		
		// Whatever FileGuid was passed in is replaced by the currently open file's GUID.
		fileGuid = BizHelper.getOpenFileGuid(softType);
		if(dataType.length() == 0) {
			// An empty DataType defaults to "5", matching the listener for this grid.
			dataType = "5" ;
		}
	
		if(callingGuid.length() == 0 ) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);
		}
		
		CostFeeDetailService costFeeService = new CostFeeDetailService(); 
		// Only initProductData runs, with its last flag true. outParams is left untouched, so the
		// caller gets no data back, and the rows are read on the dataset's next load.
		costFeeService.initProductData(fileGuid, dataType, computeType, softType, callingGuid, productGuid,"", true);
		
	}
}
