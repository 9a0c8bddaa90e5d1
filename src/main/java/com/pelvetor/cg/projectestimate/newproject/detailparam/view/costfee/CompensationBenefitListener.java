/*
 * Prepares the compensation-benefit datasets before they load. It fills in missing file, data-type
 * and calling keys in the dataset parameters and looks up the cost module's type code, which it
 * stores as CostType. For dsCB it then narrows the product and period keys to what that type code
 * uses, has CommonDataInputService set up the records, and copies the service's data into the
 * dataset. For dsProduct it only decides whether loading goes on, allowing it just under type "4".
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;

public class CompensationBenefitListener extends AbstractDatasetListener {

    @Override
    public boolean beforeLoadData(Dataset ds) throws Exception {

        String computeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
        String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
        String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
        String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
        String productGuid = StringHelper.toValidString(ds.parameters().getValue("ProductGuid"));
        String callingGuid = StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));
        String period = StringHelper.toValidString(ds.parameters().getValue("Period"));

        // An empty or "-1" file key falls back to the file open for this soft type; the value is
        // written back so later reads of the parameter see the same key.
        if (fileGuid == null || fileGuid.equals("") || fileGuid.equals("-1")) {
            fileGuid = BizHelper.getOpenFileGuid(softType);
            ds.parameters().setValue("FileGuid", fileGuid);
        }

        if (dataType.length() == 0) {
            dataType = "6";
            ds.parameters().setValue("DataType", dataType);
        }
        if (callingGuid == null || callingGuid.length() == 0) {
            callingGuid = FileInfoHelper.getCallingGuid(softType);
            ds.parameters().setValue("CallingGuid", callingGuid);
        }

        // Only element 2 of the returned array is used, as the cost type code that picks the
        // product and period handling below.
        String moduleTitleCode[] = CostModuelService.getModuleTitleGuid(softType, computeType);
        ds.parameters().setValue("CostType", moduleTitleCode[2]);

        if (ds.getId().equals("dsCB")) {

            // With type "4" a load with no chosen product stops here, before any record is set up;
            // every other type blanks the product key, so a product passed in by the caller is
            // ignored.
            if (moduleTitleCode[2].equals("4")) {
                // 分产品管理，必须选定产品
                if (productGuid.equals("") || productGuid.equals("-1")) {
                    return false;
                }
            } else {
                productGuid = "";
            }
            ds.parameters().setValue("ProductGuid", productGuid);

            // Example: type "5" with no Period loads period "1"; any other type clears Period to
            // "", even when the caller passed one.
            if (moduleTitleCode[2].equals("5")) {
                // 分期，默认第 1 期
                if (period == null || period.length() < 1) {
                    period = "1";
                }
            } else {
                period = "";
            }
            ds.parameters().setValue("Period", period);

            // 初始化
            CommonDataInputService cdiSer = new CommonDataInputService();
            // initRecord runs before getData so the read finds the records it set up; both take
            // the same seven keys in the same order, so a key changed above must reach both calls.
            cdiSer.initRecord(fileGuid, dataType, computeType, softType, callingGuid, period, productGuid);
            Dataset dsSource = cdiSer.getData(fileGuid, dataType, computeType, softType, callingGuid, period,
                    productGuid);
            DatasetHelper.copyDataset(dsSource, ds);
        }
        // dsProduct is allowed to load only under type "4", matching the product requirement for
        // dsCB.
        if (ds.getId().equals("dsProduct")) {
            if (!moduleTitleCode[2].equals("4")) {
                return false;
            }
        }
        return true;
    }
}
