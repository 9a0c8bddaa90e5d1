/*
 * Backs the investment-estimate input screens of the open project file. initDataset sets FileGUID
 * on each dataset and, by dataset id, adds DataType and PeriodID parameters, asks services to
 * initialize or recompute stored estimate rows, or copies a service-built dataset into the view
 * dataset. initControl builds the summary table's columns from the project's period count.
 * applyInvestEstimateModuleData applies a module's estimate to one row and then refreshes sums,
 * and getProjectFeeName returns "|"-separated name lists filtered by a sort code.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.quickinput.investestimate;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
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
import com.pelvetor.cg.prepareadmin.biz.investestimate.PrGatherTotalService;
import com.pelvetor.cg.prepareadmin.biz.investestimate.PrInvestEstimateDataInputService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomeTaxTotalService;
import com.pelvetor.common.systemadmin.dao.SsPublicCodeDAO;

import javax.servlet.http.HttpServletRequest;

public class InvestEstimateViewModel extends DefaultViewModel {

    /**
     * 初始化各个数据集
     */
    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);

        String fileGUID = BizHelper.getOpenFileGuid("20");

        // 获取当前期id
        HttpQuickClickContext context = (HttpQuickClickContext) QuickClickContext.getContext();
        HttpServletRequest request = context.getRequest();
        int periodId = VariantHelper.parseInt(request.getParameter("PeriodID"));
        // A PeriodID that parses to 0 becomes period 1.
        if (periodId == 0)
            periodId = 1;
        //绑定跳转界面的信息
        dataset.parameters().setValue("FileGUID", fileGUID);

        if (dataset.getId().equals("dsPeriod")) {
        }

        if (dataset.getId().equals("dsProjectFee")) {
            // dsProjectFee and dsOtherFee differ only by DataType (1 and 2) and by which
            // initialization the service runs for the file and period.
            dataset.parameters().setValue("DataType", 1);
            dataset.parameters().setValue("PeriodID", periodId);
            PrInvestEstimateDataInputService prInvestEstimateDataInputService = new PrInvestEstimateDataInputService();
            prInvestEstimateDataInputService.initProjectFeeInvestEstimate(fileGUID, periodId);//从模块初始化投资估算（工程费用、工程建设其他费、开发间接费、预备费用）
        }
        if (dataset.getId().equals("dsOtherFee")) {
            dataset.parameters().setValue("DataType", 2);
            dataset.parameters().setValue("PeriodID", periodId);
            new PrInvestEstimateDataInputService().initOtherFeeData(fileGUID, periodId);//初始化其他费用记录
        }
        if (dataset.getId().equals("dsFeeCatalog")) {// 费用分类下拉框
            SsPublicCodeDAO ssPublicCodeDAO = new SsPublicCodeDAO();
            // The FeeCatalog public codes come back as one string, which initDatasetArrayList uses
            // to fill this dataset.
            String FeeCatalog = ssPublicCodeDAO.getPublicCodeCombox("FeeCatalog");
            DatasetHelper.initDatasetArrayList(dataset, FeeCatalog);
        }
        if (dataset.getId().equals("dsModuleOtherFee")) {
            // dsModuleOtherFee only gets its PeriodID; no service call is made for it.
            dataset.parameters().setValue("PeriodID", periodId);
        }
        if (dataset.getId().equals("dsComputeTotalData")) {
            PrInvestEstimateDataInputService prInvestEstimateDataInputService = new PrInvestEstimateDataInputService();
            // dsComputeTotalData and dsComputeTotalData2 are filled from the same call, differing
            // only in its third argument, 1 or 2.
            Dataset ds = prInvestEstimateDataInputService.getEstimateValue(fileGUID,periodId,1);
            DatasetHelper.copyDataset(ds, dataset);
        }
        if (dataset.getId().equals("dsComputeTotalData2")) {
            PrInvestEstimateDataInputService prInvestEstimateDataInputService = new PrInvestEstimateDataInputService();
            Dataset ds = prInvestEstimateDataInputService.getEstimateValue(fileGUID,periodId,2);
            DatasetHelper.copyDataset(ds, dataset);
        }
        if (dataset.getId().equals("dsGatherTotal")) {
            PrGatherTotalService prGatherTotalService = new PrGatherTotalService();
            // Records are initialized before the totals are computed, so the computation runs
            // against the rows created on first entry.
            prGatherTotalService.initGatherTotalRecord(fileGUID);//首次进入界面初始化数据
            prGatherTotalService.computeGatherTotalData(fileGUID);//将工程费用、其他费用等数据汇总到投资估算界面
        }

        // 所得税
        if (dataset.getId().equals("dsIncomeTotal")) {
            IncomeTaxTotalService incomeTaxTotalService = new IncomeTaxTotalService();
            Dataset ds = incomeTaxTotalService.getIncomeAndTaxData(fileGUID, periodId);
            DatasetHelper.copyDataset(ds, dataset);
        }
      //分期使用土地面积（收入预测）
        if(dataset.getId().equals("dsUseLandArea")){
        	UnitProjectService unitProjectSevice = new UnitProjectService();
    		 //查询项目分期使用土地面积
     		Dataset ds = unitProjectSevice.getUseLandAreaByPeriodDataset(fileGUID, periodId);
     		DatasetHelper.copyDataset(ds, dataset);
        }
    }

    @Override
    protected void initControl(Control control) throws Exception {
        super.initControl(control);
        if (control.getId().equals("tableGatherTotal")) {
            //控件为表格数据
            Table table = (Table) control;
            String fileGUID = BizHelper.getOpenFileGuid("20");
            //分期数量，即分期信息中行数=横向期数
            BasicInfoOneService basicInfoOneService = new BasicInfoOneService();
            int periodCount = basicInfoOneService.getPeriodCount(fileGUID);
            //设置区域显示的编码
            String fieldName = "Code|ProjectName|Total";
            String caption = "序号|工程或费用名称|合计";
            String hiddenField = "";
            //动态添加列
            for (int i = 1; i <= periodCount; i++) {
                // Period numbers are padded to two digits, so period 3 becomes Period03.
                fieldName += "|Period" + StringHelper.padLeft(StringHelper.toValidString(i), 2, '0');
                caption += "|第" + i + "期";
            }
            fieldName += "|FeeCatalog";
            caption += "|费用分类";

            String[] arrFieldName = fieldName.split("\\|");
            String[] arrFieldText = caption.split("\\|");
            String[] arrHidden = hiddenField.split("\\|");
            //某些字段不显示,单独处理
            for (int i = 0; i < arrFieldText.length; i++) {
                Column col = table.addColumn(arrFieldName[i]);
                col.setLabel(arrFieldText[i]);//设置列显示的名字
                EditableColumn editCol = (EditableColumn) col;
                //处理特殊列
                for (int j = 0; hiddenField.length() > 0 && j < hiddenField.length(); j++) {
                    if (col.getName().equals(arrHidden[j]))
                        editCol.setVisible(false);
                }
                // Every generated column is read-only and unsortable; FeeCatalog also gets the
                // ddFeeCatalog dropdown.
                editCol.setReadOnly(true);
                //处理下拉框：费用分类
                if (arrFieldName[i].equals("FeeCatalog")) {
                    editCol.setDropDown("ddFeeCatalog");
                }
                editCol.setSortable(false);//禁止按字段排序
            }
        }
    }

    //若在工程费用界面中应用更改后的工程费用估算，则自动刷新业务数据中的投资估算界面（本期纵向合计，投资估价汇总界面会随之更改）
    public void applyInvestEstimateModuleData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        String strGUID = parameters.getString("strGUID");
        String fileGUID = parameters.getString("FileGUID");
        String moduleGUID = parameters.getString("ModuleGUID");
        int periodId = parameters.getInt("PeriodID");

        PrInvestEstimateDataInputService prInvestEstimateDataInputService = new PrInvestEstimateDataInputService();
        // The module data is applied before refreshSum, so the sums recomputed for this file and
        // period include it.
        prInvestEstimateDataInputService.applyInvestEstimateModuleDataByGUID(strGUID, moduleGUID);
        prInvestEstimateDataInputService.refreshSum(1, fileGUID, periodId);
    }

    /**
     * @param parameters
     * @param outParameters
     * @description InputParam["FileGUID"]: 项目GUID
     * InputParam["Sort"]    			: 查询的模块
     * InputParam["PeriodID"]  		: 期id
     * InputParam["IsHaveSelected"]  	: 是否已选择
     * InputParam["SortList"]  		: 编码与名称列表, "|"分隔
     * OutputParam["ProjectName"]  	: 名称列表
     * @Title getProjectFeeName
     * @Description 获取工程费用名称列表
     */
    public void getProjectFeeName(ParameterSet parameters, ParameterSet outParameters) throws Exception {

        String fileGUID = parameters.getString("FileGUID");
        int sort = parameters.getInt("Sort");
        int periodId = parameters.getInt("PeriodID");
        boolean isHaveSelected = parameters.getBoolean("IsHaveSelected");
        String projectFeeName = "";
        String strName = "";

        //1.计算从Code到ProjectName的对应关系
        //59-i.i.i.请选择,1-i.房屋工程,2-i.i.i.小区道路 ...
        String strSortList = parameters.getString("SortList");
        String[] arrSortList = strSortList.split("\\|");
        String strCode = "";
        String strText = "";
        String[] arrList = null;
        // Step 1 keeps SortList entries that begin with the first character of sort; e.g. sort 12
        // gives "1", so "1-i.房屋工程" adds "i.房屋工程" while "59-i.i.i.请选择" is skipped, and entries that
        // do not split on "-" into exactly two parts are ignored.
        for (int i = 0; i < arrSortList.length; i++) {
            arrList = arrSortList[i].split("\\-");
            if (arrList.length == 2) {
                strCode = arrList[0];
                strText = arrList[1];
                if (arrSortList[i].indexOf(StringHelper.toValidString(sort).substring(0, 1)) == 0) {
                    strName = strName + (strName.length() == 0 ? "" : "|");
                    strName = strName + strText;
                }
            }
        }
        // These matched names are the result when IsHaveSelected is true; otherwise ProjectName is
        // overwritten below.
        outParameters.setValue("ProjectName", strName);

        if (isHaveSelected) return;//已选择，则跳出
        //2.获取已选择之外的名称列表

        String[] selected = strName.split("\\|");
        Dataset dsList = new PrInvestEstimateDataInputService().getProjectFeeNameList(fileGUID, periodId, sort);


        boolean isSelected = false;
        int rowsCount = dsList.recordSet().size();
        int i;
        int j;
        // Each record of the service list whose Name is not among the selected names is appended
        // as Code-Name, "|"-separated.
        for (j = 0; j < rowsCount; j++) {
            Record record = DatasetHelper.getRecord(dsList, j);
            for (i = 0; i < selected.length; i++) {
                if (record.getString("Name").equals(selected[i])) {
                    isSelected = true;
                    break;
                }
            }
            if (!isSelected) {
                projectFeeName = projectFeeName + (projectFeeName.length() == 0 ? "" : "|");
                projectFeeName = projectFeeName + record.getString("Code") + "-" + record.getString("Name");
            }
            // The flag is reset after every record so one match does not exclude the records that
            // follow.
            isSelected = false;
        }

        outParameters.setValue("ProjectName", projectFeeName);
    }
 
 
}
