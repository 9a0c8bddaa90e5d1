/*
 * Backs a shared input page for sales ratio, income ratio and income tax data, where the view
 * property DataType picks which set is shown. beforeInit ensures a FileGUID property exists.
 * initDatasetXmlNode then chooses the dsCommonData query, and initDataset (only in state 1)
 * settles the current period and product and binds them as query parameters. initControl turns the
 * comma-separated DataFieldNames parameter carried by dsCommonData into Timesect001-style columns.
 * The project cycle unit, fetched once and cached, switches total sales ratios between per-product
 * rows and a single average row. The public do* methods take in and out parameter sets and hand
 * work to the sales-info services.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.sellincomeinfo;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.helper.DatasetXmlHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomeAndTaxService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomePercentService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.MonthSellPercentService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.TotalSellPercentService;

/**
 * 功能简述：
 * 通用信息录入模型
 *
 */
public class CommonDataInputViewModel extends DefaultViewModel {
    /**
     * Cached project cycle unit, where 0 means not yet fetched; a unit of 0 returned by the
     * service would therefore be fetched again on every call.
     */
    int xmzqdw = 0;

    @Override
    protected void beforeInit(int state) throws Exception {
        // Keeps a FileGUID already set on the view and falls back to the open file only when it is
        // empty; getXmzqdw and initDataset both read this property.
        if (StringHelper.isEmpty(this.properties().getString("FileGUID"))) {
            properties().setString("FileGUID", BizHelper.getOpenFileGuid("20"));
        }
    }

    private int getXmzqdw() throws Exception {
        if (xmzqdw == 0) {
            // Fetched at most once per view instance while the result is non-zero, and mirrored
            // into the Xmzqdw property; it needs FileGUID to be set already.
            xmzqdw = new BasicInfoOneService()
                    .getProjectCycleUnit(properties().getString("FileGUID"));
            properties().setInt("Xmzqdw", xmzqdw);
        }
        return xmzqdw;
    }

    @Override
    protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
        super.initDatasetXmlNode(datasetXmlNode);

