/*
 * Keeps ee_Cost_ProductInfo in step with the sales rows in ee_ProductSellInfo for one file and
 * ComputeType, then keeps one ee_CommonDataInput row per product for a given DataType and
 * SoftType. initRecord copies, prunes and refreshes the product rows, and getData reads them in
 * Period, ID order. initProductPercent walks that list and creates or renames the matching input
 * rows by RelationGuid. It fills their yearly values from a sales-percent record, saves them and
 * deletes input rows of products no longer listed. initProductPercent works from whatever getData
 * returns at the time, so products are synced by initRecord first for the input rows to match.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.dao.CommonDataInputDao;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;

/**
 * 项目产品Dao层
 */
public class CostProductDao {

    /**
     * 表名
     */
    final String C_TABLE_NAME = " ee_Cost_ProductInfo ";

    /**
     * 初始化记录(从销售量中同步记录)
     *
     * @param fileGuid    文件GUID
     * @param computeType 计算类型
     * @throws Exception
     */
    public void initRecord(String fileGuid, String computeType, boolean isForce) throws Exception {
        // Without isForce, a file and ComputeType that already has any product rows is left
        // untouched, so the three sync statements below run only on first use or when forced.
        if (!isForce) {
            if (DatasetHelper.getDatasetRowsCount(this.getData(fileGuid, computeType)) > 0) {
                return;
            }
        }
        //从销售量中同步记录
        String sql = "insert into  ee_Cost_ProductInfo " +
                "(ProductCatalog,ProductName,ProductCatalogGuid,ProductNameGuid,Name,UnitGrade,UnitName,Productivity,Period,ComputeType,FileGuid,RelationGuid) " +
                "select ProductCatalog,ProductName2,ProductCatalogGuid,ProductNameGuid,ProductName,AccountGrade,ProductUnit,DesignAbility,Period,ComputeType,FileGuid,strGuid " +
                "from ee_ProductSellInfo where FileGuid=:FileGuid and ProductSum>0 " +
                " and ComputeType=:ComputeType" +
                "  and strGuid not in " +
                "(select RelationGuid from " + C_TABLE_NAME +
                " where  FileGuid=:FileGuid" +
                " and ComputeType=:ComputeType and RelationGuid is not null) " +
                " order by Sort,ID";
        // One parameter set serves all three statements below, since each binds only FileGuid and
        // ComputeType.
        ParameterSet ps = new ParameterSet();
        ps.setString("FileGuid", fileGuid);
        ps.setString("ComputeType", computeType);
        // Copies each sales row with ProductSum above zero whose strGuid is not yet used as a
        // RelationGuid, so repeated forced runs add no duplicates. The sales strGuid becomes
        // RelationGuid, the link the delete and the update below rely on.
        DBHelper.runSql(sql, ps);

        //删除无效记录
        sql = "delete from " + C_TABLE_NAME +
                " where FileGuid=:FileGuid" +
                " and ComputeType=:ComputeType" +
                " and RelationGuid not in (" +
                " select strGuid from ee_ProductSellInfo " +
                " where FileGuid=:FileGuid" +
                " and ComputeType=:ComputeType)" +
                " and RelationGuid is not null";
        // Removes product rows whose linked sales row no longer exists, while rows with a null
        // RelationGuid are kept. The check is on existence only, so a sales row whose ProductSum
        // later drops to zero keeps its product row.
        DBHelper.runSql(sql, ps);

        //同步销售量中的基本信息
        sql = "update a set a.ProductCatalog=b.ProductCatalog," +
                "a.ProductName=b.ProductName2," +
                "a.ProductCatalogGuid=b.ProductCatalogGuid," +
                "a.ProductNameGuid=b.ProductNameGuid," +
                "a.Name=b.ProductName," +
                "a.UnitGrade=b.AccountGrade," +
                "a.UnitName=b.ProductUnit," +
                "a.Productivity=b.DesignAbility," +
                "a.Period=b.Period," +
                "a.ComputeType=b.ComputeType" +
                " from " + C_TABLE_NAME + " a, ee_ProductSellInfo b " +
                " where a.RelationGuid=b.strGuid and a.FileGuid=:FileGuid" +
                " and a.ComputeType=:ComputeType" +
                " and b.FileGuid=:FileGuid" +
                " and b.ComputeType=:ComputeType";
        // Refreshes catalog, names, unit, productivity and period from the linked sales row,
        // including rows just inserted, so edits in the sales table reach existing products.
        DBHelper.runSql(sql, ps);
    }

    /**
     * 删除数据
     *
     * @param fileGuid    文件GUID
     * @param computeType 计算类型
     * @throws Exception
     */
    public void deleteData(String fileGuid, String computeType) throws Exception {
        // Removes every product row of the file and ComputeType, whatever its RelationGuid.
        String sql = "delete from " + C_TABLE_NAME +
                " where FileGuid=:FileGuid" +
                " and ComputeType=:ComputeType";
        ParameterSet ps = new ParameterSet();
        ps.setString("FileGuid", fileGuid);
        ps.setString("ComputeType", computeType);
        DBHelper.runSql(sql, ps);
    }

    /**
     * 查询数据
     *
     * @param fileGuid    文件GUID
     * @param computeType 计算类型
     * @throws Exception
     */
    public Dataset getData(String fileGuid, String computeType) throws Exception {
        // Period then ID order fixes the product order that initProductPercent uses for Code
        // numbering and, for ComputeType "2", for picking the percent row by position.
        String sql = "select * from " + C_TABLE_NAME +
                " where FileGuid=:FileGuid" +
                " and ComputeType=:ComputeType" +
                " order by Period,ID";
        ParameterSet ps = new ParameterSet();
        ps.setString("FileGuid", fileGuid);
        ps.setString("ComputeType", computeType);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }

