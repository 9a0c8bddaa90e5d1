/*
 * Builds a year-by-year working-capital table and splits each year's increase between own funds
 * and loans. Results are stored as positional rows: rows 1 to 10 hold the balance lines, row 11
 * the yearly increase, row 12 own funds and row 13 loans. Row 0 receives values copied from
 * another input. initData fills the table from parameter, income and cost datasets using one of
 * four estimate methods. compute recalculates row 12 or row 13 from row 11 after an edit. Both
 * methods load through getData, read project settings from BasicInfoHelper and save with table
 * name ee_CommonDataInput and key column ID.
 */
package com.pelvetor.cg.corpestimate.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.dao.CommonDataInputDao;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.dao.CostFeeDetailDao;
import com.pelvetor.cg.corpestimate.detailparam.dao.FlowFundResultDao;
import com.pelvetor.cg.corpestimate.detailparam.dao.IncomeResultDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.FlowFundParamDao;

public class FlowFundResultService {

    /**
     * Loads the result rows through FlowFundResultDao. compute and initData both cast the result
     * to DBDataset when saving, so it must be of that type.
     */
    public Dataset getData(String fileGuid, String dataType, String computeType, String softType,
            String callingGuid) throws Exception {
        return (new FlowFundResultDao()).getData(fileGuid, dataType, computeType, softType, callingGuid);
    }

    /**
     * Delegates record creation for this file and calling context to FlowFundResultDao; no other
     * method in this class calls it.
     */
    public void initRecord(String fileGuid, String dataType, String computeType, String softType,
            String callingGuid) throws Exception {
        (new FlowFundResultDao()).initRecord(fileGuid, dataType, computeType, softType, callingGuid);
    }

    /**
     * Rebuilds either own funds (row 12) or loans (row 13) for years 0 to projectComputeYear,
     * chosen by operateType. Any other value leaves the rows unchanged but still saves, and a null
     * operateType throws NullPointerException.
     */
    public void compute(String fileGuid, String dataType, String computeType, String softType,
            String callingGuid, String operateType) throws Exception {
        int projectComputeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
        Dataset ds = this.getData(fileGuid, dataType, computeType, softType, callingGuid);
        double[] addFlowFund = new double[projectComputeYear + 1];
        double[] selfFlowFund = new double[projectComputeYear + 1];
        double[] loadFlowFund = new double[projectComputeYear + 1];
        // All three rows are copied into arrays first, so each branch below works from the values
        // as loaded, not from ones it has just overwritten.
        for (int i = 0; i <= projectComputeYear; i++) {
            addFlowFund[i] = DatasetHelper.getRecord(ds, 11).getDouble("Year" + i);
            selfFlowFund[i] = DatasetHelper.getRecord(ds, 12).getDouble("Year" + i);
            loadFlowFund[i] = DatasetHelper.getRecord(ds, 13).getDouble("Year" + i);
        }

        if (operateType.equals("Percent")) {
            double percent = BasicInfoHelper.getSelfFlowFundPercent(softType, computeType);
            for (int i = 0; i <= projectComputeYear; i++) {
                // Example: an increase of 1000 with a self percent of 30 gives 1000 * 30 / 100 =
                // 300 own funds; row 13 keeps its old value.
                selfFlowFund[i] = addFlowFund[i] * percent / 100;
                DatasetHelper.getRecord(ds, 12).setValue("Year" + i, selfFlowFund[i]);
            }
        } else if (operateType.equals("Self")) {
            for (int i = 0; i <= projectComputeYear; i++) {
                // Own funds become the remainder after the loan; an increase of 1000 with a loan
                // of 700 gives 300.
                selfFlowFund[i] = addFlowFund[i] - loadFlowFund[i];
                DatasetHelper.getRecord(ds, 12).setValue("Year" + i, selfFlowFund[i]);
            }
        } else if (operateType.equals("Load")) {
            for (int i = 0; i <= projectComputeYear; i++) {
                // The loan becomes the remainder after own funds; an increase of 1000 with own
                // funds of 300 gives 700.
                loadFlowFund[i] = addFlowFund[i] - selfFlowFund[i];
                DatasetHelper.getRecord(ds, 13).setValue("Year" + i, loadFlowFund[i]);
            }
        }
        DatasetHelper.saveDataset((DBDataset) ds, "ee_CommonDataInput", "ID");
    }

