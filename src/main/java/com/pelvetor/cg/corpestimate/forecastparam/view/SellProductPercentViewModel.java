/*
 * Manages the per-product sales percentages on top of CommonDataInputViewModel. initDefaultPercent
 * resets the product percentages. Then, like saveData, it reloads every sell-product row from
 * SellProductParamService and calls IncomeResultService.initData once per row with the same
 * eight-item list. saveData first applies the submitted changes but does not reset the
 * percentages.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.view.control.Control;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.view.CommonDataInputViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.IncomeResultService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.SellProductParamService;

public class SellProductPercentViewModel extends CommonDataInputViewModel {

	@Override
	protected void initControl(Control ctrl) throws Exception {
		super.initControl(ctrl);
	}
	
	/**
	 * Does not call doUpdateData, so pending grid edits are not applied before the reset with flag
	 * true.
	 */
	public void initDefaultPercent(ParameterSet inParams, ParameterSet outParams) throws Exception {
		String softType = inParams.getString("SoftType");
		String cpjzlx = inParams.getString("ComputeType");
		String fileGuid = inParams.getString("FileGuid");
		String callingGuid = inParams.getString("CallingGuid");
		CommonDataInputService commonDataInputService = new CommonDataInputService();
		commonDataInputService.initProductPercent(fileGuid,cpjzlx,softType,callingGuid,true);
		
		IncomeResultService incomeResultService = new IncomeResultService();
		SellProductParamService sellProductParamService = new SellProductParamService();
		Dataset ds= sellProductParamService.getData(fileGuid,cpjzlx,softType,callingGuid);
		int nRow = DatasetHelper.getDatasetRowsCount(ds);
		// A comma-separated list of eight items passed unchanged to IncomeResultService for each
		// row; both methods use the same list.
		String initItem="0,1,1,0,0,0,0,1";
		
		// One initData call per stored product row; with zero rows, nothing after the percentage
		// reset runs.
		for(int i=0;i<nRow;i++){
			Record rw = DatasetHelper.getRecord(ds, i);
			incomeResultService.initData(fileGuid, "2", cpjzlx, softType, callingGuid, rw, initItem, false);
		}
	}
	
	@Override
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		this.doUpdateData(inParams, outParams);
		
		String softType = inParams.getString("SoftType");
		String cpjzlx = inParams.getString("ComputeType");
		String fileGuid = inParams.getString("FileGuid");
		String callingGuid = inParams.getString("CallingGuid");
		
		IncomeResultService incomeResultService = new IncomeResultService();
		SellProductParamService sellProductParamService = new SellProductParamService();
		Dataset ds= sellProductParamService.getData(fileGuid,cpjzlx,softType,callingGuid);
		int nRow = DatasetHelper.getDatasetRowsCount(ds);
		String initItem="0,1,1,0,0,0,0,1";
		
		for(int i=0;i<nRow;i++){
			Record rw = DatasetHelper.getRecord(ds, i);
			incomeResultService.initData(fileGuid, "2", cpjzlx, softType, callingGuid, rw, initItem, false);
		}
		
	}
	
	
}
