/*
 * Prepares the stored rows and the column list for a dataset just before it loads, driven by the
 * DataType, FileGUID, PeriodID and ProductGUID already in its parameters. For data types 5 to 9,
 * it first asks the matching sales-info service to initialise or recompute the data. It then
 * writes the returned field names, joined with commas, back as the DataFieldNames parameter, which
 * the view models split to build Timesect columns.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.sellincomeinfo;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomeAndTaxService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomePercentService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomeTaxTotalService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.MonthSellPercentService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.TotalSellPercentService;

public class DsCommonDataDatasetListener extends AbstractDatasetListener {

    @Override
    public boolean beforeLoadData(Dataset dataset) throws Exception {
        String fileGUID = dataset.parameters().getString("FileGUID");
        int periodId = dataset.parameters().getInt("PeriodID");
        String productGUID = dataset.parameters().getString("ProductGUID");
        int dataType = dataset.parameters().getInt("DataType");
        // Types 5 and 6 share the TotalSellPercentService lookup for field names below, with
        // dataType passed through.
        if (dataType == 5 || dataType == 6) { // 销售比例
            TotalSellPercentService totalSellPercentService = new TotalSellPercentService();
            if (dataType == 5) {
                totalSellPercentService.initTotalSellPercentData(fileGUID, periodId, productGUID, false);
            }
            if (dataType == 6) {
                MonthSellPercentService monthSellPercentService = new MonthSellPercentService();
                // Without a product, the monthly amounts are recomputed for the whole period
                // instead.
                if (StringHelper.isNotEmpty(productGUID)) {
                    monthSellPercentService.computeSellAccountByProductID(productGUID);
                } else {
                    monthSellPercentService.computeAllSellAccountByPeriodId(fileGUID, periodId);
                }
            }

            String[] arr = totalSellPercentService.getDataFieldsByProductGUID(fileGUID, periodId, productGUID, dataType);
            dataset.parameters().setString("DataFieldNames", StringHelper.join(arr, ","));
        }
        if (dataType == 7) { // 收入占比
            IncomePercentService incomePercentService = new IncomePercentService();
            incomePercentService.initGatheringPercentData(fileGUID, periodId, productGUID, false);
            String[] arr = incomePercentService.getDataFieldsByProductGUID(fileGUID, periodId, productGUID);
            dataset.parameters().setString("DataFieldNames", StringHelper.join(arr, ","));
        }
        if (dataType == 8) { // 收入税费
            IncomeAndTaxService incomeAndTaxService = new IncomeAndTaxService();
            incomeAndTaxService.initIncomeAndTaxData(fileGUID, periodId, productGUID);
            String[] arr = incomeAndTaxService.getDataFieldsByProductGUID(fileGUID, periodId, productGUID);
            dataset.parameters().setString("DataFieldNames", StringHelper.join(arr, ","));
        }
        if (dataType == 9) { // 收入税费-合计
            IncomeTaxTotalService incomeTaxTotalService = new IncomeTaxTotalService();
            // Type 9 ignores period and product: the total record is created, recomputed, and its
            // fields listed by file only.
            incomeTaxTotalService.initSellIncomeAndTaxTotalRecord(fileGUID);
            incomeTaxTotalService.computeSellIncomeAndTaxTotal(fileGUID);
            String[] arr = incomeTaxTotalService.getDataFieldsByFileGUID(fileGUID);
            dataset.parameters().setString("DataFieldNames", StringHelper.join(arr, ","));
        }

        // Returns true for every data type; types outside 5 to 9 load without any preparation here
        // and without this method setting DataFieldNames.
        return true;
    }

}
