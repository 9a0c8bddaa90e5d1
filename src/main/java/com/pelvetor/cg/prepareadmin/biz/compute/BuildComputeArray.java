/*
 * Loads the stored inputs of one calculation file into numeric arrays for the computation code,
 * and caches each result on the instance so that repeated calls run their query only once. Each
 * getter builds a key from a prefix and fileGuid and picks the single-file or the combined cache
 * by isTotalCompute. On a miss it fills the shared scratch fields and hands them to
 * CommonDataInput or DBHelper. In combined mode the periods of the file are folded into one period
 * 1, either by selecting a constant 1 as the first column or by overwriting that column
 * afterwards, and the filters come from arrFilterSort. The basic info one array drives most of the
 * others: its entries give the period unit, the number of TimeSect columns, the start year and
 * month and the period count, which is also kept in totalPeriod for later length checks.
 */
package com.pelvetor.cg.prepareadmin.biz.compute;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.ArrayHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.common.CommonDataInput;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.biz.riskanalyze.IncertitudeInputService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomeAndTaxService;
import com.pelvetor.common.helper.ExceptionLang;

import java.util.Date;
import java.util.Hashtable;

public class BuildComputeArray {
    /**
     * Single-file results, keyed by a prefix plus fileGuid. Entries last as long as this instance,
     * and setDataToCache only ever replaces them, so data changed in the database after a load is
     * not seen by this instance.
     */
    Hashtable<String, Object> htCache = new Hashtable<String, Object>();
    /**
     * Combined-mode results. getInvestEstimateTotal and getIncertitudeReason store their results
     * here in either mode.
     */
    Hashtable<String, Object> htCacheTotal = new Hashtable<String, Object>();
    /**
     * Scratch query parts shared by all getters. A getter assigns the parts it needs right before
     * its own query. On a cache miss getBasicInfoOne overwrites tableName, filter, fieldList and
     * sort, and the getTimeSect helpers can reach it too, so any assignment must come after such
     * calls.
     */
    String tableName, filter, fieldList, sort, group;
    /**
     * Set only through setFileGUID. When true, filters come from arrFilterSort, results go to
     * htCacheTotal and the period column is forced to 1.
     */
    boolean isTotalCompute = false;
    /**
     * Assigned only by setFileGUID(String, boolean) with true. It holds the period filter, the
     * order column and the file-only filter from getMultiProjectFilterAndOrderSql. The
     * combined-mode branches read it without a null check.
     */
    String[] arrFilterSort;
    String fileGuid = "";
    /**
     * Passed through to CommonDataInput. Every getter here sets it to false before it builds a
     * query.
     */
    boolean isNeedID = false;
    /**
     * Holds queries that are assembled by hand. getJkzl and getDxgs also overwrite it.
     */
    String sql = "";
    /**
     * Assigned only when getBasicInfoOne loads from the database, from index 15. Several length
     * checks compare against it, so it is still 0 until such a load has run on this instance.
     */
    int totalPeriod = 0;
    com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomeAndTaxService incomeAndTaxService = new IncomeAndTaxService();
    com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService productBasicInfoService = new ProductBasicInfoService();
    com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService unitProjectService = new UnitProjectService();

    /**
     * Leaves fileGuid unset and single-file mode on until setFileGUID is called.
     */
    public BuildComputeArray() {
    }

    public BuildComputeArray(String fileGuid) {
        this.setFileGUID(fileGuid);
    }

    /**
     * With true this already queries the basic info, because the combined filter is built from the
     * period count.
     */
    public BuildComputeArray(String fileGuid, boolean isTotalCompute)
            throws Exception {
        this.setFileGUID(fileGuid, isTotalCompute);
    }

    /**
     * Switches back to single-file mode but keeps arrFilterSort and both caches. Cache keys
     * include fileGuid, so entries that belong to another file are not picked up.
     */
    public void setFileGUID(String fileGuid) { // 单个方案测算
        this.fileGuid = fileGuid;
        isTotalCompute = false;
    }

    /**
     * fileGuid must be assigned first, because getMultiProjectFilterAndOrderSql reads it through
     * getPeriodCount and getBasicInfoOne.
     */
    public void setFileGUID(String fileGuid, boolean isTotalCompute)
            throws Exception {
        this.fileGuid = fileGuid;
        this.isTotalCompute = isTotalCompute;
        if (isTotalCompute)
            arrFilterSort = getMultiProjectFilterAndOrderSql();
    }

    /**
     * A missing key gives null, and every caller treats null as a miss and reloads. Keys already
     * include fileGuid, and the flag only picks which table to search.
     */
    public Object getDataFromCache(String tableName, boolean isTotalCompute) {
        Hashtable<String, Object> ht = isTotalCompute ? htCacheTotal : htCache;

        if (ht.containsKey(tableName))
            return ht.get(tableName);
        else
            return null;
    }

    /**
     * obj must not be null, because Hashtable.put throws NullPointerException on a null value. So
     * a query that returns null makes the calling getter fail here.
     */
    public void setDataToCache(String tableName, Object obj,
                               boolean isTotalCompute) {
        Hashtable<String, Object> ht = isTotalCompute ? htCacheTotal : htCache;

        if (ht.containsKey(tableName)) {
            ht.remove(tableName);
        }
        ht.put(tableName, obj);
    }

    /**
     * 项目基本信息一，项目周期单位、DZQ、方案起始日期等
     */
    public double[] getBasicInfoOne() throws Exception {

        double[] returnArray = null;

        // This getter uses the single-file cache in both modes, so combined mode shares the same
        // array.
        String key = "BasicInfoOne_" + fileGuid;
        Object data = this.getDataFromCache(key, false);

        if (data == null) {
            tableName = "pr_BasicInfo";
            // Reads one value per DataType=1 row, ordered by Code as an integer and then by ID, so
            // an entry's position in the array follows its Code order.
            filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=1";
            fieldList = "[Value] as value1";
            sort = "Convert(int,Code),ID";

            returnArray = CommonDataInput.getDataFromTableToOneArray(tableName,
                    filter, fieldList, sort);
            // Fails with the message unless at least two values come back.
            ExceptionLang.throwException("无法取得“项目基本信息一”，请进入“项目基本信息一”模块输入数据！",
                    returnArray == null || returnArray.length <= 1);

            // 如果是19个数的话，就去掉第一个数
            if (returnArray.length == 19) {
                // When there are exactly 19 values, the array is shifted down one place to 18
                // entries. For example [v0, v1, ..., v18] becomes [v1, ..., v18], so v1 is now
                // read as the period unit at index 0.
                double[] returnValue = new double[18];
                for (int i = 0; i < 18; i++) {
                    returnValue[i] = returnArray[i + 1];
                }

                returnArray = returnValue;
            } else {
                // Any other length keeps its layout, but index 0 is forced to 1, so the unit
                // switches in getProductDifferenceMonth and getCzjs take their default branch.
                returnArray[0] = 1;
            }

            // 统筹期限数
            totalPeriod = (int) returnArray[15];

            // The totalPeriod assignment just above runs only on this load path. A later cache hit
            // leaves totalPeriod as it was.
            this.setDataToCache(key, returnArray, false);
        } else {
            returnArray = (double[]) data;
        }

        return returnArray;
    }

    /**
     * 期数
     */
    public int getPeriodCount() throws Exception {
        // Reads index 15 of the cached basic info one array, the same entry that is stored in
        // totalPeriod, and converts it with VariantHelper.parseInt.
        double[] jbxx = this.getBasicInfoOne();
        return VariantHelper.parseInt(jbxx[15]);
    }

    /**
     * 项目基本信息二
     */
    public double[] getBasicInfoTwo() throws Exception {
        double[] returnArray = null;

        // Also uses the single-file cache in both modes. The DataType=2 rows are ordered by ID,
        // and fewer than two values raise the message.
        String key = "BasicInfoTwo_" + fileGuid;
        Object data = this.getDataFromCache(key, false);

        if (data == null) {
            tableName = "pr_BasicInfo";
            filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=2";
            fieldList = "[Value]";
            sort = "ID";

            returnArray = CommonDataInput.getDataFromTableToOneArray(tableName,
                    filter, fieldList, sort);
            ExceptionLang.throwException("无法取得“项目基本信息二”，请进入“项目基本信息二”模块输入数据！",
                    returnArray == null || returnArray.length <= 1);

            this.setDataToCache(key, returnArray, false);
        } else {
            returnArray = (double[]) data;
        }

        return returnArray;
    }

