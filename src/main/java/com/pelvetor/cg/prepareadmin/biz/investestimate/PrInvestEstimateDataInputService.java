/*
 * Keeps the investment-estimate rows in table pr_InvestEstimate_DataInput in step with a file's
 * unit projects and fees for each period, with each row tagged by DataType. Each unit project gets
 * a block of DataType 1 rows, either inserted fresh or synced through the DAO. After changes,
 * refreshSum rewrites the row named "合计" from the leaf rows. For DataType 1, refreshSum then calls
 * synOtherFeeData, which recomputes two base amounts and refreshes the DataType 2 total, so a
 * project-fee edit cascades into the other-fee rows. Deleting a unit project removes its products
 * and estimate rows, then renumbers codes through sortCode and refreshes totals.
 */
package com.pelvetor.cg.prepareadmin.biz.investestimate;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.common.CommonDataInput;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomeTaxTotalService;
import com.pelvetor.cg.prepareadmin.dao.PrInvestEstimateDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrProductBasicInfoDAO;
import com.pelvetor.cg.prepareadmin.dao.PrUnitProjectDAO;
import com.pelvetor.cg.prepareadmin.dao.SsModuleOtherFeeDAO;

import java.util.Hashtable;

/**
 *  投资估算有关的业务逻辑
 */
public class PrInvestEstimateDataInputService {

    /**
     * 根据单位工程，新增或更新 投资估算数据
     *
     * @param fileGuid
     * @param periodId
     */
    public void initProjectFeeInvestEstimate(String fileGuid, int periodId) throws Exception {
        // Loads the period's unit projects, then reads the DataType 1 rows once, so each project's
        // presence is checked in memory by UnitProjectGUID instead of by a query per project.
        Dataset dsUnitProject = (new UnitProjectService()).getUnitProjectInfo(fileGuid, periodId);
        PrInvestEstimateDataInputDAO dao = new PrInvestEstimateDataInputDAO();

        DBDataset ds = dao.getData(fileGuid, periodId, 1, "", "");
        dsUnitProject.moveFirst();
        while (!dsUnitProject.isLast()) {
            String unitProjectGuid = dsUnitProject.getString("strGUID");
            Record[] arrRecord = ds.findAll("UnitProjectGUID", unitProjectGuid);
            // A project that already has at least one row is synced and re-totalled; a project
            // with no rows gets the fresh four-row block.
            if (arrRecord.length > 0) {
                editInvestEstimateByUnitProject(unitProjectGuid, fileGuid);
            } else {
                AddInvestEstimateByUnitProject(unitProjectGuid);
            }
            dsUnitProject.moveNext();
        }
    }

    public void initInvestEstimateData(String fileGuid, int periodId, int dataType) throws Exception {
        PrInvestEstimateDataInputDAO dao = new PrInvestEstimateDataInputDAO();
        // The DAO sets up the base records for this file, period and dataType before the
        // per-project check, so projects are compared against what the DAO has prepared.
        dao.initInvestEstimateRecord(fileGuid, periodId, dataType);

        PrUnitProjectDAO unitProjectDao = new PrUnitProjectDAO();
        Dataset dsUnitProject = unitProjectDao.getUnitProjectInfo(fileGuid);
        // The DAO call is by file only, so the period filter is applied here on the PeriodID
        // column.
        Record[] arrUnitProject = dsUnitProject.findAll("PeriodID", periodId);

        String sql = "";
        for (int i = 0; i < arrUnitProject.length; i++) {
            String strGuid = arrUnitProject[i].getString("strGUID");

            if (dao.getInvestEstimateRecordCount(fileGuid, periodId, dataType, strGuid) == 0) {
                // 根据单位工程 插入投资估算中不存在的条目
                dao.deleteInvestEstimate(fileGuid, periodId, dataType, strGuid);
                // AddInvestEstimateByUnitProject writes DataType 1 in its own SQL, whatever
                // dataType was passed to this method.
                AddInvestEstimateByUnitProject(strGuid);
            }
        }
        if (dataType == 1) {
            // Sets the "合计" row's EstimateValue to the sum of every other row of the same file,
            // period and type, with isnull turning empty values into 0. Parent and child rows are
            // both added here, whereas refreshSum adds only rows without children.
            sql = "UPDATE pr_InvestEstimate_DataInput"
                    + " SET EstimateValue ="
                    + "           (SELECT SUM(isnull(EstimateValue, 0)) "
                    + "         FROM pr_InvestEstimate_DataInput "
                    + "         WHERE FileGUID = :FileGUID AND PeriodID = :PeriodID AND DataType = :DataType AND Name <> '合计') "
                    + "WHERE (FileGUID = :FileGUID) AND (PeriodID = :PeriodID) AND (DataType = :DataType) AND (Name = '合计')";
            ParameterSet ps = new ParameterSet();
            ps.setString("FileGUID", fileGuid);
            ps.setInt("PeriodID", periodId);
            ps.setInt("DataType", dataType);
            DBHelper.runSql(sql, ps);
        }
        
    }

