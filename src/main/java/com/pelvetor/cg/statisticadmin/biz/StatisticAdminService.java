/*
 * Keeps a client's statistic tables up to date. It seeds records and data through the data-access
 * objects, stamping new records with the current model version, and it computes or copies product
 * cost figures per year. Year lists travel as comma-separated strings, and each year Y maps to a
 * dataset column named Data_Y. When a file GUID is non-empty, the cost methods work on the
 * file-scoped software data, keyed by file GUID and soft type, instead of the client's own rows,
 * and pick the matching DAO call or table for saving.
 */
package com.pelvetor.cg.statisticadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.dao.CaClientFinanceDAO;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;
import com.pelvetor.cg.financing.dao.CaFlowFundFinanceDAO;
import com.pelvetor.cg.statisticadmin.dao.CostProductDAO;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;
import com.pelvetor.cg.statisticadmin.dao.EsStatisticYearDAO;
import com.pelvetor.cg.template.biz.ModelVersionService;

public class StatisticAdminService {
    /**
     * Joins YearName values with commas while moving through the dataset until isLast reports the
     * end, e.g. 2021 then 2022 gives "2021,2022".
     */
    public String getStatisticYear(String clientGUID, boolean isSelected) throws Exception{
        String strYear = "";
        Dataset ds = new EsStatisticYearDAO().getStatisticYear(clientGUID, isSelected);
        ds.moveFirst();
        while (!ds.isLast()){
            // The comma goes before every name except the first, so the result has no leading or
            // trailing separator.
            if (strYear.length() > 0)
                strYear += ",";
            strYear += ds.getString("YearName");
            ds.moveNext();
        }
        return strYear;
    }

    public void initStatisticYear(String[] years) throws Exception{
        new EsCommonDataInputDAO().initYearColumn(years);
    }

    public String getClientDetailType(String clientGUID) throws Exception{
        return new CaClientInfoSqlDAO().getClientDetailType(clientGUID);
    }

    /**
     * Every initStatisticRecord overload passes the current model version from ModelVersionService
     * to the DAO; they differ only in the optional client type, product and file GUID they
     * forward.
     */
    public void initStatisticRecord(String clientGUID, int dataType, boolean force) throws Exception{
        new EsCommonDataInputDAO().initRecord(clientGUID, dataType, ModelVersionService.getCurrentModelVersion(), force);
    }

    public void initStatisticRecord(String clientGUID, int dataType, boolean force,String fileGUID) throws Exception{
        new EsCommonDataInputDAO().initRecord(clientGUID, dataType, ModelVersionService.getCurrentModelVersion(), force,fileGUID);
    }

    public void initStatisticRecord(String clientGUID, int dataType, String clientTypeGUID, boolean force) throws Exception{
        new EsCommonDataInputDAO().initRecord(clientGUID, dataType, clientTypeGUID, ModelVersionService.getCurrentModelVersion(),force);
    }

    public void initStatisticRecord(String clientGUID, int dataType, String clientTypeGUID, boolean force,String fileGUID) throws Exception{
        new EsCommonDataInputDAO().initRecord(clientGUID, dataType, clientTypeGUID, ModelVersionService.getCurrentModelVersion(),force,fileGUID);
    }

    public void initStatisticRecord(String clientGUID, int dataType, String clientTypeGUID, String productGUID, boolean force) throws Exception{
        new EsCommonDataInputDAO().initRecord(clientGUID, dataType, clientTypeGUID, productGUID, ModelVersionService.getCurrentModelVersion(), force);
    }

    public void initStatisticRecord(String clientGUID, int dataType, String clientTypeGUID, String productGUID, boolean force,String fileGUID) throws Exception{
        new EsCommonDataInputDAO().initRecord(clientGUID, dataType, clientTypeGUID, productGUID, ModelVersionService.getCurrentModelVersion(), force,fileGUID);
    }


    public void initStatisticData(String clientGUID, int dataType, String productGUID, String year, boolean force) throws Exception{
        new EsCommonDataInputDAO().initData(clientGUID, dataType, productGUID, year, force);
    }

