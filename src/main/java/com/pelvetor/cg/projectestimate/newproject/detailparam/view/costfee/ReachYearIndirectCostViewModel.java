/*
 * Backs the indirect cost table. When tblCostFee is set up, this class asks
 * ReachYearIndirectCostService for the computed figures and publishes them as the AssistantData
 * property. saveData recomputes each Fee from its formula over the rows of dsCostFee held in
 * memory, then passes the result to doUpdateData. The dataset must therefore be loaded before
 * saveData runs.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.ReachYearIndirectCostService;

public class ReachYearIndirectCostViewModel extends EconomicEstimateViewModel {

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		
		if(control.getId().equals("tblCostFee"))
		{  
			DataTable tblCostFee = (DataTable)control;
			Dataset ds = this.getDataset(tblCostFee.getDataset());
			
			String softType = ds.parameters().getString("SoftType");
			String computeType = ds.parameters().getString("ComputeType");
			String strPeriod = ds.parameters().getString("Period");
			
			// The file GUID here comes from the file open for this soft type, not from the
			// dataset's FileGuid parameter.
			String fileGuid =BizHelper.getOpenFileGuid(softType);

		    ReachYearIndirectCostService biz = new ReachYearIndirectCostService();
	       
	        double[] computeData = biz.getComputeData(fileGuid, softType, computeType, strPeriod);
	        String strData = "";
	        
	        //拼接成字符串
	        for(int i=0;i<computeData.length;i++)
        	{
        			// Each value is followed by "|", so {1.5, 2.0} becomes "1.5|2.0|" with a
        			// trailing separator, and an empty array leaves strData as "".
        			strData = strData + computeData[i] + "|";
        	}
	        
		     //保存数据
		     properties().setValue("AssistantData", strData);	
        
		}
		return;
	
	}
	
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		String softType = inParams.getString("SoftType");
		String computeType = inParams.getString("ComputeType");
		String dataType = inParams.getString("DataType");
		
		
		Dataset dsCostFee = getDataset("dsCostFee");
		int rowcount =DatasetHelper.getDatasetRowsCount(dsCostFee );
		// Appends "$" to every Code in memory before the formulas run, so "A1" becomes "A1$"; the
		// codes are put back before saving.
		Object[] codes = new Object[rowcount];
		for(int i=0;i<rowcount;i++){
			Record record = DatasetHelper.getRecord(dsCostFee, i);
			codes[i] = record.getValue("Code");
			record.setValue("Code", record.getValue("Code")+"$");		
		}
		// Rows are registered under the name "CostFee" and keyed by Code. compute then writes each
		// row's Fee from its formula column, with zero values ignored and force turned on.
		DatasetFormulaComputer computer = new DatasetFormulaComputer();
		computer.addTargetDataset("CostFee", "Code", dsCostFee);
		computer.setIgnoreZero(true);
		computer.setForce(true);
		computer.compute("CostFee", "Fee", "formula");
		// Each code is restored from the saved array by row index, so Code is stored without the
		// suffix when doUpdateData runs.
		for(int i=0;i<rowcount;i++){
			DatasetHelper.getRecord(dsCostFee, i).setValue("Code", codes[i]);
		}
		
		doUpdateData(inParams, outParams);
	}
}