    /**
     * 按单位工程往 pr_InvestEstimate_DataInput中新增条目
     *
     * @return
     */
    public boolean AddInvestEstimateByUnitProject(String strUnitProjectGuid) throws Exception {
        PrInvestEstimateDataInputDAO dao = new PrInvestEstimateDataInputDAO();

        // An empty guid writes nothing and returns false.
        if (strUnitProjectGuid.length() == 0) {
            return false;
        }

        String fileGuid = "";
        int periodId = 0;
        String strName = "";
        String strCode = "";
        int intSort = 0;
        // These defaults fill the three child rows: compute base 2, the area unit and guide unit
        // strings, and Account, which is replaced below by the project's ProductArea.
        int intComputeBase = 2;
        String strUnit = "平方米";
        String strGuideUnit = "元/平方米";
        double dblAccount = 0;
        int intIncludeFee = 0;
        int intIncludeFee2 = 1;

        PrUnitProjectDAO unitProjectDao = new PrUnitProjectDAO();
        Dataset ds = unitProjectDao.getUnitProjectInfoByGUID(strUnitProjectGuid);
        // The guid must match exactly one unit project; zero or duplicate matches return false
        // before anything is inserted.
        if (ds.recordSet().size() != 1) {
            return false;
        } else {
            fileGuid = ds.getString("FileGUID");
            periodId = ds.getInt("PeriodID");
            strName = ds.getString("UnitProject");
            dblAccount = ds.getDouble("ProductArea");
        }


        // 如果在pr_InvestEstimate_DataInput中不存在条目， 需要重新根据默认的插入一个。
        ds = dao.getSortCodeByFileGuid(fileGuid, periodId);
        // With no rows for the file and period, the template rows stored under FileGUID '-1' and
        // DataType 1 are first copied in with new guids. With zero or one row, the new block
        // starts from sort 1000 and code "1.1". Otherwise it continues from the returned Sort and
        // from Code as passed through StringHelper.getTextCode(code, 2, 1).
        if (ds.recordSet().size() <= 1) {
            if (ds.recordSet().size() == 0) {
                String strSQL = "insert into pr_InvestEstimate_DataInput(" +
                        " DataType,Sort,FileGUID,PeriodID,UnitProjectGUID,Code,Name,ComputeBase," +
                        " Unit,Account,Guide,EstimateValue,IncludeFee,FeeCatalog,GuideUnit,strGUID)" +
                        "  select DataType, Sort, :FileGUID as FileGUID,  :PeriodID as PeriodID, UnitProjectGUID, Code, Name," +
                        "  ComputeBase, Unit, Account, Guide, EstimateValue," +
                        "  IncludeFee, FeeCatalog, GuideUnit, newid()" +
                        "  from pr_InvestEstimate_DataInput" +
                        "  where (DataType = 1) AND (FileGUID = \'-1\')";
                ParameterSet ps = new ParameterSet();
                ps.setString("FileGUID", fileGuid);
                ps.setInt("PeriodID", periodId);
                DBHelper.runSql(strSQL, ps);
            }

            intSort = 1000;
            strCode = "1.1";
        } else {
            intSort = ds.getInt("Sort");
            strCode = ds.getString("Code");
            strCode = StringHelper.getTextCode(strCode, 2, 1);
        }

        try {
            // Inserts a header row named after the unit project at Sort+1, then three fixed child
            // rows at Sort+2 to Sort+4 with codes suffixed .1, .2 and .3. For example, base sort
            // 1000 and code "1.1" give rows 1001 "1.1", 1002 "1.1.1", 1003 "1.1.2" and 1004
            // "1.1.3".
            String sql = "insert into pr_InvestEstimate_DataInput(strGUID,DataType,Sort,"
                    + "FileGUID,PeriodID,UnitProjectGUID,Code,Name)";
            sql = sql + " values(newid(),1,:Sort,:FileGUID,:PeriodID"
                    + ",:UnitProjectGUID,:Code,:Name)";
            ParameterSet ps = new ParameterSet();

            ps.setInt("Sort", intSort + 1);
            ps.setString("FileGUID", fileGuid);
            ps.setInt("PeriodID", periodId);
            ps.setString("UnitProjectGUID", strUnitProjectGuid);
            ps.setString("Code", strCode);
            ps.setString("Name", strName);
            DBHelper.runSql(sql, ps);

            sql = "insert into pr_InvestEstimate_DataInput(strGUID,DataType,Sort,"
                    + "FileGUID,PeriodID,UnitProjectGUID,Code,Name,Unit,Account,ComputeBase,IncludeFee,IncludeFee2,GuideUnit)";
            sql = sql + " values(newid(),1,:Sort,:FileGUID,:PeriodID"
                    + ",:UnitProjectGUID,:Code,'建筑工程',:Unit,:Account,"
                    + ":ComputeBase,:IncludeFee,:IncludeFee2,:GuideUnit)";
            ps = new ParameterSet();
            ps.setInt("Sort", intSort + 2);
            ps.setString("FileGUID", fileGuid);
            ps.setInt("PeriodID", periodId);
            ps.setString("UnitProjectGUID", strUnitProjectGuid);
            ps.setString("Code", strCode + ".1");
            ps.setString("Unit", strUnit);
            ps.setValue("Account", dblAccount);
            ps.setInt("ComputeBase", intComputeBase);
            // Only the first child row gets IncludeFee 1; the other two use intIncludeFee, which
            // is 0. All three get IncludeFee2 1.
            ps.setInt("IncludeFee", 1);
            ps.setInt("IncludeFee2", intIncludeFee2);
            ps.setString("GuideUnit", strGuideUnit);
            DBHelper.runSql(sql, ps);

            sql = "insert into pr_InvestEstimate_DataInput(strGUID,DataType,Sort,"
                    + "FileGUID,PeriodID,UnitProjectGUID,Code,Name,Unit,Account,ComputeBase,IncludeFee,IncludeFee2,GuideUnit)";
            sql = sql + " values(newid(),1,:Sort,:FileGUID,:PeriodID,"
                    + ":UnitProjectGUID,:Code,'设备购置',:Unit,:Account,"
                    + ":ComputeBase,:IncludeFee,:IncludeFee2,:GuideUnit)";
            ps = new ParameterSet();
            ps.setInt("Sort", intSort + 3);
            ps.setString("FileGUID", fileGuid);
            ps.setInt("PeriodID", periodId);
            ps.setString("UnitProjectGUID", strUnitProjectGuid);
            ps.setString("Code", strCode + ".2");
            ps.setString("Unit", strUnit);
            ps.setValue("Account", dblAccount);
            ps.setInt("ComputeBase", intComputeBase);
            ps.setInt("IncludeFee", intIncludeFee);
            ps.setInt("IncludeFee2", intIncludeFee2);
            ps.setString("GuideUnit", strGuideUnit);
            DBHelper.runSql(sql, ps);

            sql = "insert into pr_InvestEstimate_DataInput(strGUID,DataType,Sort,"
                    + "FileGUID,PeriodID,UnitProjectGUID,Code,Name,Unit,Account,ComputeBase,IncludeFee,IncludeFee2,GuideUnit)";
            sql = sql + " values(newid(),1,:Sort,:FileGUID,:PeriodID,"
                    + ":UnitProjectGUID,:Code,'安装工程',:Unit,:Account,"
                    + ":ComputeBase,:IncludeFee,:IncludeFee2,:GuideUnit)";
            ps = new ParameterSet();
            ps.setInt("Sort", intSort + 4);
            ps.setString("FileGUID", fileGuid);
            ps.setInt("PeriodID", periodId);
            ps.setString("UnitProjectGUID", strUnitProjectGuid);
            ps.setString("Code", strCode + ".3");
            ps.setString("Unit", strUnit);
            ps.setValue("Account", dblAccount);
            ps.setInt("ComputeBase", intComputeBase);
            ps.setInt("IncludeFee", intIncludeFee);
            ps.setInt("IncludeFee2", intIncludeFee2);
            ps.setString("GuideUnit", strGuideUnit);
            DBHelper.runSql(sql, ps);
        } catch (Exception ed) {
            // The exception is rethrown unchanged and no rollback is done here, so rows inserted
            // before the failure stay as written by DBHelper.
            throw ed;
        }

        return true;
    }

