/*
 * Sets up a per-period quantity table for the file opened under code "20". During dataset setup,
 * every dataset gets the FileGUID parameter. The dsThreeSell dataset also gets a PeriodID, exposes
 * the cycle length as ProjectCycle and has its rows seeded by ThreeSellService. During control
 * setup, tableThreeSell gets one unsortable column per period, labelled by month, quarter or year
 * according to the project's cycle unit.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.quickinput.threesell;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.financeparam.ThreeSellService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * "三大销"数量管理模型
 */
public class ThreeSellAdminViewModel extends DefaultViewModel {
    public ThreeSellAdminViewModel() {
    }

    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);

        String fileGuid = BizHelper.getOpenFileGuid("20");
        HttpQuickClickContext context = (HttpQuickClickContext) QuickClickContext.getContext();
        HttpServletRequest request = context.getRequest();
        int periodId = VariantHelper.parseInt(request.getParameter("PeriodID"));
        // A PeriodID that parses to 0 falls back to period 1, so neither the dataset parameter nor
        // the seeding ever uses period 0.
        if (periodId == 0) periodId = 1;
        dataset.parameters().setValue("FileGUID", fileGuid);
        if (dataset.getId().equals("dsThreeSell")) {
            dataset.parameters().setInt("PeriodID", periodId);

            //projectCycle
            BasicInfoOneService basicInfoOne = new BasicInfoOneService();
            int projectCycle = basicInfoOne.getProjectCycle(fileGuid);
            properties().setValue("ProjectCycle", projectCycle);

            //如果表格没有记录，则添加记录
            ThreeSellService threeSell = new ThreeSellService();
            threeSell.initThreeSellData(fileGuid, periodId);
        }
    }

    @Override
    protected void initControl(Control control) throws Exception {
        super.initControl(control);

        if (control.getId().equals("tableThreeSell")) {
            String fileGuid = BizHelper.getOpenFileGuid("20");
            DataTable table = (DataTable) control;

            BasicInfoOneService basicInfoOne = new BasicInfoOneService();
            int projectCycle = basicInfoOne.getProjectCycle(fileGuid);
            int unit = basicInfoOne.getProjectCycleUnit(fileGuid);
            int beginYear = basicInfoOne.getBeginYear(fileGuid);
            int beginMonth = basicInfoOne.getBeginMonth(fileGuid);

            String lable = "";
            // Quarterly labels start from the first month of the quarter that holds the begin
            // month, not from the begin month itself. The date only advances in the quarterly
            // branch.
            Date date = DateUtils.getDateByString(beginYear + "-" + DateUtils.getFirstMonthBySeason(beginMonth) + "-1");
            for (int i = 1; i <= projectCycle; i++) {
                // Each column name is TimeSect plus the index left-padded to three digits, so i =
                // 7 gives TimeSect007. A cycle of 0 adds no columns.
                Column col = table.addColumn("TimeSect" + StringHelper.padLeft(i, 3, '0'));
                switch (unit) {
                    case 1:
                        lable = "第" + i + "月";//按月
                        break;
                    case 2:
                        // Each quarterly column shows the year and quarter of the date, then the
                        // date moves on three months, so a cycle of 4 covers four consecutive
                        // quarters.
                        lable = DateUtils.getYear(date) + "年<br>" + DateUtils.getSeaonByMonth(DateUtils.getMonth(date) + 1) + "季";//按季
                        date = DateUtils.addMonthsToDate(date, 3);
                        break;
                    case 3:
                        lable = "第" + i + "年";//按年
                        break;
                }
                // For a unit other than 1, 2 or 3, no case matches, so the label stays at its
                // initial empty value for every column.
                col.setLabel(lable);
                EditableColumn editCol = (EditableColumn) col;
                editCol.setSortable(false);
            }
        }
    }
}
