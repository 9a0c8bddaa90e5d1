/*
 * Computes the yearly sales-tax result rows of an estimate file and saves them. initData loads the
 * result dataset, per-product sale parameters, sales income rows, tax method rows, a use-plan row
 * and construction cost rows. It adds up output VAT, input VAT, business tax, stamp tax,
 * city/education tax and refunds in arrays indexed by year, then writes them into fixed row
 * positions of the result dataset. It then derives surtax rows, a subtotal and per-row totals, and
 * saves the dataset. The other methods pass their arguments through to a new SellTaxResultDao.
 */
package com.pelvetor.cg.corpestimate.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.pelvetor.cg.corpestimate.common.dao.ForeignDataInputDao;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.dao.CostFeeDetailDao;
import com.pelvetor.cg.corpestimate.detailparam.dao.IncomeResultDao;
import com.pelvetor.cg.corpestimate.detailparam.dao.SellTaxResultDao;
import com.pelvetor.cg.corpestimate.detailparam.dao.TaxComputeMethodDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.CostFeeReachYearDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.SellProductParamDao;
import com.pelvetor.cg.financedata.biz.FinanceDataService;

public class SellTaxResultService {

    public Dataset getData(String fileGuid, String dataType, String computeType, String softType, String callingGuid)
            throws Exception {
        SellTaxResultDao objService = new SellTaxResultDao();
        return objService.getData(fileGuid, dataType, computeType, softType, callingGuid);
    }

    public void initRecord(String fileGuid, String dataType, String computeType, String softType, String callingGuid)
            throws Exception {
        SellTaxResultDao objService = new SellTaxResultDao();
        objService.initRecord(fileGuid, dataType, computeType, softType, callingGuid);
    }

