/*
 * Prepares a risk analysis input page. Each dataset's FileGUID parameter is bound to the open
 * file. For dsRiskanalyze, the request's DataType is also bound, and base data is seeded through
 * IncertitudeInputService. Three change counts are then stored as view properties. When
 * tableRiskanalyze is initialised, it gets a column group of change columns whose number and
 * labels depend on the same DataType request parameter.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.riskanalyze;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.riskanalyze.IncertitudeInputService;

import javax.servlet.http.HttpServletRequest;

/**
 * 功能简述： 风险分析录入ViewModel
 *
 */
public class RiskanalyzeViewModel extends DefaultViewModel {

    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);

        // 初始化内部数据集
        String fileGuid = BizHelper.getOpenFileGuid("20");
        HttpQuickClickContext httpContext = (HttpQuickClickContext) QuickClickContext.getContext();
        HttpServletRequest request = httpContext.getRequest();
        // DataType is read from the HTTP request parameters, not from a view property, and
        // initControl reads it the same way, so both steps see the same value.
        int dataType = VariantHelper.parseInt(request.getParameter("DataType"));

        // Every dataset of this view gets FileGUID, not only dsRiskanalyze.
        dataset.parameters().setString("FileGUID", fileGuid);

        IncertitudeInputService incertitudeInput = new IncertitudeInputService();
        if (dataset.getId().equals("dsRiskanalyze")) {
            dataset.parameters().setInt("DataType", dataType);

            // Base data is seeded only for dsRiskanalyze; other datasets skip the seeding but
            // still get the counts below.
            incertitudeInput.initIncertitudeInputData(fileGuid, dataType);// 初始化基础数据
        }
        // 计算变化次数
        int changeReasonIDCount = incertitudeInput.getMultiChangeReasonIDCount(fileGuid, 1);
        int reasonIDCount = incertitudeInput.getMultiChangeReasonIDCount(fileGuid, 2);
        int iDCount = incertitudeInput.getMultiChangeReasonIDCount(fileGuid, 3);
        properties().setValue("ChangeReasonIDCount", changeReasonIDCount);
        properties().setValue("ReasonIDCount", reasonIDCount);
        properties().setValue("IDCount", iDCount);
    }

    @Override
    protected void initControl(Control control) throws Exception {
        super.initControl(control);

        if (control.getId().equals("tableRiskanalyze")) {
            DataTable table = (DataTable) control;
            HttpQuickClickContext httpContext = (HttpQuickClickContext) QuickClickContext.getContext();
            HttpServletRequest request = httpContext.getRequest();
            int dataType = VariantHelper.parseInt(request.getParameter("DataType"));
            int colsCount = 10;
            if (dataType == 3) {
                colsCount = 3;
            }
            ColumnGroup cg = table.addColumnGroup("group2");
            cg.setLabel("变化次数");

            // Any DataType at or below 2 yields ten columns, Change1 to Change10, labelled 1 to
            // 10.
            if (dataType <= 2) {
                for (int i = 1; i <= colsCount; i++) {
                    Column col = cg.addColumn("Change" + i);
                    col.setLabel(StringHelper.toValidString(i));
                    // The cast assumes addColumn returns an EditableColumn, otherwise a
                    // ClassCastException stops control initialisation; sorting is turned off
                    // column by column.
                    EditableColumn editCol = (EditableColumn) col;
                    editCol.setSortable(false);
                }
            } else {
                // Any DataType above 2 gets exactly three columns, Change1 to Change3, with fixed
                // scenario labels (worst, most likely, best). Their field names are the same as
                // the first three of the numeric layout.
                Column col = cg.addColumn("Change1");
                col.setLabel("最不利");
                EditableColumn editCol = (EditableColumn) col;
                editCol.setSortable(false);
                col = cg.addColumn("Change2");
                col.setLabel("最可能");
                editCol = (EditableColumn) col;
                editCol.setSortable(false);
                col = cg.addColumn("Change3");
                col.setLabel("最有利");
                editCol = (EditableColumn) col;
                editCol.setSortable(false);
            }
        }
    }

}
