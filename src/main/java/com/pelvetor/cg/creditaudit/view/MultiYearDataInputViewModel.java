/*
 * Drives the multi-year input page around dataset "dsMultiYearDataInput", whose value columns are
 * named Data_<year>. The years run from the opened file's current year up to a fixed-asset loan
 * term supplied by CommonDataInputService. initDatasetXmlNode rebuilds the Data_ field definitions
 * whenever the file, year or term no longer match the XML parameters. initDataset, in state 1,
 * stores ClientGUID, FileGUID, CurrentYear and Term as parameters. initControl reads those
 * parameters back to lay out "tblData" per DataType 6, 7 or 8. doCompute dispatches recalculation
 * to MultiYearDataInputService by DataType.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.helper.DatasetXmlHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.creditaudit.biz.CommonDataInputService;
import com.pelvetor.cg.creditaudit.biz.MultiYearDataInputService;
import com.pelvetor.common.helper.SessionHelper;

import java.util.ArrayList;

public class MultiYearDataInputViewModel extends DefaultViewModel {

    /**
     * Runs on the dataset's XML definition, so field changes made here shape the dataset before it
     * is populated.
     */
    @Override
    protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
        super.initDatasetXmlNode(datasetXmlNode);
        if (datasetXmlNode.getAttribute("id").equals("dsMultiYearDataInput")) {
            // Set when any of FileGUID, CurrentYear or Term in the XML differs from the current
            // values; only then are the year fields rebuilt.
            boolean needSetYearColumn = false;
            String openedFileGUID = BizHelper.getOpenFileGuid("10");
            if (StringHelper.isEmpty(openedFileGUID)) {
                throw new CommonRuntimeException("没有打开的文件，请先进入文件管理中选择要打开的文件！");
            }
            String fileGUID = DatasetXmlHelper.getParameterValue(datasetXmlNode, "FileGUID");
            // An empty FileGUID, or one that differs from the opened file, is replaced by the
            // opened file and written back into the XML parameters.
            if (StringHelper.isEmpty(fileGUID) || !fileGUID.equals(openedFileGUID)) {
                fileGUID = openedFileGUID;
                DatasetXmlHelper.setParameterValue(datasetXmlNode, "FileGUID", fileGUID);
                needSetYearColumn = true;
            }
            String yearMonth = FileInfoHelper.getProjectCurrentYearMonth("10");
            int currentYear = DateUtils.getYear();
            // Same year rule as elsewhere: the first four characters of the project year-month,
            // otherwise the calendar year.
            if (yearMonth.length() >= 4) {
                currentYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
            }
            String paramCurrentYear = DatasetXmlHelper.getParameterValue(datasetXmlNode, "CurrentYear");
            if (!paramCurrentYear.equals(VariantHelper.parseString(currentYear))) {
                paramCurrentYear = VariantHelper.parseString(currentYear);
                needSetYearColumn = true;
            }
            CommonDataInputService commonDataInputService = new CommonDataInputService();
            // The term is the number of years after the current year that get their own Data_
            // field.
            int term = commonDataInputService.getFixassetLendTerm(fileGUID);
            String paramTerm = DatasetXmlHelper.getParameterValue(datasetXmlNode, "Term");
            if (!paramTerm.equals(VariantHelper.parseString(term))) {
                paramTerm = VariantHelper.parseString(term);
                needSetYearColumn = true;
            }
            if (needSetYearColumn) {
                // The current year is always first. For 2023 with term 3 the list is Data_2023,
                // Data_2024, Data_2025, Data_2026; a term of 0 or less leaves only Data_2023.
                ArrayList<String> array = new ArrayList<String>();
                array.add("Data_" + currentYear);
                for (int i = 0; i < term; i++) {
                    array.add("Data_" + (currentYear + i + 1));
                }
                XmlNode[] xmlNodes = datasetXmlNode.getNodesByXPath("Fields/Field");
                for (int i = xmlNodes.length; i > 0; i--) {
                    String fName = xmlNodes[i - 1].getAttribute("name");
                    // Any field whose name contains "Data_" anywhere is dropped, not only names
                    // that start with it.
                    if (fName.indexOf("Data_") >= 0) {
                        // 移除旧字段
                        xmlNodes[i - 1].removeFromParent();
                    }
                }
                // 增加新字段
                XmlNode xmlFields = datasetXmlNode.getChild("Fields");
                // New fields are appended at the end of Fields as float, with name and originField
                // both set to the year field name.
                for (int i = 0; i < array.size(); i++) {
                    XmlNode field = xmlFields.addChild("Field");
                    field.setAttribute("name", array.get(i));
                    field.setAttribute("originField", array.get(i));
                    field.setAttribute("dataType", "float");
                }
            }


        }
    }

    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        // Parameters are filled only when getState() returns 1; in other states the dataset keeps
        // whatever parameters it already carries.
        if (getState() == 1) {
            if (dataset.getId().equals("dsMultiYearDataInput")) {
                SessionHelper sessionHelper = new SessionHelper();
                String clientGuid = sessionHelper.getOpenedClientGuid();
                if (clientGuid.equals("")) {
                    throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
                }
                // ClientGUID is always overwritten from the session.
                dataset.parameters().setString("ClientGUID", clientGuid);
                // 获取当前打开的文件
                String fileGUID = dataset.parameters().getString("FileGUID");
                // An existing FileGUID parameter is kept. Only an empty one is filled from the
                // opened file, and if still empty an exception is thrown.
                if (StringHelper.isEmpty(fileGUID)) {
                    fileGUID = BizHelper.getOpenFileGuid("10");
                    dataset.parameters().setString("FileGUID", fileGUID);
                }
                if (StringHelper.isEmpty(fileGUID)) {
                    throw new CommonRuntimeException("没有打开的文件，请先进入文件管理中选择要打开的文件！");
                }
                String yearMonth = FileInfoHelper.getProjectCurrentYearMonth("10");
                int currentYear = DateUtils.getYear();
                if (yearMonth.length() >= 4) {
                    currentYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
                }
                // CurrentYear and Term are stored as ints so that initControl can rebuild the same
                // year columns from them.
                dataset.parameters().setInt("CurrentYear", currentYear);

                // 固定资产借款期限
                CommonDataInputService commonDataInputService = new CommonDataInputService();
                int term = commonDataInputService.getFixassetLendTerm(fileGUID);
                dataset.parameters().setInt("Term", term);
            }
        }
    }

    @Override
    protected void initControl(Control control) throws Exception {
        // fields, labels and widths are built as parallel pipe-separated lists with one entry per
        // column. A DataType other than 6, 7 or 8 leaves all three empty.
        if (control.getId().equals("tblData")) {
            ViewDataset dataset = getDataset("dsMultiYearDataInput");
            int dataType = dataset.parameters().getInt("DataType");
            int currentYear = dataset.parameters().getInt("CurrentYear");
            int term = dataset.parameters().getInt("Term");

            String fields = "";
            String labels = "";
            String widths = "";
            // For 2023 with term 3 this gives fields "Data_2024|Data_2025|Data_2026", labels
            // "1|2|3" and widths "100|100|100". The current year is not shown.
            if (dataType == 6) {
                // 每个借款年度一列：1|2|3...
                for (int i = 0; i < term; i++) {
                    if (i > 0) {
                        fields += "|";
                        labels += "|";
                        widths += "|";
                    }
                    fields += "Data_" + (currentYear + i + 1);
                    labels += (i + 1);
                    widths += "100";
                }
            }
            // The current-year column leads, labelled 0 with a last-year note, followed by one
            // column per term year labelled from 1.
            if (dataType == 7) {
                fields += "Data_" + currentYear;
                labels += "0[去年]";
                widths += "100";
                for (int i = 0; i < term; i++) {
                    fields += "|Data_" + (currentYear + i + 1);
                    labels += "|" + (i + 1);
                    widths += "|100";
                }
            }
            // A Total column comes first, then the term years, then a Description remarks column
            // at the end.
            if (dataType == 8) {
                fields += "Total";
                labels += "合计";
                widths += "100";
                for (int i = 0; i < term; i++) {
                    fields += "|Data_" + (currentYear + i + 1);
                    labels += "|" + (i + 1);
                    widths += "|100";
                }
                fields += "|Description";
                labels += "|备注";
                widths += "|100";
            }
            DataTable table = (DataTable)control;
            DataTableHelper.setDataTableFields(table, fields, labels, widths);
            // Every listed column is made editable first, and specific columns are locked
            // afterwards per DataType.
            DataTableHelper.setDataTableFieldsEditable(table, fields, true);

            if (dataType == 6) {
                // The Code column is hidden only for DataType 6.
                table.getColumn("Code").setVisible(false);
            }
            if (dataType == 7) {
                // The leading current-year column is shown but read-only.
                DataTableHelper.setDataTableFieldsEditable(table, "Data_" + currentYear, false);
            }
            if (dataType == 8) {
                // Total is read-only. Description is widened to 200, allowed to wrap and set
                // read-only.
                DataTableHelper.setDataTableFieldsEditable(table, "Total", false);
                EditableColumn col = (EditableColumn)table.getColumn("Description");
                col.setNoWrap(false);
                col.setReadOnly(true);
                col.setWidth(200);
            }
        }
    }

    /**
     * DataType 7 recomputes profit data using OperatorType. DataType 8 re-initialises data,
     * passing true. Other types do nothing, and outParams is never written.
     */
    public void doCompute(ParameterSet inParams,
                          ParameterSet outParams) throws Exception {
        String clientGUID = inParams.getString("ClientGUID");
        String fileGUID = inParams.getString("FileGUID");
        int dataType = inParams.getInt("DataType");
        int operatorType = inParams.getInt("OperatorType");
        MultiYearDataInputService multiYearDataInputService = new MultiYearDataInputService();
        if (dataType == 7) {
            multiYearDataInputService.computeProfitData(clientGUID, fileGUID, operatorType);
        }
        if (dataType == 8) {
            multiYearDataInputService.initData(clientGUID, fileGUID, dataType, true);
        }
    }


}