    /**
     * A non-empty fileGUID routes to the software variant, which alone uses unit and softType;
     * otherwise this behaves exactly like the five-argument overload.
     */
    public void initStatisticData(String clientGUID, int dataType, String productGUID, String year, boolean force,String fileGUID,int unit,String softType) throws Exception{
        if (StringHelper.isNotEmpty(fileGUID)) {
           new  EsCommonDataInputDAO().initSoftwareData(clientGUID,dataType,productGUID,year,force,fileGUID,unit,softType);
        }else
        {
            new EsCommonDataInputDAO().initData(clientGUID, dataType, productGUID, year, force);
        }
    }

    public void initMainProductData(String clientGUID, String year, boolean force,String fileGUID) throws Exception{
        new EsCommonDataInputDAO().initMainProductData(clientGUID, year, force,fileGUID);
    }

    /**
     * Recomputes one product's cost rows from the profit statement, year by year, using that
     * product's share of production cost among all products, and saves only that product's
     * dataset. Returns without change when productGuid is not in the product list.
     */
    public void distributionProductCostFee(String clientGUID,String fileGuid,String softType, String productGuid, String years) throws Exception{
        EsCommonDataInputDAO esCommonDataInputDAO = new EsCommonDataInputDAO();
        // Products are looked up by file GUID when one is given, else by client GUID; the same key
        // choice recurs below.
        Dataset dsProduct = new CostProductDAO().getProductInfoInCostStatistic(fileGuid.length() > 0 ? fileGuid : clientGUID,softType);

        int productCount = dsProduct.recordSet().size();
        Record recProduct = dsProduct.find("strGuid", productGuid);
        if (recProduct == null)
            return;
        // A positive DistributePercent later replaces the computed share.
        double distributePercent = recProduct.getDouble("DistributePercent");
        // productIndex is the position of the chosen product and indexes arrDsFee and arrSCCB,
        // which hold one entry per product in list order.
        int productIndex = DatasetHelper.getRecordIndex(dsProduct, recProduct);
        SqlDataset[] arrDsFee = new SqlDataset[productCount];
        double[] arrSCCB = new double[productCount];
        String[] arrYear;
        // With no years and no file GUID, the client's selected statistic years are used.
        if (years.length() == 0 && fileGuid.length()== 0)
            years = getStatisticYear(clientGUID, true);
        arrYear = StringHelper.split(years, ",");
        int count = 0;
        dsProduct.moveFirst();
        // Loads every product's statistic data (data type 6) for the years, since the share needs
        // each product's production cost.
        while (!dsProduct.isLast()) {
            String productGUID = dsProduct.getString("strGUID");
            arrDsFee[count] = esCommonDataInputDAO.getStatisticData(clientGUID, 6, productGUID, years,fileGuid);
            count++;
            dsProduct.moveNext();
        }
        CaClientYearMonthDAO caClientYearMonthDAO = new CaClientYearMonthDAO();
        CaClientFinanceDAO caClientFinanceDAO = new CaClientFinanceDAO();
        for (int i=0;i<arrYear.length;i++){
            // The year-end month selects the period whose finance data (type 2) feeds the
            // formulas, e.g. 2022 gives 202212.
            String yearMonth = arrYear[i] + "12";
            Dataset dsSYB = null;
            // With a soft type, the period and finance data are read from the file's software
            // data, so the DAOs get the file GUID and soft type first.
            if(softType.length() > 0 )
            {
                caClientYearMonthDAO.setSoftType(Integer.valueOf(softType));
                String yearMonthGUID = caClientYearMonthDAO.getYearMonthGuid(fileGuid, yearMonth);
                caClientFinanceDAO.setFileGUID(fileGuid);
                caClientFinanceDAO.setSoftType(Integer.valueOf(softType));
                dsSYB = caClientFinanceDAO.getFinanceData(clientGUID, yearMonthGUID, 2);
            }else {
                String yearMonthGUID  = caClientYearMonthDAO.getYearMonthGuid(clientGUID, yearMonth);
                dsSYB = caClientFinanceDAO.getFinanceData(clientGUID, yearMonthGUID, 2);
            }
            double totalSCCB = 0;
            String dateField = "Data_"+arrYear[i];
            for (int j=0;j<productCount;j++){
                // Reads each product's 生产成本 row in this year's column as a string, normalizes it
                // with toValidString and parses it before summing.
                arrSCCB[j] = VariantHelper.parseDouble(StringHelper.toValidString(DatasetHelper.getStringValue(arrDsFee[j].find("ProjectName","生产成本"), dateField)));
                totalSCCB += arrSCCB[j];
            }
            // Runs once, for the chosen product only; the other products' data serve only to build
            // totalSCCB.
            for (int j=productIndex;j<=productIndex;j++) {
                // Example: production costs of 30 and 70 give the first product a rate of 30 / 100
                // = 0.3; a DistributePercent of 0.25 would replace it with 0.25.
                double dblRate = MathHelper.computeDiv(arrSCCB[j], totalSCCB);
                if (distributePercent > 0)
                    dblRate = distributePercent;
                // The formula computer evaluates the Formula column of the product's rows into
                // this year's column, reading the profit statement's Data column and the 分配比例
                // parameter; force lets it overwrite existing values.
                DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
                datasetFormulaComputer.addTargetDataset("产品成本统计表","ProjectName",arrDsFee[j]);
                datasetFormulaComputer.setForce(true);
                datasetFormulaComputer.addSourceDataset("利润表","ProjectName",dsSYB);
                datasetFormulaComputer.setDataRelation("产品成本统计表",dateField,"利润表","Data");
                datasetFormulaComputer.addSourceParam("分配比例", String.valueOf(dblRate));
                datasetFormulaComputer.compute("产品成本统计表", dateField, "Formula");
            }
        }
        // Only the chosen product's dataset is saved, to the file-scoped storage when a soft type
        // is given.
        if(softType.length() > 0 )
        {
            esCommonDataInputDAO.saveData(arrDsFee[productIndex],fileGuid);
        }else {
            esCommonDataInputDAO.saveData(arrDsFee[productIndex]);
        }
    }

