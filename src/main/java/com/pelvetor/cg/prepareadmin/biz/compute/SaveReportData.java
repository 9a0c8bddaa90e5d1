/*
 * Writes the results of one file's financial calculations into pr_ReportData (a few tables into
 * other named tables), one report table per DataType number. Most save methods follow the same
 * order. First they delete the file's old rows for that DataType, scoped by YearMonth and by Unit
 * where the method uses them. Next they copy template rows stored under FileGUID '-1' and insert
 * extra rows built from loan, unit-project or product names that getDynamicName reads. Last they
 * pass the numeric arrays with a where clause, a field list and a sort to CommonDataInput, which
 * writes the values into the rows that match. isTotalCompute picks between rows per period (Unit
 * holds the period number) and overall rows (Unit '0'). setFileGUID must run before any save, and
 * the instance fields are scratch state that the methods share.
 */
package com.pelvetor.cg.prepareadmin.biz.compute;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.common.CommonDataInput;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;

import java.util.Enumeration;
import java.util.Hashtable;

public class SaveReportData {
    /**
     * Used only by saveEconomyGuideTotal, to get the number of periods that sets how many TimeSect
     * columns are written.
     */
    BasicInfoOneService basicInfoOneService = new BasicInfoOneService();
    /**
     * Set up by setFileGUID with the same GUID and mode. It supplies getProductCount and getJkzl
     * arrays, which the product and loan tables index by period starting at 1 (entry i + 1 for
     * zero-based period i).
     */
    BuildComputeArray buildComputeArray = new BuildComputeArray();
    /**
     * Holds the last statement built by the private helpers. Each helper overwrites it before
     * running it, so its value is only meaningful just after a call.
     */
    String sql = "";
    String tableName = ""; // 数据表名称
    /**
     * Reused for two things: a bare condition fragment passed to the init helpers, and a full
     * where clause passed to CommonDataInput. Each save method reassigns it before use. The
     * helpers take a parameter of the same name that hides this field.
     */
    String filter = ""; // 查询条件
    String fieldList = ""; // 字段列表
    String group = ""; // 分组字段
    String sort = ""; // 排序字段

    /**
     * Column names for initDynamicReportRecord. Entry j names the column whose values are in
     * arrayValue[j].
     */
    String[] arrayColumn = null; // 字段列表名称数据
    /**
     * Laid out as [column][row]. arrayValue[j][i] is the value of column j in inserted row i, so
     * every inner array must have the same length.
     */
    String[][] arrayValue = null; // 字段列表名称对应的值数据
    String[] arrayTemp = null; // 其它临时数组

    // 表示计算的GUID值，是调用计算类型时需要传入的值
    String fileGuid = ""; // 存放调用过程中的过程ID
    /**
     * When true, most tables write one overall set of rows with Unit '0' instead of one set per
     * period. saveEconomyGuideTotal and saveInvestEstimate then skip their delete and template
     * copy completely.
     */
    boolean isTotalCompute = false; // 用来标识哪一类计算，如果是总体计算，过程不一样

    // 构造函数
    public SaveReportData(String _fileGuid, boolean _isTotalCompute) throws Exception {
        setFileGUID(_fileGuid, _isTotalCompute);
    }

    public SaveReportData(String _fileGuid) throws Exception {
        setFileGUID(_fileGuid);
    }

    /**
     * Leaves fileGuid empty and buildComputeArray unconfigured. setFileGUID must be called before
     * any save method.
     */
    public SaveReportData() {
    }

    public void setFileGUID(String _fileGuid) throws Exception {
        setFileGUID(_fileGuid, false);
    }

    /**
     * Keeps this object and buildComputeArray on the same GUID and mode, so the product and loan
     * counts it returns match the rows written here.
     */
    public void setFileGUID(String _fileGuid, boolean _isTotalCompute) throws Exception {
        this.fileGuid = _fileGuid;
        this.isTotalCompute = _isTotalCompute;
        buildComputeArray.setFileGUID(_fileGuid, _isTotalCompute);
    }

    // 内部调用过程
    // 旧报表数据删除
    private void deleteOldReportRecord(int dataType, String filter, String _tableName) throws Exception {
        deleteOldReportRecord(dataType, filter, _tableName, "");
    }

    private void deleteOldReportRecord(int dataType, String filter, String _tableName, String yearMonth) throws Exception {
        // Uses the T-SQL form "delete <table> where ..." with no FROM. For dataType 5 and filter
        // "Unit<>'0'" it removes only this file's per-period rows of table 5 and leaves the Unit
        // '0' rows.
        this.sql = "delete " + _tableName + " where FileGUID=" + StringHelper.sqlStr(this.fileGuid) + " and DataType=" + dataType +
                (StringHelper.isEmpty(filter) ? "" : " and " + filter);
        if (StringHelper.isNotEmpty(yearMonth))
            this.sql += " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        DBHelper.runSql(this.sql);
    }

    // 从模板记录(FileGUID='-1')复制带GuideValue1~3字段的指标记录
    private void initGuideValueFieldRecord(int dataType, String filter, String _tableName) throws Exception {
        // DataType is compared as a quoted literal. The same fragment is used both for choosing
        // template rows and in the not-exists test, so both cover the same rows.
        String subFilter = " DataType='" + dataType + "'" +
                (StringHelper.isEmpty(filter) ? " " : " and " + filter) + " ";
        // Copies every template row of the DataType that carries the GuideValue1 to GuideValue3
        // columns, with newid() giving each copy a fresh strGUID. The not-exists check is all or
        // nothing: if the file already has any matching row, nothing is copied.
        this.sql = "insert into " + _tableName +
                "(strGUID,Code,DataType,FileGUID,ProjectName,Unit,GuideName,GuideUnit,GuideValue1,GuideValue2,GuideValue3) " +
                "select newid(),Code,DataType," + StringHelper.sqlStr(this.fileGuid) + ",ProjectName,Unit,GuideName,GuideUnit,GuideValue1,GuideValue2,GuideValue3 " +
                " from " + _tableName + " \twhere " + subFilter +
                "and FileGUID='-1' and not exists" +
                "(select id from " + _tableName + " where" +
                subFilter + "and FileGUID=" + StringHelper.sqlStr(this.fileGuid) + ")" +
                " order by ID";
        DBHelper.runSql(this.sql);
    }

    // 初始化数组列表的临时记录，主要处理指标不变，期数变化的问题
    private void initFixReportRecord(int dataType, String filter, String _tableName) throws Exception {
        initFixReportRecord(dataType, -1, filter, _tableName);
    }

    private void initFixReportRecord(int dataType, String filter, String _tableName, String yearMonth) throws Exception {
        initFixReportRecord(dataType, -1, filter, _tableName, yearMonth);
    }

    private void initFixReportRecord(int dataType, int periodId, String filter, String _tableName) throws Exception {
        initFixReportRecord(dataType, periodId, filter, _tableName, "");
    }

    private void initFixReportRecord(int dataType, int periodId, String filter, String _tableName, String yearMonth) throws Exception {
        // The caller's filter is put in parentheses here, unlike initGuideValueFieldRecord, so a
        // filter that contains "or" still combines correctly with the DataType test.
        String subFilter = " DataType='" + dataType + "'" +
                (StringHelper.isEmpty(filter) ? " " : " and (" + filter + ")") + " ";
        this.sql = "insert into " + _tableName +
                "(strGUID,Code,DataType,FileGUID,ProjectName,Unit,GuideName,GuideUnit,Sort";
        if (StringHelper.isNotEmpty(yearMonth))
            this.sql += ",YearMonth";
        sql += ") select newid(),Code,DataType," + StringHelper.sqlStr(fileGuid) +
                ",ProjectName,";
        // periodId -1 keeps the template's own Unit. Any other value writes that period number
        // into Unit, so the same template can be copied once per period. For example, periodId 2
        // gives Unit '2'.
        if (periodId > -1)
            this.sql += "'" + periodId + "'";
        else
            this.sql += "Unit";
        this.sql += ",GuideName,GuideUnit,Sort ";
        // The given month is written as a constant YearMonth on every copied row, because template
        // rows carry no month.
        if (StringHelper.isNotEmpty(yearMonth))
            this.sql += "," + StringHelper.sqlStr(yearMonth) + " as YearMonth ";
        this.sql += "\tfrom " + _tableName + " " +
                " where " + subFilter +
                "and FileGUID='-1' and not exists" +
                " (select id from " + _tableName + " where" +
                subFilter + " and FileGUID=" + StringHelper.sqlStr(fileGuid) + " ";
        // Narrowing the not-exists test to this Unit and month lets a loop over periods copy the
        // template once for each period. For example, periods 1 to 3 get three copies, and a
        // repeated call for period 2 copies nothing.
        if (periodId > -1)
            this.sql += " and Unit='" + periodId + "'";
        if (StringHelper.isNotEmpty(yearMonth))
            this.sql += " and YearMonth= " + StringHelper.sqlStr(yearMonth) + " ";
        // The insert selects template rows ordered by ID, so the copies are inserted in template
        // order.
        this.sql += ") order by ID ";
        DBHelper.runSql(this.sql);
    }

