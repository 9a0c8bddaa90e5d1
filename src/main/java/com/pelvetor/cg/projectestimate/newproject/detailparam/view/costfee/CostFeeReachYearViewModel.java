/*
 * Saves the reach-year cost dataset after recomputing its totals. saveData calls totalCompute,
 * which hands dsCostFee and the ZeroYear and ReachYear columns to the service. Only then does
 * doUpdateData write, so the saved rows carry the new totals.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;

public class CostFeeReachYearViewModel extends EconomicEstimateViewModel {

    public void saveData(ParameterSet xIns, ParameterSet xOuts) throws Exception {
        totalCompute(xIns, xOuts);
        super.doUpdateData(xIns, xOuts);
    }

    public void totalCompute(ParameterSet xIns, ParameterSet xOuts) throws Exception {
        ViewDataset dsme = this.getDataset("dsCostFee");
        CostFeeReachYearService cer = new CostFeeReachYearService();
        // The columns to total go in as one string separated by "|".
        cer.totalCompute(dsme, "ZeroYear|ReachYear");
    }
}
