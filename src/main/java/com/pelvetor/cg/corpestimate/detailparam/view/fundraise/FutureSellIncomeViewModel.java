/*
 * Adds the year columns of the future-sell-income table and handles its save and default-data
 * actions. initControl reads its parameters from the table's dataset and adds one non-sortable
 * editable column per year, up to the project compute year. saveData and initDefaultData both
 * resolve the file and calling identifiers and call FutureSellIncomeService.compute. saveData runs
 * the base update first and passes false. initDefaultData skips the base update and passes true.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.fundraise;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.FutureSellIncomeService;

public class FutureSellIncomeViewModel extends EconomicEstimateViewModel
{
	@Override
	protected void initControl(Control control) throws Exception
	{
		super.initControl(control);
		
		// Only the table with this id gets year columns. Other controls get just the base setup.
		if(control.getId().equals("tblFutureSellIncome"))
		{
			DataTable tblFutureSellIncome = (DataTable)control;
			
			Dataset ds = this.getDataset(tblFutureSellIncome.getDataset());
			String softType = ds.parameters().getString("SoftType");
			String computeType = ds.parameters().getString("ComputeType");
			String dataType = ds.parameters().getString("DataType");
			
			int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
			
			// Worked example: ComputeType "2" with a compute year of 5 gives Year0 to Year5, six
			// columns. Any other type starts at Year1.
			int computeYearStart = 1;
			if (computeType.equals("1") || computeType.equals("2")) {
				computeYearStart = 0;
			}
			
			for (int yearIndex=computeYearStart; yearIndex<=computeYear; yearIndex++)
			{
				// ---- 添加列 ---
				EditableColumn yearColumn = new EditableColumn("Year" + yearIndex);
				// Year0 is labelled "第0年" with no suffix, because every index uses the same
				// pattern here.
				yearColumn.setLabel("第" + yearIndex + "年");
				yearColumn.setSortable(false);
				tblFutureSellIncome.addColumn(yearColumn);
			}// For-End
		}
	}
	
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception
	{
		super.doUpdateData(inParams, outParams);
		String fileGuid = inParams.getString("FileGuid");
		String computeType = inParams.getString("ComputeType");
		String softType = inParams.getString("SoftType");
		String dataType = inParams.getString("DataType");
		
		// Only null or "-1" triggers the open-file fallback. An empty FileGuid is passed on
		// unchanged.
		if ((fileGuid == null) || fileGuid.equals("-1"))
		{
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		// CallingGuid always comes from FileInfoHelper and is never read from the posted
		// parameters.
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		
		FutureSellIncomeService service = new FutureSellIncomeService();
		// Passes false, the same flag as the load listener.
		service.compute(fileGuid, dataType, computeType, softType, callingGuid, false);
		
	}
	

	/**
	 * doUpdateData is not called here, so posted edits are not applied before compute runs with
	 * true.
	 */
	public void initDefaultData(ParameterSet inParams, ParameterSet outParams) throws Exception
	{
		String fileGuid = inParams.getString("FileGuid");
		String computeType = inParams.getString("ComputeType");
		String softType = inParams.getString("SoftType");
		String dataType = inParams.getString("DataType");
		
		if ((fileGuid == null) || fileGuid.equals("-1"))
		{
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		
		FutureSellIncomeService service = new FutureSellIncomeService();
		service.compute(fileGuid, dataType, computeType, softType, callingGuid, true);
		
	}
	
}
