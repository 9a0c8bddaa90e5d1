/*
 * Keeps the project schedule data of a unit project. initProjectSchduleData regenerates the
 * total-schedule rows (data type 1) while carrying over the MainMaterial columns entered before.
 * getProjectSchduleByTotalWorkDays2 loads the schedule rows used for money-use planning and closes
 * them at 100 percent payment when needed. It then recomputes their cumulative estimate and its
 * percentage. Both methods work only through PrSchdulePlanDataInputDAO.
 */
package com.pelvetor.cg.prepareadmin.biz.useplan;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.prepareadmin.dao.PrSchdulePlanDataInputDAO;

public class ProjectSchduleService {

    public ProjectSchduleService(){}

    public void initProjectSchduleData(String unitProjectGuid, boolean blnForce) throws Exception {

        int dataType = 1; //总进度信息
        PrSchdulePlanDataInputDAO dao = new PrSchdulePlanDataInputDAO();
        // The old rows must be read before initProjectSchduleRecord, since the copy below takes
        // its values from this earlier snapshot.
        Dataset dsOld = dao.getProjectSchduleByUnitProjectGuid(unitProjectGuid, dataType);
        dao.initProjectSchduleRecord(unitProjectGuid, blnForce);
        DBDataset dsNew = dao.getProjectSchduleByUnitProjectGuid(unitProjectGuid, dataType);
        //提取之前设置的数据，避免修改总进度的时候以前的数据被清空
        String projectName = "";
        Record record = null;
        Record[] arrNewRecord = null;
        boolean needSave = false;
        String fieldName = "";
        int oldRowsCount = dsOld.recordSet().size();
        for (int oldIndex=0; oldIndex< oldRowsCount; oldIndex++) {
            record = DatasetHelper.getRecord(dsOld, oldIndex);
            projectName = record.getString("ProjectName");
            // Rows are matched by ProjectName. Only the first new row with that name receives the
            // values, and if several old rows share a name the last one wins.
            arrNewRecord = dsNew.findAll("ProjectName", projectName);
            if (arrNewRecord.length > 0) {
                needSave = true;
                for (int fieldIndex=1; fieldIndex<=50;fieldIndex++) {
                        fieldName = "MainMaterial" + StringHelper.padLeft(fieldIndex, 2, '0');
                        arrNewRecord[0].setValue(fieldName, record.getValue(fieldName));
                }
            }
        }

        // Nothing is saved when no old row found a matching new row.
        if (needSave)
            DatasetHelper.saveDataset(dsNew, "pr_SchdulePlan_DataInput", "ID");
    }

     public Dataset getProjectSchduleByTotalWorkDays2(String unitProjectGUID) throws Exception {
         Dataset ds = null;
         ds = new PrSchdulePlanDataInputDAO().getProjectSchduleForUseMoneyPercent(unitProjectGUID);
        if (ds.recordSet().size() > 0) {
            Dataset dsMax = new PrSchdulePlanDataInputDAO().getMaxPayPercent(unitProjectGUID);
            // The fourth column of the max-pay dataset is read by position as the highest pay
            // percent. Columns 0, 1 and 2 are used below as total work days, total estimate and
            // estimate percent.
            double maxPayPercent = dsMax.getDouble(dsMax.getField(3).getName());
            if (maxPayPercent < 100) {
                // Below 100 percent, a row is added 30 work days after the recorded total, with
                // PayPercent 100, so payment reaches 100 percent.
                Record record = ds.insertRecord();
                record.setValue("WorkDays",30);
                record.setValue("TotalWorkDays", dsMax.getDouble(0) + 30);
                record.setValue("TotalEstimate", dsMax.getDouble(1));
                record.setValue("EstimatePercent", dsMax.getDouble(2));
                record.setValue("PayPercent",100);
            }
            double total = 0;
            Record record = null;
            // Counted after the optional insert, so the added row takes part in both passes.
            int rowsCount = ds.recordSet().size();
            // Sums from the last row upward: each TotalEstimate is its own CurEstimate plus those
            // of all rows after it, and total ends as the sum of all rows.
            for (int index=rowsCount - 1; index >= 0; index--){
                record = DatasetHelper.getRecord(ds, index);
                total += record.getDouble("CurEstimate");
                record.setValue("TotalEstimate", total);
            }

            for (int index=rowsCount - 1; index >= 0; index--){
                record = DatasetHelper.getRecord(ds, index);
                // With CurEstimate 10, 30 and 60, TotalEstimate becomes 100, 90 and 60, and
                // EstimatePercent becomes 100, 90 and 60, so the first row gets 100.
                record.setValue("EstimatePercent", MathHelper.computeDiv(record.getDouble("TotalEstimate") * 100, total, 2));
            }
        }
        return ds;
    }
}