    /**
     * 根据单位工程信息，修改pr_InvestEstimate_DataInput中的数据
     *
     * @param strUnitProjectGuid
     * @return
     */
    public boolean editInvestEstimateByUnitProject(String strUnitProjectGuid, String fileGuid) throws Exception {
        // An empty guid returns false without touching any rows.
        if (strUnitProjectGuid.length() == 0) {
            return false;
        }

        int periodId;
        String strUnitProject;
        double dblProductArea;

        PrUnitProjectDAO unitProjectDao = new PrUnitProjectDAO();
        Dataset ds = unitProjectDao.getUnitProjectInfoByGUID(strUnitProjectGuid);
        if (ds.recordSet().size() != 1) {
            // 传入非法的 strUnitProjectGuid
            return false;
        } else {
            // The period comes from the unit project row; the fileGuid argument is used only for
            // the total refresh below.
            periodId = ds.getInt("PeriodID");
            strUnitProject = ds.getString("UnitProject");
            dblProductArea = ds.getDouble("ProductArea");
        }

        PrInvestEstimateDataInputDAO investDao = new PrInvestEstimateDataInputDAO();
        ds = investDao.getData(strUnitProjectGuid, 1);
        // With no DataType 1 rows for this project, the method falls back to inserting the full
        // block and returns that method's result; otherwise it syncs the rows through the DAO and
        // refreshes the total.
        if (ds.recordSet().size() <= 0) {
            // 在Pr_InvestEstimate_DataInput中没有数据项
            return AddInvestEstimateByUnitProject(strUnitProjectGuid);
        }

        // 满足编辑投资估算中的单位工程时，同步更新估算表中数据
        investDao.updateRelationData(strUnitProjectGuid);

        // 刷新 合计
        refreshSum(1, fileGuid, periodId);

        return true;
    }