    /**
     * 项目基本信息三 各期起止年月
     */
    public double[][] getBasicInfoThree() throws Exception {
        double[][] returnArray = null;

        // The period count is read before the scratch fields are set, because getPeriodCount can
        // overwrite them on a miss, and the check below needs the count.
        int periodCount = this.getPeriodCount();
        String key = "BasicInfoThree_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            // In combined mode the period filter is reused with every PeriodID renamed to
            // PeriodName, which gives for example "(FileGUID=...) and (PeriodName=1  or
            // PeriodName=2)". Sorting is by PeriodName in both modes.
            tableName = "pr_BasicInfo_Three";

            // 统筹测算时按PeriodName过滤
            if (this.isTotalCompute)
                filter = arrFilterSort[0].replace("PeriodID", "PeriodName");
            else
                filter = "FileGUID=" + StringHelper.sqlStr(fileGuid);

            sort = "PeriodName";
            // A pipe-separated field list, so each row gives four values: begin year, begin month,
            // end year and end month.
            fieldList = "BeginYear|BeginMonth|EndYear|EndMonth";

            returnArray = CommonDataInput.getDataFromTableToArray(tableName,
                    filter, fieldList, sort);
            // Fails unless the array is longer than periodCount, so there must be a row past index
            // 0 for every period. For example, 3 periods need a length of at least 4.
            ExceptionLang.throwException("无法取得“项目基本信息三”，请进入“项目基本信息三”模块输入数据！",
                    returnArray == null || returnArray.length - 1 == 0
                            || returnArray.length <= periodCount);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][]) data;
        }

        return returnArray;
    }

    /**
     * 获取销售方式
     */
    public double[][] getProductSellType() throws Exception {
        double[][] returnArray = null;

        String key = "ProductSellType_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            // Every product row takes the period of its unit project. The sort by unit-project
            // period, unit-project ID and product ID is the same product order used by
            // getProductBuildingTax, getProductAccount, getProductCzDate, getZjnx, getCzl and the
            // lending getters, so product positions line up across these arrays.
            tableName = "pr_ProductBasicInfo a inner join pr_UnitProject_BasicInfo b on a.UnitProjectGUID = b.strGUID";

            if (this.isTotalCompute) {
                // arrFilterSort[2] is the file-only filter. It gets the a. prefix because it runs
                // over a join, and the constant 1 as the first column puts the products of every
                // period under period 1.
                filter = arrFilterSort[2].replace("FileGUID", "a.FileGUID");
                sort = "b.PeriodID,b.ID,a.ID";
                fieldList = "1 as PeriodID,a.sellType";
            } else {
                filter = "a.FileGUID=" + StringHelper.sqlStr(fileGuid);
                sort = "b.PeriodID,b.ID,a.ID";
                fieldList = "b.PeriodID,a.sellType";
            }

            this.isNeedID = false;
            this.group = "";

            // The last argument is the depth of the array that comes back and is cast below.
            returnArray = (double[][]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 2);

            // There is no emptiness check here, and a null result would make the cache put throw.
            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][]) data;
        }

        return returnArray;
    }

    /**
     * 获取楼栋建交税情况
     */
    public double[][] getProductBuildingTax() throws Exception {
        double[][] returnArray = null;

        String key = "ProductBuildingTax_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            // Three-way join: here b is the product and c the unit project, so the file filter and
            // the period column come from different aliases than in getProductSellType.
            tableName = "pr_ProductInfo a inner join pr_ProductBasicInfo b on a.ProductGUID=b.strGUID inner join pr_UnitProject_BasicInfo c on b.UnitProjectGUID = c.strGUID";

            if (this.isTotalCompute) {
                filter = arrFilterSort[2].replace("FileGUID", "b.FileGUID");
                sort = "c.PeriodID,c.ID,b.ID";
                // The first column is aliased PeriodID2 and holds the constant 1, which folds all
                // periods together.
                fieldList = "1 as PeriodID2,a.BuildingTax";
            } else {
                filter = "b.FileGUID=" + StringHelper.sqlStr(fileGuid);
                sort = "c.PeriodID,c.ID,b.ID";
                fieldList = "c.PeriodID,a.BuildingTax";
            }

            this.isNeedID = false;
            this.group = "";

            returnArray = (double[][]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 2);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][]) data;
        }

        return returnArray;
    }

    /**
     * 获取建账情况
     */
    public double[][] getProductAccount() throws Exception {
        double[][] returnArray = null;

        String key = "ProductAccount_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            tableName = "pr_ProductBasicInfo a inner join pr_UnitProject_BasicInfo b on a.UnitProjectGUID = b.strGUID";

            if (this.isTotalCompute) {
                filter = arrFilterSort[2].replace("FileGUID", "a.FileGUID");
                sort = "b.PeriodID,b.ID,a.ID";
                fieldList = "1 as PeriodID2,a.Account";
            } else {
                filter = "a.FileGUID=" + StringHelper.sqlStr(fileGuid);
                sort = "b.PeriodID,b.ID,a.ID";
                fieldList = "b.PeriodID,a.Account";
            }

            this.isNeedID = false;
            this.group = "";

            returnArray = (double[][]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 2);
            // Checks the length of the first row, not of the whole array, against totalPeriod.
            // That value comes from whatever earlier getBasicInfoOne load ran on this instance.
            ExceptionLang.throwException("无法取得“开发产品基本信息”，请进入“开发产品基本信息”模块输入数据！",
                    returnArray == null || returnArray.length == 0
                            || returnArray[0].length <= totalPeriod);
            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][]) data;
        }

        return returnArray;
    }

    /**
     * 获取销售收入及税金
     */
    public double[][][][] getAllIncomeAndTaxArray() throws Exception {
        double[][][][] returnArray = null;

        String key = "AllIncomeAndTaxArray_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {

            // getProductCount and getBasicInfoOne run before sql is built, because both can
            // overwrite scratch fields. getBasicInfoOne also sets totalPeriod, which bounds the
            // period loop below.
            this.getProductCount();
            // Index 1 of basic info one is the number of TimeSect columns in the outer select.
            int DZQ = (int) this.getBasicInfoOne()[1];

            // The outer select starts with the period column. In combined mode a constant 1
            // replaces the stored periodid.
            if (this.isTotalCompute)
                this.sql = "select 1 as periodid,a.ProductID,a.Total";
            else
                this.sql = "select a.periodid,a.ProductID,a.Total";

            // For example, DZQ 3 appends ",TimeSect001,TimeSect002,TimeSect003".
            for (int i = 1; i <= DZQ; i++)
                sql = sql + ",TimeSect" + StringHelper.padLeft(i, 3, '0');

            sql += ",a.UnitProjectID from (";

            String[] arrayProductGUID = null;

            int productCount = 0;

            // Builds one sub-select per product of each period from 1 to totalPeriod, joined by
            // union all. productCount only decides whether a separator is needed before the next
            // part.
            for (int i = 0; i < totalPeriod; i++) {
                // getProductGuid leaves index 0 empty, so the inner loop runs length-1 times and
                // reads [j+1].
                arrayProductGUID = this.getProductGuid(i + 1);

                for (int j = 0; j < arrayProductGUID.length - 1; j++) {
                    if (productCount > 0)
                        sql = sql + " union all ";

                    sql = sql
                            + "(select a.ID,a.periodid,b.id as ProductID,a.Total";
                    // The shifted TimeSect list moves this product's series by the number of
                    // sections between the project start and the product start. It throws if the
                    // product starts earlier than the project.
                    sql = sql
                            + this.getTimeSectQueryByProductId(i + 1,
                            arrayProductGUID[j + 1]);
                    // Takes the datatype 8 rows of this file and joins in the product ID and
                    // unit-project ID, which the outer select returns.
                    sql = sql
                            + ",c.ID as UnitProjectID from pr_CommonDataInput a inner join pr_ProductBasicInfo b on a.ProductGUID=b.strGUID  inner join pr_UnitProject_BasicInfo c on b.UnitProjectGUID=c.strGUID where a.datatype=8 and a.FileGUID="
                            + StringHelper.sqlStr(fileGuid) + " ";
                    // periodid is compared with a quoted number, one period per sub-select.
                    sql = sql + "     and a.periodid='" + (i + 1) + "' ";
                    sql = sql + "     and a.productguid="
                            + StringHelper.sqlStr(arrayProductGUID[j + 1]) + ")";

                    productCount++;
                }
            }

            // Sorts by period, unit project, product and row ID. The columns come out as periodid,
            // ProductID, Total, TimeSect001..DZQ, UnitProjectID.
            sql = sql + ") a order by a.PeriodID,a.UnitProjectID,a.ProductID,a.ID";
            returnArray = (double[][][][]) CommonDataInput.getArrayFromTable(
                    this.sql, 4);
            // Total comes before TimeSect001 in each row: move the values one place down, so that
            // index 0 holds the total and index T the period T, as SR is read.
            for (double[][][] a : returnArray) for (double[][] b : a) for (double[] c : b) System.arraycopy(c, 1, c, 0, c.length - 1);
            // Fails unless the array is longer than totalPeriod.
            ExceptionLang.throwException("无法取得“销售收入及税金”，请进入“销售收入及税金”模块计算销售收入及税金数据！",
                    returnArray == null || returnArray.length <= totalPeriod);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][][][]) data;
        }

        return returnArray;
    }

    /**
     * 通过FileGUID获取条件语句和排序语句
     */
    public String[] getMultiProjectFilterAndOrderSql() throws Exception
    {
        // Entry 0 is the period filter, entry 1 the order column and entry 2 the file-only filter.
        // Callers rename columns inside these strings with String.replace, which changes every
        // occurrence.
        String[] resultSql = new String[3];

        int periodCount = this.getPeriodCount();

        // For 3 periods this ends up as "(FileGUID=<quoted guid>) and (PeriodID=1  or PeriodID=2
        // or PeriodID=3)". With one period only PeriodID=1 stays in the second bracket.
        resultSql[0] = "(FileGUID=" + StringHelper.sqlStr(fileGuid)
                + ") and (PeriodID=1 ";

        for (int i = 2; i <= periodCount; i++)
            resultSql[0] = resultSql[0] + " or PeriodID=" + i;

        resultSql[0] = resultSql[0] + ")";

        resultSql[1] = "PeriodID";

        resultSql[2] = "FileGUID=" + StringHelper.sqlStr(fileGuid);

        return resultSql;
    }

    /**
     * 获取PeriodID下所有的产品信息
     */
    public String[] getProductGuid(int periodId) throws Exception {
        // All products of the file are loaded once into the single-file cache, whatever the mode,
        // and each call only filters that dataset by period.
        String productKey = "AllProductBasicInfo_" + fileGuid;
        Object data = this.getDataFromCache(productKey, false);
        if (data == null) {
            // fileGuid is bound as the named parameter :FileGUID through ParameterSet rather than
            // pasted into the text.
            String mySql = "select a.*,b.PeriodID from pr_productBasicInfo a inner join pr_UnitProject_BasicInfo b on a.UnitProjectGUID=b.strGUID where b.FileGUID=:FileGUID order by b.PeriodID,b.ID,a.ID";
            ParameterSet ps = new ParameterSet();
            ps.setString("FileGUID", fileGuid);

            data = DBHelper.runSqlReturnDataset(mySql, ps);
            this.setDataToCache(productKey, data, false);
        }

        Dataset dsProduct = (Dataset) data;

        // The period is matched in its string form.
        Record[] arr = dsProduct.findAll("PeriodID", String.valueOf(periodId));
        // Index 0 stays null and the GUIDs sit at 1..n. A period without products gives an array
        // of length 1, so callers that loop to length-1 do nothing for it.
        String[] arrGuid = new String[arr.length + 1];

        for (int i = 0; i < arr.length; i++) {
            arrGuid[i + 1] = arr[i].getEmptyString("strGUID");
        }

        return arrGuid;
    }

    /**
     * 获取产品总个数
     */
    public int[] getProductCount() throws Exception {
        int[] returnArray = null;

        double[] temp = null;
        String key = "ProductCount_" + fileGuid;
        /**
         * 1、各个期数个数 2、最大个数 3、总个数
         */
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            if (this.isTotalCompute) {
                // Combined mode counts the products of all listed periods in one derived table.
                // The period filter is qualified as a.FileGUID and b.PeriodID for the join, and
                // the query returns a single TotalCount value.
                tableName = "(select a.ID, b.PeriodID from pr_ProductBasicInfo a,pr_UnitProject_BasicInfo b "
                        + "where a.UnitProjectGUID = b.strGUID and ("
                        + this.arrFilterSort[0]
                                .replace("FileGUID", "a.FileGUID").replace(
                                "PeriodID", "b.PeriodID") + ")) c";
                group = "";
                sort = "";
                filter = "";
                fieldList = "count(*) as TotalCount";
                isNeedID = false;
                temp = (double[]) CommonDataInput.getArrayFromTable(tableName,
                        filter, fieldList, isNeedID, group, sort, 1);

                // result gets two extra slots for the maximum and the sum of temp[1..]. If temp
                // holds one count c at index 1, result becomes [0, c, c, c], so index 1, 2 and 3
                // all give c.
                double[] result = new double[temp.length + 2];

                // Index 0 is zeroed, and the loop below starts at 1, so result[0] stays 0.
                temp[0] = 0;

                for (int i = 1; i < temp.length; i++) {
                    result[i] = temp[i];

                    if (temp[i] > result[result.length - 2])
                        result[result.length - 2] = temp[i];

                    result[result.length - 1] = result[result.length - 1]
                            + temp[i];
                }

                returnArray = new int[result.length];
                for (int i = 0; i < result.length; i++)
                    returnArray[i] = (int) result[i];
            } else {
                int periodCount = this.getPeriodCount();

                // Layout: [0] is 0, [1..p] holds the count per period, [p+1] the largest count and
                // [p+2] the sum. For example, counts 4, 0 and 2 give [0, 4, 0, 2, 4, 6].
                returnArray = new int[periodCount + 3];
                returnArray[0] = 0;

                String strSql = "SELECT COUNT(1) AS productCount, b.PeriodID FROM pr_ProductBasicInfo a INNER JOIN "
                        + "      pr_UnitProject_BasicInfo b ON a.UnitProjectGUID = b.strGUID WHERE (a.FileGUID = "
                        + StringHelper.sqlStr(fileGuid) + ") " + "GROUP BY b.PeriodID ";

                Dataset dsProduct = DBHelper
                        .runSqlReturnDataset(strSql);

                int maxCount = 0;
                int totalCount = 0;

                for (int i = 1; i <= periodCount; i++) {
                    int count = 0;
                    // The grouped query only returns periods that have products, so a period
                    // without a row counts as 0.
                    Record rd = dsProduct.find("PeriodID", i);
                    if (rd != null)
                        count = rd.getInt("productCount");

                    returnArray[i] = count;

                    if (count > maxCount)
                        maxCount = count;

                    totalCount = totalCount + count;
                }

                returnArray[periodCount + 1] = maxCount;
                returnArray[periodCount + 2] = totalCount;
            }

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (int[]) data;
        }

        return returnArray;
    }

    /**
     * 根据产品Id获取timesect语句
     */
    public String getTimeSectQueryByProductId(int periodId, String productGUID)
            throws Exception {
        // Example: difference 2 and DZQ 5 give ",0 as TimeSect001,0 as TimeSect002,TimeSect001 as
        // TimeSect003,TimeSect002 as TimeSect004,TimeSect003 as TimeSect005 ". The product's own
        // sections move right by 2, and the ones past DZQ are left out.
        int difference = this.getProductDifferenceMonth(periodId, productGUID);

        // DZQ comes from index 1 of basic info one, the same bound getTimeSectQuery uses, so every
        // product sub-select has the same column count for the union.
        int DZQ = (int) this.getBasicInfoOne()[1];

        String mySql = "";
        // 补零
        for (int i = 1; i <= difference; i++)
            mySql = mySql + ",0 as TimeSect"
                    + StringHelper.padLeft(i, 3, '0');

        // 补timesect
        for (int i = difference + 1; i <= DZQ; i++)
            mySql = mySql + ",TimeSect"
                    + StringHelper.padLeft(i - difference, 3, '0')
                    + " as TimeSect" + StringHelper.padLeft(i, 3, '0');

        mySql = mySql + " ";

        return mySql;
    }

    /**
     * 产品起始时间与项目起始时间相差多少个时间段
     */
    public int getProductDifferenceMonth(int periodId, String productGUID)
            throws Exception {

        int returnValue = 0;

        // The begin date is cached per file, period and product. The difference itself is worked
        // out again on each call.
        String key = "ProductDifferenceMonth_" + fileGuid + "_" + periodId
                + "_" + productGUID;

        Object data = this.getDataFromCache(key, false);

        Date date;

        if (data == null) {
            // The product's begin date comes from IncomeAndTaxService.
            date = this.incomeAndTaxService.getBeginDateByProduct(fileGuid,
                    periodId, productGUID);

            this.setDataToCache(key, date, false);
        } else {
            date = (Date) data;
        }

        int begYearProduct = DateUtils.getYear(date);
        int begMonthProduct = DateUtils.getMonth(date) + 1;

        double[] basicInfoOne = this.getBasicInfoOne();

        // Basic info one supplies the project start year (index 2), the start month (index 3) and
        // the period unit (index 0).
        int begYearProject = (int) basicInfoOne[2];
        int begMonthProject = (int) basicInfoOne[3];
        int xmzqdw = (int) basicInfoOne[0];

        // Monthly: year gap times 12 plus month gap, so 1 year and 3 months later gives 15. Unit
        // 2: year gap times 4 plus the gap between the two month fields, so gaps of 1 and 2 give
        // 6. Unit 3 uses the year gap alone.
        switch (xmzqdw) {
            case 2:// 季
                returnValue = (begYearProduct - begYearProject) * 4
                        + (begMonthProduct - begMonthProject);
                break;
            case 3:// 年
                returnValue = begYearProduct - begYearProject;
                break;
            default:// 月
                returnValue = (begYearProduct - begYearProject) * 12
                        + (begMonthProduct - begMonthProject);
                break;
        }

        // 如果是负数，就提醒调整产品时间
        if (returnValue < 0) {
            // Builds the message texts. Unit 1 adds the month, unit 2 adds the month field with a
            // quarter suffix, and any other unit shows the year only.
            String productBeginDate = begYearProduct + "年";
            String projectBeginDate = begYearProject + "年";

            switch (xmzqdw) {
                case 1:// 月
                    productBeginDate = productBeginDate + begMonthProduct
                            + "月";
                    projectBeginDate = projectBeginDate + begMonthProject
                            + "月";
                    break;
                case 2:// 季
                    productBeginDate = productBeginDate + begMonthProduct
                            + "季";
                    projectBeginDate = projectBeginDate + begMonthProject
                            + "季";
                    break;
                default:
                    break;
            }

            throw new Exception("产品的时间[" + productBeginDate
                    + "]设置有误，不能小于项目的起始时间[" + projectBeginDate + "]！");
        }

        return returnValue;
    }

    /**
     * 获取三级销售费用
     */
    public double[][][][] getThreeSellFee() throws Exception {
        double[][][][] returnArray = null;

        String key = "ThreeSellFee_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            if (this.isTotalCompute) {
                // fieldList is built with getTimeSectQuery before the other scratch parts are set.
                // In combined mode the unqualified filter columns resolve to a, because the
                // derived table b only has ID, strGUID and UnitProjectID.
                fieldList = "1 as periodid2,a.productguid"
                        + this.getTimeSectQuery();
                filter = "DataType=1 and (" + this.arrFilterSort[0] + ")";
                sort = "a.periodid,b.UnitProjectID,b.ID,convert(float,code)";
            } else {
                fieldList = "a.periodid,a.productguid"
                        + this.getTimeSectQuery();
                filter = "DataType=1 and a.FileGUID="
                        + StringHelper.sqlStr(fileGuid);
                // Rows are ordered by period, unit project and product, then by code as a number,
                // so each product's DataType=1 rows come in code order.
                sort = "a.periodid,b.UnitProjectID,b.ID,convert(float,code)";
            }

            // b maps each product GUID to its product ID and unit-project ID, and is used for the
            // sort only.
            tableName = "(pr_CommonDataInput a inner join (select c.ID,c.strGUID,d.ID as UnitProjectID from pr_ProductBasicInfo c inner join pr_UnitProject_BasicInfo d on c.UnitProjectGUID=d.strGUID) b on a.ProductGUID=b.strGUID) ";
            isNeedID = false;
            group = "";

            returnArray = (double[][][][]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 4);
            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][][][]) data;
        }

        return returnArray;
    }

    /**
     * 各时间段字段列表 ,TimeSect001,TimeSect002...
     */
    public String getTimeSectQuery() throws Exception {
        // Example: DZQ 3 gives ",TimeSect001,TimeSect002,TimeSect003". DZQ 0 gives an empty
        // string. Every name carries a leading comma, which getQtcs relies on.
        String mySql = "";
        int DZQ = (int) this.getBasicInfoOne()[1];
        // 补timesect
        for (int i = 1; i <= DZQ; i++)
            mySql = mySql + ",TimeSect"
                    + StringHelper.padLeft(i, 3, '0');

        return mySql;
    }

    /**
     * 统筹测算时的总和 sum(TimeSect001) as TimeSect001
     */
    public String getSumTimeSectQuery() throws Exception {
        // Example: DZQ 2 gives ",sum(TimeSect001) as TimeSect001,sum(TimeSect002) as TimeSect002".
        // The caller must group rows, as getOtherFeePlan and getZjccy do by Code.
        String mySql = "";
        int DZQ = (int) this.getBasicInfoOne()[1];
        for (int i = 1; i <= DZQ; i++) {
            String timeSectX = StringHelper
                    .padLeft(i, 3, '0');
            mySql = mySql + ",sum(TimeSect" + timeSectX + ") as TimeSect"
                    + timeSectX;
        }

        return mySql;
    }

    /**
     * 获取其他费用分配参数
     */
    public double[][][] getOtherFeeParam() throws Exception {
        double[][][] returnArray = null;

        // Unlike the other getters, the result is not cached, so every call builds and runs this
        // query again. Only getProductCount comes from its cache.
        String _tableName = "pr_commonDataInput";
        // period is read from basic info before getProductCount runs, which also sets
        // totalPeriod on this instance.
        int period = this.getPeriodCount();

        // In combined mode the index 2 slot of the folded count array is used. Otherwise the
        // largest per-period count at period+1 is used, and that sets how many TimeSect columns
        // each row gets.
        int[] productCount = this.getProductCount();
        int maxCount = 0;
        if (this.isTotalCompute)
            maxCount = productCount[2];
        else
            maxCount = productCount[period + 1];

        if (this.isTotalCompute)
            sql = "select 1 as periodid";
        else
            sql = "select periodid";

        // For example, maxCount 3 adds ",TimeSect001,TimeSect002,TimeSect003", followed by Total.
        for (int i = 1; i <= maxCount; i++) {
            sql += ",TimeSect" + StringHelper.padLeft(i, 3, '0');
        }

        sql += ",Total from (";

        // preCount is the number of products in earlier periods, so it gives the offset of a
        // period's first product column within the stored row.
        int curCount = 0, preCount = 0;
        if (this.isTotalCompute) {
            int totalCount = 0;
            sql += "(select code";

            // Combined mode: for each period, the first count(i) columns of the rows are summed by
            // Code and numbered on from the previous periods. For example, counts 2 and 1 give
            // sum(TimeSect001) as TimeSect001, sum(TimeSect002) as TimeSect002 and
            // sum(TimeSect001) as TimeSect003.
            for (int i = 1; i <= period; i++) {
                Dataset currentDataset = this.productBasicInfoService
                        .getProductBasicInfoDataByFileGUID(fileGuid, i, 0);
                int currentPeriodProductCount = currentDataset.recordSet()
                        .size();

                for (int j = 1; j <= currentPeriodProductCount; j++) {
                    totalCount++;
                    sql += ",sum(TimeSect"
                            + StringHelper.padLeft(j, 3, '0') + ") as TimeSect"
                            + StringHelper.padLeft(totalCount, 3, '0');
                }
            }

            // Columns after the last product up to maxCount are filled with 0, so every select has
            // the same width.
            for (int j = totalCount + 1; j <= maxCount; j++) {
                sql += ",0 as TimeSect"
                        + StringHelper.padLeft(j, 3, '0');
            }

            sql += ",sum(Total) as Total from " + _tableName + " ";
            // The period filter applies here without renaming because only one table is queried.
            sql += "where datatype=16 and (" + arrFilterSort[0] + ")";
            sql += " group by Code)";
            sql += ") a order by convert(float, a.code)";
        } else {
            // 按期取数
            for (int i = 1; i <= period; i++) {
                // Example with counts 2 and 3: period 1 maps TimeSect001-002 to 001-002 and fills
                // 003 with 0. Period 2 has preCount 2 and maps TimeSect003-005 to 001-003.
                curCount = productCount[i];
                preCount = preCount + (i == 1 ? 0 : productCount[i - 1]);

                if (i != 1) {
                    sql += " union all ";
                }

                sql += "(select periodid,code";

                for (int j = 1; j <= curCount; j++) {
                    sql += ",TimeSect"
                            + StringHelper.padLeft(preCount + j, 3,
                            '0')
                            + " as TimeSect"
                            + StringHelper.padLeft(j, 3, '0');
                }

                for (int j = curCount + 1; j <= maxCount; j++) {
                    sql += ",0 as TimeSect"
                            + StringHelper.padLeft(j, 3, '0');
                }

                sql += ",Total from " + _tableName + " ";
                sql += "where FileGUID=" + StringHelper.sqlStr(fileGuid);
                sql += " and datatype=16 and periodid=" + i + ")";
            }

            sql += ") a order by a.periodid,convert(float, a.code)";
        }

        // The select has three levels: period, code row and the values after it.
        returnArray = (double[][][]) CommonDataInput.getArrayFromTable(sql, 3);
        // Fails unless the array is longer than totalPeriod.
        ExceptionLang.throwException("无法取得“其他费用分配参数”，请进入“成本分类”中的“其他费用分配参数”模块输入数据！",
                returnArray == null || returnArray.length <= totalPeriod);

        if (this.isTotalCompute) {
            // In combined mode the last column of each row of period 1 is replaced by the sum of
            // columns 1 to width-2. The width is taken from returnArray[0][0]. For example, a row
            // [_, 2, 3, 0, X] gets 5 in place of X.
            for (int i = 1; i < returnArray[0].length; i++) {
                returnArray[1][i][returnArray[0][0].length - 1] = 0;

                // 计算总金额
                for (int j = 1; j < returnArray[0][0].length - 1; j++) {
                    returnArray[1][i][returnArray[0][0].length - 1] = returnArray[1][i][returnArray[0][0].length - 1]
                            + returnArray[1][i][j];
                }
            }
            return returnArray;
        } else {
            return returnArray;
        }
    }

    /**
     * 获取各期的产品成本金额
     */
    public double[][][][] getProductCostTotal() throws Exception {
        double[][][][] returnArray = null;

        String _tableName = "pr_CommonDataInput";

        // The key also carries the table name, and the result is cached per mode like the others.
        String key = "ProductCostTotal_" + fileGuid + "_" + _tableName;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            if (this.isTotalCompute) {
                // The getTimeSectQuery call here also makes sure getBasicInfoOne has run, which is
                // what sets the totalPeriod read just below.
                fieldList = "a.productguid,a.periodid" + getTimeSectQuery();

                filter = "a.DataType=17 and (";

                int periodCount = this.totalPeriod;
                // With totalPeriod 3 the cost rows are read from PeriodID 4, one past the last
                // period. With a single period they are read from PeriodID 1.
                int totalPeriodCount = periodCount > 1 ? periodCount + 1 : 1;

                // Adds one OR clause per period, selecting the products whose unit project is in
                // that period. Every clause uses the same a.PeriodID, so with 2 periods both
                // clauses ask for a.PeriodID=3.
                for (int i = 1; i <= periodCount; i++) {
                    if (i > 1)
                        filter += " or ";
                    filter += " (a.FileGUID="
                            + StringHelper.sqlStr(fileGuid)
                            + " and a.PeriodID=" + (totalPeriodCount)
                            + " and a.ProductGUID in "
                            + " (select strGUID from pr_ProductBasicInfo where UnitProjectGUID in "
                            + " (select strGUID from pr_UnitProject_BasicInfo "
                            + " where FileGUID="
                            + StringHelper.sqlStr(fileGuid) + " and PeriodID="
                            + i + "))) ";
                }

                filter = filter + ")";

                tableName = _tableName
                        + " a inner join pr_ProductBasicInfo b on a.ProductGUID=b.strGUID INNER JOIN pr_UnitProject_BasicInfo c ON b.UnitProjectGUID = c.strGUID ";

                sort = "c.PeriodID,c.ID,b.ID,a.PeriodID,a.ID";

            } else {
                fieldList = "a.productguid,a.periodid" + getTimeSectQuery();

                // Single-file mode joins in the WHERE clause and takes the DataType=17 rows of all
                // periods of the file.
                filter = "a.DataType=17 and a.FileGUID="
                        + StringHelper.sqlStr(fileGuid)
                        + " and a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID";

                tableName = _tableName
                        + " a, pr_ProductBasicInfo b, pr_UnitProject_BasicInfo c";

                sort = "c.PeriodID,c.ID,b.ID,a.PeriodID,a.ID";
            }

            isNeedID = false;
            group = "";

            returnArray = (double[][][][]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 4);
            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][][][]) data;
        }

        return returnArray;
    }

    /**
     * 投资使用计划
     */
    public double[][][] getOtherFeePlan() throws Exception {
        double[][][] returnArray = null;

        String key = "OtherFeePlan_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            if (this.isTotalCompute) {
                // Combined mode sums each top-level Code across the listed periods under the
                // constant period 1, in numeric Code order. Empty codes are left out here only.
                fieldList = "1 as aperiodid" + this.getSumTimeSectQuery();

                filter = "(" + this.arrFilterSort[0] + ")"
                        + " and datatype=14 and productname='金额' "
                        + " and periodid<>0 and Code not like '%.%' and Code<>''";

                sort = "convert(float,Code)";

                group = "Code";
            } else {
                // Single-file mode keeps one row per stored record, leaves out periodid 0 and any
                // Code that contains a dot, and sorts by periodid alone.
                fieldList = "periodid" + this.getTimeSectQuery();

                filter = "FileGUID=" + StringHelper.sqlStr(fileGuid)
                        + " and datatype=14 and productname='金额' "
                        + "and periodid<>0 and Code not like '%.%'";

                sort = "periodid";
                group = "";
            }

            tableName = "pr_commondatainput";
            isNeedID = false;

            returnArray = (double[][][]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 3);
            // Fails unless the array is longer than totalPeriod.
            ExceptionLang.throwException("无法取得“投资使用计划”，请进入“投资使用计划”模块输入数据！",
                    returnArray == null || returnArray.length <= totalPeriod);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][][]) data;
        }

        return returnArray;
    }

    /**
     * 流动资金，取投资使用计划第12行
     */
    public double[][] getCurrentFunds() throws Exception {
        double[][] returnArray = null;

        // Needs row index 12 in every period's plan. The number of columns is taken from
        // qtfy[0][0], and index 0 rows and columns stay 0. For example, result[2][5] =
        // qtfy[2][12][5].
        double[][][] qtfy = getOtherFeePlan();
        int oneDimension = qtfy.length;
        int threeDimension = qtfy[0][0].length;

        returnArray = new double[oneDimension][threeDimension];
        for (int i = 1; i < oneDimension; i++) {
            for (int j = 1; j < threeDimension; j++) {
                returnArray[i][j] = qtfy[i][12][j];
            }
        }

        return returnArray;
    }

    public double[][] getJktj() throws Exception {
        double[][] returnArray = null;

        String key = "Jktj_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            // Reads four loan values plus PeriodID per row, as a pipe-separated list.
            String _tableName = "pr_LongLoadCondition";
            tableName = _tableName;

            if (isTotalCompute) {
                // In combined mode the period filter is used as it stands, because only one table
                // is queried.
                filter = this.arrFilterSort[0];
                sort = "PeriodID,ID";
            } else {
                filter = "FileGUID=" + StringHelper.sqlStr(fileGuid);
                sort = "PeriodID,ID";
            }

            fieldList = "Rate|RepayMethod|TimeLimitPeriod|RepayPeriod|PeriodID";

            returnArray = CommonDataInput.getDataFromTableToArray(tableName,
                    filter, fieldList, sort);
            // getJkzl runs after the fetch. It can overwrite sql, which this getter does not use.
            int[] jkzl = this.getJkzl();

            // The check only applies when there is at least one loan. It then needs a condition
            // row for every loan (index 0 unused); for example, 2 loans need a length of 3.
            int totalJkzl = jkzl[jkzl.length - 1];
            if (totalJkzl > 0)
                ExceptionLang
                        .throwException(
                                "无法取得“还本付息计划”，请进入“还本付息计划”模块输入数据！",
                                returnArray == null
                                        || returnArray.length <= totalJkzl);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][]) data;
        }

        return returnArray;
    }

    /**
     * 借款总数
     */
    public int[] getJkzl() throws Exception {
        int[] returnArray = null;

        String key = "Jkzl_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            String _tableName = "pr_LongLoadCondition";
            // Index 15 of basic info one gives the period count. In combined mode everything
            // counts as period 1.
            int period = (int) this.getBasicInfoOne()[15];
            if (this.isTotalCompute)
                period = 1;

            // Same layout as getProductCount: [0] is 0, [1..p] holds the count per period, [p+1]
            // the maximum and [p+2] the sum.
            returnArray = new int[period + 3];

            if (!this.isTotalCompute) {
                sql = "select PeriodID,count(*) cc from " + _tableName
                        + " where FileGUID=" + StringHelper.sqlStr(fileGuid)
                        + " group by PeriodID";

                Dataset ds = com.dornelia.quickclick.helper.DBHelper
                        .runSqlReturnDataset(sql);

                for (int i = 1; i <= period; i++) {
                    Record rd = ds.find("PeriodID", i);
                    // A period without loan rows gets 0.
                    returnArray[i] = rd != null ? rd.getInt("cc") : 0;
                }
            } else {
                sql = "select count(*) from " + _tableName + " where "
                        + this.arrFilterSort[0];
                // In combined mode a single count goes into index 1. For example, 5 gives [0, 5,
                // 5, 5].
                returnArray[1] = com.dornelia.quickclick.helper.DBHelper
                        .runSqlReturnInteger(sql);
            }

            returnArray[0] = 0;

            // 算最大值和总和
            for (int i = 1; i < returnArray.length - 2; i++) {
                // The maximum and sum slots start at 0 from array creation. For example, counts 2,
                // 0 and 1 give a maximum of 2 and a sum of 3.
                if (returnArray[returnArray.length - 2] < returnArray[i])
                    returnArray[returnArray.length - 2] = returnArray[i];
                returnArray[returnArray.length - 1] = returnArray[returnArray.length - 1]
                        + returnArray[i];
            }

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else
            returnArray = (int[]) data;

        return returnArray;
    }

    /**
     * 资金筹措明细表
     */
    public double[][][] getZjccy() throws Exception {
        double[][][] returnArray = null;

        String key = "Zjccy_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            String _tableName = "pr_CommonDataInput";

            if (this.isTotalCompute) {
                // Combined mode: every code outside 2.3 is summed across the periods under
                // PeriodID 0, while 2.3.* rows stay per period without summing. The outer select
                // orders by PeriodID and then Code, so the summed rows come first.
                sql = "select 0 as PeriodID,Code" + getSumTimeSectQuery()
                        + " from " + _tableName + " where DataType=2 and ("
                        + this.arrFilterSort[0]
                        + ") and Code not like '2.3.%' "
                        + " group by Code union all ";
                sql = sql + "select PeriodID,Code" + getTimeSectQuery()
                        + " from " + _tableName + " where DataType=2 and ("
                        + this.arrFilterSort[0] + ") and Code like '2.3.%' ";
                sql = "select PeriodID" + getTimeSectQuery() + " from (" + sql
                        + ") a order by PeriodID,a.Code";

                Dataset ds = DBHelper.runSqlReturnDataset(sql);
                // Sets the first field of every record to 1, so the whole result becomes one
                // period while keeping its row order.
                String firstFieldName = ds.fieldSet().indexToName(0);
                RecordIterator ri = ds.recordIterator();
                while (ri.hasNext())
                    ri.nextRecord().setInt(firstFieldName, 1);

                returnArray = (double[][][]) CommonDataInput
                        .getArrayFromTable(ds, 3);
            } else {
                fieldList = "a.PeriodID" + getTimeSectQuery();

                filter = "a.FileGUID=" + StringHelper.sqlStr(fileGuid)
                        + " and a.DataType=2";

                // The left join keeps rows that have no matching loan and only serves the sort by
                // loan ID within each period.
                tableName = _tableName
                        + " a left join pr_LongLoadCondition b ON a.ProductGUID = b.strGUID";

                isNeedID = false;
                group = "";
                sort = "a.PeriodID,b.ID,a.ID";

                returnArray = (double[][][]) CommonDataInput.getArrayFromTable(
                        tableName, filter, fieldList, isNeedID, group, sort, 3);
            }

            // Fails unless the array is longer than totalPeriod.
            ExceptionLang.throwException("无法取得“资金筹措计划”，请进入“资金筹措计划”模块输入数据！",
                    returnArray == null || returnArray.length <= totalPeriod);
            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][][]) data;
        }

        return returnArray;
    }

    public double[][][] getZdhbl() throws Exception {
        double[][][] returnArray = null;

        String key = "Zdhbl_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            String _tableName = "pr_CommonDataInput";
            if (this.isTotalCompute) {
                // Reads the datatype 3 rows in period and ID order. The combined filter stays
                // unqualified because only one table is queried.
                fieldList = "PeriodID" + getTimeSectQuery();
                filter = " datatype=3 and (" + this.arrFilterSort[0] + ")";
                sort = "PeriodID,ID";
            } else {
                fieldList = "PeriodID" + getTimeSectQuery();
                filter = "FileGUID=" + StringHelper.sqlStr(fileGuid)
                        + " and datatype=3";
                sort = "PeriodID,ID";
            }

            tableName = _tableName;
            isNeedID = false;
            group = "";

            // The SQL is built with getArraySql and run here directly, so the dataset can be
            // changed before it becomes an array.
            Dataset ds = DBHelper.runSqlReturnDataset(CommonDataInput
                    .getArraySql(tableName, filter, fieldList, isNeedID, group,
                            sort));

            // In combined mode every row's first field becomes 1, which folds the rows into one
            // period in their sorted order. This getter has no length check.
            if (this.isTotalCompute) {
                String firstFieldName = ds.fieldSet().indexToName(0);
                RecordIterator ri = ds.recordIterator();
                while (ri.hasNext())
                    ri.nextRecord().setInt(firstFieldName, 1);
            }

            returnArray = (double[][][]) CommonDataInput.getArrayFromTable(ds,
                    3);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else
            returnArray = (double[][][]) data;

        return returnArray;
    }

    /**
     * 其他测算
     */
    public double[][] getQtcs() throws Exception {
        double[][] returnArray = null;

        String key = "Qtcs_" + fileGuid;
        // Always uses the single-file cache and the file-only filter, even in combined mode.
        Object data = this.getDataFromCache(key, false);

        if (data == null) {
            // Turns ",TimeSect001,TimeSect002" into the pipe-separated list that
            // getDataFromTableToArray takes, and trims the separator in front of the first name.
            fieldList = this.getTimeSectQuery().replace(",", "|");
            fieldList = StringHelper.substring(fieldList, 1, fieldList
                    .length() - 1);
            filter = "FileGUID=" + StringHelper.sqlStr(fileGuid)
                    + " and datatype=4";
            tableName = "pr_CommonDataInput";
            sort = "ID";

            returnArray = CommonDataInput.getDataFromTableToArray(tableName,
                    filter, fieldList, sort);

            this.setDataToCache(key, returnArray, false);
        } else {
            returnArray = (double[][]) data;
        }

        return returnArray;
    }

    /**
     * 土地增值税
     */
    public double[] getTds() throws Exception {
        double[] returnArray = null;

        String key = "Tds_" + fileGuid;
        Object data = this.getDataFromCache(key, false);

        if (data == null) {

            // Reads the five Range columns of this file's rows, ordered by ID, as a one-level
            // array.
            String _tableName = "pr_AreaIncrementTax";
            tableName = _tableName + " a";
            filter = "a.FileGUID=" + StringHelper.sqlStr(fileGuid);
            fieldList = "a.Range1,a.Range2,a.Range3,a.Range4,a.Range5";
            isNeedID = false;
            group = "";
            sort = "a.ID";

            returnArray = (double[]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 1);
            // Fails unless at least two values come back.
            ExceptionLang.throwException("无法取得“土地增值税率”，请进入“土地增值税率”模块输入数据！",
                    returnArray == null || returnArray.length <= 1);

            this.setDataToCache(key, returnArray, false);
        } else
            returnArray = (double[]) data;

        return returnArray;
    }

    /**
     * 折旧年限
     */
    public int[][] getZjnx() throws Exception {
        int[][] returnArray = null;

        String key = "Zjnx_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            double[][] temp = null;

            String _tableName = "pr_DepreciationInfo";
            tableName = _tableName + " a,pr_ProductBasicInfo b,pr_UnitProject_BasicInfo c";

            // Reads one Year value per product in the shared product order. In combined mode the
            // constant 1 replaces the period.
            if (this.isTotalCompute) {
                filter = "a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID and ("
                        + this.arrFilterSort[0].replace("FileGUID", "a.FileGUID")
                        .replace("PeriodID", "c.PeriodID") + ")";
                fieldList = "1 as cPeriodID,a.[Year]";
                sort = "c.PeriodID,c.ID,b.ID";
            } else {
                filter = "a.FileGUID=" + StringHelper.sqlStr(fileGuid)
                        + " and a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID ";
                fieldList = "c.PeriodId,a.[Year]";
                sort = "c.PeriodID,c.ID,b.ID";
            }

            isNeedID = false;
            group = "";

            temp = (double[][]) CommonDataInput.getArrayFromTable(tableName,
                    filter, fieldList, isNeedID, group, sort, 2);
            // The double array is converted to an int array of the same depth.
            returnArray = (int[][]) ArrayHelper.getIntArray(temp, 2);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else
            returnArray = (int[][]) data;

        return returnArray;
    }

    /**
     * 残值率
     */
    public double[][] getCzl() throws Exception {
        double[][] returnArray = null;

        String key = "Czl_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            String _tableName = "pr_DepreciationInfo";

            tableName = _tableName + " a,pr_ProductBasicInfo b,pr_UnitProject_BasicInfo c";
            if (this.isTotalCompute) {
                filter = "a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID and ("
                        + this.arrFilterSort[0].replace("FileGUID", "a.FileGUID")
                        .replace("PeriodID", "c.PeriodID") + ")";
                // Reads DepPercent per product, with the same join and order as getZjnx.
                fieldList = "1 as cPeriodID,a.DepPercent";
                sort = "c.PeriodID,c.ID,b.ID";
            } else {
                filter = "a.FileGUID=" + StringHelper.sqlStr(fileGuid)
                        + " and a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID ";
                fieldList = "c.PeriodId,a.DepPercent";
                sort = "c.PeriodID,c.ID,b.ID";
            }

            isNeedID = false;
            group = "";

            returnArray = (double[][]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 2);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][]) data;
        }

        return returnArray;
    }

    /**
     * 租售收入
     */
    public double[][] getZssr() throws Exception {
        double[][] returnArray = null;

        String key = "Zssr_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            String _tableName = "pr_LendIncome";

            tableName = _tableName
                    + " a,pr_ProductBasicInfo b,pr_UnitProject_BasicInfo c";

            if (this.isTotalCompute) {
                filter = "a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID and ("
                        + this.arrFilterSort[0].replace("FileGUID",
                        "a.FileGUID").replace("PeriodID", "c.PeriodID")
                        + ")";
                // Reads Income per product from the lending table, in the shared product order.
                fieldList = "1 as cPeriodID,a.Income";
                sort = "c.PeriodID,c.ID,b.ID";
            } else {
                filter = "a.FileGUID=" + StringHelper.sqlStr(fileGuid)
                        + " and a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID ";
                fieldList = "c.PeriodID,a.Income";
                sort = "c.PeriodID,c.ID,b.ID";
            }
            isNeedID = false;
            group = "";

            returnArray = (double[][]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 2);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][]) data;
        }

        return returnArray;
    }

    /**
     * 租售税金
     */
    public double[][] getZssj() throws Exception {
        double[][] returnArray = null;

        String key = "Zssj_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            String _tableName = "pr_LendIncome";
            tableName = _tableName
                    + " a,pr_ProductBasicInfo b,pr_UnitProject_BasicInfo c";

            if (this.isTotalCompute) {
                filter = "a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID and ("
                        + this.arrFilterSort[0].replace("FileGUID",
                        "a.FileGUID").replace("PeriodID", "c.PeriodID")
                        + ")";
                // Reads Tax from the same lending rows as getZssr, so the two arrays line up
                // product by product.
                fieldList = "1 as cPeriodID,a.Tax";
                sort = "c.PeriodID,c.ID,b.ID";
            } else {
                filter = "a.FileGUID=" + StringHelper.sqlStr(fileGuid)
                        + " and a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID ";
                fieldList = "c.PeriodID,a.Tax";
                sort = "c.PeriodID,c.ID,b.ID";
            }
            isNeedID = false;
            group = "";

            returnArray = (double[][]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 2);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (double[][]) data;
        }

        return returnArray;
    }

    /**
     * 租售计算方式
     */
    public int[][] getZzs() throws Exception {
        int[][] returnArray = null;

        String key = "Zzs_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            double[][] temp = null;

            String _tableName = "pr_LendIncome";
            tableName = _tableName
                    + " a,pr_ProductBasicInfo b,pr_UnitProject_BasicInfo c";

            if (this.isTotalCompute) {
                filter = "a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID and ("
                        + this.arrFilterSort[0].replace("FileGUID",
                        "a.FileGUID").replace("PeriodID", "c.PeriodID")
                        + ")";
                // ComputeType is converted to ints after loading.
                fieldList = "1 as cPeriodID,ComputeType";
                sort = "c.PeriodID,c.ID,b.ID";
            } else {
                filter = "a.FileGUID=" + StringHelper.sqlStr(fileGuid)
                        + " and a.ProductGUID=b.strGUID and b.UnitProjectGUID=c.strGUID ";
                fieldList = "c.PeriodID,ComputeType";
                sort = "c.PeriodID,c.ID,b.ID";
            }
            isNeedID = false;
            group = "";

            temp = (double[][]) CommonDataInput.getArrayFromTable(tableName,
                    filter, fieldList, isNeedID, group, sort, 2);
            returnArray = (int[][]) ArrayHelper.getIntArray(temp, 2);
            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else
            returnArray = (int[][]) data;

        return returnArray;
    }

    /**
     * 各期单体工程个数
     */
    public int[] getDxgs() throws Exception {
        int[] returnArray = null;

        String key = "Dxgs_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            // Index 15 of basic info one gives the period count. Combined mode counts everything
            // as period 1, and the layout matches getJkzl.
            int period = (int) this.getBasicInfoOne()[15];
            if (this.isTotalCompute)
                period = 1;

            returnArray = new int[period + 3];

            if (!this.isTotalCompute) {
                // Unit projects come from UnitProjectService and are counted per PeriodID. A
                // period without projects counts 0.
                Dataset ds = unitProjectService
                        .getUnitProjectDataByFileGUID(fileGuid);

                for (int i = 1; i <= period; i++) {
                    Record[] arrDr = ds.findAll("PeriodID", i);
                    returnArray[i] = arrDr.length;
                }
            } else {
                // In combined mode the period filter is used unqualified on the single table.
                sql = "select count(*) from pr_UnitProject_BasicInfo where "
                        + this.arrFilterSort[0];
                returnArray[1] = com.dornelia.quickclick.helper.DBHelper
                        .runSqlReturnInteger(sql);
            }

            returnArray[0] = 0;

            // 算最大值和总和
            for (int i = 1; i < returnArray.length - 2; i++) {
                if (returnArray[returnArray.length - 2] < returnArray[i])
                    returnArray[returnArray.length - 2] = returnArray[i];
                returnArray[returnArray.length - 1] = returnArray[returnArray.length - 1]
                        + returnArray[i];
            }

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else
            returnArray = (int[]) data;

        return returnArray;
    }

    /**
     * 单体工程面积
     */
    public double[] getDxgcArea() throws Exception {
        double[] returnArray = null;

        String key = "DxgcArea_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            // Both modes run the same file-only query, but the result is stored separately for
            // each mode.
            fieldList = "ProductArea";
            filter = "FileGUID=" + StringHelper.sqlStr(fileGuid);
            tableName = "pr_UnitProject_BasicInfo";
            isNeedID = false;
            group = "";
            sort = "PeriodID,ID";

            returnArray = (double[]) CommonDataInput.getArrayFromTable(
                    tableName, filter, fieldList, isNeedID, group, sort, 1);

            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else
            returnArray = (double[]) data;

        return returnArray;
    }

    /**
     * 产品开盘时间所在的时间段
     */
    public int[][] getCzjs() throws Exception {
        int[][] returnArray = null;

        String key = "Czjs_" + fileGuid;
        // Cached in the single-file cache, while getProductCzDate is cached per mode.
        Object data = this.getDataFromCache(key, false);

        if (data == null) {
            int[][][] cz = getProductCzDate();

            double[] pone = getBasicInfoOne();
            int xmzqdw = (int) pone[0];

            // Sizes come from the source array, and index 0 rows and columns stay 0.
            int oneDimension = cz.length - 1;
            int twoDimension = cz[0].length - 1;

            returnArray = new int[oneDimension + 1][twoDimension + 1];
            for (int i = 1; i <= oneDimension; i++) {
                for (int j = 1; j <= twoDimension; j++) {
                    // The result is the 1-based section in which each product opens. Monthly:
                    // values one year and two months after the project start give 12+2+1 = 15.
                    // Unit 2 uses 4 per year. Unit 3 gives the year gap plus 1, so a product
                    // opening in the start year gets 1.
                    switch (xmzqdw) {
                        case 2:
                            returnArray[i][j] = (cz[i][j][3] - (int) pone[2]) * 4
                                    + cz[i][j][4] - (int) pone[3] + 1;
                            break;
                        case 3:
                            returnArray[i][j] = (cz[i][j][3] - (int) pone[2]) * 1 + 1;
                            break;
                        default:
                            returnArray[i][j] = (cz[i][j][3] - (int) pone[2]) * 12
                                    + cz[i][j][4] - (int) pone[3] + 1;
                            break;
                    }
                }
            }
            this.setDataToCache(key, returnArray, false);
        } else
            returnArray = (int[][]) data;

        return returnArray;
    }

    /**
     * 产品开盘日期及销售信息
     */
    public int[][][] getProductCzDate() throws Exception {
        int[][][] returnArray = null;

        String key = "ProductCzDate_" + fileGuid;
        Object data = this.getDataFromCache(key, this.isTotalCompute);

        if (data == null) {
            double[][][] temp = null;
            // Joins each product with its unit project and its product info row. In combined mode
            // the constant 1 replaces the period, and the sort is the shared product order.
            tableName = "pr_productBasicInfo a,pr_UnitProject_BasicInfo b,pr_ProductInfo c";
            if (this.isTotalCompute) {
                filter = "a.unitprojectguid=b.[strGUID] and a.[strGUID] = c.productguid and ("
                        + this.arrFilterSort[0].replace("FileGUID", "a.FileGUID")
                        .replace("PeriodID", "b.PeriodID") + ")";
                sort = "b.periodid,b.ID,a.ID";
                fieldList = "1 as bperiodid,c.openQuotationYear,c.openquotationmonth,c.finishSellPercent,SelectSellModule";
            } else {
                filter = "a.unitprojectguid=b.[strguid] and a.[strguid] = c.productguid and a.FileGUID="
                        + StringHelper.sqlStr(fileGuid);
                sort = "b.periodid,b.id,a.id";
                fieldList = "b.periodid,c.openQuotationYear,c.openquotationmonth,c.finishSellPercent,SelectSellModule";
            }
            isNeedID = false;
            group = "";

            temp = (double[][][]) CommonDataInput.getArrayFromTable(tableName,
                    filter, fieldList, isNeedID, group, sort, 3);
            // Converted to an int array of depth 3, which getCzjs reads.
            returnArray = (int[][][]) ArrayHelper.getIntArray(temp, 3);
            this.setDataToCache(key, returnArray, this.isTotalCompute);
        } else {
            returnArray = (int[][][]) data;
        }

        return returnArray;
    }

    public double[] getInvestEstimateTotal() throws Exception { // 投资估算总金额
        double[] returnArray = null;

        String key = "InvestEstimateTotal_" + fileGuid;
        // Always stored in the combined cache, so both modes share one result.
        Object data = this.getDataFromCache(key, true);

        if (data == null) {
            tableName = "pr_InvestEstimate_GatherTotal";

            // 单个测算和总测算的条件一样
            filter = "(FileGUID = " + StringHelper.sqlStr(fileGuid)
                    + ") and (DataType = 1) "
                    + "and (Code not like '%.%.%') or " + "(FileGUID = "
                    + StringHelper.sqlStr(fileGuid)
                    + ") and (DataType = 2) and (Code not like '%.%')";
            fieldList = "Total";
            // The values come out in DataType, PeriodID, Sort and ID order as one flat array.
            // Fewer than two values raise the message.
            sort = "DataType, PeriodID, Sort, ID";

            returnArray = CommonDataInput.getDataFromTableToOneArray(tableName,
                    filter, fieldList, sort);
            ExceptionLang.throwException("无法取得“投资估算合计”，请进入“投资估算”模块进行计算数据！",
                    returnArray == null || returnArray.length <= 1);

            this.setDataToCache(key, returnArray, true);
        } else {
            returnArray = (double[]) data;
        }

        return returnArray;
    }

    /**
     * 不确定性分析的投资、数量、价格变化参数
     */
    public double[][][] getIncertitudeReason(int type, int[] DXGC, int[] CPZL)
            throws Exception {
        // With J fixed at 1, CPZL[3] is the row count n that sizes all three arrays.
        int J = 1;

        double[][] TZBH, SLBH, JGBH;

        // Types 2 and 3 give 12 columns per row, and any other type gives 5.
        if (type == 2 || type == 3) {
            TZBH = new double[CPZL[J + 2] + 2][12];
            SLBH = new double[CPZL[J + 2] + 1][12];
            JGBH = new double[CPZL[J + 2] + 1][12];
        } else {
            TZBH = new double[CPZL[J + 2] + 2][5];
            SLBH = new double[CPZL[J + 2] + 1][5];
            JGBH = new double[CPZL[J + 2] + 1][5];
        }

        String key = "IncertitudeReason_" + fileGuid + "_" + type;
        // The source dataset is cached per file and type in the combined cache, and the arrays are
        // rebuilt on each call.
        Object data = this.getDataFromCache(key, true);
        Dataset ds;

        if (data == null) {
            // The type passed to IncertitudeInputService is one less than the one received here.
            ds = new IncertitudeInputService().getIncertitudeChange(fileGuid,
                    type - 1);
            setDataToCache(key, ds, true);
        } else {
            ds = (Dataset) data;
        }

        int tzIndex = 0, slIndex = 0, jgIndex = 0;
        int i = 0;

        // Records are split by position: the first n+1 go to TZBH rows 1..n+1, the next n to SLBH
        // rows 1..n, and the rest to JGBH from row 1. With n 2, records 0-2, 3-4 and 5 onward fill
        // the three arrays in turn.
        RecordIterator ri = ds.recordIterator();

        while (ri.hasNext()) {
            Record rd = ri.nextRecord();

            // Field j+2 of the record goes to column j-1, so the last column of each row stays 0,
            // and the row index only moves on when j is 1.
            for (int j = 1; j < TZBH[0].length; j++) {
                double dblValue = rd.getDouble(ds.fieldSet().indexToName(j + 2));

                if (i + 1 <= CPZL[J + 2] + 1) {
                    // 投资变化
                    if (j == 1)
                        tzIndex++;

                    TZBH[tzIndex][j - 1] = dblValue;
                } else if (i + 1 <= CPZL[J + 2] + CPZL[J + 2] + 1) {
                    // 数量变化
                    if (j == 1)
                        slIndex++;

                    SLBH[slIndex][j - 1] = dblValue;
                } else {
                    // 价格变化
                    if (j == 1)
                        jgIndex++;

                    JGBH[jgIndex][j - 1] = dblValue;
                }
            }

            i++;
        }

        // Returned in the order TZBH, SLBH, JGBH.
        double[][][] returnValue = new double[3][][];
        returnValue[0] = TZBH;
        returnValue[1] = SLBH;
        returnValue[2] = JGBH;

        return returnValue;
    }
}