    public void initData(String fileGuid, String dataType, String computeType, String softType, String callingGuid,
                         boolean isForce) throws Exception {
        // Each product owns a block of ten consecutive income rows starting at i * 10. The offsets
        // used below are 2 income, 5 book value, 6 VAT rate, 7 business tax rate, 8 stamp rate and
        // 9 city/education rate, so product order must match block order.
        final int C_ROW_COUNT = 10;
        // Row 0 supplies yearly total income; rows 1 to 7 and 8 onward receive computed values,
        // and the last row receives the refund.
        Dataset dsDes = getDataIncludeTotalIncome(fileGuid, dataType, computeType, softType, callingGuid);
        //取产品参数表，提供账面价值计量单位、退税税率
        SellProductParamDao objProductDao = new SellProductParamDao();
        Dataset dsProduct = objProductDao.getData(fileGuid, computeType, softType, callingGuid);
        //取收入表，主要提供：营业收入、账面价值
        IncomeResultDao objIncomeDao = new IncomeResultDao();
        Dataset dsSell = objIncomeDao.getData(fileGuid, "2", computeType, softType, callingGuid);
        //取税收优惠政策表,
        TaxComputeMethodDao objTaxDao = new TaxComputeMethodDao();
        Dataset dsTax = objTaxDao.getData(fileGuid, computeType, softType, callingGuid);
        //取退税额
        int period = 1;
        // Single-period projects read use-plan data with period 1, multi-period projects with
        // period 0.
        int periodCount = BasicInfoHelper.getProjectPeriodCount(softType, computeType);
        if (periodCount > 1) {
            period = 0;
        }
        ForeignDataInputDao objForeginDao = new ForeignDataInputDao();
        Dataset dsUsePlan = objForeginDao.getData(fileGuid, "1", computeType, softType, callingGuid, String.valueOf(period));
        // Cost rows of DataType 7 carry InputType "1" (per product) or "2" (any other input method), as
        // CorpYearCostListener stores them.
        String inputType = BasicInfoHelper.getCostInputMethod(softType, computeType) == 1 ? "1" : "2";
        int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
        // Arrays are sized computeYear + 1 so the column suffix j of "Year" + j indexes them
        // directly.
        double[] increaseTax = new double[computeYear + 1];//销项税额
        double[] businessTax = new double[computeYear + 1];//营业税金及附加
        double[] accountTax = new double[computeYear + 1];//印花税
        double[] priceTax = new double[computeYear + 1];//城市维护建设税和教育附加费
        double[] incomeTax = new double[computeYear + 1];//进项税额
        double[] account = new double[computeYear + 1]; //折算成元为单位的账面价值,计算印花税用

        double[] income = new double[computeYear + 1];//收入,计算营业税及附加用
        double[] incomeTotal = new double[computeYear + 1];//总收入

        double[] returnTax = new double[computeYear + 1];//退税额
        double[] investComebackTax = new double[computeYear + 1];//投资回收表退税额

        double[] otherTotalTax = new double[computeYear + 1];
        double percent = 0;
        // A setting of 1 means sales income excludes VAT; any other value means income includes
        // VAT, so rates are turned into a share of the gross amount.
        boolean includeTax = true;
        if (BasicInfoHelper.getIncludeTaxInSell(softType, computeType) == 1) {
            includeTax = false;
        } else {
            includeTax = true;
        }
        // Years before beginYearIndex are neither computed nor counted in the Total column.
        int beginYearIndex = BizHelper.getBeginYearIndex(computeType);

        Record record = DatasetHelper.getRecord(dsDes, 0);
        // Total income is read for every year from 1, regardless of beginYearIndex.
        for (int j = 1; j <= computeYear; j++) {
            incomeTotal[j] = record.getDouble("Year" + j);
        }
        int productCount = DatasetHelper.getDatasetRowsCount(dsProduct);
        for (int i = 0; i < productCount; i++) {
            Record recProduct = DatasetHelper.getRecord(dsProduct, i);
            // account and income are overwritten for each product and used only within the same
            // iteration, while the tax arrays accumulate across products.
            for (int j = beginYearIndex; j <= computeYear; j++) {
                if (recProduct.getString("AccountGrade").equals("万")) {
                    account[j] = DatasetHelper.getRecord(dsSell, i * C_ROW_COUNT + 5).getDouble("Year" + j);
                } else {
                    // Book value is kept as stored when AccountGrade is 万 and is divided by 10000
                    // otherwise.
                    account[j] = DatasetHelper.getRecord(dsSell, i * C_ROW_COUNT + 5).getDouble("Year" + j) / 10000;
                }
                income[j] = DatasetHelper.getRecord(dsSell, i * C_ROW_COUNT + 2).getDouble("Year" + j);
                //增值税率
                record = DatasetHelper.getRecord(dsSell, i * C_ROW_COUNT + 6);
                percent = record.getDouble("Year" + j) / 100;
                if (includeTax) {  //营业收入包含增值税转换
                    // Example: at 13% with VAT-inclusive income, 0.13 / 1.13 gives 0.11504425 (8
                    // decimals), so an income of 113 yields 13.00 of output VAT.
                    percent = MathHelper.computeDiv(percent, 1 + percent, 8);
                }
                increaseTax[j] += income[j] * percent;
                //营业税及附加税率
                businessTax[j] += income[j] * DatasetHelper.getRecord(dsSell, i * C_ROW_COUNT + 7).getDouble("Year" + j) / 100;
                accountTax[j] += account[j] * DatasetHelper.getRecord(dsSell, i * C_ROW_COUNT + 8).getDouble("Year" + j) / 100;
                priceTax[j] += income[j] * DatasetHelper.getRecord(dsSell, i * C_ROW_COUNT + 9).getDouble("Year" + j) / 100;
                // The refund is the product's income times its DrawbackTaxPercent, using the same
                // percent for every year.
                returnTax[j] += income[j] * recProduct.getDouble("DrawbackTaxPercent") / 100;
            }
        }
        // For computeType 2, an existing subsidy-income line in the financial data of the year
        // before the project's current year-month replaces the refund. The first year takes the
        // subsidy amount if row 0 shows income that year, and each later year copies the previous
        // year's refund.
        if (computeType.equals("2")) {
            String currentYearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
            String lastYearMonth = "2011";
            if (currentYearMonth.length() > 3) { //判断上个年度,以下代码是适应进行中项目的要求
                lastYearMonth = currentYearMonth.substring(0, 4);
                lastYearMonth = String.valueOf(Integer.valueOf(lastYearMonth) - 1);
            }
            FinanceDataService financeDataService = new FinanceDataService();
            financeDataService.setSoftType(12);
            financeDataService.setFileGUID(fileGuid);
            Dataset dsProfite = financeDataService.getFinanaceData(fileGuid, "2",
                    Integer.valueOf(lastYearMonth), softType);
            Record recProfite = dsProfite.find("ProjectName", "补贴收入");
            record = DatasetHelper.getRecord(dsDes, 0);
            if (recProfite != null) { //如果有补贴收入，则当第一年有收入时，产生退税额
                for (int i = beginYearIndex; i <= computeYear; i++) {
                    if (i == beginYearIndex && record.getDouble("Year" + i) > 0) {
                        returnTax[i] = recProfite.getDouble("Data");
                    } else {
                        returnTax[i] = returnTax[i - 1];
                    }
                }
            }
        }
        //计算建设投资的进项税额
        CostFeeDetailDao objCostDao = new CostFeeDetailDao();
        CostFeeReachYearDao objCostParamDao = new CostFeeReachYearDao();
        for (int p = 1; p <= periodCount; p++) {
            Dataset dsCost = objCostDao.getData(fileGuid, "7", computeType, softType, callingGuid, "", inputType, String.valueOf(p));
            int costRecordCount = DatasetHelper.getDatasetRowsCount(dsCost);
            Dataset dsCostParam = objCostParamDao.getData(fileGuid, softType, "", computeType, String.valueOf(p));
            for (int i = beginYearIndex; i <= computeYear; i++) {
                double tempTax = 0;
                // Row 0 of the cost dataset is skipped, so j + 1 walks rows 1 to count - 1. Each
                // cost row is matched to its parameter by Sort = XID, and rows without a parameter
                // add nothing.
                for (int j = 0; j < costRecordCount - 1; j++) {
                    record = DatasetHelper.getRecord(dsCost, j + 1);
                    Record recCostParam = dsCostParam.find("XID", record.getInt("Sort"));
                    if (record == null || recCostParam == null)
                        continue;
                    // Example of deductible input VAT: with tax included, 113 at 13% and 100%
                    // deductible gives 113 * 13 / 113 * 100 / 100 = 13; without tax, 100 * 13 *
                    // 100 / 10000 = 13.
                    if (includeTax) {
                        tempTax = tempTax + record.getDouble("Year" + i) * recCostParam.getDouble("TaxPercent") /
                                (100 + recCostParam.getDouble("TaxPercent")) * recCostParam.getDouble("ResistPercent") / 100;
                    } else {
                        tempTax = tempTax + record.getDouble("Year" + i) * recCostParam.getDouble("TaxPercent") * recCostParam.getDouble("ResistPercent") / 10000;
                    }
                }
                // Input VAT is summed over all periods into the same year slot.
                incomeTax[i] = incomeTax[i] + tempTax;
            }
        }
        // dbTotalTax is a pool of refund credit carried across years. Each year's
        // investComebackTax is added to it, and it is drawn down against positive net VAT, which
        // is output minus input with both rounded to 2 decimals.
        double dbTax = 0, dbTotalTax = 0, dbInComTax = 0, dbValueTax = 0;
        record = dsUsePlan.find("Code", "2");
        if (record != null) {
            for (int j = beginYearIndex; j <= computeYear; j++) {
                if (FileInfoHelper.getProjectInOrOutType(softType) == 1) {
                    investComebackTax[j] = record.getDouble("Year" + j);
                } else {
                    investComebackTax[j] = record.getDouble("Total" + j);
                }
            }
        }
        for (int j = beginYearIndex; j <= computeYear; j++) {
            dbTax = investComebackTax[j];
            dbInComTax = MathHelper.round(MathHelper.round(increaseTax[j], 2) - MathHelper.round(incomeTax[j], 2), 2);
            DatasetHelper.getRecord(dsDes, 2).setValue("Year" + j, MathHelper.round(increaseTax[j], 2));
            DatasetHelper.getRecord(dsDes, 3).setValue("Year" + j, MathHelper.round(incomeTax[j], 2));
            if (dbInComTax > 0) {
                // Example: net VAT 50 with credit 80 and an empty pool gives an offset of 50 and
                // leaves 30. The next year, net VAT 40 with no new credit gives an offset of 30,
                // an empty pool and 10 payable in row 1.
                if (dbTotalTax + dbTax >= dbInComTax) {
                    dbValueTax = dbInComTax;
                    dbTotalTax = dbTotalTax + dbTax - dbInComTax;
                } else {
                    dbValueTax = MathHelper.round(dbTotalTax + dbTax, 2);
                    dbTotalTax = 0;
                }
            } else {
                // Zero or negative net VAT uses no credit, and the whole year's credit goes into
                // the pool.
                dbValueTax = 0;
                dbTotalTax = dbTotalTax + dbTax;
            }
            DatasetHelper.getRecord(dsDes, 4).setValue("Year" + j, dbValueTax);
            // investComebackTax now holds the credit actually applied, which the Base 2 surtax
            // formula below subtracts.
            investComebackTax[j] = dbValueTax;
            DatasetHelper.getRecord(dsDes, 1).setValue("Year" + j, dbInComTax - dbValueTax);
            DatasetHelper.getRecord(dsDes, 6).setValue("Year" + j, MathHelper.round(businessTax[j], 2));
            DatasetHelper.getRecord(dsDes, 7).setValue("Year" + j, MathHelper.round(priceTax[j], 2) + MathHelper.round(accountTax[j], 2));
            // Only positive refunds are written to the last row; other years keep whatever that
            // row already held.
            if (returnTax[j] > 0) {
                DatasetHelper.getRecord(dsDes, DatasetHelper.getDatasetRowsCount(dsDes) - 1).setValue("Year" + j, MathHelper.round(returnTax[j], 2));
            }
        }
        double taxPercent = 0;
        // Tax method row i maps by position to result row 8 + i.
        for (int i = 0; i < DatasetHelper.getDatasetRowsCount(dsTax); i++) {
            record = DatasetHelper.getRecord(dsTax, i);
            taxPercent = record.getDouble("DataPercent");
            for (int j = beginYearIndex; j <= computeYear; j++) {
                // Base 1 applies the rate to total income, writing 0 when income is not positive.
                if (record.getString("Base").equals("1")) {
                    if (incomeTotal[j] > 0) {
                        DatasetHelper.getRecord(dsDes, 8 + i).setValue("Year" + j, MathHelper.round(incomeTotal[j] * taxPercent / 100, 2));
                    } else {
                        DatasetHelper.getRecord(dsDes, 8 + i).setValue("Year" + j, 0);
                    }
                } else if (record.getString("Base").equals("2")) {
                    // Base 2 applies the rate to net VAT after credit plus business,
                    // city/education and stamp taxes, but only when that base without business tax
                    // is positive; otherwise it applies the rate to business tax alone.
                    double taxOnBusinessTax = MathHelper.round(businessTax[j] * taxPercent / 100, 2);
                    double taxWithoutBusinessTax = MathHelper.round((increaseTax[j] - incomeTax[j] - investComebackTax[j] + priceTax[j] + accountTax[j]) * taxPercent / 100, 2);
                    double taxWithBusinessTax = MathHelper.round((increaseTax[j] - incomeTax[j] - investComebackTax[j] + businessTax[j] + priceTax[j] + accountTax[j]) * taxPercent / 100, 2);
                    if (taxWithoutBusinessTax > 0) {
                        DatasetHelper.getRecord(dsDes, 8 + i).setValue("Year" + j, taxWithBusinessTax);
                    } else {
                        DatasetHelper.getRecord(dsDes, 8 + i).setValue("Year" + j, taxOnBusinessTax);
                    }
                } else {
                    // Any other base leaves the year values and sets the row's Formula to "=".
                    DatasetHelper.getRecord(dsDes, 8 + i).setValue("Formula", "=");
                }
            }
        }
        double total = 0;
        int recordCount = DatasetHelper.getDatasetRowsCount(dsDes);
        for (int j = beginYearIndex; j <= computeYear; j++) {
            total = 0;
            // Row 5 sums rows 6 through the second-to-last, leaving out the refund row. It runs
            // after the surtax rows are filled so that they are included.
            for (int i = 6; i < recordCount - 1; i++) {
                record = DatasetHelper.getRecord(dsDes, i);
                total += record.getDouble("Year" + j);
            }
            DatasetHelper.getRecord(dsDes, 5).set("Year" + j, total);
        }
        // Every row, including the row 5 subtotal just computed, gets a Total summed from
        // beginYearIndex.
        for (int i = 0; i < recordCount; i++) {
            total = 0;
            record = DatasetHelper.getRecord(dsDes, i);
            for (int j = beginYearIndex; j <= computeYear; j++) {
                total = total + record.getDouble("Year" + j);
            }
            record.setValue("Total", total);
        }
        // The cast requires dsDes to be a DBDataset, otherwise a ClassCastException is thrown;
        // rows are saved to ee_CommonDataInput keyed by ID.
        DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput", "ID");
    }

    /**
     * initData reads row 0 of this dataset as yearly total income.
     */
    public Dataset getDataIncludeTotalIncome(String fileGuid, String dataType, String computeType, String softType, String callingGuid)
            throws Exception {
        SellTaxResultDao objService = new SellTaxResultDao();
        return objService.getDataIncludeTotalIncome(fileGuid, dataType, computeType, softType, callingGuid);
    }
}