        if (datasetXmlNode.getAttribute("id").equals("dsCommonData")) {
            int dataType = properties().getInt("DataType");
            // Example: DataType 5 with cycle unit 3 reads only the row named 平均值 (the average) for
            // the period, while DataType 5 with unit 1, or any other DataType, uses the
            // per-product query. Short-circuit evaluation means getXmzqdw is called only when
            // DataType is 5.
            if (dataType == 5 && (this.getXmzqdw() == 2 || this.getXmzqdw() == 3)) {
                // 项目周期单位为2或3时，不基于产品，直接返回平均值
                String sql = "select * from pr_CommonDataInput where FileGUID = :FileGUID and PeriodID=:PeriodID and DataType=:DataType and ProjectName='平均值'";
                DatasetXmlHelper.setSql(datasetXmlNode, sql);
            } else {
                // This query binds no PeriodID, so rows are filtered by file, type and product
                // only; the :name placeholders are filled from the dataset's parameters.
                String sql = "select * from pr_CommonDataInput where FileGUID = :FileGUID and DataType=:DataType and ProductGUID=:ProductGUID";
                DatasetXmlHelper.setSql(datasetXmlNode, sql);
            }
        }
    }

    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {

        // All parameter binding below happens only in view state 1; nothing is bound in any other
        // state.
        if (this.getState() == 1) {
            dataset.parameters().setString("FileGUID",
                    this.properties().getString("FileGUID"));
            // dsPeriod is loaded here so the requested PeriodID can be checked against real
            // periods. Example: if period 3 exists it becomes current and PeriodID stays 3. If it
            // is missing, the record that is current after load supplies the value. If the dataset
            // is empty, PeriodID is reset to 0.
            if (dataset.getId().equals("dsPeriod")) { // 加载期次参数
                int periodId = this.properties().getInt("PeriodID");
                dataset.parameters().setInt("CurrentPeriod", periodId);
                dataset.load();
                Record rdPeriod = dataset.find("Value", periodId);
                if (rdPeriod != null) {
                    dataset.setCurrent(rdPeriod);
                }
                if (dataset.getCurrent() != null) {
                    periodId = dataset.getInt("Value");
                } else {
                    periodId = 0;
                }
                this.properties().setInt("PeriodID", periodId);
            }
            // Uses the PeriodID property, which holds the corrected value only if dsPeriod was
            // initialised first, so dataset order matters. ProductGUID is normalised the same way,
            // falling back to the current record after load, or to an empty string when no product
            // exists.
            if (dataset.getId().equals("dsProduct")) {
                String productGuid = properties().getString("ProductGUID");
                dataset.parameters().setInt("PeriodID", properties().getInt("PeriodID"));
                dataset.parameters().setString("CurrentProduct", productGuid);
                dataset.load();
                Record rdProduct = dataset.find("strGUID",
                        productGuid);
                if (rdProduct != null) {
                    dataset.setCurrent(rdProduct);
                }
                String currentProduct = "";
                if (dataset.getCurrent() != null) {
                    currentProduct = dataset
                            .getString("strGUID");
                }
                this.properties().setString("ProductGUID", currentProduct);
            }
            // dsCommonData has to come after dsPeriod and dsProduct to pick up their normalised
            // values; its FileGUID was already set above.
            if (dataset.getId().equals("dsCommonData")) {
                int periodId = this.properties().getInt("PeriodID");
                String productGUID = this.properties().getString("ProductGUID");
                dataset.parameters().setInt("PeriodID", periodId);
                dataset.parameters().setString("ProductGUID", productGUID);
            }
        }

    }

    /**
     * template 对模型中的数据源控件进行初始化。
     *
     * @param control .
     * @throws Exception .
     */
    @Override
    protected void initControl(Control control) throws Exception {
        if (control.getId().equals("tblTotalSellPercent") || control.getId().equals("tblMonthSellPercent")) {
            // 销售比例
            DataTable table = (DataTable) control;
            // group1 has to exist as a ColumnGroup in the table definition, or this cast fails.
            ColumnGroup group = (ColumnGroup) (table.getColumn("group1"));
            ViewDataset ds = this.getDataset("dsCommonData");
            String dataFieldNames = StringHelper.toValidString(ds.parameters().getString("DataFieldNames"));
            // Local copy of the cached cycle unit; units 2 and 3 mean the total sales table is not
            // per product.
            int xmzqdw = this.getXmzqdw();
            if (control.getId().equals("tblTotalSellPercent") && (xmzqdw == 2 || xmzqdw == 3)) {// 不基于产品
                // The per-product columns and the group are hidden here, and the period columns
                // are added directly to the table further down instead.
                table.getColumn("select").setVisible(false);
                table.getColumn("ProjectName").setVisible(false);
                table.getColumn("Total").setVisible(false);
                table.getColumn("CheckTotal").setVisible(false);
                group.setVisible(false);
            }

            if (dataFieldNames.length() > 0) {
                String[] arrDataFieldName = StringHelper.split(dataFieldNames, ",");
                String fields = "";
                String labels = "";
                String widths = "";
                // Builds pipe-separated lists for the helper, one entry per name. Example:
                // DataFieldNames "A,B,C" gives fields Timesect001|Timesect002|Timesect003, labels
                // A|B|C and widths 100|100|100. Field names come from position only; just the
                // labels come from the parameter.
                for (int i = 0; i < arrDataFieldName.length; i++) {
                    if (i > 0) {
                        fields += "|";
                        labels += "|";
                        widths += "|";
                    }
                    fields += "Timesect" + StringHelper.padLeft(VariantHelper.parseString(i + 1), 3, '0');
                    labels += arrDataFieldName[i];
                    widths += "100";
                }

                if (control.getId().equals("tblTotalSellPercent") && (xmzqdw == 2 || xmzqdw == 3)) {// 不基于产品
                    DataTableHelper.setDataTableFields(table, fields, labels, widths);
                } else {
                    DataTableHelper.setColumnGroupFields(group, fields, labels, widths);
                    if (control.getId().equals("tblMonthSellPercent")) {
                        // Monthly ratio columns inside the group are made read-only; total ratio
                        // columns get no such call.
                        DataTableHelper.setColumnGroupFieldsEditable(group, fields, false);
                    }
                }
            }
        }
        // Income tables always take the generated columns at table level, with no group and no
        // cycle-unit check.
        if (control.getId().equals("tblIncomePercent") || control.getId().equals("tblIncomeAndTax") || control.getId().equals("tblIncomeAndTaxTotal")) {
            DataTable table = (DataTable) control;
            ViewDataset ds = this.getDataset("dsCommonData");
            String dataFieldNames = StringHelper.toValidString(ds.parameters().getString("DataFieldNames"));
            if (dataFieldNames.length() > 0) {
                String[] arrDataFieldName = StringHelper.split(dataFieldNames, ",");
                String fields = "";
                String labels = "";
                String widths = "";
                for (int i = 0; i < arrDataFieldName.length; i++) {
                    if (i > 0) {
                        fields += "|";
                        labels += "|";
                        widths += "|";
                    }
                    fields += "Timesect" + StringHelper.padLeft(VariantHelper.parseString(i + 1), 3, '0');
                    labels += arrDataFieldName[i];
                    widths += "100";
                }
                DataTableHelper.setDataTableFields(table, fields, labels, widths);
            }
        }
    }

    public void doSave(ParameterSet inParams, ParameterSet outParams) throws Exception {
        // Saving comes first so the monthly recompute works on the data just saved; only DataType
        // 5 triggers the recompute.
        super.updateData(inParams, outParams);
        int dataType = inParams.getInt("DataType");
        if (dataType == 5) { // 销售比例
            String productGuid = inParams.getString("ProductGUID");
            MonthSellPercentService sellPercentService = new MonthSellPercentService();
            sellPercentService.computeSellAccountByProductID(productGuid);
        }
    }

    public void doReinitRPC(ParameterSet inParams, ParameterSet outParams) throws Exception {
        String fileGuid = inParams.getString("FileGUID");
        int periodId = inParams.getInt("PeriodID");
        String productGuid = inParams.getString("ProductGUID");
        // Total ratios are rebuilt first, then the monthly computation runs for the same product;
        // fileGuid and periodId reach only the first call.
        TotalSellPercentService sellPercentService = new TotalSellPercentService();
        sellPercentService.reInitTotalSellPercentData(fileGuid, periodId, productGuid);
        MonthSellPercentService monthSellPercentService = new MonthSellPercentService();
        monthSellPercentService.computeSellAccountByProductID(productGuid);
    }

    public void doAverageRPC(ParameterSet inParams, ParameterSet outParams) throws Exception {
        String fileGuid = inParams.getString("FileGUID");
        int periodId = inParams.getInt("PeriodID");
        String productGuid = inParams.getString("ProductGUID");
        TotalSellPercentService sellPercentService = new TotalSellPercentService();
        // Same order as doReinitRPC, but the totals are averaged instead of rebuilt.
        sellPercentService.computeAvgData(fileGuid, periodId, productGuid);
        MonthSellPercentService monthSellPercentService = new MonthSellPercentService();
        monthSellPercentService.computeSellAccountByProductID(productGuid);
    }

    public void doInitIncomePercent(ParameterSet inParams, ParameterSet outParams) throws Exception {
        String fileGuid = inParams.getString("FileGUID");
        int periodId = inParams.getInt("PeriodID");
        String productGuid = inParams.getString("ProductGUID");
        IncomePercentService incomePercentService = new IncomePercentService();
        // Passes true as the last argument, whereas the load-time call in
        // DsCommonDataDatasetListener passes false.
        incomePercentService.initGatheringPercentData(fileGuid, periodId, productGuid, true);
    }

    /**
     * doComputeIncomeAndTax 收入税费测算-重新测算
     *
     * @param inParams  普通参数
     * @param outParams 返回参数
     */
    public void doComputeIncomeAndTax(ParameterSet inParams, ParameterSet outParams) throws Exception {
        String fileGuid = inParams.getString("FileGUID");
        int periodId = inParams.getInt("PeriodID");
        String productGuid = inParams.getString("ProductGUID");
        int computeType = inParams.getInt("ComputeType"); // 1 测算 2 补价 3 还原
        IncomeAndTaxService incomeAndTaxService = new IncomeAndTaxService();
        // These are separate ifs, so only one can match, and any ComputeType other than 1, 2 or 3
        // changes nothing.
        if (computeType == 1) {
            incomeAndTaxService.computeIncomeAndTaxData(fileGuid, periodId, productGuid);
        }
        if (computeType == 2) {
            incomeAndTaxService.priceIncomeAndTaxData(fileGuid, periodId, productGuid);
        }
        if (computeType == 3) {
            incomeAndTaxService.defaultIncomeAndTaxData(fileGuid, periodId, productGuid);
        }
    }
}