    /**
     * 初始化记录
     *
     * @param fileGuid    文件GUID
     * @param computeType 计算类型
     * @throws Exception
     */
    public void initProductPercent(String fileGuid, String computeType, String dataType, String softType, boolean isForce) throws Exception {
        CommonDataInputDao commonDataInputDao = new CommonDataInputDao();
        //目标数据
        Dataset dsDes = commonDataInputDao.getData(fileGuid, dataType, computeType, softType, "", "");

        //数据源 取产品列表
        Dataset dsSource = this.getData(fileGuid, computeType);

        //取销售比例Record
        Dataset dsPercent;
        Record recPercent = null;
        // For ComputeType "2" the percent rows come from getSellProductPercentData, and row 0
        // serves only as the first value; inside the loop the product at position i is given row i
        // instead.
        if (computeType.equals("2")) {
            dsPercent = commonDataInputDao.getSellProductPercentData(fileGuid, "2", computeType, softType, "-1");
            recPercent = DatasetHelper.getRecord(dsPercent, 0);
        } else {
            //取第13条记录的比例
            dsPercent = commonDataInputDao.getData(fileGuid, "1", computeType, softType, "", "");
            // Any other ComputeType uses the single row at zero-based index 13 of DataType "1"
            // input, and only when the dataset has more than 13 rows. Otherwise recPercent stays
            // null and no yearly values are filled.
            int rsCount = 13;
            if (DatasetHelper.getDatasetRowsCount(dsPercent) > rsCount) {
                recPercent = DatasetHelper.getRecord(dsPercent, rsCount);
            }
        }

        // Year columns run from the begin index given by BizHelper up to computeYear inclusive;
        // e.g. begin 1 and computeYear 3 means Year1, Year2 and Year3.
        int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
        boolean needInit = false;
        int sourceRecCount = DatasetHelper.getDatasetRowsCount(dsSource);
        Record recSource;
        Record recDes;
        //已存在的列表
        String hasProductGuid = "";
        //begin下标
        int beginYearIndex = BizHelper.getBeginYearIndex(computeType);
        for (int i = 0; i < sourceRecCount; i++) {
            needInit = false;
            recSource = DatasetHelper.getRecord(dsSource, i);

            // Builds a comma-joined list of each product strGuid passed through
            // StringHelper.sqlStr, used at the end as the NOT IN list of the delete.
            if (i > 0) {
                hasProductGuid += ",";
            }
            hasProductGuid += StringHelper.sqlStr(recSource.getString("strGuid"));
            // Input rows are matched to products by RelationGuid. A missing one is inserted with a
            // new strGuid and the file keys, and is always filled.
            recDes = dsDes.find("RelationGuid", recSource.getString("strGuid"));

            if (recDes == null) {
                recDes = dsDes.insertRecord();
                recDes.setValue("RelationGuid", recSource.getString("strGuid"));
                recDes.setValue("ComputeType", computeType);
                recDes.setValue("FileGuid", fileGuid);
                recDes.setValue("DataType", dataType);
                recDes.setValue("SoftType", softType);
                recDes.setValue("strGuid", StringHelper.getGUID());

                needInit = true;
            }
            // Code and Name are rewritten on every run, so Code follows the current product order
            // 1, 2, 3 even for existing rows.
            recDes.setValue("Code", (i + 1));
            recDes.setValue("Name", recSource.getString("Name"));

            // An existing row is refilled only when forced, or when a percent record exists and
            // every year from the begin index to computeYear is zero. Any nonzero year keeps the
            // entered values; e.g. Year1=0 with Year2=5 keeps the row.
            if (isForce || needInit) {
                needInit = true;
            } else {
                if (recPercent != null) {
                    //查询每个年度的数值是否都为0
                    needInit = true;
                    for (int j = beginYearIndex; j <= computeYear; j++) {
                        if (recDes.getDouble("Year" + j) != 0) {
                            needInit = false;
                            break;
                        }
                    }
                } else {
                    needInit = false;
                }
            }

            if (needInit) {
                if (computeType.equals("2")) {
                    recPercent = DatasetHelper.getRecord(dsPercent, i);
                }

                // Values are copied year by year with getValue, so the input row takes the same
                // year values the percent row holds.
                if (recPercent != null) {
                    for (int j = beginYearIndex; j <= computeYear; j++) {
                        recDes.setValue("Year" + j, recPercent.getValue("Year" + j));
                    }
                }
            }
        }

        //保存
        DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput", "ID");

        //删除已不存在产品的记录
        String sql = "delete from ee_CommonDataInput " +
                " where FileGuid=:FileGuid" +
                " and ComputeType=:ComputeType" +
                " and DataType=:DataType" +
                " and SoftType=:SoftType";
        // With no products the list is empty and the filter is left off, so the delete removes
        // every input row of this file, ComputeType, DataType and SoftType.
        if (hasProductGuid.length() > 0) {
            sql += " and RelationGuid not in (" + hasProductGuid + ")";
        }
        ParameterSet ps = new ParameterSet();
        ps.setString("FileGuid", fileGuid);
        ps.setString("ComputeType", computeType);
        ps.setString("DataType", dataType);
        ps.setString("SoftType", softType);
        DBHelper.runSql(sql, ps);
    }
}
