/*
 * Configures the editable unit-project list for the file opened under code "20" and keeps
 * investment-estimate data in step when that list is saved. initDataset stores the file GUID in a
 * field and in every dataset's FileGUID parameter, exposes the cycle unit and fills the
 * product-type and fee-category lookups. initControl later reads that field to relabel and hide
 * columns, so it depends on initDataset having run first. The lookup methods answer through
 * outParameters. doRelationData saves the list, then hands the added, edited and deleted row GUIDs
 * to the investment-estimate service.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.quickinput.unitproject;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.investestimate.PrInvestEstimateDataInputService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoThreeDAO;
import com.pelvetor.common.systemadmin.dao.SsPublicCodeDAO;
import com.pelvetor.common.systemadmin.dao.capacitydata.projectschdule.SsSchduleAndEstimateDAO;
import com.pelvetor.common.systemadmin.dao.capacitydata.projectschdule.SsSchduleBasicInfoDAO;

/**
 * "工程项目清单表"管理模型
 */
public class UnitProjectAdminViewModel extends DefaultViewModel {
    public UnitProjectAdminViewModel() {
    }

    int softType = 20;
    /**
     * Written by initDataset and read by initControl. Until a dataset has been initialised it
     * stays empty, and initControl would then ask for the cycle unit of an empty GUID.
     */
    String fileGuid = "";

    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);
        fileGuid = BizHelper.getOpenFileGuid("20");
        dataset.parameters().setValue("FileGUID", fileGuid);
        BasicInfoOneService dao = new BasicInfoOneService();
        if (dataset.getId().equals("dsUnitProject")) {
            int cycleUnit = dao.getProjectCycleUnit(fileGuid);
            // CycleUnit holds the same value that initControl switches on to pick the column
            // captions.
            properties().setValue("CycleUnit", cycleUnit);
        }


        //项目分期
        if (dataset.getId().equals("dsPeriod")) {


        }
        //模板
        if (dataset.getId().equals("dsModule")) {


        }

        //产品类型
        if (dataset.getId().equals("dsProductType")){
            String ProductType=new SsPublicCodeDAO().getPublicCodeCombox("ProductCatalog");
            DatasetHelper.initDatasetArrayList(dataset,ProductType);
        }

        //费用归类
        if (dataset.getId().equals("dsFeeCatalog")){
            String FeeCatalog=new SsPublicCodeDAO().getPublicCodeCombox("UnitProjectFeeCatalog");
            DatasetHelper.initDatasetArrayList(dataset,FeeCatalog);
        }
    }

    @Override
    protected void initControl(Control control) throws Exception {
        super.initControl(control);

        if (control.getId().equals("tableUnitProject")) {
            Table table = (Table) control;

            int cycleUnit=new BasicInfoOneService().getProjectCycleUnit(fileGuid);
            String caption="";
            String hiddenField="";

            // Unit 2 relabels the four month columns as quarters. Unit 3 keeps the month labels
            // but hides those four columns. Any other unit shows months.
            switch (cycleUnit){
                case 2:
                    //显示季
                    caption="项目分期|单项工程|模板名称|产品类型|费用归类|开发<br>面积(M2)|开盘年份|开盘季度|开工年份|开工季度|封顶年份|封顶季度|竣工年份|竣工季度|容积率|是否<br>有甲供材";
                    break;
                case 3:
                    //隐藏月份列
                    caption="项目分期|单项工程|模板名称|产品类型|费用归类|开发<br>面积(M2)|开盘年份|开盘月份|开工年份|开工月份|封顶年份|封顶月份|竣工年份|竣工月份|容积率|是否<br>有甲供材";
                    hiddenField="OpenQuotationMonth|StartWorkingMonth|EnvelopMonth|FinishMonth";
                    break;
                default:
                    //默认显示月
                    caption="项目分期|单项工程|模板名称|产品类型| 费用归类|开发<br>面积（M2）|开盘年份|开盘月份|开工年份|开工月份|封顶年份|封顶月份| 竣工年份|竣工月份|容积率|甲供材<br>费用";
                    break;
            }

            // Labels are applied by position, so the table's first 16 columns must follow the
            // caption order. Hidden columns are matched by field name instead.
            String[] arrFieldText = caption.split("\\|");
            String[] arrHidden = hiddenField.split("\\|");
            for (int i = 0; i < arrFieldText.length; i++) {
                Column col = table.getColumn(i);
                col.setLabel(arrFieldText[i]);
                EditableColumn editCol = (EditableColumn) col;
                // The length check matters because splitting an empty string yields one empty
                // element, which would otherwise be compared with every column name.
                for (int j = 0; hiddenField.length() > 0 && j < arrHidden.length; j++) {
                    if (col.getName().equals(arrHidden[j])) editCol.setVisible(false);
                }
                editCol.setSortable(false);
            }
        }
    }

    /**
     * Copies the begin and end year and month of the file's period into the StartWorking and
     * Finish outputs. When no record exists, outParameters is left untouched.
     */
    public void getBasicInfoThree(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        String fileGuid = parameters.getString("FileGUID");
        int periodId = VariantHelper.parseInt(parameters.getString("PeriodID"));

        Dataset ds = new PrBasicInfoThreeDAO().getOneBasicInfoThreeDataReturnDS(fileGuid, periodId);
        if (ds.recordSet().size() > 0) {
            outParameters.setValue("StartWorkingYear", ds.getString("BeginYear"));
            outParameters.setValue("StartWorkingMonth", ds.getString("BeginMonth"));
            outParameters.setValue("FinishYear", ds.getString("EndYear"));
            outParameters.setValue("FinishMonth", ds.getString("EndMonth"));
        }
    }

    /**
     * Reports the module's finish-top period and total period count through outParameters, both
     * read from that module's schedule-and-estimate data.
     */
    public void getSchduleAndEstimate(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        String moduleGuid = parameters.getString("ModuleGUID");

        SsSchduleAndEstimateDAO dao = new SsSchduleAndEstimateDAO();
        int finishTopPeriod = dao.getFinishTopPeriod(moduleGuid);
        int totalPeriod = dao.getTotalPeriod(moduleGuid);
        outParameters.setValue("FinishTopPeriod", finishTopPeriod);
        outParameters.setValue("TotalPeriod", totalPeriod);
    }

    /**
     * An empty ModuleGUID, or a module without a schedule basic-info record, yields an empty
     * CubagePercent. initProjectSchduleBasicInfoData supplies the basic-info GUID that is then
     * read.
     */
    public void getCubagePercent(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        String cubagePercent = "";
        String moduleGuid = parameters.getString("ModuleGUID");
        if (moduleGuid.length() > 0) {
            SsSchduleBasicInfoDAO dao = new SsSchduleBasicInfoDAO();
            String basicInfoGuid = dao.initProjectSchduleBasicInfoData(moduleGuid);
            Dataset dsSchduleBasicInfo = dao.getProjectSchduleBasicInfoData(basicInfoGuid);
            if (dsSchduleBasicInfo.recordSet().size() > 0) {
                cubagePercent = dsSchduleBasicInfo.getString("CubagePercent");
            }

        }
        outParameters.setValue("CubagePercent", cubagePercent);
    }

    /**
     * 保存数据，并处理与投资估算数据的关系
     *
     * @param parameters    输入参数
     * @param outParameters 输出参数
     */
    public void doRelationData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        Dataset ds = getDataset("dsUnitProject");
        String deleteGuids = parameters.getString("DeleteIDs");
        String fileGuid = parameters.getString("FileGUID");
        String addGuids = "";//在主表中定义为主键的字段的ID
        String editGuids = "";//在主表中定义为主键的字段的ID

        int rowsCount = ds.recordSet().size();
        int strState = 0;
        String str = "";
        Record record = null;
        for (int i = 0; i < rowsCount; i++) {
            record = DatasetHelper.getRecord(ds, i);
            // Blank GUIDs are filled in before saving, so the saved rows and the GUID lists passed
            // on below carry the same keys.
            if (StringHelper.toValidString(record.getString("strGUID")).length() == 0) {
                record.setValue("strGUID", StringHelper.getGUID());//生成GUID作为strGUID
            }

            strState = record.getState();
            // State 1 rows go to the added list and state 3 rows to the edited list. Other states
            // are skipped, since deletions arrive separately in DeleteIDs. For example, states 1,
            // 3, 1 on rows a, b, c give addGuids "a|c" and editGuids "b".
            switch (strState) {
                case 1:
                    addGuids += (addGuids.length() == 0 ? "" : "|") + record.getString("strGUID");
                    break;
                case 3:
                    editGuids += (editGuids.length() == 0 ? "" : "|") + record.getString("strGUID");
            }
        }
        // States and GUIDs are collected before super.updateData saves the dataset. The relation
        // update runs only if the save returns without throwing.
        super.updateData(parameters, outParameters);

        dealRelationData(addGuids, editGuids, deleteGuids, fileGuid);


    }

    /**
     * 与投资估算的关系
     *
     * @param addedRowsGUID   增加的行
     * @param editedRowsGUID  修改的行
     * @param deletedRowsGUID 删除的行
     * @param fileGuid        项目的GUID
     */
    public void dealRelationData(String addedRowsGUID, String editedRowsGUID, String deletedRowsGUID, String fileGuid) throws Exception {
        // Each list is pipe-separated and skipped when empty, because splitting an empty string
        // would produce one empty GUID. Added GUIDs go through toValidString, edits also pass the
        // file GUID, and deletions remove relation data by row GUID.
        PrInvestEstimateDataInputService service=new PrInvestEstimateDataInputService();

        if (addedRowsGUID.length() > 0) {
            String[] arrAddGUID = addedRowsGUID.split("\\|");
            for (int i = 0; i < arrAddGUID.length; i++) {
                service.AddInvestEstimateByUnitProject(StringHelper.toValidString(arrAddGUID[i]));
            }
        }

        if (editedRowsGUID.length() > 0) {
            String[] arrEditGUID = editedRowsGUID.split("\\|");
            for (int i = 0; i < arrEditGUID.length; i++) {
                service.editInvestEstimateByUnitProject(arrEditGUID[i], fileGuid);
            }
        }
        if (deletedRowsGUID.length() > 0) {
            String[] arrDeleteGUID = deletedRowsGUID.split("\\|");
            for (int i = 0; i < arrDeleteGUID.length; i++) {
                service.deleteRelationData(arrDeleteGUID[i]);
            }
        }
    }
}
