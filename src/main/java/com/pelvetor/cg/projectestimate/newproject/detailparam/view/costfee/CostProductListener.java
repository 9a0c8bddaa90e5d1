/*
 * Before the product dataset loads, it defaults a missing soft type and file key and stores the
 * cost type code in CostType. It then has CostProductService set up the product records with the
 * flag false, where the view model's initDefaultData passes true.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductService;

public class CostProductListener extends AbstractDatasetListener {

    @Override
    public boolean beforeLoadData(Dataset ds) throws Exception {

        String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
        String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
        String computeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));

        // The "12" default is used only in this call; it is not written back to the parameters,
        // unlike the file key.
        if (softType == null || softType.length() == 0) {
            softType = "12";
        }
        // The file fallback uses the soft type after its default, so an empty SoftType still finds
        // an open file.
        if (fileGuid == null || fileGuid.equals("-1" ) || fileGuid.length() == 0) {
            fileGuid = BizHelper.getOpenFileGuid(softType);
            ds.parameters().setValue("FileGuid", fileGuid);
        }

        String moduleTitleCode[] = CostModuelService.getModuleTitleGuid(softType, computeType);
        ds.parameters().setValue("CostType", moduleTitleCode[2]);

        (new CostProductService()).initRecord(softType, fileGuid, computeType, false);

        return true;
    }
}