    // 计算合计值并写入pr_InvestEstimate_DataInput

    public static void refreshSum(int dataType, String fileGuid, int periodId) throws Exception {
        // An empty filter means every row of the type in this file and period is considered.
        refreshSum(dataType, fileGuid, periodId, "");
    }

    /**
     * @param dataType
     * @param fileGuid
     * @param periodId
     * @param filter   估算表中使用filter = " (Code not like '%.%') "
     * @throws java.lang.Exception
     */
    public static void refreshSum(int dataType, String fileGuid, int periodId, String filter) throws Exception {
        PrInvestEstimateDataInputDAO dao = new PrInvestEstimateDataInputDAO();

        // The dataset also holds the "合计" row, which is skipped while summing and then updated in
        // the same dataset before saving.
        DBDataset ds = dao.getInvestEstimateDataset(fileGuid, periodId, dataType, filter);
        double total = 0;

        int rowsCount = ds.recordSet().size();

        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        // A non-total row counts toward the total only when DatasetHelper.findAll finds no row
        // whose Code matches code + "." under the "like" key, so parent rows are not added twice.
        // For example, if "1.1" (300) has children "1.1.1" (100) and "1.1.2" (200) and matching
        // finds them, only 100 + 200 = 300 is added.
        for (int i = 0; i < rowsCount; ++i) {
            String name = ds.getString("Name");
            if (!name.equals("合计")) {
                String code = ds.getString("Code");

                // 查看是否具有下级节点
                ht.clear();
                ht.put("Code,like", code + ".");
                Record[] arrRecord = DatasetHelper.findAll(ds, ht);
                if (arrRecord.length <= 0) {
                    double dblEstimateValue = ds.getDouble("EstimateValue");
                    total += dblEstimateValue;
                }
            }
            ds.moveNext();
        }

        ds.moveFirst();
        // If no "合计" row exists, the computed total is discarded and nothing is saved. Otherwise
        // only the first match is set, and the whole dataset is saved keyed on ID.
        Record[] arrRecord = ds.findAll("Name", "合计");
        if (arrRecord.length > 0) {
            arrRecord[0].setValue("EstimateValue", total);
            DatasetHelper.saveDataset(ds, "pr_InvestEstimate_DataInput", "ID");
        }
        // 为了达到重新计算其他费的目的
        if (dataType == 1) {
            // This refresh calls refreshSum with DataType 2, so the chain stops after one extra
            // pass instead of recursing.
            new PrInvestEstimateDataInputService().synOtherFeeData(fileGuid, periodId);
        }
    }

