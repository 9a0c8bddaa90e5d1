/*
 * Handles two view actions for reach-year costs. saveData sums ReachYear times ChangePercent over
 * all dsCostFee rows and writes that sum into the row with XID 9970000. It also sets each row's
 * Description to its code plus "$", recomputes formulas over dsCostFee, and then saves.
 * initDataFromBefore passes file, soft type, compute type, product and period from the request to
 * the reach-year service.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;

import java.util.Hashtable;

public class ReachYearCostViewModel extends EconomicEstimateViewModel {

	public void saveData(ParameterSet inParams,ParameterSet outParams) throws Exception{
		Dataset dsCostFee = this.getDataset("dsCostFee");
		Dataset dsProduct = this.getDataset("dsProduct");
		String softType =  dsCostFee.parameters().getString("SoftType");
		String computeType =  dsCostFee.parameters().getString("ComputeType");
		String fileGuid =  dsCostFee.parameters().getString("FileGuid");
		String period =  dsCostFee.parameters().getString("Period");

		int recordCount = DatasetHelper.getDatasetRowsCount(dsCostFee);
		double totalChangeCost = 0;
		for(int i=0;i<recordCount;i++){
			Record record = DatasetHelper.getRecord(dsCostFee, i);
			// A row with ReachYear 200 and ChangePercent 5 adds 200*5/100 = 10. The XID 9970000
			// row is also read in this loop, before it is overwritten.
			totalChangeCost += record.getDouble("ReachYear")*record.getDouble("ChangePercent")/100.0;
			// Description is the column handed to addTargetDataset below, so it is set on every
			// row before the formula pass.
			record.set("Description", record.getString("Code")+"$");
		}
		Hashtable htCondition = new Hashtable();
		htCondition.put("XID", 9970000);
		Record[] records = DatasetHelper.findAll(dsCostFee, htCondition);
		if(records.length>0){
			// Both ReachYear and Formula receive the sum, so this row's formula is the total
			// itself when formulas are computed.
			records[0].setValue("ReachYear", totalChangeCost);
			records[0].setValue("Formula", totalChangeCost);
		}
		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.addTargetDataset("CB", "Description", dsCostFee);

		datasetFormulaComputer.compute("CB", "ReachYear",
				"Formula", 2);
		// Saving happens only after the formula pass, so the stored data includes the recomputed
		// ReachYear values.
		doUpdateData(inParams,outParams);

	}


	public void initDataFromBefore(ParameterSet inParams,ParameterSet outParams) throws Exception{
		String softType =  inParams.getString("SoftType");
		String computeType =  inParams.getString("ComputeType");
		String fileGuid =  inParams.getString("FileGuid");
		String period =  inParams.getString("Period");
		String productGuid =  inParams.getString("ProductGuid");
		CostFeeReachYearService costFeeReachYearService = new CostFeeReachYearService();
		costFeeReachYearService.initDataFromBefore(fileGuid, softType, computeType,productGuid,period);
	}


}