    /**
     * Seeds flow fund records for the year with the current model version and the fixed data type
     * "9"; initFlowFundStatisticData fills data for the same type.
     */
    public void initFlowFundStatisticRecord(String clientGUID,String year) throws Exception{
        new CaFlowFundFinanceDAO().initFlowFundFinanceRecord(clientGUID, ModelVersionService.getCurrentModelVersion(), "9",year);
    }

    public void initFlowFundStatisticData(String clientGUID, String year, boolean force) throws Exception{
        new CaFlowFundFinanceDAO().initFlowFundData(clientGUID, "9", year, force);
    }

    public void syncSoftwareDataToStatistic(String clientGUID, int dataType, String productGUID, String year,
                                     boolean force,String fileGUID,int unit) throws Exception{
        new EsCommonDataInputDAO().syncSoftwareDataToStatistic(clientGUID, dataType, productGUID, year,force,fileGUID,unit);
    }

    /**
     * Fills the first row of a product's cost data (data type 6) by summing, per year, the
     * sales-status rows the product is linked to. For file-scoped data it then copies the
     * remaining rows from the client's statistic data, and finally saves the dataset.
     */
    public void initProductCostData(String softType,String clientGuid, String fileGuid, String productGuid, String years, boolean isForce)
            throws Exception {
        // Years are left as given when a file GUID or years are present; only when both are empty
        // are the client's selected years used.
        if (fileGuid.length()!=0 || years.length()!=0){
        }else {
            years = getStatisticYear(clientGuid, true);
        }
        String[] arrYear = StringHelper.split(years, ",");

        EsCommonDataInputDAO esCommonDataInputDAO = new EsCommonDataInputDAO();
        Dataset dsDes = esCommonDataInputDAO.getStatisticData(clientGuid, 6, productGuid, years,fileGuid);
        DatasetHelper.getDatasetRowsCount(dsDes);
        // Without a first row there is nothing to fill, so the method returns before saving.
        Record record = DatasetHelper.getRecord(dsDes, 0);
        if (record == null)
            return;
        boolean initData = true;
        // Unless forced, any positive value in the first row for a listed year keeps the existing
        // totals.
        if (!isForce) {
            for (int i = 0; i < arrYear.length; i++) {
                double data = record.getDouble("Data_" + arrYear[i]);
                if (data > 0) {
                    initData = false;
                    break;
                }
            }
        }
        CostProductDAO costProductDAO = new CostProductDAO();
        double total = 0;
        if (initData) {
            Dataset dsProduct = costProductDAO.getProductInfoInCostStatistic(fileGuid.length() > 0 ? fileGuid : clientGuid,softType);
            Record recProduct = dsProduct.find("strGuid", productGuid);
            if (recProduct == null)
                return;
            Dataset dsCost = costProductDAO.getProductInfoInSellStatus(fileGuid.length() > 0 ? fileGuid : clientGuid,
                    softType, 200000);

            // Each product record carries boolean columns Field1, Field2 and so on, where FieldN
            // marks row N-1 of dsCost as belonging to the product.
            for (int t = 1; t <= arrYear.length; t++) {
                String fieldName = "Data_"+arrYear[t -1];
                total = 0;
                for (int j = 1; j <= DatasetHelper.getDatasetRowsCount(dsCost); j++) {
                    // Example: with Field1 and Field3 true and year values of 10, 20 and 5 in
                    // dsCost rows 0, 1 and 2, the first row gets 10 + 5 = 15 for that year.
                    if (recProduct.getBoolean("Field" + j)) {
                        total += DatasetHelper.getRecord(dsCost, j - 1).getDouble(fieldName);
                    }
                }
                record.setValue(fieldName, total);
            }

        }
        //企业成本工具
        if (fileGuid.length()>0) {
            // The soft type gives the client type used to find the source rows, and the product is
            // mapped to its counterpart in the corporate static data.
            String clientTypeGuid = FileInfoHelper.getClientType(softType);
            //企业静态ProductGuid
            String sourceProductGuid = costProductDAO.getCorpStaticsProductGuid(productGuid, softType);
            // An empty counterpart GUID skips the copy, leaving rows after the first unchanged.
            if(!sourceProductGuid.equals("")){
                initData = copyProductCostFromStatisticData(fileGuid, "6", softType, clientTypeGuid, productGuid, sourceProductGuid, years, clientGuid,dsDes,isForce);
            }else{
                initData = true;
            }

        }else{
            initData = true;
        }
        //保存数据
        String tableName = fileGuid.length()>0?"es_CommonDataInput_Software":"es_CommonDataInput";
        // Saves dsDes keyed by ID, to the software table when a file GUID is present, else to the
        // common table.
        DatasetHelper.saveDataset((DBDataset) dsDes, tableName,"ID");

    }