    /**
     * Runs one select chosen by nameType and returns the dynamicName column of each row, in query
     * order. Callers treat position i as loan, unit project or product number i + 1.
     */
    private String[] getDynamicName(int nameType, String _tableName) throws Exception {
        String[] dynamicName = new String[0];
        this.sql = "";
        // nameType : 1表示产品名称，2表示单位工程名称，3表示借款条件名称
        switch (nameType) {
            case 1:
                // Each value is "product name|ID", with ltrim(str()) turning the ID into text.
                // Callers split on '|' and keep the name part. Ordering by period, then unit
                // project, then product puts products of period 1 first, matching how
                // buildComputeArray counts products.
                sql = "select a.ProductName+'|'+ltrim(str(a.ID)) as [dynamicName] from pr_ProductBasicInfo a," +
                        "pr_UnitProject_BasicInfo b where a.UnitProjectGUID=b.[strGUID] and a.FileGUID=" + StringHelper.sqlStr(this.fileGuid) + " " +
                        "order by b.PeriodID,b.[ID],a.[ID]";
                break;
            case 2:
                sql = "select UnitProject as [dynamicName] from pr_UnitProject_BasicInfo where FileGUID=" + StringHelper.sqlStr(this.fileGuid) + " " +
                        "order by PeriodID,ID";
                break;
            case 3:
                // The table name decides which loan-condition table is read. Every caller in this
                // class passes pr_ReportData.
                if (_tableName.equals("pr_ReportData")) {
                    sql = "select [Name] as [dynamicName] from pr_LongLoadCondition where FileGUID=" + StringHelper.sqlStr(this.fileGuid) + " " +
                            "order by PeriodID,ID";
                } else {
                    sql = "select [Name] as [dynamicName] from sa_LongLoadCondition where FileGUID=" + StringHelper.sqlStr(this.fileGuid) + " " +
                            "order by PeriodID,ID";
                }
                break;
            // Cases 4 to 8 read template row names under FileGUID '-1' instead of this file's
            // data. They are used as child row names under each product or loan.
            case 4: // 产品表
                sql = "select ProjectName as [dynamicName] from " + _tableName + " " +
                        "where FileGUID='-1' and DataType=4 " +
                        "order by ID";
                break;
            case 5: // 借款额度
                sql = "select ProjectName as [dynamicName] from " + _tableName + " " +
                        "where FileGUID='-1' and DataType=6 and Code like '1.%' " +
                        "order by ID";
                break;
            case 6: // 固定资产折旧摊销表
                sql = "select ProjectName as [dynamicName] from " + _tableName + " " +
                        "where FileGUID='-1' and DataType=11 " +
                        "order by ID";
                break;
            case 7: // 产品成本费用估算
                sql = "select ProjectName as [dynamicName] from " + _tableName + " " +
                        "where FileGUID='-1' and DataType=12 " +
                        "order by ID";
                break;
            // Uses the same filter and order as case 7, so the returned codes line up position by
            // position with the names from case 7.
            case 8: // 产品成本费用估算编码
                sql = "select Code as [dynamicName] from " + _tableName + " " +
                        "where FileGUID='-1' and DataType=12 " +
                        "order by ID";
                break;
            case 9:
                sql = "select a.SellType as [dynamicName] from pr_ProductBasicInfo a," +
                        "pr_UnitProject_BasicInfo b where a.UnitProjectGUID=b.[strGUID] and a.FileGUID=" + StringHelper.sqlStr(this.fileGuid) + " " +
                        "order by b.PeriodID,b.ID,a.[ID]";
                break;
            // An unknown nameType returns the empty array without running a query.
            default:
                return dynamicName;
        }
        Dataset ds = DBHelper.runSqlReturnDataset(sql);
        // When the query returns no rows the empty array from above is returned, so callers get a
        // zero-length array, never null.
        if (ds.recordSet().size() > 0) {
            dynamicName = new String[ds.recordSet().size()];
            RecordIterator ri = ds.recordIterator();
            int i = 0;
            while (ri.hasNext()) {
                dynamicName[i++] = ri.nextRecord().getEmptyString("dynamicName");
            }
        }
        return dynamicName;
    }

    // 初始化动态报表所在的数据
    private void initDynamicReportRecord(String[] columns, String[][] values, String _tableName) throws Exception {
        initDynamicReportRecord(columns, values, _tableName, "");
    }

    /**
     * Inserts one row per index of values[0], one INSERT statement each, with no existence check.
     * Duplicates are avoided only because the calling save method deleted the old rows first.
     */
    private void initDynamicReportRecord(String[] columns, String[][] values, String _tableName, String filter) throws Exception {
        // columns 字段名 values 对应字段的值
        if ((columns == null) || (values == null))
            return;
        // A null argument or a mismatch between column and value counts inserts nothing and
        // reports no error.
        if (columns.length != values.length)
            return;
        // values must have at least one inner array. An empty inner array inserts no rows.
        for (int i = 0; i < values[0].length; i++) {
            this.sql = "insert into " + _tableName + "(";
            for (int j = 0; j < columns.length; j++) {
                if (j != 0)
                    this.sql += ",";
                this.sql += columns[j];
            }
            // When filter is not empty, its part before the first '=' is added as one more
            // column, and the part after it is added unquoted as that column's value.
            if (StringHelper.isNotEmpty(filter)) {
                // filter must hold one "column = value" pair. Only the text before its first '='
                // becomes the extra column name.
                this.sql += "," + filter.split("=", 2)[0];
            }
            this.sql += ") values(";
            for (int j = 0; j < columns.length; j++) {
                if (j != 0)
                    this.sql += ",";
                // Every value is inserted as a quoted string with embedded quotes doubled. A null
                // cell is written as the text null.
                this.sql += "'" + String.valueOf(values[j][i]).replace("'", "''") + "'";
            }
            if (StringHelper.isNotEmpty(filter)) {
                // For filter " YearMonth = <value>", the extra column is " YearMonth " and its
                // value is the text after '=', so the month written matches the month the delete
                // and select filters use.
                this.sql += "," + filter.split("=", 2)[1] + " ";
            }
            this.sql += ")";
            DBHelper.runSql(this.sql);
        }
    }


    // 计算结果存储部署
    // DataType=22，表格22 概率分析
    public void saveProbabilityData(double[] all) throws Exception {
        String _tableName = "pr_ReportData";
        deleteOldReportRecord(22, "", _tableName);
        initGuideValueFieldRecord(22, "", _tableName);
        this.fieldList = "Total";
        this.sort = "ID";
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=22";
        CommonDataInput.savaDataFormArrayToTable(_tableName, this.filter, this.fieldList, all, this.sort);
    }


    // DataType=19，表格19 概率分析
    public void saveProbabilityData(double[][] BL, double[][] GLBL, double[][] v, double[][] r) throws Exception {
        String _tableName = "pr_ReportData";
        deleteOldReportRecord(19, "", _tableName);
        initGuideValueFieldRecord(19, "", _tableName);
        this.fieldList = "GuideValue1|GuideValue2|GuideValue3";
        this.sort = "ID";
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=19";
        String thisFilter = filter + " and Code='2'";
        CommonDataInput.savaDataFormArrayToTable(_tableName, thisFilter, this.fieldList, BL, this.sort);
        thisFilter = filter + " and Code='4'";
        CommonDataInput.savaDataFormArrayToTable(_tableName, thisFilter, this.fieldList, GLBL, this.sort);
        thisFilter = filter + " and Code='6'";
        CommonDataInput.savaDataFormArrayToTable(_tableName, thisFilter, this.fieldList, v, sort);
        thisFilter = filter + " and Code='8'";
        CommonDataInput.savaDataFormArrayToTable(_tableName, thisFilter, this.fieldList, r, sort);
    }

