/*
 * Builds the product rows in ee_Cost_ProductData from the workshops of one file. Each workshop
 * gets as many numbered rows as its ProductCategory value, plus one total row with Sort 1000000.
 * initProductData reads the workshops through CostWorkshopBasicInfoDAO and the current non-total
 * rows through getOnlyProductData. It then deletes and inserts rows with SQL built by
 * concatenation and StringHelper.sqlStr. getProductData returns every row including the totals.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

// 产品信息Tab
public class CostProductDataDAO {
    public void initProductData(String fileGuid) throws Exception {
        CostWorkshopBasicInfoDAO workShop = new CostWorkshopBasicInfoDAO();
        Dataset dsWorkshopBasicInfo = workShop.getWorkshopBasicInfo(fileGuid);

        // This snapshot is taken before the delete below. Rows of removed workshops stay in it but
        // are never looked up, since lookups use only current workshop guids.
        DBDataset dsProductData = getOnlyProductData(fileGuid);

        String sql = "";
        sql = " delete from ee_Cost_ProductData " +
                " where WorkshopGuid not in" +
                "(select strGUID from ee_Cost_WorkshopBasicInfo " +
                " where FileGUID = " + StringHelper.sqlStr(fileGuid) + ")" +
                " and FileGUID = " + StringHelper.sqlStr(fileGuid);
        // Drops the rows of workshops no longer in this file, including their total rows.
        DBHelper.runSql(sql);
        for (int i = 0; i < dsWorkshopBasicInfo.recordSet().size(); i++) {
            Record record = DatasetHelper.getRecord(dsWorkshopBasicInfo,i);
            String workshopName = record.getString("WorkshopName");
            int productCategory = VariantHelper.parseInt(record.getString("ProductCategory"));
            String strGuid = record.getString("strGUID");
            String id = record.getString("ID");

            // Rows arrive in ID order, so the last entries of arrRecord are the newest rows of the
            // workshop.
            Record[] arrRecord = dsProductData.findAll("WorkshopGuid", strGuid);
            // Extra rows are deleted from the end; e.g. 5 rows and ProductCategory 3 give interval
            // 2, deleting arrRecord[4] and then arrRecord[3].
            if (arrRecord.length > productCategory) {
                int interval = arrRecord.length - productCategory;
                for (int j = 0; j < interval; j++) {
                    sql = " delete from ee_Cost_ProductData where WorkshopGuid = " + StringHelper.sqlStr(strGuid) +
                            " AND ID = " + arrRecord[arrRecord.length - 1 - j].getValue("ID");
                    DBHelper.runSql(sql);
                }
            }
            // Missing rows are appended with Sort continuing from the current count, while
            // existing rows keep their Sort; e.g. 1 row and ProductCategory 3 insert Sort 2 and
            // Sort 3.
            if (arrRecord.length < productCategory) {
                for (int j = arrRecord.length; j < productCategory; j++) {
                    sql = " insert into ee_Cost_ProductData(strGUID, FileGUID, WorkshopID, WorkshopGuid, Sort, " +
                            "WorkshopName) " +
                            " select newid() as strGUID, " + StringHelper.sqlStr(fileGuid) + " as FileGUID, " +
                            id + ", " + StringHelper.sqlStr(strGuid) + " as WorkshopGuid, " +
                            (j + 1) + " as Sort, " +
                            StringHelper.sqlStr(workshopName) + " as WorkshopName";
                    DBHelper.runSql(sql);
                }
            }
            // The NOT EXISTS guard adds the total row only once per workshop. Because
            // getOnlyProductData leaves out Sort 1000000, the total never counts toward
            // ProductCategory.
            sql = " insert into ee_Cost_ProductData(strGUID, FileGUID, WorkshopID, WorkshopGuid, Sort, " +
                    "IndustryName, WorkshopName) " +
                    " select newid() as strGUID, " + StringHelper.sqlStr(fileGuid) + " as FileGUID, " +
                    id + ", " + StringHelper.sqlStr(strGuid) + " as WorkshopGuid, " +
                    " 1000000 as Sort, '合计' as IndustryName, " +
                    StringHelper.sqlStr(workshopName) + " as WorkshopName" +
                    " where not exists(select * from ee_Cost_ProductData " +
                    " where FileGUID = " + StringHelper.sqlStr(fileGuid) +
                    " and Sort = 1000000 and IndustryName = '合计'" +
                    " and WorkshopGuid = " + StringHelper.sqlStr(strGuid) + ") ";
            DBHelper.runSql(sql);
        }
    }

    public SqlDataset getProductData(String fileGuid) throws Exception {
        String sql = " select * from ee_Cost_ProductData " +
                " where FileGUID = :FileGUID Order by ID ";
        ParameterSet ps = new ParameterSet();
        ps.setValue("FileGUID", fileGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }
    /**
     * Same as getProductData but without total rows, giving the per-workshop counts that
     * initProductData compares with ProductCategory.
     */
    public SqlDataset getOnlyProductData(String fileGuid) throws Exception {
        String sql = " select * from ee_Cost_ProductData " +
                " where FileGUID = :FileGUID and Sort <> 1000000 Order by ID ";
        ParameterSet ps = new ParameterSet();
        ps.setValue("FileGUID", fileGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }
}
