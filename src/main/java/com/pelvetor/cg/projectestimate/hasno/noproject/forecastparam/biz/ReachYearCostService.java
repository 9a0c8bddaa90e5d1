/*
 * Initialises and recomputes reach-year cost rows stored in ee_CostReachYear. Without forcing,
 * initData returns early when data exists. Otherwise it copies ZeroYear, ReachYear and
 * ChangePercent from the change-cost-percent data matched to the product through
 * getProductRelationGuid, saves, and hands off to compute. compute reloads the rows and gives each
 * a Code-based Description key. It then evaluates the Formula column into ZeroYear and then
 * ReachYear before saving again.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.CostFeeReachYearDao;
import com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.dao.ReachYearCostDao;
import com.pelvetor.cg.statisticadmin.biz.ChangeCostPercentService;
import com.pelvetor.cg.statisticadmin.dao.CostProductDAO;

public class ReachYearCostService {

    public void initData(String softType, String paramType, String planGuid, String productGuid, String paramGuid, boolean lForce) throws Exception {
        String sYear = FileInfoHelper.getProjectCurrentYearMonth(softType); //取系统默认年月
        if(sYear.length()>=4) sYear = sYear .substring(0,4);
        else sYear = "2010";
        // The year-month is cut to its first four characters, or replaced by a fixed fallback when
        // shorter. The zero year is one less in both cases, e.g. "201503" gives 2014. A
        // non-numeric prefix makes Integer.valueOf throw.
        int nDefaultZeroYear = Integer.valueOf(sYear)-1;

        CostFeeReachYearDao costFeeReachYearDao = new CostFeeReachYearDao();
        Dataset dsDes = costFeeReachYearDao.getData(planGuid,softType,productGuid,paramType,paramGuid);
        Record recDes;
        Record recSource;

        int desRecCount = DatasetHelper.getDatasetRowsCount(dsDes);

        //未强制时，已有数据则不再初始化
        if (lForce == false) {
            for (int i = 0; i < desRecCount; i++) {
                recDes = DatasetHelper.getRecord(dsDes, i);
                // Any positive ZeroYear or ReachYear counts as existing data. Returning here also
                // skips the save and the compute call.
                if (recDes.getDouble("ZeroYear") > 0 || recDes.getDouble("ReachYear") > 0) {
                    return;
                }
            }
        }

        // Returns an empty string when no matching cost-statistic product is found.
        String sysGuid = getProductRelationGuid(productGuid, planGuid, softType);
        ChangeCostPercentService changeCostPercentService = new ChangeCostPercentService();
        Dataset dsSource = changeCostPercentService.getData(planGuid,"6",
                softType,"",sysGuid);
        int sourceRecCount = DatasetHelper.getDatasetRowsCount(dsSource);

        // The copy runs only when the target has exactly one more row than the source. Source row
        // 0 is never read and the last two target rows are not written: with 5 source rows and 6
        // target rows, source rows 1-4 fill target rows 0-3.
        if (desRecCount > 0 && desRecCount == sourceRecCount + 1) { //源第i行写入目标第i-1行
            for (int i=1; i<sourceRecCount; i++) {
                recDes = DatasetHelper.getRecord(dsDes, i-1);
                recSource = DatasetHelper.getRecord(dsSource, i);

                // ZeroYear reads the source column for the default zero year, e.g. Data_2014.
                recDes.setValue("ZeroYear",recSource.getValue("Data_" + nDefaultZeroYear));
                recDes.setValue("ReachYear",recSource.getValue("Data2_2006"));
                recDes.setValue("ChangePercent",recSource.getValue("Data2_2010"));

            }
        }


        // Saved whether or not the copy ran, so compute below reloads the stored rows.
        DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CostReachYear", "ID");

        this.compute(softType, paramType, planGuid, productGuid, paramGuid);
    }

    /**
     * Reloads the rows through the DAO instead of taking a dataset, so any edits must be saved
     * before this is called.
     */
    public void compute(String softType, String paramType, String planGuid, String productGuid, String paramGuid) throws Exception {
        CostFeeReachYearDao costFeeReachYearDao = new CostFeeReachYearDao();
        Dataset dsDes = costFeeReachYearDao.getData(planGuid,softType,productGuid,paramType,paramGuid);
        Record recDes;
        int desRecCount = DatasetHelper.getDatasetRowsCount(dsDes);

        for (int i=0; i<desRecCount;i++){
            recDes = DatasetHelper.getRecord(dsDes, i);
            // Each row's Description becomes its Code plus '$'; Description is the key column
            // registered with the formula computer below.
            recDes.setValue("Description",recDes.getString("Code")+"$");
        }
        // Made non-updatable after the keys are written, so the generated keys are not saved.
        DBField  fField = (DBField) dsDes.getField("Description");
        fField.setUpdatable(false);

        int startZ = 0;
        int endZ = 1;
        String dataColName;
        // Two passes, each with a fresh computer: ZeroYear first (z=0), then ReachYear (z=1), both
        // driven by the same Formula column.
        for (int z=startZ; z<=endZ; z++) {
            if (z==0) dataColName = "ZeroYear";
            else dataColName="ReachYear";

            DatasetFormulaComputer computer = new DatasetFormulaComputer();
            computer.setDebug(true);
            computer.setForce(true);

            computer.addTargetDataset("达产年产品成本费用", "Description", dsDes);
            computer.compute("达产年产品成本费用", dataColName, "Formula", 2);
        }

        DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CostReachYear", "ID");
    }

    /**
     * Maps a product to the strGuid of its cost-statistics row by way of its position in the
     * sales-status product list.
     */
    public String getProductRelationGuid(String productGuid,String planGuid, String softType) throws Exception{
        ReachYearCostDao reachYearCostDao = new ReachYearCostDao();
        String sysGuid = reachYearCostDao.getProductSellInfoRelationGuid(productGuid);

        //取销售信息中的关系序号
        CostProductDAO costProductDAO = new CostProductDAO();
        Dataset dsProduct = costProductDAO.getProductInfoInSellStatus(planGuid, softType, 100000);
        Record recProduct = dsProduct.find("strGuid",sysGuid);

        //找成本统计中相应的行
        int nRelation = DatasetHelper.getRecordIndex(dsProduct,recProduct) + 1;
        dsProduct = costProductDAO.getProductInfoInCostStatistic(planGuid, softType);
        if (nRelation > 0) {
            // Takes the first cost-statistic row whose Field<n> column is true; if none is found,
            // the method falls through to the empty-string result.
            recProduct = dsProduct.find("Field" + nRelation, true);

            if (recProduct != null)
                return recProduct.getString("strGuid");
        }

        return "";
    }

}
