/*
 * Backs the loan-plan table tblCommonData, adding one editable column per computed year plus a
 * read-only remarks column when that control is initialised. Saving goes straight to the inherited
 * doUpdateData. The default action rebuilds the data through LoanPlanService.initData from the
 * passed parameters, with its last flag set to true.
 */
package com.pelvetor.cg.projectestimate.island.projectparam.view.islanddata;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.projectestimate.island.projectparam.biz.LoanPlanService;

public class LoanPlanViewModel extends EconomicEstimateViewModel {
	public LoanPlanViewModel() {
	}
	
	@Override
	protected void initControl(Control ctrl) throws Exception {
		super.initControl(ctrl);
		
		String softType = "12"; 
		String computeType = "0";
		String dataType = "";			
		int computeYear = 0;
		
		// Only tblCommonData gets extra columns. The year count is looked up again from SoftType
		// and ComputeType, not read from the ComputeYear parameter that LoanPlanListener stores.
		if (ctrl.getId().equals("tblCommonData")) {
			DataTable tbl = (DataTable)ctrl;
			Dataset ds = getDataset(tbl.getDataset());
			softType = ds.parameters().getString("SoftType");
			computeType = ds.parameters().getString("ComputeType");
			dataType = ds.parameters().getString("DataType");			        								
			computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);  
			
			int beginIndex = 0;
			// The upper bound is inclusive, so a computeYear of 3 gives columns Year0 to Year3,
			// four in all, each labelled with its year index. A computeYear of 0 still gives
			// Year0.
			for (int count = beginIndex; count <= computeYear; count++) {
				EditableColumn col = new EditableColumn("Year" + count);
				col.setLabel("第" + count + "年");  
				col.setSortable(false);
				tbl.addColumn(col);
			}
			
			// Demo is added after the loop, so it always comes last; it is read-only, 300 wide and
			// lets its text wrap.
			EditableColumn col = new EditableColumn("Demo");
			col.setLabel("备注");
			col.setSortable(false);
			col.setReadOnly(true);
			col.setWidth(300);
			col.setNoWrap(false);
			tbl.addColumn(col);
		}
	}

	public void doSave(ParameterSet parameters, ParameterSet results)
			throws Exception {
		doUpdateData(parameters, results);
	}
	
	/**
	 * Blank FileGuid, DataType or CallingGuid are passed on as they are, not filled in as
	 * LoanPlanListener does.
	 */
	public void doDefault(ParameterSet parameters, ParameterSet results)
			throws Exception {
		String computeType = StringHelper.toValidString(parameters.getValue("ComputeType"));
		String softType = StringHelper.toValidString(parameters.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(parameters.getValue("FileGuid"));
		String dataType = StringHelper.toValidString(parameters.getValue("DataType"));
		String callingGuid = StringHelper.toValidString(parameters.getValue("CallingGuid"));
		String period = StringHelper.toValidString(parameters.getValue("Period"));
		LoanPlanService yearService = new LoanPlanService();
		yearService.initData(fileGuid, softType, dataType, computeType,  callingGuid, "", period, true);
	}	
}
