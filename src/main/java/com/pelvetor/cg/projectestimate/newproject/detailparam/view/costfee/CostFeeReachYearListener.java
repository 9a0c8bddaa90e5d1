/*
 * Runs before the reach-year cost datasets load. For dsCostFee it has CostFeeReachYearService set
 * up and read the reach-year rows into a separate dataset and keys each row by its XID. It
 * evaluates the ReachYear formulas with the indirect-cost rows as a second source, then splits the
 * total between two fixed rows. Under cost type "4" it limits the dataset's SQL to one product and
 * refuses to load without one; dsProduct loads only under that type.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.ReachYearIndirectCostService;

/**
 * Builds and saves the reach-year cost rows for dsCostFee, filling the rows with XID 9970000 and
 * 9980000 and running the formulas before the save.
 */
public class CostFeeReachYearListener extends AbstractDatasetListener {

    @Override
    public boolean beforeLoadData(Dataset ds) throws Exception {
        String computeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
        String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
        String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
        String productGuid = StringHelper.toValidString(ds.parameters().getValue("ProductGuid"));
        String period = StringHelper.toValidString(ds.parameters().getValue("Period"));


        // Only "-1" triggers the open-file fallback; an empty FileGuid passes through unchanged.
        if (fileGuid.equals("-1")) {
            fileGuid = BizHelper.getOpenFileGuid(softType);
            ds.parameters().setValue("FileGuid", fileGuid);
        }
        // CallingGuid is always replaced by the soft type's calling key, whatever the caller
        // passed.
        String callingGuid = FileInfoHelper.getCallingGuid(softType);
        ds.parameters().setValue("CallingGuid", callingGuid);

        String moduleTitleCode[] = CostModuelService.getModuleTitleGuid(softType, computeType);
        ds.parameters().setValue("CostType", moduleTitleCode[2]);

        if (ds.getId().equals("dsCostFee")) {

            if (moduleTitleCode[2].equals("4")) {
                // 分产品管理
                if (productGuid.equals("") || productGuid.equals("-1")) {
                    return false;
                } else {
                    // The clause is appended with "and", so the dataset's SQL must already end in
                    // a WHERE condition; setting ProductGuid lets the placeholder bind.
                    String sql = ((SqlDataset) ds).getSql();
                    sql = sql + " and ProductGuid=:ProductGuid";
                    ((SqlDataset) ds).setSql(sql);
                    ds.parameters().setValue("ProductGuid", productGuid);
                }
            }

            CostFeeReachYearService costFeeReachYearService = new CostFeeReachYearService();

            // initRecord takes computeType before productGuid, while getData takes them in the
            // reverse order.
            costFeeReachYearService.initRecord(fileGuid, softType, computeType, productGuid, period);

            // dsDes is a separate dataset from ds; the split and save below work on dsDes only.
            Dataset dsDes = costFeeReachYearService.getData(fileGuid, softType, productGuid, computeType, period);

            int rowCount = DatasetHelper.getDatasetRowsCount(dsDes);
            for (int i = 0; i < rowCount; i++) {
                Record rec = DatasetHelper.getRecord(dsDes, i);
                // Example: XID 9950000 becomes Code "9950000$", the key by which the formula
                // computer finds rows.
                rec.setValue("Code", rec.getEmptyString("XID") + "$");
            }
            ((DBField) dsDes.getField("Code")).setUpdatable(false);

            ReachYearIndirectCostService indirectCostService = new ReachYearIndirectCostService();
            Dataset dsIndirect = indirectCostService.getData(fileGuid, softType, period, computeType);
            DatasetFormulaComputer dfc = new DatasetFormulaComputer();
            dfc.addTargetDataset("CostFee", "Code", dsDes);
            // setDataRelation maps the target's ReachYear column to the source's Fee column, so
            // the formulas read an indirect-cost row's Fee by its Code.
            dfc.addSourceDataset("成本间接费用", "Code", dsIndirect);
            dfc.setDataRelation("CostFee", "ReachYear", "成本间接费用", "Fee");

            // Formulas run first, so the indirect rows and the total (XID 9950000) hold this load's
            // figures before the split below reads them.
            dfc.compute("CostFee", "ReachYear", "formula");

            double totalChange = 0;
            double total = 0;
            // Row order matters. The row with XID 9950000 must come before 9980000, or total stays
            // 0. The row with XID 9970000 receives the running sum of the rows read so far, its own
            // included. Example: ReachYear 200 at 30% adds 60. If 9950000 holds 500 and the sum is
            // 60, 9980000 gets 440.
            for (int i = 0; i < rowCount; i++) {
                Record rec = DatasetHelper.getRecord(dsDes, i);
                // Each row adds its contribution before its own XID is checked, so the old
                // ReachYear and ChangePercent of 9980000 also count toward the sum used for it.
                totalChange = totalChange + rec.getDouble("ReachYear") * rec.getDouble("ChangePercent") / 100;
                String xid = rec.getEmptyString("XID");
                if (xid.equals("9950000")) {
                    total = rec.getDouble("ReachYear");
                }
                if (xid.equals("9970000")) {
                    rec.setValue("ReachYear", totalChange);
                }
                if (xid.equals("9980000")) {
                    rec.setValue("ReachYear", total - totalChange);
                }
            }

            // Everything is saved to ee_CostReachYear by ID.
            DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CostReachYear", "ID");
        }
        // dsProduct is allowed to load only under type "4", the one type where dsCostFee is
        // filtered by product.
        if (ds.getId().equals("dsProduct")) {
            if (!moduleTitleCode[2].equals("4")) {
                return false;
            }
        }
        return true;
    }
}
