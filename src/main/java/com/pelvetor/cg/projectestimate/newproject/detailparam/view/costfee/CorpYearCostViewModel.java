/*
 * Adds year columns to tblCorpYearCost and offers two actions that rebuild the yearly total cost
 * data. saveData writes the edited rows and then reruns the rebuild with the distribute flag
 * false. distribute runs the same rebuild with the flag true and saves nothing. Both read their
 * keys from xIns through null2String, and neither checks a key before calling the service.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostTotalService;

public class CorpYearCostViewModel extends EconomicEstimateViewModel {

    @Override
    protected void initControl(Control mctrl) throws Exception {
        super.initControl(mctrl);

        if (mctrl.getId().equals("tblCorpYearCost")) {
            int colnum = 0;
            DataTable tbl = (DataTable) mctrl;
            Dataset ds = getDataset(tbl.getDataset());

            String softType = ds.parameters().getString("SoftType");
            String computeType = ds.parameters().getString("ComputeType");
            String dataType = ds.parameters().getString("DataType");
            int nYearCount = BasicInfoHelper.getProjectComputeYear(softType, computeType);

            // Same column rule as the compensation table: types "1" and "2" start at Year0; others
            // start at Year1, so with 8 years type "0" gets eight columns.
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
        // The edits are written before initCorpYearCostData runs, so whatever the service reads
        // from storage already includes them.
        this.doUpdateData(xIns, xOuts);

        String fileGuid = StringHelper.null2String(xIns.getString("FileGuid"));
        String callingGuid = StringHelper.null2String(xIns.getString("CallingGuid"));
        String productGuid = StringHelper.null2String(xIns.getString("ProductGuid"));
        String period = StringHelper.null2String(xIns.getString("Period"));
        String dataType = StringHelper.null2String(xIns.getString("DataType"));
        String softType = StringHelper.null2String(xIns.getString("SoftType"));
        String computeType = StringHelper.null2String(xIns.getString("ComputeType"));
        CostTotalService costTotalService = new CostTotalService();

        costTotalService.initCorpYearCostData(fileGuid, dataType, computeType, softType, callingGuid, productGuid, period,
                false);

    }

    /**
     * 分摊各年总成本费用的方法
     */
    public void distribute(ParameterSet xIns, ParameterSet xOuts) throws Exception {
        String fileGuid = StringHelper.null2String(xIns.getString("FileGuid"));
        String callingGuid = StringHelper.null2String(xIns.getString("CallingGuid"));
        String productGuid = StringHelper.null2String(xIns.getString("ProductGuid"));
        String period = StringHelper.null2String(xIns.getString("Period"));
        String dataType = StringHelper.null2String(xIns.getString("DataType"));
        String softType = StringHelper.null2String(xIns.getString("SoftType"));
        String computeType = StringHelper.null2String(xIns.getString("ComputeType"));
        CostTotalService costTotalService = new CostTotalService();
        // The true flag is the only difference from saveData and from the load-time listener, both
        // of which pass false.
        costTotalService.initCorpYearCostData(fileGuid, dataType, computeType, softType, callingGuid, productGuid, period,
                true);
    }

}