    // DataType=20，表格20 风险分析=零线分析
    public void saveZeroReasonData(double[][] all) throws Exception {
        String _tableName = "pr_ReportData";
        deleteOldReportRecord(20, "", _tableName);
        initFixReportRecord(20, "", _tableName);
        this.fieldList = "Total";
        for (int i = 1; i <= 4; i++) {
            // padLeft gives TimeSect001 to TimeSect004, so together with Total five columns are
            // written for each row of table 20.
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        this.sort = "ID";
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=20";
        CommonDataInput.savaDataFormArrayToTable(_tableName, this.filter, this.fieldList, all, this.sort);
    }

    // DataType=21，表格21 风险分析=多因素分析
    public void saveMultiReasonAnalyze(double[][] FDBH, double[][][] AllBH) throws Exception {
        String _tableName = "pr_ReportData";
        deleteOldReportRecord(21, "", _tableName);
        initFixReportRecord(21, "", _tableName);
        this.fieldList = "Total";
        for (int i = 1; i <= 10; i++) { // 11.数组11位，0为Total合计
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        this.sort = "ID";
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=21";
        // Five blocks of five rows: rows 1 to 5, 6 to 10, and so on. FDBH needs at least 11 rows
        // and AllBH indexes 1 to 3 and 1 to 5, each with at least 11 values.
        double[][] all = new double[5 * 5 + 1][10 + 2];
        for (int i = 1; i <= 5; i++) {
            for (int j = 0; j <= 10; j++) {
                // For group i, the first two rows come from FDBH rows 2i-1 and 2i. For i = 2, grid
                // rows 6 and 7 take FDBH[3] and FDBH[4], and rows 8 to 10 take AllBH[1][2],
                // AllBH[2][2] and AllBH[3][2].
                all[(i - 1) * 5 + 1][j + 1] = FDBH[(i - 1) * 2 + 1][j];
                all[(i - 1) * 5 + 2][j + 1] = FDBH[(i - 1) * 2 + 2][j];
            }
        }

        for (int i = 1; i <= 5; i++) {
            for (int j = 0; j <= 10; j++) {
                all[(i - 1) * 5 + 3][j + 1] = AllBH[1][i][j];
                all[(i - 1) * 5 + 4][j + 1] = AllBH[2][i][j];
                all[(i - 1) * 5 + 5][j + 1] = AllBH[3][i][j];
            }
        }

        CommonDataInput.savaDataFormArrayToTable(_tableName, this.filter, this.fieldList, all, this.sort);
    }

    // DataType = 18，表格18 风险分析=债务重组多因素分析
    public void saveMultiReasonAnalyze(double[][] debtAllReplay) throws Exception {
        String _tableName = "pr_ReportData";
        deleteOldReportRecord(18, "", _tableName);
        initFixReportRecord(18, "", _tableName);
        String[] projectName = {"指标"};
        String[] arrayJkName = getDynamicName(3, _tableName);
        this.arrayColumn = new String[]{"Code", "DataType", "FileGUID", "ProjectName", "GuideName"};
        this.arrayValue = new String[this.arrayColumn.length][arrayJkName.length];

        // 额外更新
        UpdateTableRecord update = new UpdateTableRecord();
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        // The copied template row with Code '18' is moved to Code 18 + n, where n is the number of
        // loans, so the loan rows coded 18 to 17 + n come before it. With two loans the rows are
        // 18 and 19 and the moved row becomes 20.
        ht.put("Code", 18 + arrayJkName.length);
        // The update is limited to this file's rows, so it only touches the copy made by
        // initFixReportRecord just above, never the template row.
        update.addUpdateData(_tableName,
                "DataType=18 and FileGUID=" + StringHelper.sqlStr(this.fileGuid) + " and Code='18'",
                ht);
        update.update();


        // projectName has one entry, so this loop, like the two that follow, runs once.
        for (int i = 1; i <= projectName.length; i++) {
            // 借款额度
            for (int j = 0; j < arrayJkName.length; j++) {
                this.arrayValue[0][j] = VariantHelper.parseString(j + 18);
                this.arrayValue[1][j] = "18";
                this.arrayValue[2][j] = this.fileGuid;
                this.arrayValue[3][j] = projectName[i - 1];
                this.arrayValue[4][j] = arrayJkName[j] + "偿还期(年)";
            }
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName);
        }

        String[] guideName = {"资本金投入(万元)", "利用上期滚动资金(万元)", "返还上期滚动资金(万元)"};
        this.arrayValue = new String[this.arrayColumn.length][guideName.length];
        for (int i = 1; i <= projectName.length; i++) {
            // 历年情况
            for (int j = 0; j < guideName.length; j++) {
                // Gives codes 3.1, 3.2 and 3.3, which sort before the loan codes that start at 18
                // when Code is converted to a number.
                this.arrayValue[0][j] = "3." + (j + 1);
                this.arrayValue[1][j] = "18";
                this.arrayValue[2][j] = this.fileGuid;
                this.arrayValue[3][j] = projectName[i - 1];
                this.arrayValue[4][j] = guideName[j];
            }
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName);
        }


        this.fieldList = "Total";
        for (int i = 1; i <= 10; i++) { // 11.数组11位，0为Total合计
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        // Converting Code to float sorts "3.1" before "18" and "18" before "20", an order that
        // text sorting would not give.
        this.sort = "convert(float,Code)";
        // Row 0 and column 0 stay zero. Rows 1 onward of debtAllReplay go into columns 1 onward,
        // next to the Total column of the field list.
        double[][] all = new double[debtAllReplay.length + 1][debtAllReplay[0].length + 1];
        for (int i = 1; i <= projectName.length; i++) {
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=18" +
                    " and ProjectName='" + projectName[i - 1] + "'";
            for (int j = 1; j < debtAllReplay.length; j++) {
                for (int k = 0; k < debtAllReplay[0].length; k++) {
                    all[j][k + 1] = debtAllReplay[j][k];
                }
            }
            CommonDataInput.savaDataFormArrayToTable(_tableName, this.filter, this.fieldList, all, this.sort);
        }
    }

    // DataType=17，表格17 风险分析=债务重组单因素分析
    public void saveSingleReasonAnalyze(double[][][] debtReplay) throws Exception {
        String _tableName = "pr_ReportData";
        deleteOldReportRecord(17, "", _tableName);
        initFixReportRecord(17, "", _tableName);
        String[] projectName = {"投资变化指标", "数量变化指标", "价格变化指标"};
        String[] arrayJkName = getDynamicName(3, _tableName);

        // 额外更新
        UpdateTableRecord update = new UpdateTableRecord();
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        ht.put("Code", 18 + arrayJkName.length);
        update.addUpdateData(_tableName,
                "DataType=17 and FileGUID=" + StringHelper.sqlStr(this.fileGuid) + " and Code='18'",
                ht);
        update.update();


        // Unit is added to the columns here so each factor's rows carry its number, 1, 2 or 3.
        this.arrayColumn = new String[]{"Code", "DataType", "FileGUID", "ProjectName", "GuideName", "Unit"};
        this.arrayValue = new String[this.arrayColumn.length][arrayJkName.length];
        for (int i = 1; i < 4; i++) {
            // 借款额度
            for (int j = 0; j < arrayJkName.length; j++) {
                this.arrayValue[0][j] = VariantHelper.parseString(j + 18);
                this.arrayValue[1][j] = "17";
                this.arrayValue[2][j] = this.fileGuid;
                this.arrayValue[3][j] = projectName[i - 1];
                this.arrayValue[4][j] = arrayJkName[j] + "偿还期(年)";
                // Same Code and GuideName as the other factors' rows. Only ProjectName and Unit
                // tell the three sets apart.
                this.arrayValue[5][j] = VariantHelper.parseString(i);
            }
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName);
        }

        String[] guideName = {"资本金投入(万元)", "利用上期滚动资金(万元)", "返还上期滚动资金(万元)"};
        this.arrayValue = new String[this.arrayColumn.length][guideName.length];
        for (int i = 1; i < 4; i++) {
            // 历年情况
            for (int j = 0; j < guideName.length; j++) {
                this.arrayValue[0][j] = "3." + (j + 1);
                this.arrayValue[1][j] = "17";
                this.arrayValue[2][j] = this.fileGuid;
                this.arrayValue[3][j] = projectName[i - 1];
                this.arrayValue[4][j] = guideName[j];
                this.arrayValue[5][j] = i + "";
            }
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName);
        }


        this.fieldList = "Total";
        for (int i = 1; i <= 10; i++) { // 11.数组11位，0为Total合计
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        this.sort = "convert(float,Code)";
        // One grid is reused for all three factors. Each pass overwrites rows 1 onward from
        // debtReplay[i], so nothing from the previous factor is left in the rows written.
        double[][] all = new double[debtReplay[0].length + 1][debtReplay[0][0].length + 1];
        for (int i = 1; i < 4; i++) {
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=17" +
                    " and ProjectName='" + projectName[i - 1] + "'";
            for (int j = 1; j < debtReplay[0].length; j++) {
                for (int k = 0; k < debtReplay[0][0].length; k++) {
                    // Factor i is read from debtReplay[i] for i = 1 to 3, so debtReplay needs
                    // index 3. Index 0 is not read.
                    all[j][k + 1] = debtReplay[i][j][k];
                }
            }
            CommonDataInput.savaDataFormArrayToTable(_tableName, this.filter, this.fieldList, all, this.sort);
        }
    }

    // DataType=1，表格1 财务基本数据
    public void saveFinanceBasicData(double[][] basicData) throws Exception {
        String _tableName = "pr_ReportData";
        deleteOldReportRecord(1, "", _tableName);

        // Template codes 1 and 2 are copied first, so the generated 2.x rows are inserted after
        // them.
        this.filter = "Code in ('1', '2')";
        initFixReportRecord(1, this.filter, _tableName);
        this.arrayTemp = getDynamicName(2, _tableName);
        // getDynamicName never returns null, so this block always runs and sets arrayColumn, which
        // the code-3 block below reuses.
        if (this.arrayTemp != null) {
            this.arrayColumn = new String[]{"Code", "DataType", "FileGUID", "ProjectName", "Unit"};
            this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
            for (int j = 0; j < this.arrayTemp.length; j++) {
                this.arrayValue[0][j] = "2." + (j + 1);
                this.arrayValue[1][j] = "1";
                this.arrayValue[2][j] = this.fileGuid;
                this.arrayValue[3][j] = this.arrayTemp[j];
                this.arrayValue[4][j] = "平方米";
            }
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName);
        }