    /**
     * Fills LDZJ for years 0 to projectComputeYear and writes rows 1 to 13 back into the result
     * dataset. Parameters come from FlowFundParamDao, revenue from IncomeResultDao and costs from
     * CostFeeDetailDao.
     */
    public void initData(String fileGuid, String dataType, String computeType, String softType,
            String callingGuid, boolean isForce) throws Exception {
        int projectComputeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
        // The row index of LDZJ matches the dataset row it is finally written to, and the column
        // is the year, with index 0 as the base year.
        double[][] LDZJ = new double[14][projectComputeYear + 1];

        Dataset ds = this.getData(fileGuid, dataType, computeType, softType, callingGuid);
        FlowFundParamDao ffDao = new FlowFundParamDao();
        Dataset dsWeekWorkDay = ffDao.getParamData(fileGuid, computeType, "11", callingGuid, softType);
        // ZZTS[k] is the Forecast value of parameter row k. The formulas use indexes 2, 3, 4, 7, 8
        // and 10, and the base-year copies read LDTJ up to index 10, so the parameter dataset
        // needs at least 11 rows.
        double[] ZZTS = DatasetHelper.getArrayDouble(dsWeekWorkDay, "Forecast");

        ffDao.getParamData(fileGuid, computeType, "10", callingGuid, softType);
        // LDTJ comes from the LastYear column of the same parameter dataset as ZZTS and supplies
        // the base-year values of LDZJ rows 1 to 10.
        double[] LDTJ = DatasetHelper.getArrayDouble(dsWeekWorkDay, "LastYear");

        {
            // Parameter row i goes to result row i + 1, keeping result row 0 for the copied ratio.
            // ds therefore needs one more row than the parameter dataset.
            for (int i = 0; i < DatasetHelper.getDatasetRowsCount(dsWeekWorkDay); i++) {
                Record re = DatasetHelper.getRecord(dsWeekWorkDay, i);
                DatasetHelper.getRecord(ds, i + 1).setValue("Total", re.getDouble("LastYear"));
                DatasetHelper.getRecord(ds, i + 1).setValue("DataPercent", re.getDouble("Forecast"));
            }
        }

        // Without force, stored results win: the first positive value from Year1 onward in any row
        // saves only the refreshed Total and DataPercent and returns. Year0 is not checked, and
        // zero or negative values do not stop recomputation.
        if (!isForce) {
            for (int i = 0; i < DatasetHelper.getDatasetRowsCount(ds); i++) {
                Record re = DatasetHelper.getRecord(ds, i);
                for (int y = 1; y <= projectComputeYear; y++) {
                    double dValue = re.getDouble("Year" + y);
                    if (dValue > 0) {
                        DatasetHelper.saveDataset((DBDataset) ds, "ee_CommonDataInput", "ID");
                        return;
                    }
                }
            }
        }

        Dataset dsFlowFundPercent = null;
        CommonDataInputDao cdiDao = new CommonDataInputDao();

        dsFlowFundPercent = cdiDao.getData(fileGuid, "1", computeType, softType, callingGuid, "");

        // 流动资金追加比例
        if (DatasetHelper.getDatasetRowsCount(dsFlowFundPercent) > 13) {
            // Row 13 of the data-type 1 input is copied into result row 0 for every year. When
            // that input has 13 rows or fewer, row 0 keeps its loaded values; the final write loop
            // starts at row 1, so row 0 is never replaced.
            Record reFlowFundPercent = DatasetHelper.getRecord(dsFlowFundPercent, 13);
            for (int y = 0; y <= projectComputeYear; y++) {
                double dFlowFlowPercent = reFlowFundPercent.getDouble("Year" + y);
                DatasetHelper.getRecord(ds, 0).setValue("Year" + y, dFlowFlowPercent);
            }
        }

        Dataset dsZZTS = ffDao.getMethodData(fileGuid, computeType, callingGuid, softType);
        // With no method row, the method returns before saving, so the Total, DataPercent and row
        // 0 values set above are not written.
        if (DatasetHelper.getDatasetRowsCount(dsZZTS) == 0) {
            return;
        }

        // 正常年份估算方法
        int ZCNRQ = DatasetHelper.getRecord(dsZZTS, 0).getInt("EstimateType");
        // ZCNRQ selects estimate method 1 to 4 below, and ZCGet is the percentage that methods 3
        // and 4 use. Only the first method row is read.
        double ZCGet = DatasetHelper.getRecord(dsZZTS, 0).getDouble("DataValue");
        // These per-year inputs stay zero unless the branch for the chosen method fills them, so
        // any formula reading an unfilled array sees zeros.
        double[] XSSR = new double[projectComputeYear + 1];
        double[] XSCB = new double[projectComputeYear + 1];
        double[] YCL = new double[projectComputeYear + 1];
        double[] YCLRD = new double[projectComputeYear + 1];
        double[] JYCB = new double[projectComputeYear + 1];
        double[] YYSR = new double[projectComputeYear + 1]; // 养殖保本收入
        double[] JJCB = new double[projectComputeYear + 1];

        IncomeResultDao irDao = new IncomeResultDao();
        // Row 0 of the data-type 2 income result supplies the revenue arrays XSSR and YYSR.
        Dataset dsXSSR = irDao.getData(fileGuid, "2", computeType, softType, callingGuid);

        // The cost rows of DataType 7 are kept as InputType "1" (成本录入方式 1, per product) or "2"
        // (any other input method), as CorpYearCostListener stores them; the variant decides which
        // cost rows are read below.
        String sCBSRJJCB = BasicInfoHelper.getCostInputMethod(softType, computeType) == 1 ? "1" : "2";

        CostFeeDetailDao cfdDao = new CostFeeDetailDao();
        // Data-type 7 cost rows are filtered by the input-method variant; below they are read both
        // by position and by the Name 经营成本.
        Dataset dsSSCB_JJCB = cfdDao.getData(fileGuid, "7", computeType, softType, callingGuid, "",
                sCBSRJJCB, "");
        String year = "";
        for (int y = 0; y <= projectComputeYear; y++)

        {

            year = "Year" + y;

            // 正常年份算法1：产品收入与产品成本
            if (ZCNRQ == 1) {
                XSSR[y] = DatasetHelper.getRecord(dsXSSR, 0).getDouble(year);
                // Under variant 2, XSCB stays zero for method 1, so the inventory, prepayment and
                // payable lines come out as zero.
                if (sCBSRJJCB == "1") {
                    XSCB[y] = DatasetHelper.getRecord(dsSSCB_JJCB, 0).getDouble(year);
                }

                // 正常年份算法4：产品收入与可变经营成本与固定经营成本
            } else if (ZCNRQ == 4) {
                XSSR[y] = DatasetHelper.getRecord(dsXSSR, 0).getDouble(year);
                // 正常年份算法3：可变经营成本与固定经营成本
            } else if (ZCNRQ == 3) {
                Record rec = dsSSCB_JJCB.find("Name", "经营成本");
                JYCB[y] = rec.getDouble(year);
                // 正常年份算法2：养殖品收入与养殖品成
            } else if (ZCNRQ == 2 && sCBSRJJCB == "1") {
                YCL[y] = DatasetHelper.getRecord(dsSSCB_JJCB, 1).getDouble(year);
                // YCLRD is cost row 1 plus cost row 2 and drives payables, while YCL (row 1 alone)
                // drives inventory.
                YCLRD[y] = DatasetHelper.getRecord(dsSSCB_JJCB, 1).getDouble(year)
                        + DatasetHelper.getRecord(dsSSCB_JJCB, 2).getDouble(year);
                Record rec = dsSSCB_JJCB.find("Name", "经营成本");
                JYCB[y] = rec.getDouble(year);
                YYSR[y] = DatasetHelper.getRecord(dsXSSR, 0).getDouble(year);
            } else if (ZCNRQ == 2 && sCBSRJJCB == "2") {
                JJCB[y] = DatasetHelper.getRecord(dsSSCB_JJCB, 0).getDouble(year);

                Record rec = dsSSCB_JJCB.find("Name", "经营成本");
                JYCB[y] = rec.getDouble(year);
                YYSR[y] = DatasetHelper.getRecord(dsXSSR, 0).getDouble(year);
            }
        }

        // minCashPercent and loadRate are used only in the solved cash line of methods 1 and 2.
        double minCashPercent = BasicInfoHelper.getMinLowCashPercent(softType, computeType);
        double loadRate = BasicInfoHelper.getFlowFundLoadRate(softType, computeType);

        // Method 1 turns each annual amount into a balance as amount * Forecast value / 360. For
        // example, XSSR 3600 with ZZTS[2] = 30 gives receivables of 300.
        if (ZCNRQ == 1) {
            for (int y = 0; y <= projectComputeYear; y++) {
                if (y == 0) {
                    // Base-year rows 1 to 10 are the LastYear values copied as they are; every
                    // method's loop opens with this same copy.
                    for (int x = 1; x <= 10; x++) {
                        LDZJ[x][y] = LDTJ[x];
                    }
                } else {
                    // 应收账款
                    LDZJ[2][y] = XSSR[y] * ZZTS[2] / 360;
                    // 存货
                    LDZJ[3][y] = XSCB[y] * ZZTS[3] / 360;
                    // 预付账款
                    LDZJ[4][y] = XSCB[y] * ZZTS[4] / 360;
                    // 流动资产=应收账款+存货+预付账+现金
                    LDZJ[1][y] = LDZJ[2][y] + LDZJ[3][y] + LDZJ[4][y];
                    // 应付账款
                    LDZJ[7][y] = XSCB[y] * ZZTS[7] / 360;
                    // 预收账款
                    LDZJ[8][y] = XSSR[y] * ZZTS[8] / 360;
                    // 流动负债=应付账款+预收账款
                    LDZJ[6][y] = LDZJ[7][y] + LDZJ[8][y];

                    // Cash C solves C = m * (r * (A + C) + (1 - r) * L), where A is current assets
                    // before cash, L is liabilities, m is minCashPercent and r is loadRate. For
                    // example, L = 100, A = 300, r = 0.5 and m = 0.2 give (10 + 30) / 0.9 ≈ 44.44.
                    // The denominator is zero when r * m = 1.
                    LDZJ[5][y] = ((LDZJ[6][y] * (1 - loadRate) * minCashPercent)
                            + (LDZJ[1][y] * loadRate * minCashPercent))
                            / (1 - loadRate * minCashPercent);
                    // Cash is added only after it is solved, because the formula needs assets
                    // without cash. Continuing the example, 300 becomes 344.44, and row 9 is
                    // 344.44 - 100 = 244.44.
                    LDZJ[1][y] = LDZJ[1][y] + LDZJ[5][y];
                    // 流动资金估算=流动资产-流动负债
                    LDZJ[9][y] = LDZJ[1][y] - LDZJ[6][y];
                    // 流动资金余额=流动资金估算*增加额限额
                    LDZJ[10][y] = LDZJ[9][y] * ZZTS[10];
                }
            }
        }

        // Method 2 under variant 1 uses the method 1 layout but drives receivables and prepayments
        // from JYCB, inventory from YCL, payables from YCLRD and advance receipts from YYSR.
        if (ZCNRQ == 2 && sCBSRJJCB == "1") {
            for (int y = 0; y <= projectComputeYear; y++) {
                if (y == 0) {
                    for (int x = 1; x <= 10; x++) {
                        LDZJ[x][y] = LDTJ[x];
                    }
                } else {
                    // 应收账款
                    LDZJ[2][y] = JYCB[y] * ZZTS[2] / 360;
                    // 存货
                    LDZJ[3][y] = YCL[y] * ZZTS[3] / 360;
                    // 预付账款
                    LDZJ[4][y] = JYCB[y] * ZZTS[4] / 360;
                    // 流动资产=应收账款+存货+预付账+现金
                    LDZJ[1][y] = LDZJ[2][y] + LDZJ[3][y] + LDZJ[4][y];
                    // 应付账款
                    LDZJ[7][y] = YCLRD[y] * ZZTS[7] / 360;
                    // 预收账款
                    LDZJ[8][y] = YYSR[y] * ZZTS[8] / 360;
                    // 流动负债=应付账款+预收账款
                    LDZJ[6][y] = LDZJ[7][y] + LDZJ[8][y];

                    LDZJ[5][y] = ((LDZJ[6][y] * (1 - loadRate) * minCashPercent)
                            + (LDZJ[1][y] * loadRate * minCashPercent))
                            / (1 - loadRate * minCashPercent);
                    LDZJ[1][y] = LDZJ[1][y] + LDZJ[5][y];
                    // 流动资金估算=流动资产-流动负债
                    LDZJ[9][y] = LDZJ[1][y] - LDZJ[6][y];
                    // 流动资金余额=流动资金估算*增加额限额
                    LDZJ[10][y] = LDZJ[9][y] * ZZTS[10];
                }
            }
        }

        // Method 2 under variant 2 drives inventory, payables and advance receipts all from JJCB,
        // with receivables and prepayments from JYCB.
        if (ZCNRQ == 2 && sCBSRJJCB == "2") {
            for (int y = 0; y <= projectComputeYear; y++) {
                if (y == 0) {
                    for (int x = 1; x <= 10; x++) {
                        LDZJ[x][y] = LDTJ[x];
                    }
                } else {
                    // 应收账款
                    LDZJ[2][y] = JYCB[y] * ZZTS[2] / 360;
                    // 存货
                    LDZJ[3][y] = JJCB[y] * ZZTS[3] / 360;
                    // 预付账款
                    LDZJ[4][y] = JYCB[y] * ZZTS[4] / 360;
                    // 流动资产=应收账款+存货+预付账+现金
                    LDZJ[1][y] = LDZJ[2][y] + LDZJ[3][y] + LDZJ[4][y];
                    // 应付账款
                    LDZJ[7][y] = JJCB[y] * ZZTS[7] / 360;
                    // 预收账款
                    LDZJ[8][y] = JJCB[y] * ZZTS[8] / 360;
                    // 流动负债=应付账款+预收账款
                    LDZJ[6][y] = LDZJ[7][y] + LDZJ[8][y];

                    LDZJ[5][y] = ((LDZJ[6][y] * (1 - loadRate) * minCashPercent)
                            + (LDZJ[1][y] * loadRate * minCashPercent))
                            / (1 - loadRate * minCashPercent);
                    LDZJ[1][y] = LDZJ[1][y] + LDZJ[5][y];
                    // 流动资金估算=流动资产-流动负债
                    LDZJ[9][y] = LDZJ[1][y] - LDZJ[6][y];
                    // 流动资金余额=流动资金估算*增加额限额
                    LDZJ[10][y] = LDZJ[9][y] * ZZTS[10];
                }
            }
        }
        // Methods 3 and 4 scale each Year0 balance by a per-year factor kept in ZZBL[y], apart
        // from the Forecast array, whose ZZTS[10] multiplier they still use.
        double[] ZZBL = new double[projectComputeYear + 1];
        // Method 3 scales by JYCB, and cash is scaled with the other lines instead of solved. For
        // a ZCNRQ outside 1 to 4, rows 1 to 10 stay zero in every year, including the base year.
        if (ZCNRQ == 3) {
            for (int y = 0; y <= projectComputeYear; y++) {
                if (y == 0) {
                    for (int x = 1; x <= 10; x++) {
                        LDZJ[x][y] = LDTJ[x];
                    }
                } else {
                    // One ratio scales every base-year line. For example, JYCB 2000, ZCGet 10 and
                    // base-year row 9 of 400 give 2000 * 10 / (400 * 100) = 0.5, halving each
                    // line. A base-year row 9 of zero gives infinite or NaN factors, not an
                    // exception, because the arithmetic is in doubles.
                    ZZBL[y] = JYCB[y] * ZCGet / (LDZJ[9][0] * 100);
                    // 应收账款B=流动资金第1年的应收账款余额*计算期金流动资金余额的百分比
                    LDZJ[2][y] = LDZJ[2][0] * ZZBL[y];
                    // 存货C=流动资金第1年的存货余额*计算期金流动资金余额的百分比
                    LDZJ[3][y] = LDZJ[3][0] * ZZBL[y];
                    // 预计账款D=流动资金第1年的预付账款余额*计算期金流动资金余额的百分比
                    LDZJ[4][y] = LDZJ[4][0] * ZZBL[y];
                    // 现金E=流动资金第1年的现金余额*计算期金流动资金余额的百分比
                    LDZJ[5][y] = LDZJ[5][0] * ZZBL[y];
                    // 流动资产F=应收账款+存货+预付账款+现金
                    LDZJ[1][y] = LDZJ[2][y] + LDZJ[3][y] + LDZJ[4][y] + LDZJ[5][y];
                    // 应付账款G=流动资金第1年的应付账款余额*计算期金流动资金余额的百分比
                    LDZJ[7][y] = LDZJ[7][0] * ZZBL[y];

                    // 预收账款H=流动资金第1年的预收账款余额*计算期金流动资金余额的百分比
                    LDZJ[8][y] = LDZJ[8][0] * ZZBL[y];
                    // 流动负债I=应付账款G+预收账款H
                    LDZJ[6][y] = LDZJ[7][y] + LDZJ[8][y];
                    // 流动资金估算J=流动资产F-流动负债I
                    LDZJ[9][y] = LDZJ[1][y] - LDZJ[6][y];
                    // 流动资金余额K=流动资金估算J*增加额限额L
                    LDZJ[10][y] = LDZJ[9][y] * ZZTS[10];
                }
            }
        }
        // Method 4 follows method 3 but uses XSSR as the driver in place of JYCB.
        if (ZCNRQ == 4) {
            for (int y = 0; y <= projectComputeYear; y++) {
                if (y == 0) {
                    for (int x = 1; x <= 10; x++) {
                        LDZJ[x][y] = LDTJ[x];
                    }
                } else {
                    ZZBL[y] = XSSR[y] * ZCGet / (LDZJ[9][0] * 100);
                    // 应收账款B=流动资金第1年的应收账款余额*计算期金流动资金余额的百分比
                    LDZJ[2][y] = LDZJ[2][0] * ZZBL[y];
                    // 存货C=流动资金第1年的存货余额*计算期金流动资金余额的百分比
                    LDZJ[3][y] = LDZJ[3][0] * ZZBL[y];
                    // 预计账款D=流动资金第1年的预付账款余额*计算期金流动资金余额的百分比
                    LDZJ[4][y] = LDZJ[4][0] * ZZBL[y];
                    // 现金E=流动资金第1年的现金余额*计算期金流动资金余额的百分比
                    LDZJ[5][y] = LDZJ[5][0] * ZZBL[y];
                    // 流动资产F=应收账款+存货+预付账款+现金
                    LDZJ[1][y] = LDZJ[2][y] + LDZJ[3][y] + LDZJ[4][y] + LDZJ[5][y];
                    // 应付账款G=流动资金第1年的应付账款余额*计算期金流动资金余额的百分比
                    LDZJ[7][y] = LDZJ[7][0] * ZZBL[y];

                    // 预收账款H=流动资金第1年的预收账款余额*计算期金流动资金余额的百分比
                    LDZJ[8][y] = LDZJ[8][0] * ZZBL[y];
                    // 流动负债I=应付账款G+预收账款H
                    LDZJ[6][y] = LDZJ[7][y] + LDZJ[8][y];
                    // 流动资金估算J=流动资产F-流动负债I
                    LDZJ[9][y] = LDZJ[1][y] - LDZJ[6][y];
                    // 流动资金余额K=流动资金估算J*增加额限额L
                    LDZJ[10][y] = LDZJ[9][y] * ZZTS[10];
                }

            }
        }

        // 自有资金比例
        double selfPercent = BasicInfoHelper.getSelfFlowFundPercent(softType, computeType);
        // flowFundSelf stays 0, so the base-year loan is min(0, increase). That is zero for a
        // non-negative increase and the whole increase when it is negative, and own funds take the
        // rest.
        double flowFundSelf = 0;
        // Item 11:本年增加额=余额-上年余额

        for (int y = 0; y <= projectComputeYear; y++) {

            if (y == 0) {
                LDZJ[11][y] = LDZJ[10][y];
            } else {
                // Row 11 is the change in row 10, with year 0 taking its full balance. For
                // example, balances 100, 250 and 400 give increases 100, 150 and 150.
                LDZJ[11][y] = LDZJ[10][y] - LDZJ[10][y - 1];
            }
            // Item 12:其中自有资金
            // Item 13:其中流动资金借款
            if (y == 0) {
                LDZJ[13][y] = Math.min(flowFundSelf, LDZJ[11][0]);
                LDZJ[12][y] = LDZJ[11][y] - LDZJ[13][y];
            } else {
                // From year 1, the loan is the share not covered by own funds; an increase of 150
                // with selfPercent 30 gives a loan of 105 and own funds of 45. The next loop may
                // replace both rows, depending on the fund-raise method.
                LDZJ[13][y] = LDZJ[11][y] * (1 - selfPercent / 100);
                LDZJ[12][y] = LDZJ[11][y] - LDZJ[13][y];
            }
        }

        // 其中自有资金
        // 获取流动资金累计
        int iYearAdd = 0;
        int iGJYear = BasicInfoHelper.getProjectBuildingYear(softType, computeType);
        int iScYear = BasicInfoHelper.getProjectPuIntoProductionYear(softType, computeType);
        // iYearAdd indexes LDZJ[10] directly, so a building year plus production year plus 1 above
        // projectComputeYear throws ArrayIndexOutOfBoundsException.
        iYearAdd = iGJYear + iScYear + 1;
        double LDZJHJ = LDZJ[10][iYearAdd] - LDZJ[10][0];
        // selfProportion is the total own-fund budget: selfPercent of the balance growth from year
        // 0 to iYearAdd. For example, growth of 300 at 30 gives 90.
        double selfProportion = (LDZJHJ * selfPercent) / 100;

        // Fund-raise methods other than 1 to 5 keep the rows 12 and 13 computed in the loop above.
        int CNZJ_TJFS = BasicInfoHelper.getFundRaiseMethod(softType, computeType);
        for (int y = 0; y <= projectComputeYear; y++) {
            // 按自有资金比例
            if (CNZJ_TJFS == 1) {
                // Method 1 spends the budget year by year until it runs out. With a budget of 90
                // and increases 0, 60, 60, own funds are 0, 60, 30 and loans 0, 0, 30. A negative
                // increase adds its amount back to the budget.
                LDZJ[12][y] = Math.min(selfProportion, LDZJ[11][y]);
                selfProportion = selfProportion - LDZJ[12][y];
                LDZJ[13][y] = LDZJ[11][y] - LDZJ[12][y];
            }

            if (CNZJ_TJFS == 2) {
                // Method 2 applies selfPercent in every year, including year 0, which the earlier
                // loop handled differently.
                LDZJ[12][y] = (LDZJ[11][y] * selfPercent) / 100;
                LDZJ[13][y] = LDZJ[11][y] - LDZJ[12][y];
            }
            if (CNZJ_TJFS == 3 || CNZJ_TJFS == 5) {
                // Methods 3 and 5 keep the loan already stored in result row 13 and make own funds
                // the remainder. ds is read here before the final loop overwrites that row, so the
                // stored value is kept.
                LDZJ[13][y] = DatasetHelper.getRecord(ds, 13).getDouble("Year" + y);
                LDZJ[12][y] = LDZJ[11][y] - LDZJ[13][y];
            }
            if (CNZJ_TJFS == 4) {
                // Method 4 keeps the stored own funds in row 12 and makes the loan the remainder.
                LDZJ[12][y] = DatasetHelper.getRecord(ds, 12).getDouble("Year" + y);
                LDZJ[13][y] = LDZJ[11][y] - LDZJ[12][y];
            }
        }

        // Rows are written by matching index from row 1 onward. Because LDZJ has 14 rows, ds may
        // hold at most 14 rows here.
        for (int x = 1; x < DatasetHelper.getDatasetRowsCount(ds); x++)
        {
            Record re = DatasetHelper.getRecord(ds, x);

            for (int y = 0; y <= projectComputeYear; y++) {
                re.setValue("Year" + y, LDZJ[x][y]);
            }
        }
        DatasetHelper.saveDataset((DBDataset) ds, "ee_CommonDataInput", "ID");

    }
}
