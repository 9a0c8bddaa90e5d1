/*
 * Backs the finance-parameter input screens of the open project file. initDataset runs once per
 * view dataset: it puts FileGUID, and for some datasets PeriodID and DataType, into the dataset
 * parameters, writes helper values such as Interval, diff, TaxPercent and ProjectCycle into the
 * view properties, and has the matching service create or fill stored rows. initControl relabels
 * two loan-condition columns with the cycle unit and adds one column per project cycle to three
 * plan tables. doRelationData saves the loan-condition dataset and then keeps estimate and
 * repayment plan rows in step through dealRelationData.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.quickinput.financeparam;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.financeparam.AreaIncreaseTaxService;
import com.pelvetor.cg.prepareadmin.biz.financeparam.EstimatePlanService;
import com.pelvetor.cg.prepareadmin.biz.financeparam.LongLoadService;
import com.pelvetor.cg.prepareadmin.biz.financeparam.OtherParamService;
import com.pelvetor.cg.prepareadmin.biz.financeparam.RepayPlanService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.biz.useplan.EstimateUsePlanService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class FinanceParamViewModel extends DefaultViewModel {

    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);

        //获取当前打开的项目文件GUID
        String fileGuid = BizHelper.getOpenFileGuid("20");
        // FileGUID is set on every dataset, whatever its id, so each one carries the open project
        // file.
        dataset.parameters().setValue("FileGUID", fileGuid);

        // 获取当前期id
        HttpQuickClickContext context = (HttpQuickClickContext) QuickClickContext.getContext();
        HttpServletRequest request = context.getRequest();
        int periodId = VariantHelper.parseInt(request.getParameter("PeriodID"));
        // A PeriodID that parses to 0 falls back to period 1, so the period-bound datasets below
        // never get period 0.
        if (periodId == 0)
            periodId = 1;

        //绑定跳转界面的信息
        UnitProjectService upService = new UnitProjectService();
        // Interval is computed and stored on every call, once per dataset initialized, not only
        // for one dataset id.
        int Interval = upService.getFirstOpenQuotationPoint(fileGuid, 1);
        this.properties().setValue("Interval", Interval);

        // 估算信息
        if (dataset.getId().equals("dsEstimatePlan")) {
            dataset.parameters().setInt("PeriodID", periodId);
            dataset.parameters().setInt("DataType", 2);

            LongLoadService longLoadService = new LongLoadService();
            // The value from getLastLoadFuncTime is exposed as the diff property and is refreshed
            // only when dsEstimatePlan is initialized.
            int diff = longLoadService.getLastLoadFuncTime(fileGuid, periodId);
            this.properties().setValue("diff", diff);

            //差额征税百分比
            Dataset dsBasicInfoOne = new BasicInfoOneService().getBasicInfoOneData(fileGuid);
            Record[] arrRecord = null;
            // TaxPercent stays 0 when the basic info has no row with Code "13"; otherwise the
            // Value of the first matching row is used.
            double TaxPercent = 0;
            arrRecord = dsBasicInfoOne.findAll("Code", "13");
            if (arrRecord.length > 0) {
                TaxPercent = arrRecord[0].getDouble("Value");
            }
            this.properties().setValue("TaxPercent", TaxPercent);

            //项目周期
            arrRecord = dsBasicInfoOne.findAll("Code", "1");
            if (arrRecord.length > 0) {
                this.properties().setValue("ProjectCycle", arrRecord[0].getDouble("Value"));
            }

            // 初始化估算期及以前项目的估算费用
            EstimatePlanService estimatePlanService = new EstimatePlanService();
            // The estimate plan rows for this file and period are initialized each time
            // dsEstimatePlan is initialized, after its parameters have been set.
            estimatePlanService.InitEstimatePlanData(fileGuid, periodId);
        }
        if (dataset.getId().equals("dsLandFee")) {
            EstimateUsePlanService estimateUsePlanService = new EstimateUsePlanService();
            Dataset ds = estimateUsePlanService.getLandFee(fileGuid, periodId);
            // dsLandFee gets no parameters; its rows are fetched by the service and copied into
            // the view dataset.
            DatasetHelper.copyDataset(ds, dataset);
        }
        //还款计划
        if (dataset.getId().equals("dsRepayPlan")) {
            dataset.parameters().setInt("PeriodID", periodId);
            dataset.parameters().setInt("DataType", 3);

            //绑定跳转界面的信息
            BasicInfoOneService basicInfoOne = new BasicInfoOneService();
            int ProjectCycle = basicInfoOne.getProjectCycle(fileGuid);
            this.properties().setValue("ProjectCycle", ProjectCycle);

            // 初始化还款计划数据
            RepayPlanService repayPlanService = new RepayPlanService();
            repayPlanService.initRepayPlanData(fileGuid, periodId);
        }

        //其他参数
        if (dataset.getId().equals("dsOtherParam")) {
            // Unlike the estimate and repayment blocks, no PeriodID is set, and the service
            // initialization takes only the file GUID.
            dataset.parameters().setInt("DataType", 4);

            //加载初始化记录集
            OtherParamService otherParamService = new OtherParamService();
            otherParamService.initOtherParamData(fileGuid);
        }

        //土地增值税
        if (dataset.getId().equals("dsAreaIncreaseTax")) {
            AreaIncreaseTaxService areaIncreaseTaxService = new AreaIncreaseTaxService();
            areaIncreaseTaxService.initAreaIncreaseTaxRecord(fileGuid);
        }
    }

    @Override
    protected void initControl(Control control) throws Exception {
        super.initControl(control);
        if (control.getId().equals("tableLongLoadCondition")) {
            String fileGuid = BizHelper.getOpenFileGuid("20");
            BasicInfoOneService basicInfoOne = new BasicInfoOneService();
            int unit = basicInfoOne.getProjectCycleUnit(fileGuid);
            String strUnit = "月";//计算周期单位(1:月，2:季，3：年)
            // Units 2 and 3 give 季 and 年; 1 and any other value keep the default 月, so these
            // labels never come out blank.
            switch (unit) {
                case 2:
                    strUnit = "季";
                    break;
                case 3:
                    strUnit = "年";
                    break;
            }
            Table table = (Table) control;
            // Columns are addressed by index 4 and 5, so the table definition's column order must
            // put the grace and repayment columns there; e.g. unit 3 gives 宽限期(年) and 偿还期(年).
            table.getColumn(4).setLabel("宽限期("+strUnit+")");
            table.getColumn(5).setLabel("偿还期("+strUnit+")");
        }
        if (control.getId().equals("tableEstimatePlan") || control.getId().equals("tableRepayPlan")
                || control.getId().equals("tableOtherParam")) {
            String fileGuid = BizHelper.getOpenFileGuid("20");

            DataTable table = (DataTable) control;
            BasicInfoOneService basicInfoOne = new BasicInfoOneService();
            //动态添加列
            //计算周期
            int projectCycle = basicInfoOne.getProjectCycle(fileGuid);//获取工程开发周期
            //计算周期单位(1:月，2:季，3：年)
            int unit = basicInfoOne.getProjectCycleUnit(fileGuid);

            // 动态列标题赋值
            String lable = "";
            Column col;
            int beginYear = basicInfoOne.getBeginYear(fileGuid);
            int beginMonth = basicInfoOne.getBeginMonth(fileGuid);
            // The start date is built from beginYear, the month getFirstMonthBySeason returns for
            // beginMonth, and day 1; only the unit 2 branch reads it.
            Date date = DateUtils.getDateByString(beginYear + "-" + DateUtils.getFirstMonthBySeason(beginMonth) + "-1");

            for (int i = 1; i <= projectCycle; i++) {
                // Field names are TimeSect plus i left-padded to three digits, e.g. i = 7 gives
                // TimeSect007; one column is added per cycle from 1 to projectCycle, and a cycle
                // of 0 adds none.
                col = table.addColumn("TimeSect" + StringHelper.padLeft(i, 3, '0'));

                switch (unit) {
                    case 1:
                        lable = "第" + i + "月";
                        break;
                    case 2:
                        lable = DateUtils.getYear(date) + "年<br>" + DateUtils.getSeaonByMonth(DateUtils.getMonth(date) + 1) + "季";
                        // date moves forward three months per column, so consecutive columns carry
                        // consecutive quarters, each labelled with its year and quarter on two
                        // lines split by <br>.
                        date = DateUtils.addMonthsToDate(date, 3);
                        break;
                    case 3:
                        lable = "第" + i + "年";
                        break;
                    // An unknown unit leaves lable unchanged, and since it starts as "", those
                    // columns get empty labels.
                    default:
                        break;
                }
                col.setLabel(lable);

                // The cast requires addColumn to return an EditableColumn; otherwise a
                // ClassCastException stops control initialization.
                EditableColumn editCol = (EditableColumn) col;
                editCol.setSortable(false);
            }

            return;
        }
    }

    /**
     * 保存长期贷款条件，并根据新增、编辑、删除的行同步处理关联数据
     *
     * @param parameters    the map of input parameters
     * @param outParameters output parameters
     * @throws Exception
     */
    public void doRelationData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        // Row states and GUIDs are gathered from the in-memory rows before updateData saves them,
        // so a row added without a GUID gets one here and the saved row and the synced plan rows
        // share that GUID.
        Dataset ds = this.getDataset("dsLongLoadCondition");

        // DeleteIDs comes from the caller, not from row states; dealRelationData splits it on "|",
        // so it must use that separator.
        String deleteGuids = parameters.getString("DeleteIDs");//要删除数据的GUID
        String fileGuid = parameters.getString("FileGUID");//项目GUID
        String addGuids = "";//新增行的GUID
        String editGuids = "";//编辑行的GUID

        int rowsCount = ds.recordSet().size();
        int strState = 0;
        String str = "";
        Record record = null;

        for (int i = 0; i < rowsCount; ++i) {
            record = DatasetHelper.getRecord(ds, i);

            if (StringHelper.toValidString(record.getString("strGUID")).length() == 0)//如果GUID为空，添加GUID
                record.setValue("strGUID", StringHelper.getGUID());

            //strState 1：新增的数据 2：删除的数据 3：修改的数据
            strState = record.getState();

            // State 2 and any other state fall to default and are ignored here; deleted rows are
            // handled only through DeleteIDs.
            switch (strState) {
                case 1: // 1新增
                    addGuids += (addGuids.length() == 0 ? "" : "|") + record.getString("strGUID");
                    break;
                case 3: // 3编辑
                    // Edited rows are kept as GUID--Name pairs, e.g. two edits give "g1--Loan
                    // A|g2--Loan B", so the new name can be passed on to the repayment plan.
                    editGuids += (editGuids.length() == 0 ? "" : "|") + record.getString("strGUID") + "--" + record.getString("Name");
                    break;
                default:
                    break;
            }
        }

        // Saving happens before related data is changed; if updateData throws, dealRelationData is
        // not reached.
        super.updateData(parameters, outParameters);//保存数据
        //根据新添加、编辑、删除的GUID操作子模块界面中添加/更新数据
        dealRelationData(addGuids, editGuids, deleteGuids, fileGuid);

    }

    /**
     * Applies deletions first, then additions, then edits; an empty list string skips its step,
     * and each GUID triggers one estimate-plan call and one repayment-plan call.
     */
    public void dealRelationData(String addedRowsGUID, String editedRowsGUID, String deletedRowsGUID, String fileGuid) throws Exception {
        EstimatePlanService estimatePlanService = new EstimatePlanService();
        String[] arrDeleteGUID;
        int i;

        if (deletedRowsGUID.length() > 0) {//删除估算、还款计划中对应的记录
            arrDeleteGUID = deletedRowsGUID.split("\\|");
            for (i = 0; i < arrDeleteGUID.length; i++) {
                estimatePlanService.deleteEstimatePlanByLongLoadGuid(arrDeleteGUID[i]);//删除估算表中对应长周期贷款条件的记录
                estimatePlanService.deleteRepayPlanByLongLoadGuid(arrDeleteGUID[i]);//删除偿还期表中对应长周期贷款条件的记录
            }
        }

        String[] arrAddGUID;
        if (addedRowsGUID.length() > 0) {//新增估算、还款计划中对应的记录
            arrAddGUID = addedRowsGUID.split("\\|");
            for (i = 0; i < arrAddGUID.length; i++) {
                estimatePlanService.AddEstimatePlanByLongLoad(arrAddGUID[i]);//新增估算表中对应长周期贷款条件的记录
                estimatePlanService.AddRepayPlanByLongLoad(arrAddGUID[i]);//新增偿还期表中对应长周期贷款条件的记录
            }
        }

        String[] arrEditGUID;
        if (editedRowsGUID.length() > 0) {//更新估算、还款计划中对应的记录
            arrEditGUID = editedRowsGUID.split("\\|");
            for (i = 0; i < arrEditGUID.length; i++) {
                estimatePlanService.updateEstimatePlanByLongLoadId(arrEditGUID[i].split("\\--")[0]);//同步更新估算中对应的记录
                // Splitting with limit -1 keeps a trailing empty part, so an entry such as "g1--"
                // with an empty name yields ["g1", ""] and index 1 exists; the default limit would
                // drop it and throw ArrayIndexOutOfBoundsException.
                estimatePlanService.updateRepayPlanByLongLoadId(arrEditGUID[i].split("\\--")[0], arrEditGUID[i].split("\\--", -1)[1]);//同步更新还款计划中的名称
            }
        }
    }

    public void doOtherParamData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        String fileGuid = parameters.getString("FileGUID");
        OtherParamService otherParamService = new OtherParamService();
        // Only FileGUID is read from parameters, and outParameters is left untouched.
        otherParamService.updateOtherParamDataFromBasicTwo(fileGuid);
    }

}
