/*
 * Exposes two view-model actions on the reach-year cost page: a forced reinitialisation, and a
 * save followed by recomputation. Both pass Period as the paramGuid argument of
 * ReachYearCostService.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.biz.ReachYearCostService;

public class ReachYearCostIndustryViewModel extends EconomicEstimateViewModel {

    //强制重新初始化达产年数据
    public void initDefaultData(ParameterSet params, ParameterSet results) throws Exception {
        String planGuid = params.getString("FileGuid");
        String softType = params.getString("SoftType");
        String paramType = params.getString("ComputeType");
        String unitGuid = params.getString("ProductGuid");
        String period = params.getString("Period");

        ReachYearCostService reachYearService = new ReachYearCostService();
        // Forcing skips the existing-data check, so values are copied again when the row counts
        // match, and the rows are then saved and computed.
        reachYearService.initData(softType, paramType, planGuid, unitGuid,period, true);
    } //initDefaultData

    //保存后重新计算
    public void saveData(ParameterSet params, ParameterSet results) throws Exception {
        // The update is written first because compute reloads the rows through the DAO and does
        // not use the submitted data.
        this.doUpdateData(params,results);

        String planGuid = params.getString("FileGuid");
        String softType = params.getString("SoftType");
        String paramType = params.getString("ComputeType");
        String period = params.getString("Period");
        String unitGuid = params.getString("ProductGuid");

        ReachYearCostService yearCostService = new ReachYearCostService();
        yearCostService.compute(softType,paramType, planGuid,unitGuid,period);
    }

} //ViewModel Class
