/*
 * Saves and resets the sell-product parameter grid. saveData gives new rows a GUID and rebuilds
 * the sell-detail records, product percentages and income results from the in-memory dataset. Only
 * after that does it apply the grid changes through doUpdateData. initDefaultData calls the same
 * services with the reset flag set and works from the stored dataset rather than the grid.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.IncomeResultService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.SellProductParamService;

public class SellProductParamViewModel extends EconomicEstimateViewModel {

	public SellProductParamViewModel() {
		super();
	}

	/**
	 * The services run before doUpdateData, so they receive the grid's current rows, including the
	 * GUIDs assigned below.
	 */
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {		
		ViewDataset dsSellProductParam = this.getDataset("dsSellProductParam");
		String fileGuid = dsSellProductParam.parameters().getString("FileGuid");
		String cpjzlx = dsSellProductParam.parameters().getString("ComputeType");
		String softType = dsSellProductParam.parameters().getString("SoftType");
		String callingGuid = dsSellProductParam.parameters().getString("CallingGuid");

		for (int i = 0; i < DatasetHelper.getDatasetRowsCount(dsSellProductParam); i++) {
			Record rw = DatasetHelper.getRecord(dsSellProductParam, i);
			// state 1: newly inserted record
			if (rw.getState() == 1) {
				rw.setValue("strGuid", StringHelper.getGUID());
			}
		}

		CommonDataInputService commonDataInputService = new CommonDataInputService();
		commonDataInputService.initSellDetailRecord(fileGuid, "2", cpjzlx, softType, callingGuid, dsSellProductParam);
		commonDataInputService.initProductPercent(fileGuid, cpjzlx, softType, callingGuid, false);
		
		IncomeResultService incomeResultService = new IncomeResultService();
		incomeResultService.initData(fileGuid, "2", cpjzlx, softType, callingGuid, dsSellProductParam, false);

		super.doUpdateData(inParams, outParams);
	}

	public void initDefaultData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		String fileGuid = inParams.getString("FileGuid");
		String cpjzlx = inParams.getString("ComputeType");
		String softType = inParams.getString("SoftType");

		// Both a missing FileGuid and "-1" fall back to the file currently open for this SoftType.
		if (fileGuid == null || fileGuid.equals("-1")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		// The calling GUID is always taken from the session here; any CallingGuid sent with the
		// request is ignored.
		String callingGuid = FileInfoHelper.getCallingGuid(softType);

		SellProductParamService sellProductParamService = new SellProductParamService();
		sellProductParamService.initData(fileGuid, cpjzlx, softType, callingGuid,true);
		Dataset dsSellProductParam= sellProductParamService.getData(fileGuid, cpjzlx, softType, callingGuid);
		CommonDataInputService commonDataInputService = new CommonDataInputService();
		// Passes null instead of a dataset, unlike saveData, which passes the grid.
		commonDataInputService.initSellDetailRecord(fileGuid, "2", cpjzlx, softType, callingGuid, null);
		
		IncomeResultService incomeResultService = new IncomeResultService();
		// Uses the dataset reloaded after the reset above, so income results are built from the
		// reinitialised rows.
		incomeResultService.initData(fileGuid, "2", cpjzlx, softType, callingGuid, dsSellProductParam, true);
		
	}

}