    /**
     * Copies per-year values from the client's es_CommonDataInput rows into dsDes by position,
     * skipping row 0, which initProductCostData fills itself. Returns false when an unforced call
     * finds existing data or when any copied value is positive. Returns true otherwise, including
     * when the row counts differ and nothing is copied.
     */
    public boolean copyProductCostFromStatisticData(String fileGuid, String dataType, String softType, String clientTypeGuid, String productGuid, String sourceProductGuid, String years, String clientGuid,Dataset dsDes,boolean isForce)throws Exception{
        int recordCount = DatasetHelper.getVisibleCount(dsDes);
        String[] year = StringHelper.split(years, ",");
        if(!isForce) {
            // Rows start at 1 so the computed first row does not count as existing data.
            for (int i = 1; i < recordCount; i++) {
                //目标数据
                for (int j = 0; j < year.length; j++) {
                    Record recDes = DatasetHelper.getRecord(dsDes, i);
                    String colName = "Data_" + year[j];
                    //企业成本工具的原始数据
                    if(NumberHelper.string2Double(recDes.getString(colName)) != 0){
                        return false;
                    }
                }
            }
        }

        //同步
        String sql = "select * from es_CommonDataInput ";
        // GUID values go through StringHelper.sqlStr, while dataType is appended as given.
        sql += " where ClientGuid=" + StringHelper.sqlStr(clientGuid);
        sql += " and ClientTypeGuid=" + StringHelper.sqlStr(clientTypeGuid);
        sql += " and DataType=" + dataType;
        if (sourceProductGuid.length() > 0)
            sql += " and ProductGuid=" + StringHelper.sqlStr(sourceProductGuid);
        Dataset dsSource = DBHelper.runSqlReturnDataset(sql);

        // Rows are matched only by position, so the copy runs only when both datasets show the
        // same number of rows.
        if (DatasetHelper.getVisibleCount(dsSource) == DatasetHelper.getVisibleCount(dsDes)) {
            boolean nextInitData = true;
            for (int i = 1; i < recordCount; i++) {
                Record recDes = DatasetHelper.getRecord(dsDes, i);
                Record recSource = DatasetHelper.getRecord(dsSource,i);
                for (int j = 0; j < year.length; j++) {
                    String colName = "Data_" + year[j];
                    recDes.setValue(colName, recSource.getValue(colName));
                    if(recSource.getDouble(colName) >0){
                        nextInitData = false;
                    }
                }
            }
            return nextInitData;
        } else {
            return true;
        }
    }

}