    /**
     * 同步根据 投资估算详表计算的建安工程费，设备购置费,安装工程费
     *
     * @param fileGuid
     * @param periodId
     * @throws Exception
     */

    public void synOtherFeeData(String fileGuid, int periodId) throws Exception {
        // The two amounts come from the DAO's estimate-value query for types 1 and 2. They are
        // written into the rows' compute bases before the DataType 2 total is refreshed with no
        // filter, so the refresh sees the updated values.
        double buildFee = computeTotalData(fileGuid, periodId, 1);
        double areaFee = computeTotalData(fileGuid, periodId, 2);
        new PrInvestEstimateDataInputDAO().updateComputeBase(fileGuid, periodId, buildFee, areaFee);
        refreshSum(2, fileGuid, periodId);
    }

    /**
     * 计算合计
     *
     * @param fileGuid
     * @param periodId
     * @param type
     * @return
     * @throws Exception
     */
    public double computeTotalData(String fileGuid, int periodId, int type) throws Exception {
        Dataset ds = (new PrInvestEstimateDataInputDAO()).getEstimateValue(fileGuid, periodId, type);
        double result = 0;
        if (ds.recordSet().size() > 0) {
            // Only the first column of the first row is read, parsed from its string form; an
            // empty result yields 0.
            result = VariantHelper.parseDouble(ds.getString(0));
        }
        return result;
    }
    /**
     * 计算合计
     *
     * @param fileGuid
     * @param periodId
     * @param type
     * @return
     * @throws Exception
     */
    public Dataset getEstimateValue(String fileGuid, int periodId, int type) throws Exception {
        // Runs the same DAO query as computeTotalData but hands back the raw dataset instead of a
        // parsed number.
        return (new PrInvestEstimateDataInputDAO()).getEstimateValue(fileGuid, periodId, type);
    }

