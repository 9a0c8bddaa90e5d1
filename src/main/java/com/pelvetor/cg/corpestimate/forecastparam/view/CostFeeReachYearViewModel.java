/*
 * Saves the cost-fee grid. Totals are computed on the edited dsCostFee rows in memory before
 * updateData writes them, so the stored totals match the edits.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;

/**
 * 	成本费用到达年ViewModel
 *
 */
public class CostFeeReachYearViewModel extends EconomicEstimateViewModel{

	/**
	 * 保存数据
	 * @param inParams
	 * @param outParams
	 * @throws Exception
	 */
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		
		// If updateData ran first, the totals written would reflect the values from before this
		// computation.
		totalCompute(inParams,outParams);   //计算合计数据
		//再保存表格数据
		super.updateData(inParams, outParams);
	}
	
	/*
	 * 计算合计
	 */
	public void totalCompute(ParameterSet inParams, ParameterSet outParams)  throws Exception {
		
		ViewDataset ds = this.getDataset("dsCostFee");
		CostFeeReachYearService service = new CostFeeReachYearService();
		// "ZeroYear|ReachYear" is a pipe-separated list naming the two columns handed to the
		// service for totalling.
		service.totalCompute(ds,"ZeroYear|ReachYear");
		
	}
}
