/*
 * Prepares the working-capital statistics grid before it loads. Missing request parameters are
 * filled with defaults, and some are written back. Input records are initialised, and the
 * statistics fill runs without forcing. The dataset contents are then replaced with freshly read
 * rows. The final read comes after initData, so it sees what initData saved.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.CommonDataInputListener;
import com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.biz.FlowFundStaticsService;

public class FlowFundStaticsListener extends CommonDataInputListener  {

    @Override
    public boolean beforeLoadData(Dataset dataset) throws Exception {
        String computeType = StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
        // A missing ComputeType becomes "0" and is written back, so later readers of the
        // parameters see it.
        if (computeType == null || computeType.length() == 0) {
            computeType = "0";
            dataset.parameters().setValue("ComputeType", computeType);
        }

        String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
        String planGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
        String calcGuid = StringHelper.toValidString(dataset.parameters().getValue("CallingGuid"));
        String sDataType = StringHelper.toValidString(dataset.parameters().getValue("Period"));
        String groupType = StringHelper.toValidString(dataset.parameters().getValue("InputType"));
        String dataType = StringHelper.toValidString(dataset.parameters().getValue("DataType"));

        ExceptionHelper.checkSession(softType);

        // The FileGuid from the request is always replaced by the guid of the currently open file.
        planGuid = BizHelper.getOpenFileGuid(softType);
        dataset.parameters().setValue("FileGuid", planGuid);

        // Period and DataType default to "1" only locally; they are not written back to the
        // parameters.
        if (sDataType.length() == 0) {
            sDataType = "1";
        }
        if (dataType.length()==0){
            dataType="1";
        }

        // CallingGuid, unlike Period and DataType, is written back when it is defaulted.
        if (calcGuid.length() == 0) {
            calcGuid = FileInfoHelper.getCallingGuid(softType);
            dataset.parameters().setValue("CallingGuid", calcGuid);
        }
        if (groupType.length() == 0) {
            groupType = "1";
        }

        CommonDataInputService cService = new CommonDataInputService();
        cService.initRecord(planGuid, dataType, computeType,softType,calcGuid,sDataType, "");
        FlowFundStaticsService flowFundStaticsService = new FlowFundStaticsService();
        flowFundStaticsService.initData(planGuid,computeType, softType, calcGuid, false);


        Dataset ds = cService.getData(planGuid, dataType, computeType,softType,calcGuid,sDataType,"");
        // Copies the reloaded rows into the dataset being loaded.
        DatasetHelper.copyDataset(ds, dataset);

        return true;
    }
}
