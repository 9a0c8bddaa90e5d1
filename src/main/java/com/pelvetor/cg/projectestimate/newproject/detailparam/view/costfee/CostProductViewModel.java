/*
 * Saves the product rows through doUpdateData without changing them. On request it sets up the
 * product records again through CostProductService with the flag true, where the load-time
 * listener passes false.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductService;

public class CostProductViewModel extends EconomicEstimateViewModel {

    public void saveData(ParameterSet xIns, ParameterSet xOuts) throws Exception {
        this.doUpdateData(xIns, xOuts);
    }

    public void initDefaultData(ParameterSet xIns, ParameterSet xOuts) throws Exception {
        String fileGuid = StringHelper.null2String(xIns.getValue("FileGuid"));
        String computeType = StringHelper.null2String(xIns.getValue("ComputeType"));
        String softType = StringHelper.null2String(xIns.getValue("SoftType"));
        CostProductService cps = new CostProductService();

        // initRecord takes the soft type first, then the file and compute keys, an order unlike
        // the other services here.
        cps.initRecord(softType, fileGuid, computeType, true);
    }
}
