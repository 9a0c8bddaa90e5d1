/*
 * Builds the year columns of the compensation-benefit table and saves its data. initControl adds
 * one editable "Year" column per computed year to tblCB. saveData then gives every row's Code a
 * trailing "$", evaluates each row's "formula" for every year, sums the years into Total and
 * writes the dataset through doUpdateData. It finally passes the last row's reach-year value to
 * the reach-year cost service. The "Year" field names made in initControl are the fields that
 * saveData computes and sums.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;

public class CompensationBenefitViewModel extends EconomicEstimateViewModel {

    @Override
    protected void initControl(Control mctrl) throws Exception {

        super.initControl(mctrl);

        if(mctrl.getId().equals("tblCB")){

            int colnum = 0;
            DataTable tbl = (DataTable) mctrl;
            Dataset ds = getDataset(tbl.getDataset());

            String softType = ds.parameters().getString("SoftType");
            String computeType = ds.parameters().getString("ComputeType");
            String dataType = ds.parameters().getString("DataType");
            int nYearCount = BasicInfoHelper.getProjectComputeYear(softType, computeType);

            // Example: with 10 computed years, type "0" gives Year1 to Year10, ten columns; type
            // "1" or "2" adds Year0, eleven columns.
            if (computeType.equals("1") || computeType.equals("2"))
                colnum = 0;
            else
                colnum = 1;

            for (int i = colnum; i <= nYearCount; i++) {
                EditableColumn col = new EditableColumn("Year" + i);
                col.setLabel("第" + i + "年");
                col.setSortable(false);
                tbl.addColumn(col);
            }
        }
    }


    public void saveData(ParameterSet xIns, ParameterSet xOuts) throws Exception {
        String softType = xIns.getString("SoftType");
        String computeType = xIns.getString("ComputeType");
        String dataType = xIns.getString("DataType");
        String productGuid = xIns.getString("ProductGuid");
        String fileGuid = xIns.getString("FileGuid");

        Dataset dsCB = this.getDataset("dsCB");
        int rowCount = DatasetHelper.getDatasetRowsCount(dsCB);

        for (int i = 0; i < rowCount; i++) {
            Record rec = DatasetHelper.getRecord(dsCB, i);
            // Every Code ends with a single trailing "$", the same key form CostFeeReachYearListener builds
            // for DatasetFormulaComputer.
            String code = String.valueOf(rec.getValue("Code"));
            if (!code.endsWith("$"))
                rec.setValue("Code", code + "$");
        }

        // Rows are matched by Code under the name "CB", and each year field is evaluated from the
        // row's "formula" field; Year0 is never computed or summed, even when the table shows it.
        DatasetFormulaComputer dfc = new DatasetFormulaComputer();
        dfc.addTargetDataset("CB", "Code", dsCB);
        int nYearCount = BasicInfoHelper.getProjectComputeYear(softType, computeType);
        for (int i = 1; i <= nYearCount; i++) {
            dfc.compute("CB", "Year" + i, "formula");
        }

        double totalTemp = 0.0;
        // totalTemp is reset for each row, so totals don't carry over between rows; example: Year1
        // 2 and Year2 3 with two years give Total 5.
        for (int i = 0; i < rowCount; i++) {
            totalTemp = 0;
            Record rec = DatasetHelper.getRecord(dsCB, i);
            for (int j = 1; j <= nYearCount; j++) {
                totalTemp += rec.getDouble("Year" + j);
            }
            rec.setValue("Total", totalTemp);
        }

        // The write comes after the formulas and totals, so the computed values are what gets
        // stored.
        this.doUpdateData(xIns, xOuts);

        // 达产年 = 建设期 + 投产期 + 1
        int YearIndex = BasicInfoHelper.getProjectBuildingYear(softType, computeType)
                + BasicInfoHelper.getProjectPuIntoProductionYear(softType, computeType) + 1;

        // Example: a 2-year building period and a 1-year production period give YearIndex 4, so
        // Year4 of the last row is sent; the read needs dsCB to have at least one row.
        CostFeeReachYearService cfry = new CostFeeReachYearService();
        String value = DatasetHelper.getRecord(dsCB, DatasetHelper.getDatasetRowsCount(dsCB) - 1).getEmptyString("Year" + YearIndex);
        // The value is handed over as the reach-year figure under the fixed code "600000",
        // together with the same file, soft, product and compute keys.
        cfry.updateData(fileGuid, softType, productGuid, computeType, String.valueOf(YearIndex), value, "600000");
    }
}