    /**
     * 根据UnitProjectGuid批量删除单位工程所关联的数据
     *
     * @param unitProjectGuid
     */
    public void deleteRelationData(String unitProjectGuid) throws Exception {
        // An empty argument returns at once and deletes nothing.
        if (unitProjectGuid.length() == 0) {
            return;
        }

        // 删除单位工程下主要产品信息
        ProductBasicInfoService product = new ProductBasicInfoService();
        PrProductBasicInfoDAO productDAO = new PrProductBasicInfoDAO();
        Dataset ds = null;
        int rowsCount = 0;
        // The argument may hold several unit-project guids joined by "|". For each product, its
        // related info is deleted before the product row itself.
        String[] arrUnitProjectGuid = unitProjectGuid.split("\\|");
        for (int i = 0; i < arrUnitProjectGuid.length; ++i) {
            ds = productDAO.getProductInfoByUnitProjectGUID(arrUnitProjectGuid[i]);

            ds.moveFirst();
            rowsCount = ds.recordSet().size();
            for (int j = 0; j < rowsCount; ++j) {
                product.deleteRelationInfoData(ds.getString("strGUID"));
                productDAO.deleteProductInfo(ds.getString("strGUID"));
                ds.moveNext();
            }
        }

        // 删除 估算中的数据
        PrInvestEstimateDataInputService dataInput = new PrInvestEstimateDataInputService();
        // The whole original string, not the split parts, is passed on to the estimate deletion.
        dataInput.deleteInvestEstimateByUnitProject(unitProjectGuid);
    }

    /**
     * 根据UnitProjectGuid删除Pr_InvestEstimate_DataInput中数据
     *
     * @param strUnitProjectGuid
     * @return
     */
    public boolean deleteInvestEstimateByUnitProject(String strUnitProjectGuid) throws Exception {
        PrInvestEstimateDataInputDAO dao = new PrInvestEstimateDataInputDAO();
        // The affected rows are read before the delete so that their FileGUID and PeriodID are
        // still available afterwards for renumbering and re-totalling.
        Dataset ds = dao.getDeleteInvestEstimate(strUnitProjectGuid);
        dao.deleteInvestEstimateByUnitProject(strUnitProjectGuid);
        int rowsCount = ds.recordSet().size();
        // Runs once per returned row, taking FileGUID and PeriodID from the dataset's current
        // record each time; sortCode runs before refreshSum so the totals use the renumbered
        // codes.
        for (int i = 0; i < rowsCount; ++i) {
            sortCode(1, ds.getString("FileGUID"), ds.getInt("PeriodID"), "");
            refreshSum(1, ds.getString("FileGUID"), ds.getInt("PeriodID"));
        }
        return true;
    }

    /**
     * 根据单位工程重新整理code,估算共用
     *
     * @param fileGuid
     * @param periodId
     * @param unitProjectGuid
     * @param dataType
     */
    public static void sortCode(int dataType, String fileGuid, int periodId, String unitProjectGuid) throws Exception {
        PrInvestEstimateDataInputDAO dao = new PrInvestEstimateDataInputDAO();

        // This caller passes an empty unitProjectGuid. DatasetHelper.refreshCodeNotSave rewrites
        // the Code column in memory, and saveDataset then writes it back keyed on ID.
        SqlDataset ds = dao.getInvestEstimateSortAndCode(fileGuid, unitProjectGuid, dataType, periodId);

        ds = DatasetHelper.refreshCodeNotSave(ds, "Code", false);
        DatasetHelper.saveDataset(ds, "pr_InvestEstimate_DataInput", "ID");
    }

