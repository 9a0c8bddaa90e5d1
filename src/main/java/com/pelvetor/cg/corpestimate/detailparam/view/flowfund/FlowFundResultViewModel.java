/*
 * Builds the year columns of the flow-fund result table and handles its compute requests.
 * initControl takes SoftType, ComputeType and DataType from the table's dataset, which
 * FlowFundResultListener has already filled with defaults. It then adds one non-sortable editable
 * column per project year, up to the compute year from BasicInfoHelper. compute runs the base
 * class update with the posted parameters, resolves the file, data type and calling identifiers,
 * and then dispatches on OperateType to FlowFundResultService.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.flowfund;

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
import com.pelvetor.cg.corpestimate.detailparam.biz.FlowFundResultService;

public class FlowFundResultViewModel extends EconomicEstimateViewModel
{
	@Override
	protected void initControl(Control control) throws Exception
	{
		// The base controls are set up first, and only the table with the id below gets year
		// columns.
		super.initControl(control);
		
		if(control.getId().equals("tblFlowFundResult"))
		{
			DataTable tblFlowFundResult = (DataTable)control;
			
			Dataset ds = this.getDataset(tblFlowFundResult.getDataset());
			String softType = ds.parameters().getString("SoftType");
			String computeType = ds.parameters().getString("ComputeType");
			String dataType = ds.parameters().getString("DataType");
			
			int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
			
			// Worked example: ComputeType "1" or "2" with a compute year of 3 gives Year0 to
			// Year3, four columns. Any other type gives Year1 to Year3. A compute year below the
			// start year adds no columns.
			int computeYearStart = 1;
			if (computeType.equals("1") || computeType.equals("2")) {
				computeYearStart = 0;
			}
			
			for (int yearIndex=computeYearStart; yearIndex<=computeYear; yearIndex++)
			{
				// ---- 添加列 ---
				EditableColumn yearColumn = new EditableColumn("Year" + yearIndex);
				if(yearIndex == 0)
				{
					// Only Year0 gets the bracketed suffix. Every other year is labelled "第N年", so
					// Year2 reads "第2年".
					yearColumn.setLabel("第0年[去年]");
				} else {
					yearColumn.setLabel("第" + yearIndex + "年");
				}
				yearColumn.setSortable(false);
				tblFlowFundResult.addColumn(yearColumn);
			}// For-End
		}// Table-End
	}
	
	public void compute(ParameterSet inParams, ParameterSet outParams) throws Exception
	{	
		// The base update runs with the posted parameters before any service call below.
		super.doUpdateData(inParams, outParams);
		//Param
		String computeType = StringHelper.toValidString(inParams.getValue("ComputeType"));
		String softType = StringHelper.toValidString(inParams.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(inParams.getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(inParams.getValue("CallingGuid"));
		String dataType = StringHelper.toValidString(inParams.getValue("DataType"));
		String operateType = StringHelper.toValidString(inParams.getValue("OperateType"));
		
		// The posted FileGuid is always replaced by the open file here, unlike the listener, which
		// keeps a posted value other than "-1" or empty.
		fileGuid = BizHelper.getOpenFileGuid(softType);		
		
		if (dataType.length() == 0) {
			// The default matches the listener's, so load and compute use the same data type when
			// none is posted.
			dataType = "1101";
		}
		
		if(callingGuid.length() == 0) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);		
		}
		
		//Compute
		FlowFundResultService dataInputService = new FlowFundResultService();
		if (operateType.equals("Compute"))
		{
			// "Compute" re-runs initData with true, while the listener's load passes false.
			dataInputService.initData(fileGuid, dataType, computeType, softType, callingGuid, true);	
		}
		
		else if (operateType.equals("Percent") || operateType.equals("Self") || operateType.equals("Load"))
		{
			// These three operate types go to compute with the type passed through. Any other
			// OperateType does nothing beyond the base update.
			dataInputService.compute(fileGuid, dataType, computeType, softType, callingGuid, operateType);	
		}
	}

}