        this.filter = "Code in ('3')";
        initFixReportRecord(1, this.filter, _tableName);
        this.arrayTemp = getDynamicName(1, _tableName);
        // Uses the same join and order as the product-name query, so arraySellType[j] belongs to
        // the product in arrayTemp[j].
        String[] arraySellType = getDynamicName(9, _tableName);
        if (this.arrayTemp != null) {
            this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
            for (int j = 0; j < this.arrayTemp.length; j++) {
                this.arrayValue[0][j] = "3." + (j + 1);
                this.arrayValue[1][j] = "1";
                this.arrayValue[2][j] = this.fileGuid;
                this.arrayValue[3][j] = StringHelper.split(this.arrayTemp[j], "|")[0];
                // A product whose sell type text is "3" gets the per-month unit. Every other
                // product gets the per-square-metre unit.
                this.arrayValue[4][j] = arraySellType[j].equals("3") ? "元/月" : "元/平方米";
            }
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName);
        }

        // Codes 4 and 4.1 are copied before the 4.1.x rows for each unit project, which get a
        // unit-cost GuideName. The remaining 4.x template codes are copied afterwards.
        this.filter = "Code in ('4','4.1')";
        initFixReportRecord(1, this.filter, _tableName);
        this.arrayTemp = getDynamicName(2, _tableName);
        if (this.arrayTemp != null) {
            this.arrayColumn = new String[]{"Code", "DataType", "FileGUID", "ProjectName", "Unit", "GuideName", "GuideUnit"};
            this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
            for (int j = 0; j < this.arrayTemp.length; j++) {
                this.arrayValue[0][j] = "4.1." + (j + 1);
                this.arrayValue[1][j] = "1";
                this.arrayValue[2][j] = this.fileGuid;
                this.arrayValue[3][j] = arrayTemp[j];
                this.arrayValue[4][j] = "万元";
                this.arrayValue[5][j] = "单位造价";
                this.arrayValue[6][j] = "元/㎡";
            }
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName);
        }

        // Lists each remaining 4.x code explicitly, so a template code outside this list is not
        // copied into table 1.
        this.filter = "Code in ('4.2','4.3','4.4','4.5','4.6','4.7','4.8','4.9','4.10','4.11','4.12','4.13')";
        initFixReportRecord(1, this.filter, _tableName);

        this.tableName = _tableName;
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=1";
        this.fieldList = "";
        // Only two fields are written per row, in this order. No sort is passed for this table.
        this.fieldList = "TimeSect001|Guide";
        CommonDataInput.savaDataFormArrayToTable(this.tableName, this.filter, this.fieldList, basicData);
    }

    // DataType=2，表格2 经济指标综述
    public void saveEconomyGuideTotal(double[][] EconomyGuideTotalResult) throws Exception {
        saveEconomyGuideTotal(EconomyGuideTotalResult, "");
    }

    /**
     * In total mode this method reuses the table 2 rows already built by a per-period run and only
     * rewrites their values. yearMonth must not be null, because equals is called on it.
     */
    public void saveEconomyGuideTotal(double[][] EconomyGuideTotalResult, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        // The first form is passed to helpers that add their own "and". The second form is
        // appended directly to a full where clause.
        if (!yearMonth.equals("")) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        if (!this.isTotalCompute) {
            deleteOldReportRecord(2, monthFilter, _tableName);

            // 动态填充数据
            // 第一部分主要说明资本金投入、滚动资金指标涉及的金额(资本金)、金额(滚动资金)以及借款信息
            // 为2.1指标
            this.filter = "Code in ('1', '2')";
            initFixReportRecord(2, this.filter, _tableName, yearMonth);
            this.arrayColumn = new String[]{"Code", "DataType", "FileGUID", "GuideName", "Unit"};
            this.arrayTemp = new String[]{"项目资本金", "资本金投入", "利用上期滚动资金", "返还上期滚动资金"};
            this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
            for (int i = 0; i < this.arrayTemp.length; i++) {
                // Gives codes 2.1, 2.1.1, 2.1.2 and 2.1.3 for the four capital rows.
                this.arrayValue[0][i] = "2.1" + (i == 0 ? "" : "." + i);
                this.arrayValue[1][i] = "2";
                this.arrayValue[2][i] = this.fileGuid;
                this.arrayValue[3][i] = this.arrayTemp[i];
                this.arrayValue[4][i] = "万元";
            }
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);

            // 借款偿还期
            this.filter = "Code not in ('1', '2') and Code not like '2.1%'";
            // Copies the template rows other than 1, 2 and the 2.1 family, so the generated 2.1
            // rows come before the rest of the table.
            initFixReportRecord(2, this.filter, _tableName, yearMonth);
            arrayTemp = getDynamicName(3, _tableName);
            if (this.arrayTemp != null) {
                this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
                for (int j = 0; j < this.arrayTemp.length; j++) {
                    // Loan repayment rows get codes 14, 15 and so on, one per loan in
                    // getDynamicName order.
                    this.arrayValue[0][j] = (j + 14) + "";
                    this.arrayValue[1][j] = "2";
                    this.arrayValue[2][j] = this.fileGuid;
                    this.arrayValue[3][j] = arrayTemp[j] + "偿还期";
                    this.arrayValue[4][j] = "年";
                }
                initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);

            }
        }
        // 对数据进行操作
        this.tableName = _tableName;
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=2 " + andMonthFilter;
        this.fieldList = "Total";
        if (!this.isTotalCompute) {
            // One TimeSect column is added per period. With three periods the fields are Total,
            // TimeSect001, TimeSect002 and TimeSect003.
            int periodCount = this.basicInfoOneService.getPeriodCount(this.fileGuid); // 期数
            for (int i = 1; i <= periodCount; i++) {
                this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
            }
        } else {
            // In total mode only Total is written, so column 1 of each row from 1 onward is copied
            // into column 0 first. This changes the caller's array.
            for (int i = 1; i < EconomyGuideTotalResult.length; i++) {
                EconomyGuideTotalResult[i][0] = EconomyGuideTotalResult[i][1];
            }
        }
        CommonDataInput.savaDataFormArrayToTable(this.tableName, this.filter, this.fieldList, EconomyGuideTotalResult);
    }

    // DataType=3，表格3 土地费用、土地使用税
    public void saveGroundPrice(double[][] allData) throws Exception {
        String _tableName = "pr_ReportData";
        deleteOldReportRecord(3, "", _tableName);

        // 初始化数据源
        String filter = "Code in ('1','1.1','1.2','2','3','3.1')";
        // Here filter is the method's own local variable, not the field.
        initFixReportRecord(3, filter, _tableName);
        // 3.1 资本金
        this.arrayColumn = new String[]{"Code", "DataType", "FileGUID", "GuideName", "Unit"};
        String[] guideName = {"资本金投入", "利用上期滚动资金", "返还上期滚动资金"};
        this.arrayValue = new String[this.arrayColumn.length][guideName.length];
        for (int j = 0; j < guideName.length; j++) {
            this.arrayValue[0][j] = "3.1." + (j + 1);
            this.arrayValue[1][j] = "3";
            this.arrayValue[2][j] = this.fileGuid;
            this.arrayValue[3][j] = guideName[j];
            this.arrayValue[4][j] = "万元";
        }
        initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName);

        // 借款偿还期
        filter = "Code not in ('1','1.1','1.2','2','3','3.1','3.1.1','3.1.2','3.1.3')";
        // Copies the rest of the template, skipping the codes already copied and the 3.1.x codes
        // just generated, so a template row with one of those codes is not added twice.
        initFixReportRecord(3, filter, _tableName);
        this.arrayTemp = getDynamicName(3, _tableName);
        if (this.arrayTemp != null) {
            this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
            for (int j = 0; j < this.arrayTemp.length; j++) {
                // The first loan becomes 14.1, the second 14.2, and so on.
                this.arrayValue[0][j] = "14." + (j + 1);
                this.arrayValue[1][j] = "3";
                this.arrayValue[2][j] = this.fileGuid;
                this.arrayValue[3][j] = arrayTemp[j] + "偿还期";
                this.arrayValue[4][j] = "年";
            }
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName);

        }
        this.tableName = _tableName;
        filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=3";
        this.fieldList = "";
        // No Total field. allData[0].length - 1 TimeSect fields are written, from TimeSect001
        // onward.
        for (int i = 1; i < allData[0].length; i++) {
            if (i != 1)
                this.fieldList += "|";
            this.fieldList += "TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.savaDataFormArrayToTable(this.tableName, filter, this.fieldList, allData);
    }


    // DataType=4,表格4 产品计算表
    public void saveProductPAL(double[][][][] PAL) throws Exception {
        saveProductPAL(PAL, "");
    }

    /**
     * Builds a block of rows for each product in each period of table 4, with Unit holding the
     * period number, then flattens PAL into a grid that matches those rows.
     */
    public void saveProductPAL(double[][][][] PAL, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据
        deleteOldReportRecord(4, monthFilter, _tableName);

        // 动态填充数据源
        int[] arrayProductCount = this.buildComputeArray.getProductCount();

        // Template names for one product's rows. The first name is replaced by the product's own
        // name, and the rest become its child rows.
        this.arrayTemp = getDynamicName(4, _tableName);
        String[] arrayProductName = getDynamicName(1, _tableName);
        int productCount = 0;
        // PAL is indexed from 1 by period, so PAL.length - 1 periods are processed.
        // arrayProductCount must have at least PAL.length entries.
        for (int i = 0; i < PAL.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                this.arrayColumn = new String[]{"Code", "DataType", "FileGUID", "ProjectName", "Unit"};
                this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
                for (int k = 0; k < this.arrayTemp.length; k++) {
                    // Product numbering restarts at 1 in each period. With three template names,
                    // product 1 gets codes 1, 1.1 and 1.2.
                    this.arrayValue[0][k] = (j + 1) + (k == 0 ? "" : "." + k);
                    this.arrayValue[1][k] = "4";
                    this.arrayValue[2][k] = this.fileGuid;
                    // productCount runs across all periods, matching the order of product names
                    // from getDynamicName(1).
                    this.arrayValue[3][k] = (k == 0 ? StringHelper.split(arrayProductName[productCount - 1], "|")[0] : this.arrayTemp[k]);
                    this.arrayValue[4][k] = (i + 1) + "";
                }
                initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);
            }
        }
        // 转换为二维数组
        double[][] all = new double[productCount * this.arrayTemp.length + 1][PAL[0][0][0].length + 1];
        // The grid has one row per product and template name, plus an unused row 0, and one more
        // column than PAL's innermost arrays. The counter restarts so the second pass walks
        // products in the same order as the inserts.
        productCount = 0;
        for (int i = 0; i < PAL.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                for (int k = 0; k < this.arrayTemp.length; k++) {
                    for (int m = 0; m < PAL[0][0][0].length; m++) {
                        // With three template names, product 2's first value row is grid row (2 -
                        // 1) * 3 + 0 + 1 = 4. PAL values move one column right, leaving column 0
                        // empty.
                        all[(productCount - 1) * this.arrayTemp.length + k + 1][m + 1] = PAL[i + 1][j + 1][k + 1][m];
                    }
                }
            }
        }

        this.tableName = _tableName;
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=4 " + andMonthFilter;
        // Total plus one TimeSect per column after PAL's first, which matches grid columns 1
        // onward.
        this.fieldList = "total";
        for (int i = 1; i < PAL[0][0][0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');

        }
        CommonDataInput.savaDataFormArrayToTable(this.tableName, this.filter, this.fieldList, all);
    }


    // DataType=5,表格5 损益汇总表
    public void savePALTotal(double[][][] PALResultTotal) throws Exception {
        savePALTotal(PALResultTotal, "");
    }

    /**
     * Period rows and total rows sit in the same table and are told apart by Unit: '1', '2' and so
     * on for periods, '0' for totals.
     */
    public void savePALTotal(double[][][] PALResultTotal, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据，分期计算与总体计算以Unit是否为'0'区分
        if (!this.isTotalCompute) {
            // Only the rows of the mode being saved are deleted, so a per-period run keeps the
            // Unit '0' rows of an earlier total run, and the other way round.
            deleteOldReportRecord(5, "Unit<>'0'" + andMonthFilter, _tableName);
            for (int i = 1; i < PALResultTotal.length; i++) {
                // One template copy per period, indexes 1 to PALResultTotal.length - 1. A length
                // of 4 gives Units 1, 2 and 3.
                initFixReportRecord(5, i, "", _tableName, yearMonth);
            }
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=5 and Unit<>'0'";
            this.sort = "Unit,ID";
        } else {
            deleteOldReportRecord(5, "Unit='0'" + andMonthFilter, _tableName);
            // A single copy with Unit '0'.
            initFixReportRecord(5, 0, "", _tableName, yearMonth);
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=5 and Unit='0'";
            this.sort = "ID";
        }

        this.tableName = _tableName;
        this.fieldList = "total";
        this.group = "";
        // Field count comes from PALResultTotal[0][0], so every period's rows must have that many
        // columns.
        for (int i = 1; i < PALResultTotal[0][0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        this.filter += andMonthFilter;
        // Sorting by Unit, then ID puts rows in period order, in the same order as the first index
        // of the 3-D array.
        CommonDataInput.saveArrayToTable(PALResultTotal, this.tableName, this.filter, this.fieldList, group, this.sort, true);
    }


    // DataType=6,表格6 借款额度=收益分摊
    public void saveLendReturn(double[][][][] allGuideValue, double[][][] allJkhk, double[][][] allSyft, double[] kyeStart) throws Exception {
        saveLendReturn(allGuideValue, allJkhk, allSyft, kyeStart, "");
    }

    /**
     * Table 6 has three code families: 1.x loan rows (generated), 2x repayment rows and 3x
     * income-sharing rows (both from the template). Each family is written from its own array, and
     * kyeStart fills YearCoefficient.
     */
    public void saveLendReturn(double[][][][] allGuideValue, double[][][] allJkhk, double[][][] allSyft, double[] kyeStart, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除借款额度所在的数据
        this.filter = "Code like '1.%'" + andMonthFilter;
        // Only generated 1.x rows of the current mode are deleted. Rows with code 1, 2x and 3x
        // survive, and the not-exists checks in initFixReportRecord keep them from being copied
        // twice.
        if (this.isTotalCompute) {
            this.filter = "Unit='0' and " + this.filter;
        } else {
            this.filter = "Unit<>'0' and " + this.filter;
        }
        // The month test is inside the filter passed as the second argument, so the fourth
        // yearMonth argument is not needed here.
        deleteOldReportRecord(6, this.filter, _tableName);
        this.filter = "Code='1'";
        if (!this.isTotalCompute) {
            // 如果不是总体计算，指标为各期的
            this.filter = "(Unit<>'0' or Unit is null) and " + this.filter;
            // Template rows with Unit '0' are skipped in period mode. Rows with a null Unit are
            // copied in both modes.
            for (int i = 1; i < allGuideValue.length; i++) {
                initFixReportRecord(6, i, this.filter, _tableName, yearMonth);
            }
        } else {
            this.filter = "(Unit='0' or Unit is null) and " + this.filter;
            initFixReportRecord(6, 0, this.filter, _tableName, yearMonth);
        }


        // 借款金额 1.1 1.2 1.3 增加情况
        int[] arrayJkCount = null;
        // Loan counts per period from index 1. The last entry is used as the loan count in total
        // mode and to size the value grid.
        arrayJkCount = this.buildComputeArray.getJkzl();
        this.arrayTemp = getDynamicName(5, _tableName);
        String[] arrayJkName = getDynamicName(3, _tableName);
        int jkCount = 0, loadCount = 1;
        this.arrayColumn = new String[]{"Code", "DataType", "FileGUID", "ProjectName", "Unit"};
        this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
        // allGuideValue is indexed from 1 by period, so its length minus 1 is the number of
        // periods.
        for (int i = 1; i < allGuideValue.length; i++) {
            // 动态生成指标借款，其中最后一个指标为合计
            if (this.isTotalCompute) {
                loadCount = arrayJkCount[arrayJkCount.length - 1];
            } else {
                loadCount = arrayJkCount[i];
            }
            for (int j = 0; j < loadCount; j++) {
                jkCount += 1;
                for (int k = 0; k < this.arrayTemp.length; k++) {
                    // With two loans and three template names, the codes are 1.1, 1.1.1, 1.1.2,
                    // 1.2, 1.2.1 and 1.2.2. The next block adds 1.3, 1.3.1 and 1.3.2.
                    this.arrayValue[0][k] = "1." + (j + 1) + (k == 0 ? "" : "." + k);
                    this.arrayValue[1][k] = "6";
                    this.arrayValue[2][k] = this.fileGuid;
                    // jkCount keeps counting across periods, so arrayJkName must list loans period
                    // by period in the same order as getJkzl's counts.
                    this.arrayValue[3][k] = (k == 0 ? arrayJkName[jkCount - 1] : this.arrayTemp[k]);
                    if (this.isTotalCompute) {
                        this.arrayValue[4][k] = 0 + "";
                    } else {
                        this.arrayValue[4][k] = i + "";
                    }
                }
                initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);
            }
            for (int k = 0; k < this.arrayTemp.length; k++) {
                // After the loans, one more block of rows, numbered one past the last loan, uses
                // the template names unchanged, including the first one.
                this.arrayValue[0][k] = "1." + (loadCount + 1) + (k == 0 ? "" : "." + k);
                this.arrayValue[1][k] = "6";
                this.arrayValue[2][k] = this.fileGuid;
                this.arrayValue[3][k] = this.arrayTemp[k];
                if (isTotalCompute) {
                    this.arrayValue[4][k] = 0 + "";
                } else {
                    this.arrayValue[4][k] = i + "";
                }
            }
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);
        }

        // 收益分摊指标，分摊主要对应非借款指标下的启用指标
        this.filter = "(Code like '2%' or Code like '3%')";
        // The 2x and 3x template rows are copied per period, or once with Unit '0' in total mode.
        // In total mode the same copy is requested on every loop pass, and the not-exists check
        // lets only the first pass insert rows.
        for (int i = 1; i < allGuideValue.length; i++) {
            if (this.isTotalCompute) {
                initFixReportRecord(6, 0, this.filter, _tableName, yearMonth);
            } else {
                initFixReportRecord(6, i, this.filter, _tableName, yearMonth);
            }
        }


        // 在对借款指标进行操作
        this.tableName = _tableName;
        this.group = "";
        // Unit, then Sort, then Code orders rows by period and keeps generated rows, whose Sort is
        // not set, apart from template rows that carry one.
        this.sort = "Unit,Sort,Code";
        String subFilter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=6";
        if (this.isTotalCompute)
            subFilter = "Unit='0' and " + subFilter;
        else
            subFilter = "Unit<>'0' and " + subFilter;
        // 借款情况表
        int period = allGuideValue.length - 1;
        // Sized for every period's loans plus one summary block per period, with arrayTemp.length
        // rows per block and an unused row 0. Values keep their own column positions.
        double[][] all = new double[(period + arrayJkCount[arrayJkCount.length - 1]) * this.arrayTemp.length + 1][allGuideValue[0][0][0].length];
        jkCount = 0;
        for (int i = 1; i <= period; i++) {
            if (this.isTotalCompute) {
                loadCount = arrayJkCount[arrayJkCount.length - 1];
            } else {
                loadCount = arrayJkCount[i];
            }
            // The loan count plus 1 takes in the summary block, so allGuideValue[i] needs indexes
            // up to loadCount + 1.
            for (int j = 1; j <= loadCount + 1; j++) {
                jkCount += 1;
                for (int k = 1; k <= this.arrayTemp.length; k++) {
                    for (int m = 0; m < allGuideValue[0][0][0].length; m++) {
                        // With three template names, the second block's rows are 4, 5 and 6. Block
                        // j of period i is read from allGuideValue[i][j].
                        all[(jkCount - 1) * this.arrayTemp.length + k][m] = allGuideValue[i][j][k][m];
                    }
                }
            }
        }

        // Only the 1.x rows are written from this grid.
        this.filter = subFilter + " and Code like '1.%'" + andMonthFilter;
        this.fieldList = "total";
        for (int i = 1; i < allGuideValue[0][0][0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(all, this.tableName, this.filter, this.fieldList, this.group, this.sort, true);

        // 还本付息表格，指标和金额都需要转换
        this.filter = subFilter + " and Code like '2%'" + andMonthFilter;
        this.fieldList = "total";
        for (int i = 1; i < allJkhk[0][0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(allJkhk, this.tableName, this.filter, this.fieldList, group, this.sort, true, true);

        // 借款收益分摊，需要进行转换处理
        double[][][] data = new double[allSyft.length][12 + 1][allSyft[0][0].length];
        // Takes the first 13 rows of each allSyft period as they are. Every period must have at
        // least 13 rows.
        for (int i = 0; i < allSyft.length; i++) {
            for (int j = 0; j < 12 + 1; j++) {
                for (int k = 0; k < allSyft[0][0].length; k++) {
                    data[i][j][k] = allSyft[i][j][k];
                }
            }
        }
        // Rows from 13 onward are folded into row 12. For example, allSyft[i][13][0] goes to
        // data[i][12][1] and allSyft[i][14][0] goes to data[i][12][2].
        for (int i = 0; i < allSyft.length; i++) {
            for (int j = 12 + 1; j < allSyft[0].length; j++) {
                data[i][12][j - 12] = allSyft[i][j][0];
            }
        }
        this.filter = subFilter + " and Code like '3%'" + andMonthFilter;
        this.fieldList = "total";
        for (int i = 1; i < allSyft[0][0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(data, this.tableName, this.filter, this.fieldList, group, this.sort, true, true);

        // 年度系数单独处理
        this.filter = subFilter + " and Code like '1.%' and not Code like '1.%.%'" +
                " and not ProjectName like '%合计%'" + andMonthFilter;
        // Writes kyeStart into YearCoefficient only for rows whose code has exactly two levels,
        // such as 1.2, and whose name does not contain the total marker. This leaves out child
        // rows and summary rows.
        this.fieldList = "YearCoefficient";
        CommonDataInput.saveArrayToTable(kyeStart, this.tableName, this.filter, this.fieldList, group, this.sort, true, true);
    }

    // DataType=7, 表格7 财务计划现金表
    public void saveFinancePlanCashFlux(double[][][] fplc) throws Exception {
        saveFinancePlanCashFlux(fplc, "");
    }

    /**
     * Same pattern as the other period tables: copies the template once per period or once with
     * Unit '0', then writes fplc ordered by Unit and ID.
     */
    public void saveFinancePlanCashFlux(double[][][] fplc, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据
        if (!this.isTotalCompute) {
            // The period-mode delete is limited only by month, so it also removes this file's Unit
            // '0' rows of table 7 for that month.
            this.filter = monthFilter;
            deleteOldReportRecord(7, this.filter, _tableName);
            for (int i = 1; i < fplc.length; i++) {
                initFixReportRecord(7, i, "", _tableName, yearMonth);
            }
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=7 and Unit<>'0'";
        } else {
            // Total mode deletes only Unit '0' rows, so per-period rows from an earlier run are
            // kept.
            this.filter = "Unit='0'" + andMonthFilter;
            deleteOldReportRecord(7, this.filter, _tableName);
            initFixReportRecord(7, 0, "", _tableName, yearMonth);
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=7 and Unit='0'";
        }

        this.tableName = _tableName;
        this.fieldList = "total";
        this.group = "";
        this.sort = "Unit,ID";
        // The month test is added after the mode branch, so it applies to both where clauses.
        this.filter += andMonthFilter;
        for (int i = 1; i < fplc[0][0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(fplc, this.tableName, this.filter, this.fieldList, group, this.sort, true);
    }

    // DataType=8 表格8 全投资现金流量表
    public void saveAllInvestCashFlux(double[][][] aics) throws Exception {
        saveAllInvestCashFlux(aics, "");
    }

    /**
     * Same order and Unit scheme as saveFinancePlanCashFlux, for table 8. The period-mode delete
     * is limited only by month.
     */
    public void saveAllInvestCashFlux(double[][][] aics, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据
        if (!this.isTotalCompute) {
            this.filter = monthFilter;
            deleteOldReportRecord(8, this.filter, _tableName);
            for (int i = 1; i < aics.length; i++) {
                initFixReportRecord(8, i, "", _tableName, yearMonth);
            }
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=8 and Unit<>'0'";
        } else {
            this.filter = "Unit='0'" + andMonthFilter;
            deleteOldReportRecord(8, this.filter, _tableName);
            initFixReportRecord(8, 0, "", _tableName, yearMonth);
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=8 and Unit='0'";
        }
        this.tableName = _tableName;
        this.fieldList = "total";
        this.group = "";
        this.sort = "Unit,ID";
        this.filter += andMonthFilter;
        for (int i = 1; i < aics[0][0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(aics, this.tableName, this.filter, this.fieldList, group, this.sort, true);
    }

    // DataType=9 表格9 融资后现金流量表
    public void saveFinancingCashFlux(double[][][] fcf) throws Exception {
        saveFinancingCashFlux(fcf, "");
    }

    /**
     * Same order and Unit scheme as saveFinancePlanCashFlux, for table 9. The period-mode delete
     * is limited only by month.
     */
    public void saveFinancingCashFlux(double[][][] fcf, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据
        if (!this.isTotalCompute) {
            this.filter = monthFilter;
            deleteOldReportRecord(9, this.filter, _tableName);
            for (int i = 1; i < fcf.length; i++) {
                initFixReportRecord(9, i, "", _tableName, yearMonth);
            }
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=9 and Unit<>'0'";
        } else {
            this.filter = "Unit='0'" + andMonthFilter;
            deleteOldReportRecord(9, this.filter, _tableName);
            initFixReportRecord(9, 0, "", _tableName, yearMonth);
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=9 and Unit='0'";
        }
        this.tableName = _tableName;
        this.fieldList = "total";
        this.group = "";
        this.sort = "Unit,ID";
        this.filter += andMonthFilter;
        for (int i = 1; i < fcf[0][0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(fcf, this.tableName, this.filter, this.fieldList, group, this.sort, true);
    }

    // DataType=10 表格10 投资计划与资金筹措表
    public void saveInvestPlanAndFinancingRaise(double[][][] ixfr) throws Exception {
        saveInvestPlanAndFinancingRaise(ixfr, "");
    }

    /**
     * In each mode, rows are inserted in three groups: template codes other than 2.x, then the
     * generated 2.1 family, then template codes 2.2 to 2.5. This places the generated rows in the
     * middle of the table.
     */
    public void saveInvestPlanAndFinancingRaise(double[][][] ixfr, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // The values are built once. Only the Unit column, index 4, is filled later for each
        // period or for the total.
        this.arrayColumn = new String[]{"Code", "DataType", "FileGUID", "ProjectName", "Unit"};
        this.arrayTemp = new String[]{"项目资本金", "资本金投入", "利用上期滚动资金", "返还上期滚动资金"};
        this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
        for (int i = 0; i < this.arrayTemp.length; i++) {
            this.arrayValue[0][i] = "2.1" + (i == 0 ? "" : "." + i);
            this.arrayValue[1][i] = "10";
            this.arrayValue[2][i] = this.fileGuid;
            this.arrayValue[3][i] = this.arrayTemp[i];
        }
        // 删除旧的报表数据
        if (this.isTotalCompute) {
            // Total mode removes only this file's Unit '0' rows of table 10, optionally for one
            // month.
            this.filter = "Unit='0'" + andMonthFilter;
            deleteOldReportRecord(10, this.filter, _tableName);
            // 插入固定指标
            this.filter = "Code not like '2.%'";
            // Also copies template code 2 itself, because "not like '2.%'" excludes only codes
            // with a dot after 2.
            initFixReportRecord(10, 0, this.filter, _tableName, yearMonth);
            // 动态添加2.1指标
            for (int i = 0; i < this.arrayTemp.length; i++) this.arrayValue[4][i] = "0";
            // Unit is set to '0' on all four generated rows before the insert.
            initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);
            // 拆分筹资
            this.filter = "Code in ('2.2', '2.3', '2.4', '2.5')";
            // Copied after the 2.1 family so these rows follow it in insertion order.
            initFixReportRecord(10, 0, this.filter, _tableName, yearMonth);

            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=10 and Unit='0'";
        } else {
            this.filter = monthFilter;
            // With only the month as filter, this deletes the Unit '0' rows as well as the period
            // rows.
            deleteOldReportRecord(10, this.filter, _tableName);
            for (int i = 1; i < ixfr.length; i++) {
                // 插入非2.x的固定指标
                this.filter = "Code not like '2.%'";
                // The three insert steps run inside the period loop, so each period's rows are
                // inserted together before the next period's.
                initFixReportRecord(10, i, this.filter, _tableName, yearMonth);

                // Unit is overwritten for each period before the same four 2.1 rows are inserted
                // again.
                for (int k = 0; k < this.arrayTemp.length; k++) this.arrayValue[4][k] = i + "";
                initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);

                // 拆分筹资
                this.filter = "Code in ('2.2', '2.3', '2.4', '2.5')";
                initFixReportRecord(10, i, this.filter, _tableName, yearMonth);
            }
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=10 and Unit<>'0'";
        }
        this.tableName = _tableName;
        this.fieldList = "total";
        this.group = "";
        this.sort = "Unit,ID";
        this.filter += andMonthFilter;
        for (int i = 1; i < ixfr[0][0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(ixfr, this.tableName, this.filter, this.fieldList, group, this.sort, true);
    }

    // DataType=11 表格11 固定资产折旧摊销表
    public void saveDepreciationAmortize(double[][][][] da) throws Exception {
        saveDepreciationAmortize(da, "");
    }

    /**
     * Like saveProductPAL for table 11, but codes start at 1.1 and values keep their own column
     * positions in the grid.
     */
    public void saveDepreciationAmortize(double[][][][] da, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据
        deleteOldReportRecord(11, monthFilter, _tableName);

        // 动态填充数据源
        int[] arrayProductCount = this.buildComputeArray.getProductCount();
        this.arrayTemp = getDynamicName(6, _tableName);
        String[] arrayProductName = getDynamicName(1, _tableName);
        int productCount = 0;
        // da is indexed from 1 by period and product. da.length - 1 periods are read.
        for (int i = 0; i < da.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                this.arrayColumn = new String[]{"Code", "DataType", "FileGUID", "ProjectName", "Unit"};
                this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
                for (int k = 0; k < this.arrayTemp.length; k++) {
                    // Every row, including the product row, gets a two-level code: product 1 with
                    // three names gives 1.1, 1.2 and 1.3.
                    this.arrayValue[0][k] = (j + 1) + "." + (k + 1);
                    this.arrayValue[1][k] = "11";
                    this.arrayValue[2][k] = this.fileGuid;
                    this.arrayValue[3][k] = (k == 0 ? StringHelper.split(arrayProductName[productCount - 1], "|")[0] : this.arrayTemp[k]);
                    this.arrayValue[4][k] = (i + 1) + "";
                }
                initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);
            }
        }
        // 转换为二维数组
        double[][] all = new double[productCount * this.arrayTemp.length + 1][da[0][0][0].length];
        // Rows match the insert order above: arrayTemp.length rows per product, starting at row 1.
        productCount = 0;
        for (int i = 0; i < da.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                for (int k = 0; k < this.arrayTemp.length; k++) {
                    for (int m = 0; m < da[0][0][0].length; m++) {
                        // Copied without a column offset, so column 0 of da goes into the first
                        // field, total.
                        all[(productCount - 1) * this.arrayTemp.length + k + 1][m] = da[i + 1][j + 1][k + 1][m];
                    }
                }
            }
        }

        this.tableName = _tableName;
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=11" + andMonthFilter;
        this.fieldList = "total";
        this.group = "";
        this.sort = "Unit,ID";
        for (int i = 1; i < all[0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(all, this.tableName, this.filter, this.fieldList, this.group, this.sort, true);
    }

    // DataType=12, 表格12 产品成本费用估算
    public void saveTotalCostFeeEstimate(double[][][][] tcfe) throws Exception {
        saveTotalCostFeeEstimate(tcfe, "");
    }

    /**
     * Each product gets one row per template name of table 12, carrying that name's template code.
     * Only the first row holds the product name, in GuideName.
     */
    public void saveTotalCostFeeEstimate(double[][][][] tcfe, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据
        deleteOldReportRecord(12, monthFilter, _tableName);

        int[] arrayProductCount = this.buildComputeArray.getProductCount();
        // Names and codes come from queries with the same filter and order, so arrayCode[k] is the
        // template code of arrayTemp[k].
        this.arrayTemp = getDynamicName(7, _tableName);
        String[] arrayCode = getDynamicName(8, _tableName);
        String[] arrayProductName = getDynamicName(1, _tableName);

        int productCount = 0;
        for (int i = 0; i < tcfe.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                // GuideName is the first column here. Code is filled from template codes, not
                // generated.
                this.arrayColumn = new String[]{"GuideName", "DataType", "FileGUID", "ProjectName", "Unit", "Code"};
                this.arrayValue = new String[this.arrayColumn.length][this.arrayTemp.length];
                for (int k = 0; k < this.arrayTemp.length; k++) {
                    this.arrayValue[0][k] = (k == 0 ? StringHelper.split(arrayProductName[productCount - 1], "|")[0] : "");
                    this.arrayValue[1][k] = "12";
                    this.arrayValue[2][k] = this.fileGuid;
                    this.arrayValue[3][k] = this.arrayTemp[k];
                    this.arrayValue[4][k] = (i + 1) + "";
                    this.arrayValue[5][k] = arrayCode[k];
                }
                initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);
            }
        }

        // The grid is one column wider than tcfe's innermost arrays. Values are copied into
        // columns 0 onward, so the last column is left at zero.
        double[][] all = new double[productCount * this.arrayTemp.length + 1][tcfe[0][0][0].length + 1];
        productCount = 0;
        for (int i = 0; i < tcfe.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                for (int k = 0; k < this.arrayTemp.length; k++) {
                    for (int m = 0; m < tcfe[0][0][0].length; m++) {
                        all[(productCount - 1) * this.arrayTemp.length + k + 1][m] = tcfe[i + 1][j + 1][k + 1][m];
                    }
                }
            }
        }

        this.tableName = _tableName;
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=12" + andMonthFilter;
        this.fieldList = "total";
        this.group = "";
        this.sort = "Unit,ID";
        for (int i = 1; i < all[0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(all, this.tableName, this.filter, this.fieldList, this.group, this.sort, true);

    }


    // DataType=13,表格13 经营成本估算
    public void saveDealCostEstimate(double[][] dce, double[][][][] dceIncome) throws Exception {
        saveDealCostEstimate(dce, dceIncome, "");
    }

    /**
     * Table 13 gets two rows per product. The rate row holds the product code and name. The cost
     * row receives one value from dce in Guide, and then both rows receive period values from
     * dceIncome.
     */
    public void saveDealCostEstimate(double[][] dce, double[][][][] dceIncome, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据
        deleteOldReportRecord(13, monthFilter, _tableName);

        int[] arrayProductCount = this.buildComputeArray.getProductCount();
        String[] arrayProductName = getDynamicName(1, _tableName);

        int productCount = 0;
        // dce is indexed from 1 by period and product, so dce.length - 1 periods are read.
        for (int i = 0; i < dce.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                // Code and the product name are set only on the first of the two rows. The second
                // row leaves them as empty strings.
                this.arrayColumn = new String[]{"Code", "GuideName", "DataType", "FileGUID", "ProjectName", "Unit"};
                this.arrayValue = new String[this.arrayColumn.length][2];
                for (int k = 0; k < 2; k++) {
                    this.arrayValue[0][k] = (k == 0 ? (j + 1) + "" : "");
                    this.arrayValue[1][k] = (k == 0 ? StringHelper.split(arrayProductName[productCount - 1], "|")[0] : "");
                    this.arrayValue[2][k] = "13";
                    this.arrayValue[3][k] = this.fileGuid;
                    this.arrayValue[4][k] = (k == 0 ? "结转比例" : "经营成本");
                    this.arrayValue[5][k] = (i + 1) + "";
                }
                initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);
            }
        }

        this.tableName = _tableName;
        // Only the rows named for operating cost receive the Guide value, one per product, in Unit
        // order.
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=13 and ProjectName='经营成本'" + andMonthFilter;
        this.fieldList = "Guide";
        this.group = "";
        this.sort = "Unit";
        // Index 0 is left unused. Product n's value is at index n, in the same order as the rows
        // were inserted.
        double[] saveData = new double[productCount + 1];
        productCount = 0;
        for (int i = 0; i < dce.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                saveData[productCount] = dce[i + 1][j + 1];
            }
        }
        CommonDataInput.saveArrayToTable(saveData, this.tableName, this.filter, this.fieldList, this.group, this.sort, false);

        // Two rows per product in insert order. For example, product 3's rows are grid rows 5 and
        // 6.
        double[][] all = new double[productCount * 2 + 1][dceIncome[0][0][0].length];
        productCount = 0;
        for (int i = 0; i < dceIncome.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                for (int k = 0; k < 2; k++) {
                    for (int m = 0; m < dceIncome[0][0][0].length; m++) {
                        all[(productCount - 1) * 2 + k + 1][m] = dceIncome[i + 1][j + 1][k + 1][m];
                    }
                }
            }
        }
        // Unlike the Guide write above, this clause covers both rows of every product.
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=13" + andMonthFilter;
        this.fieldList = "total";
        for (int i = 1; i < all[0].length; i++) {
            this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(all, this.tableName, this.filter, this.fieldList, this.group, this.sort, true);
    }


    // DataType=14, 表格14 开发成本估算
    public void saveExploitureCostEstimate(double[][][][] exploiturecesc) throws Exception {
        saveExploitureCostEstimate(exploiturecesc, "");
    }

    /**
     * Inserts one row per product in table 14, with Unit holding the period. Only the period's
     * first product gets a Code that names the period.
     */
    public void saveExploitureCostEstimate(double[][][][] ecec, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据
        deleteOldReportRecord(14, monthFilter, _tableName);

        int[] arrayProductCount = this.buildComputeArray.getProductCount();
        String[] arrayProductName = getDynamicName(1, _tableName);

        int productCount = 0;
        for (int i = 0; i < ecec.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                this.arrayColumn = new String[]{"GuideName", "DataType", "FileGUID", "Unit", "Code"};
                this.arrayValue = new String[this.arrayColumn.length][1];
                for (int k = 0; k < 1; k++) {
                    this.arrayValue[0][k] = (k == 0 ? StringHelper.split(arrayProductName[productCount - 1], "|")[0] : "");
                    this.arrayValue[1][k] = "14";
                    this.arrayValue[2][k] = this.fileGuid;
                    this.arrayValue[3][k] = (i + 1) + "";
                    // The first product of period 1 gets code "1期工程". Later products in that
                    // period get an empty Code.
                    this.arrayValue[4][k] = (j == 0 ? (i + 1) + "期工程" : "");
                }
                initDynamicReportRecord(this.arrayColumn, this.arrayValue, _tableName, monthFilter);
            }
        }

        // Row n holds product n. Each column m takes column 0 of row m in ecec, so row data turns
        // into TimeSect fields.
        double[][] all = new double[productCount + 1][ecec[0][0].length];
        productCount = 0;
        for (int i = 0; i < ecec.length - 1; i++) {
            for (int j = 0; j < arrayProductCount[i + 1]; j++) {
                productCount += 1;
                for (int m = 0; m < ecec[0][0].length; m++) {
                    all[productCount][m] = ecec[i + 1][j + 1][m][0];
                }
            }
        }

        this.tableName = _tableName;
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=14" + andMonthFilter;
        this.fieldList = "";
        this.group = "";
        this.sort = "ID";
        // No Total field. Fields start at TimeSect001 for grid column 1, so grid column 0 is not
        // named here.
        for (int i = 1; i < all[0].length; i++) {
            if (i > 1) this.fieldList += "|";
            this.fieldList += "TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        CommonDataInput.saveArrayToTable(all, this.tableName, this.filter, this.fieldList, this.group, this.sort, false);
    }


    // DataType=15, 表格15 项目总投资估算、分年度投资计划
    public void saveInvestEstimate(double[][] investEstimate) throws Exception {
        saveInvestEstimate(investEstimate, "");
    }

    /**
     * The per-period run builds table 15 from the template. The total run writes only Total into
     * the same rows, copying column 1 into column 0 first.
     */
    public void saveInvestEstimate(double[][] investEstimate, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据
        if (!this.isTotalCompute) {
            // The delete and template copy run only in period mode. In total mode, rows from an
            // earlier per-period run must already exist.
            this.filter = monthFilter;
            deleteOldReportRecord(15, this.filter, _tableName);
            initFixReportRecord(15, "", _tableName, yearMonth);
        }

        // There is no Unit test, so both modes address the same set of rows.
        this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=15" + andMonthFilter;
        this.tableName = _tableName;
        this.fieldList = "total";
        this.group = "";
        this.sort = "ID";
        // One TimeSect field per input row after the first. In total mode only Total is written.
        if (!this.isTotalCompute)
            for (int i = 1; i < investEstimate.length; i++) {
                this.fieldList += "|TimeSect" + StringHelper.padLeft(i, 3, '0');
            }
        // Transposes the input: investEstimate[2][5] becomes saves[5][2]. Row 0 and column 0 of
        // the result are left at zero.
        double[][] saves = new double[investEstimate[0].length][investEstimate.length];
        for (int i = 1; i < investEstimate.length; i++) {
            for (int j = 1; j < investEstimate[0].length; j++) {
                saves[j][i] = investEstimate[i][j];
            }
        }
        if (this.isTotalCompute) {
            // In total mode Total takes the value from column 1 of each row.
            for (int i = 1; i < saves.length; i++) {
                saves[i][0] = saves[i][1];
            }
        }
        CommonDataInput.saveArrayToTable(saves, this.tableName, this.filter, this.fieldList, this.group, this.sort, true);
    }

    // DataType=16, 表格16 资产负债表
    public void saveBalanceAndSheet(double[][][] basicAndCashFlux) throws Exception {
        saveBalanceAndSheet(basicAndCashFlux, "");
    }

    /**
     * Same order and Unit scheme as the cash-flow tables, for table 16, but no Total field is
     * written, only TimeSect001 onward.
     */
    public void saveBalanceAndSheet(double[][][] basicAndCashFlux, String yearMonth) throws Exception {
        String _tableName = "pr_ReportData";
        String monthFilter = "";
        String andMonthFilter = "";
        if (StringHelper.isNotEmpty(yearMonth)) {
            monthFilter = " YearMonth = " + StringHelper.sqlStr(yearMonth);
            andMonthFilter = " and YearMonth = " + StringHelper.sqlStr(yearMonth);
        }
        // 删除旧的报表数据
        if (!this.isTotalCompute) {
            this.filter = monthFilter;
            // As in saveFinancePlanCashFlux, the period-mode delete is limited only by month and
            // also clears Unit '0' rows.
            deleteOldReportRecord(16, this.filter, _tableName);
            for (int i = 1; i < basicAndCashFlux.length; i++) {
                initFixReportRecord(16, i, "", _tableName, yearMonth);
            }
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=16 and Unit<>'0'";
        } else {
            this.filter = "Unit='0'" + andMonthFilter;
            deleteOldReportRecord(16, this.filter, _tableName);
            initFixReportRecord(16, 0, "", _tableName, yearMonth);
            this.filter = "FileGUID=" + StringHelper.sqlStr(fileGuid) + " and DataType=16 and Unit='0'";
        }
        this.tableName = _tableName;
        this.fieldList = "";
        this.group = "";
        this.sort = "Unit,ID";
        this.filter += andMonthFilter;
        // Field count is the inner length of basicAndCashFlux[0][0] minus one.
        for (int i = 1; i < basicAndCashFlux[0][0].length; i++) {
            if (i != 1)
                this.fieldList += "|";
            this.fieldList += "TimeSect" + StringHelper.padLeft(i, 3, '0');
        }
        // The last argument is false here, unlike the calls for the tables with a Total field.
        CommonDataInput.saveArrayToTable(basicAndCashFlux, this.tableName, this.filter, this.fieldList, this.group, this.sort, false);
    }


    // 内部临时类
    class UpdateTableRecord {
        /**
         * Collects update statements separated by semicolons. update() sends them to the database
         * in one runSql call.
         */
        String sql = "";

        /**
         * Builds a SET list from the table entries, with each value turned into text by
         * toValidString and passed through sqlStr.
         */
        public void addUpdateData(String tableName, String filter, Hashtable<String, Object> ht) {
            String update = "";
            int count = 0;
            // Hashtable key order is not defined, so the order of columns in the SET list can vary
            // between runs.
            Enumeration<String> keys = ht.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                if (count++ > 0)
                    update += ",";
                update += key + "=" + StringHelper.sqlStr(StringHelper.toValidString(ht.get(key)));
            }
            // The template with {0}, {1} and {2} is appended, and then simpleFormat is applied to
            // all the text collected so far, statements added earlier included.
            this.sql += "update {0} set {1} where {2};";
            this.sql = StringHelper.simpleFormat(this.sql, tableName, update, filter);
        }

        /**
         * Same as the Hashtable form, but fieldName and fieldValue are paired by position and must
         * have the same length.
         */
        public void addUpdateData(String tableName, String filter, String[] fieldName, String[] fieldValue) {
            String update = "";
            for (int i = 0; i < fieldName.length; i++) {
                if (i > 0)
                    update += ",";
                update += fieldName[i] + "=" + StringHelper.sqlStr(fieldValue[i]);
            }
            this.sql += "update {0} set {1} where {2};";
            this.sql = StringHelper.simpleFormat(this.sql, tableName, update, filter);
        }

        /**
         * Does nothing when no statement has been added.
         */
        public void update() throws Exception {
            if (StringHelper.isNotEmpty(this.sql))
                DBHelper.runSql(this.sql);
        }
    }

}