    /**
     * 新增详细报价时，各关联组件配套信息加载
     *
     * @param strGuid
     */
    public void applyInvestEstimateModuleDataByGUID(String strGuid, String moduleGuid) throws Exception {
        PrUnitProjectDAO unitProjectDAO = new PrUnitProjectDAO();
        PrInvestEstimateDataInputDAO investEstimateDAO = new PrInvestEstimateDataInputDAO();

        // Unit projects are read for the file returned by BizHelper.getOpenFileGuid("20"), not for
        // the estimate row's own FileGUID. If the row is not unique, or its unit project is not
        // among them, the method returns without changes.
        Dataset dsUnitProject = unitProjectDAO.getUnitProjectInfo(BizHelper.getOpenFileGuid("20"));
        Dataset dsInvestEstimate = investEstimateDAO.getDataByStrGUID(strGuid, 1);
        Record[] arrRecord = null;
        if (dsInvestEstimate.recordSet().size() == 1) {
            arrRecord = dsUnitProject.findAll("strGUID", dsInvestEstimate.getString("UnitProjectGUID"));
        }

        if (arrRecord == null || arrRecord.length == 0) {
            return;
        }

        String fileGuid = StringHelper.toValidString(dsInvestEstimate.getString("FileGUID"));
        int periodId = dsInvestEstimate.getInt("PeriodID");
        String unitProjectGuid = dsInvestEstimate.getString("UnitProjectGUID");
        double productArea = arrRecord[0].getDouble("ProductArea");
        // EstimateCost is multiplied by 10000 before use; a stored 3.5 becomes 35000.
        double estimateCost = arrRecord[0].getDouble("EstimateCost") * 10000;
        // Takes the minimum sort, maximum sort and row count of the file's DataType 1 rows from
        // the DAO, for positioning the imported module rows.
        Dataset ds = investEstimateDAO.getVariousCount(fileGuid, periodId, 1);
        int minSort = ds.getInt("MinSort");
        int maxSort = ds.getInt("MaxSort");
        int count = ds.getInt("Count");

        Dataset dsMinCode = investEstimateDAO.getData(fileGuid, periodId, 1, unitProjectGuid);
        String minCode = "";
        // minCode stays empty when the unit project has no DataType 1 rows.
        if (dsMinCode.recordSet().size() > 0) {
            minCode = dsMinCode.getString("Code");
        }

        Dataset dsModuleCount = investEstimateDAO.getData(moduleGuid, 5);
        // With no type 5 rows for the module there is nothing to import, so the update is skipped.
        int moduleCount = dsModuleCount.recordSet().size();
        if (moduleCount == 0) {
            return;
        }

        investEstimateDAO.updateImportModuleData(fileGuid, unitProjectGuid, 1, periodId, moduleCount, count, maxSort, minSort, minCode, productArea, estimateCost, moduleGuid);

    }

