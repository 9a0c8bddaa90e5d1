/*
 * Prepares dsCorpYearCost before it loads. It defaults missing compute-type, file, data-type and
 * calling keys in the parameters and records the cost module's type code as CostType. It then sets
 * up the cost detail records and rebuilds the yearly total cost data with distribution off. Last,
 * it copies the detail service's data into the dataset. Other datasets handled by this listener
 * get only the parameter defaults.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.CostFeeDetailService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostTotalService;

public class CorpYearCostListener extends AbstractDatasetListener {

    @Override
    public boolean beforeLoadData(Dataset ds) throws Exception {
        CostFeeDetailService costFeeDetailService = null;
        CostTotalService costTotalService = null;

        String computeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
        // ComputeType defaults to "0" and is written back before the module lookup, which depends
        // on it.
        if (computeType == null || computeType.length() == 0) {
            computeType = "0";
            ds.parameters().setValue("ComputeType", computeType);
        }
        String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
        String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
        String callingGuid = StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));
        String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
        String productGuid = StringHelper.toValidString(ds.parameters().getValue("ProductGuid"));
        String period = StringHelper.toValidString(ds.parameters().getValue("Period"));

        // Only an empty file key falls back to the open file; "-1" is kept as it is.
        if (fileGuid == null || fileGuid.length() == 0) {
            fileGuid = BizHelper.getOpenFileGuid(softType);
            ds.parameters().setValue("FileGuid", fileGuid);
        }
        // The default data type here is "7", where the compensation-benefit listener uses "6".
        if (dataType.length() == 0) {
            dataType = "7";
            ds.parameters().setValue("DataType", dataType);
        }
        if (callingGuid.length() == 0) {
            callingGuid = FileInfoHelper.getCallingGuid(softType);
            ds.parameters().setValue("CallingGuid", callingGuid);
        }

        String moduleTitleCode[] = CostModuelService.getModuleTitleGuid(softType, computeType);
        ds.parameters().setValue("CostType", moduleTitleCode[2]);

        if (ds.getId().equals("dsCorpYearCost")) {
            costFeeDetailService = new CostFeeDetailService();
            // The order is set-up, then the total rebuild with false (the distribute action passes
            // true), then the read, so the copied data follows both steps; note that initRecord
            // takes productGuid before the type codes with period last, while initCorpYearCostData
            // takes productGuid then period.
            costFeeDetailService.initRecord(fileGuid, dataType, computeType, softType, callingGuid, productGuid,
                    moduleTitleCode[2], moduleTitleCode[0], period);
            costTotalService = new CostTotalService();
            costTotalService.initCorpYearCostData(fileGuid, dataType, computeType, softType, callingGuid, productGuid, period,
                    false);
            Dataset dsSource = costFeeDetailService.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid,
                    moduleTitleCode[2], period);
            DatasetHelper.copyDataset(dsSource, ds);
        }
        return true;
    }
}
