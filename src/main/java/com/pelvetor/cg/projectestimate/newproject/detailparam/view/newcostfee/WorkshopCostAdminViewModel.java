/*
 * Sets up and saves a per-workshop cost grid whose extra columns each hold one allocation
 * proportion per product. A file key, workshop key and product-data key are resolved by
 * initDataset from the request context in state 1, or read back from the view properties by
 * initDatasetXmlNode, which writes the grid's SQL, and by initControl, which adds the table
 * columns. Both build the same "<guid>_Proportion" names, in the same order and from the same
 * service lookups, so the SQL aliases, the table columns and the fields doSave reads line up. The
 * DataType property chooses per-product-data columns ("1") or per-finished-product columns ("2").
 * doSave writes proportion rows first, then cost rows, then runs one more service step.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.helper.DatasetXmlHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostFinishedProductConsumeService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostFinishedProductService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductDataService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostWorkshopBasicInfoService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostWorkshopCostProductService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostWorkshopCostService;

/**
 * The workshop-specific logic applies only to the datasets dsWorkshopCost and dsProductCosting and
 * the tables tableWorkshopCost and tableProductCosting; any other dataset or control gets the base
 * behaviour plus, in initDataset, the file-key handling.
 */
public class WorkshopCostAdminViewModel extends DefaultViewModel {
    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);

        // The parameter is read as "FileGuid". When SoftType is set, the value is replaced and
        // written back as "FileGUID" into both the dataset parameters and the properties, and that
        // property is the key initDatasetXmlNode and initControl read.
        String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
        String softType = StringHelper.toValidString(properties().getValue("SoftType"));
        final String DataType = StringHelper.toValidString(properties().getValue("DataType"));

        if (softType.length() > 0) {
            fileGuid = BizHelper.getOpenFileGuid(softType);
            dataset.parameters().setValue("FileGUID", fileGuid);
            properties().setValue("FileGUID", fileGuid);
        }
        String datasetId = dataset.getId();

        // Only in view state 1 are the keys taken from the request context and the cost data
        // initialised; in any other state the properties keep the values they already hold.
        if (this.getState() == 1) {
            if (datasetId.equals("dsWorkshopCost") || datasetId.equals("dsProductCosting")) {
                QuickClickContext context = QuickClickContext.getContext();
                String workshopGuid;
                String productDataGuid;
                workshopGuid = context.getParameter("WorkshopGUID");
                productDataGuid = context.getParameter("ProductDataGUID");

                CostWorkshopBasicInfoService workshopService = new CostWorkshopBasicInfoService();
                CostProductDataService productDataService = new CostProductDataService();

                Dataset dsProductData = productDataService.getOnlyProductData(fileGuid);
                // For DataType "2" the product data decides the workshop. With no product-data
                // key, the current product-data record supplies both keys, and an empty set leaves
                // both as they were. With a key, the matching record supplies its WorkshopGUID,
                // and an unmatched key leaves the workshop from the context unchanged.
                if (DataType.equals("2")) {
                    if (productDataGuid == null || productDataGuid.length() == 0) {
                        if (dsProductData.recordSet().size() > 0) {
                            productDataGuid = dsProductData.getCurrent().getString("strGUID");
                            workshopGuid = dsProductData.getCurrent().getString("WorkshopGUID");
                        }
                    } else {
                        Record record = dsProductData.find("strGUID", productDataGuid);
                        if (record != null)
                            workshopGuid = record.getString("WorkshopGUID");
                    }
                }
                Dataset dsWorkshop = workshopService.getWorkshopBasicInfo(fileGuid);
                // Fallback for any DataType: an empty workshop key takes the current record of the
                // workshop basic info; with no workshops it stays null or empty.
                if ((workshopGuid == null) || (workshopGuid.length() == 0)) {
                    if (dsWorkshop.getPossibleRecordCount() > 0) {
                        workshopGuid = dsWorkshop.getCurrent().getString("strGUID");
                    }
                }
                // initDatasetXmlNode and initControl read these properties, so the keys resolved
                // here are the ones the query and the columns use.
                properties().setValue("WorkshopGUID", workshopGuid);
                properties().setValue("ProductDataGUID", productDataGuid);
                dataset.parameters().setValue("WorkshopGUID", workshopGuid);

                CostWorkshopCostService costService = new CostWorkshopCostService();
                // DataType is parsed to an int for the service, which gets the same resolved keys
                // just stored in the properties.
                costService.initWorkshopCostData(fileGuid, workshopGuid,
                        VariantHelper.parseInt(DataType), productDataGuid);
            }
        }
    }


    /**
     * Rewrites the SQL of the two grid datasets so that each product gets its own Proportion
     * column, using the keys stored in the properties rather than the request context.
     */
    @Override
    protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
        super.initDatasetXmlNode(datasetXmlNode);

        String id = DatasetXmlHelper.getId(datasetXmlNode);
        if (id.equals("dsWorkshopCost") || id.equals("dsProductCosting")) {
            String softType = StringHelper.toValidString(properties().getValue("SoftType"));
            String fileGuid = StringHelper.toValidString(properties().getValue("FileGUID"));
            String productDataGuid = StringHelper.toValidString(properties().getValue("ProductDataGUID"));
            String workshopGuid = StringHelper.toValidString(properties().getValue("WorkshopGUID"));
            final String DataType = StringHelper.toValidString(properties().getValue("DataType"));

            // Same key resolution as in initDataset, but starting from the stored properties; the
            // keys resolved here stay local and are not written back.
            if (softType.length() > 0) {
                fileGuid = BizHelper.getOpenFileGuid(softType);
            }

            CostWorkshopBasicInfoService workshopService = new CostWorkshopBasicInfoService();
            CostProductDataService productDataService = new CostProductDataService();

            Dataset dsProductData = productDataService.getOnlyProductData(fileGuid);
            if (DataType.equals("2")) {
                if (productDataGuid == null || productDataGuid.length() == 0) {
                    if (dsProductData.recordSet().size() > 0) {
                        productDataGuid = dsProductData.getCurrent().getString("strGUID");
                        workshopGuid = dsProductData.getCurrent().getString("WorkshopGUID");
                    }
                } else {
                    Record record = dsProductData.find("strGUID", productDataGuid);
                    if (record != null)
                        workshopGuid = record.getString("WorkshopGUID");
                }
            }

            Dataset dsWorkshop = workshopService.getWorkshopBasicInfo(fileGuid);
            if ((workshopGuid == null) || (workshopGuid.length() == 0)) {
                if (dsWorkshop.getPossibleRecordCount() > 0) {
                    workshopGuid = dsWorkshop.getCurrent().getString("strGUID");
                }
            }

            String sql = " select A.* ";
            String fieldName = "";
            // Type "1" columns come from the product-data records of this workshop; an empty or
            // unmatched workshop key gives no extra columns, and the query then reads only A.
            Record[] arrRecord = dsProductData.findAll("WorkshopGUID", workshopGuid);
            CostFinishedProductConsumeService consumeService = new CostFinishedProductConsumeService();
            // Consume records for the product data are fetched for every DataType but used only
            // for type "2".
            Dataset dsConsume = consumeService.getFinishedProductConsumeData(productDataGuid);
            if (DataType.equals("1")) {
                for (int i = 0; i < arrRecord.length; i++) {
                    String strProductDataGuid = StringHelper.toValidString(arrRecord[i].getValue("strGUID"));
                    fieldName = strProductDataGuid + "_Proportion";
                    // Each extra column reads Proportion from its own alias, named by
                    // StringHelper.getIntToWord(i + 2), and is aliased "<guid>_Proportion". For
                    // example, with products P1 and P2 the select list becomes A.* plus the alias
                    // for 2 as P1_Proportion and the alias for 3 as P2_Proportion.
                    sql += ", " + StringHelper.getIntToWord(i + 2) + ".Proportion " + " as " + StringHelper.sqlStr(fieldName);
                }
            } else if (DataType.equals("2")) {
                for (int i = 0; i < dsConsume.recordSet().size(); i++) {
                    Record record = DatasetHelper.getRecord(dsConsume, i);
                    String strFinishedProductGuid = StringHelper.toValidString(record.getValue("FinishedProductGUID"));
                    fieldName = strFinishedProductGuid + "_Proportion";
                    sql += ", " + StringHelper.getIntToWord(i + 2) + ".Proportion " + " as " + StringHelper.sqlStr(fieldName);
                }
            }
            // One ee_Cost_WorkshopCostProduct table is listed per extra column, in the same order
            // and with the same aliases as the select list, forming an implicit join.
            sql += " from ee_Cost_WorkshopCost A ";
            if (DataType.equals("1")) {
                for (int i = 0; i < arrRecord.length; i++) {
                    sql += " , ee_Cost_WorkshopCostProduct " + StringHelper.getIntToWord(i + 2);
                }
            } else if (DataType.equals("2")) {
                for (int i = 0; i < dsConsume.recordSet().size(); i++) {
                    sql += " , ee_Cost_WorkshopCostProduct " + StringHelper.getIntToWord(i + 2);
                }
            }
            // DataType is concatenated without quoting, so this filter expects a numeric value
            // such as 1 or 2.
            sql += " where a.FileGUID = " + StringHelper.sqlStr(fileGuid) + " AND a.WorkshopGUID = " + StringHelper.sqlStr(workshopGuid) + " AND a.DataType = " + DataType;

            // Each alias is tied to the cost row through WorkshopCostGUID, to one product-data key
            // and to the DataType. Because these are inner-join conditions, a cost row lacking a
            // product row for any listed product drops out of the result.
            if (DataType.equals("1")) {
                for (int i = 0; i < arrRecord.length; i++) {
                    String strProductDataGuid = StringHelper.toValidString(arrRecord[i].getValue("strGUID"));
                    sql += " AND A.strGUID = " + StringHelper.getIntToWord(i + 2) + ".WorkshopCostGUID ";
                    sql += " AND " + StringHelper.getIntToWord(i + 2) + ".ProductDataGUID = " + StringHelper.sqlStr(strProductDataGuid);
                    sql += " AND " + StringHelper.getIntToWord(i + 2) + ".DataType = " + DataType;
                }
            } else if (DataType.equals("2")) {
                // Type "2" also limits cost rows to the chosen product data and matches each
                // alias's WorkshopGUID column against a finished-product key taken from the
                // consume records.
                sql += " AND a.ProductDataGUID = " + StringHelper.sqlStr(productDataGuid);
                for (int i = 0; i < dsConsume.recordSet().size(); i++) {
                    Record record = DatasetHelper.getRecord(dsConsume, i);
                    String strFinishedProductGuid = StringHelper.toValidString(record.getValue("FinishedProductGUID"));
                    sql += " AND A.strGUID = " + StringHelper.getIntToWord(i + 2) + ".WorkshopCostGUID ";
                    sql += " AND " + StringHelper.getIntToWord(i + 2) + ".WorkshopGUID = " + StringHelper.sqlStr(strFinishedProductGuid);
                    sql += " AND " + StringHelper.getIntToWord(i + 2) + ".DataType = " + DataType;
                }

            }
            // The Sort column fixes the row order, and doSave copies it into newly created
            // proportion rows.
            sql += " order by A.Sort ";
            DatasetXmlHelper.setSql(datasetXmlNode, sql);
        }
    }

    /**
     * Adds one proportion column per product to the two grid tables, in the same order and under
     * the same field names as the aliases written by initDatasetXmlNode.
     */
    @Override
    protected void initControl(Control control) throws Exception {
        super.initControl(control);

        if (control.getId().equals("tableWorkshopCost") || control.getId().equals("tableProductCosting")) {
            DataTable table = (DataTable) control;

            CostProductDataService productService = new CostProductDataService();

            String fileGuid = StringHelper.toValidString(properties().getValue("FileGUID"));
            String workshopGuid = StringHelper.toValidString(properties().getValue("WorkshopGUID"));
            String productDataGuid = StringHelper.toValidString(properties().getValue("ProductDataGUID"));
            final String DataType = StringHelper.toValidString(properties().getValue("DataType"));

            Dataset dsProductData = productService.getOnlyProductData(fileGuid);
            String fieldName = "";
            // Labels join the product data's IndustryName with a line break and a fixed suffix;
            // these type "1" columns are not set read-only here.
            if (DataType.equals("1")) {
                Record[] arrRecord = dsProductData.findAll("WorkshopGUID", workshopGuid);
                for (int i = 0; i < arrRecord.length; i++) {
                    Record record = arrRecord[i];
                    String strProductDataGuid = StringHelper.toValidString(record.getValue("strGUID"));
                    fieldName = StringHelper.toValidString(strProductDataGuid + "_Proportion");
                    Column column = table.addColumn(fieldName);
                    column.setLabel(record.getString("IndustryName") + "<br>分摊比例");
                }
            } else if (DataType.equals("2")) {
                CostFinishedProductConsumeService consumeService = new CostFinishedProductConsumeService();
                Dataset dsConsume = consumeService.getFinishedProductConsumeData(productDataGuid);
                CostFinishedProductService finishedProductService = new CostFinishedProductService();
                Dataset dsFinishedProduct = finishedProductService.getFinishedProductData(fileGuid);

                // Type "2" columns follow the consume records; a finished product missing from the
                // file's finished-product data leaves its column without a label.
                for (int i = 0; i < dsConsume.recordSet().size(); i++) {
                    Record record = DatasetHelper.getRecord(dsConsume, i);
                    String strFinishedProductGuid = StringHelper.toValidString(record.getValue("FinishedProductGUID"));
                    fieldName = StringHelper.toValidString(strFinishedProductGuid + "_Proportion");
                    Column column = table.addColumn(fieldName);

                    Record finsiedRecord = dsFinishedProduct.find("strGUID", strFinishedProductGuid);
                    if (finsiedRecord != null) {
                        column.setLabel(finsiedRecord.getString("ProductName") + "<br>分摊比例");
                    }
                    // The cast expects addColumn to have returned an EditableColumn and throws
                    // ClassCastException otherwise; these type "2" proportions are shown
                    // read-only.
                    EditableColumn editableCol = (EditableColumn) column;
                    editableCol.setReadOnly(true);
                }
            }

        }
    }


    /**
     * Saves the grid. FileGUID, DeleteGUIDs (pipe-separated strGUIDs), WorkshopGUID and
     * ProductDataGUID come from the parameters, while DataType comes from the properties.
     * Proportion rows are written first, then the cost rows, then initWorkshopCostByProductGuid is
     * called.
     */
    public void doSave(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        String fileGuid = parameters.getString("FileGUID");
        String deleteGuids = parameters.getString("DeleteGUIDs");
        String workshopGuid = parameters.getString("WorkshopGUID");
        String productDataGuid = parameters.getString("ProductDataGUID");
        String DataType = StringHelper.toValidString(properties().getValue("DataType"));

        CostProductDataService productService = new CostProductDataService();
        Dataset dsProductData = productService.getOnlyProductData(fileGuid);

        ViewDataset dataset = getDataset("dsWorkshopCost");
        // For type "1", cost rows not in state 2 get a new strGUID before proportion rows
        // reference them through WorkshopCostGUID. For type "2" no key is assigned here, and rows
        // still lacking one get it in the field-copy loop further down.
        if (DataType.equals("1")) {
            for (int i = 0; i < dataset.recordSet().size(); i++) {
                Record record = DatasetHelper.getRecord(dataset, i);
                if ((record.getState() != 2)
                        && (StringHelper.toValidString(record.getValue("strGUID")).length() == 0))
                    record.setValue("strGUID", StringHelper.getGUID());
            }
        }

        CostWorkshopCostProductService workshopCostService = new CostWorkshopCostProductService();

        String fieldName = "";
        // This loop runs over the workshop's product-data records for every DataType, reading each
        // "<guid>_Proportion" field from the grid.
        Record[] arrRecord = dsProductData.findAll("WorkshopGUID", workshopGuid);
        for (int i = 0; i < arrRecord.length; i++) {
            Record record = arrRecord[i];

            String strProductDataGuid = StringHelper.toValidString(record.getValue("strGUID"));
            fieldName = StringHelper.toValidString(strProductDataGuid + "_Proportion");
            // Loads the stored proportion rows for one product; each grid row is then matched by
            // its strGUID against their WorkshopCostGUID.
            SqlDataset dsProportion = workshopCostService.getWorkshopCostProduct(workshopGuid,
                    record.getString("strGUID"), VariantHelper.parseInt(DataType));
            for (int N = 0; N < dataset.recordSet().size(); N++) {
                Record dataRecord = DatasetHelper.getRecord(dataset, N);
                String strGuid = dataRecord.getString("strGUID");

                // An existing proportion row is updated even when the grid row is in state 2. A
                // missing one is created only for rows not in state 2, copying the row's Sort
                // along with the file, workshop and product keys.
                Record desRecord = dsProportion.find("WorkshopCostGUID", strGuid);
                if (desRecord != null) {
                    desRecord.setValue("Proportion", dataRecord.getValue(fieldName));
                    continue;
                } else if (dataRecord.getState() != 2) {
                    desRecord = dsProportion.insertRecord();
                    String proportion = StringHelper.toValidString(dataRecord.getValue(fieldName));
                    desRecord.setValue("Proportion", proportion);
                    desRecord.setValue("strGUID", StringHelper.getGUID());
                    desRecord.setValue("FileGUID", fileGuid);
                    desRecord.setValue("WorkshopGUID", workshopGuid);
                    desRecord.setValue("ProductDataGUID", strProductDataGuid);
                    desRecord.setValue("WorkshopCostGUID", strGuid);
                    desRecord.setValue("DataType", DataType);
                    desRecord.setValue("Sort", dataRecord.getValue("Sort"));
                }
            }
            // Each product's proportion rows are saved inside the loop, and its column is then
            // removed from the grid dataset's fields.
            workshopCostService.saveWorkshopCostProductData(dsProportion);
            dataset.fieldSet().removeField(fieldName);

        }
        // Pipe-delimited list searched with indexOf by the state 3 check below.
        String notSaveFieldList = "|strGUID|FileGUID|WorkshopGUID|";
        CostWorkshopCostService costService = new CostWorkshopCostService();
        SqlDataset dsCostProduct = costService.getWorkshopCost(fileGuid, workshopGuid,
                VariantHelper.parseInt(DataType), productDataGuid);

        // When DeleteGUIDs is empty, split yields one empty entry; the length check further down
        // then skips the whole delete pass.
        String[] arrDeleteGuids = deleteGuids.split("\\|");

        for (int N = 0; N < dataset.recordSet().size(); N++) {
            Record dataRecord = DatasetHelper.getRecord(dataset, N);
            String strGuid = dataRecord.getString("strGUID");
            dataRecord.getString("ProjectName");

            int state = dataRecord.getState();
            // Rows in state 2 are not copied into the cost rows.
            if (state == 2) {
                continue;
            }
            // Grid rows match stored cost rows by strGUID; an unmatched row becomes a new cost row
            // carrying the file, workshop and DataType.
            Record desRecord = dsCostProduct.find("strGUID", strGuid);
            if (desRecord == null) {
                desRecord = dsCostProduct.insertRecord();
                desRecord.setValue("strGUID", dataRecord.getValue("strGUID"));
                desRecord.setValue("FileGUID", fileGuid);
                desRecord.setValue("WorkshopGUID", workshopGuid);
                desRecord.setValue("DataType", DataType);
            }
            // Copies every field of the stored cost dataset except ID from the grid row, by field
            // name.
            for (int i = 0; i < dsCostProduct.getFieldCount(); i++) {
                fieldName = dsCostProduct.getField(i).getName();
                if (fieldName.equals("ID"))
                    continue;

                // In this loop strGUID is not taken from the grid; it is only filled with a new
                // GUID while still empty.
                if (fieldName.equals("strGUID")) {
                    if (StringHelper.toValidString(desRecord.getValue(fieldName)).length() == 0)
                        desRecord.setValue(fieldName, StringHelper.getGUID());
                } else {
                    // key fields are not overwritten on records in state 3
                    if ((state == 3) && (notSaveFieldList.indexOf(fieldName) != -1))
                        continue;
                    desRecord.setValue(fieldName, dataRecord.getValue(fieldName));
                }
            }

        }

        // Each listed key is deleted from the stored cost rows; keys not found there are ignored.
        if (deleteGuids.length() > 0) {
            for (int M = 0; M < arrDeleteGuids.length; M++) {
                Record desRecord = dsCostProduct.find("strGUID", arrDeleteGuids[M]);
                if (desRecord != null)
                    dsCostProduct.deleteRecord(desRecord);
            }
        }

        // Cost rows are saved after the proportion rows. The final call passes the same keys, with
        // DataType parsed to an int and 0.0F as its last argument.
        costService.saveWorkshopCostData(dsCostProduct);
        workshopCostService.initWorkshopCostByProductGuid(fileGuid, workshopGuid, productDataGuid,
                VariantHelper.parseInt(DataType), 0.0F);
    }
}