    /**
     * 初始化 其它费用数据
     *
     * @param fileGuid
     * @param periodId
     */
    public void initOtherFeeData(String fileGuid, int periodId) throws Exception {
        PrInvestEstimateDataInputDAO dao = new PrInvestEstimateDataInputDAO();
        Dataset ds = dao.getData(fileGuid, periodId, 2, "");
        int rowsCount = ds.recordSet().size();
        // Whether DataType 2 rows existed is checked before the DAO initialises them, so the
        // default compute bases below are written only on the first run.
        boolean isInitComputeBase = rowsCount == 0;
        dao.initOtherFeeData(fileGuid, periodId);

        // Takes only the child rows, those whose Code contains a dot; these receive the compute
        // bases and the Account values.
        DBDataset dsDes = dao.getData(fileGuid, periodId, 2, "", " and Code like '%.%' ");
        rowsCount = dsDes.recordSet().size();
        if (isInitComputeBase) {  // 如果 首次插入 才会把 这些数值提前写进去
            // The eleven defaults are applied by position and only when there are exactly eleven
            // child rows; any other count leaves the rows as the DAO wrote them. Value 5 clears
            // Account, Unit, Guide and GuideUnit; value 6 is handled but does not occur in this
            // array.
            int[] arrComputeBase = {5, 1, 2, 1, 3, 1, 1, 1, 3, 5, 1};
            if (arrComputeBase.length == rowsCount) {
                for (int i = 0; i < rowsCount; ++i) {
                    dsDes.setValue("ComputeBase", arrComputeBase[i]);
                    switch (arrComputeBase[i]) {
                        case 1:
                            dsDes.setValue("Unit", "万元");
                            dsDes.setValue("GuideUnit", "%");
                            break;
                        case 2:
                            dsDes.setValue("Unit", "平方米");
                            dsDes.setValue("GuideUnit", "元/平方米");
                            break;
                        case 3:
                            dsDes.setValue("Unit", "万元");
                            dsDes.setValue("GuideUnit", "%");
                            break;
                        case 5:
                            dsDes.setValue("Account", 0);
                            dsDes.setValue("Unit", "");
                            dsDes.setValue("Guide", 0);
                            dsDes.setValue("GuideUnit", "");
                            break;
                        case 6:
                            dsDes.setValue("Unit", "平方米");
                            dsDes.setValue("GuideUnit", "元/平方米");
                            break;
                    }
                    dsDes.moveNext();
                }
            }
        }
        // Rewinds the cursor, because the first pass may have left it at the end.
        dsDes.moveFirst();
        double buildFee = computeTotalData(fileGuid, periodId, 1);
        double areaFee = computeTotalData(fileGuid, periodId, 2);
        double incomeFee = (new IncomeTaxTotalService()).getIncomeTotal(fileGuid, periodId);
        Dataset dsUseLand = new PrUnitProjectDAO().getUseLandAreaByPeriodID(fileGuid, periodId);
        double areaAccount = dsUseLand.getDouble(0);

        // On every run, each row's Account is refreshed from its ComputeBase: 1 takes the type 1
        // total, 2 the type 2 total, 3 the income total and 6 the land-use area. Rows with base 5
        // or any other value keep their Account.
        for (int i = 0; i < rowsCount; ++i) {
            int computeBase = dsDes.getInt("ComputeBase");
            switch (computeBase) {
                case 1:
                    dsDes.setValue("Account", buildFee);
                    break;
                case 2:
                    dsDes.setValue("Account", areaFee);
                    break;
                case 3:
                    dsDes.setValue("Account", incomeFee);
                    break;
                case 6:
                    dsDes.setValue("Account", areaAccount);
            }
            dsDes.moveNext();
        }
        DatasetHelper.saveDataset(dsDes, "pr_InvestEstimate_DataInput", "ID");

        // Runs after the child rows are saved, so the DAO's catalog step sees the new Account
        // values.
        dao.initOtherFeeBigCatalogData(fileGuid, periodId);

        for (int i = 2; i <= 13; ++i) {
            // Calls CommonDataInput.sumDataByRow once for each value 2 to 13 passed as a string,
            // limited to this file's DataType 2 rows for the period; the fileGuid is quoted
            // through StringHelper.sqlStr because it is concatenated into the condition.
            CommonDataInput.sumDataByRow("pr_InvestEstimate_DataInput", "EstimateValue", StringHelper.toValidString(i), "(DataType = 2) AND (FileGUID = " + StringHelper.sqlStr(fileGuid) + ") AND (PeriodID = " + periodId + ")", true);
        }

        // The filter leaves out coded child rows, so this total is built from the rows whose Code
        // has no dot.
        refreshSum(2, fileGuid, periodId, "Code not like '%.%'");// 最后把合计 再计算一下
    }

    /**
     * 根据单位工程获取三大创建工程名称列表
     *
     * @param fileGuid
     * @param periodId
     * @param sort
     * @return
     */
    public SqlDataset getProjectFeeNameList(String fileGuid, int periodId, int sort) throws Exception {
        SsModuleOtherFeeDAO dao = new SsModuleOtherFeeDAO();
        // Starts from the module's other-fee list for the given sort and removes every entry whose
        // Code equals the Sort of an existing DataType 2 row in this file and period; the
        // remaining entries are returned.
        SqlDataset dsOtherFee = dao.getModuleOtherFee(sort);

        String code = "";
        PrInvestEstimateDataInputDAO investDao = new PrInvestEstimateDataInputDAO();
        Dataset dsInvestEstimate = investDao.getData(fileGuid, periodId, 2, "");

        RecordIterator iterator = dsOtherFee.recordIterator();
        while (iterator.hasNext()) {
            Record record = iterator.nextRecord();
            code = record.getString("Code");

            // 除去已经存在于投资估算中的项目
            Record[] arrRecord = dsInvestEstimate.findAll("Sort", code);
            if (arrRecord.length > 0) {
                dsOtherFee.deleteRecord(record);
            }
        }
        return dsOtherFee;
    }
}
