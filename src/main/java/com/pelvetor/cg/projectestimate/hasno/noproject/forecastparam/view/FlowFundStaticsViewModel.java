/*
 * Exposes a view-model action that reruns the working-capital statistics fill for the request's
 * parameters with forcing on.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.pelvetor.cg.corpestimate.common.view.CommonDataInputViewModel;
import com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.biz.FlowFundStaticsService;

public class FlowFundStaticsViewModel extends CommonDataInputViewModel  {

    //强制重新计算统计数据
    public void initDefaultData(ParameterSet params, ParameterSet results) throws Exception {
        String planGuid = params.getString("FileGuid");
        String softType = params.getString("SoftType");
        String paramType = params.getString("ComputeType");
        String calcGuid = params.getString("CallingGuid");

        FlowFundStaticsService service = new FlowFundStaticsService();
        // With lForce true, Year0 is recomputed for all rows even when values exist, and no
        // formulas are blanked.
        service.initData(planGuid, paramType, softType, calcGuid, true);
    } //initDefaultData
}
