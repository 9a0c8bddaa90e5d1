/*
 * Builds, computes and stores a product's table of seventeen labeled rows of per-period values
 * under data type 8, using the common data-input DAO. The five update entry points (init,
 * autoCompute, compute, price and default) each take a file, a period and an optional product,
 * where an empty product GUID repeats the work for every product of the period. Each passes its
 * own initType/saveType pair to innerInitIncomeAndTaxData, which chains three steps. initParam
 * gathers inputs into a ClsComputeParam, computeParam derives the amounts by sell type, and
 * saveComputeData creates or updates the rows. getProductDzq sets the period count that sizes the
 * arrays, the TimeSect columns and the captions from getDataFieldsByProductGUID.
 */
package com.pelvetor.cg.prepareadmin.biz.sellinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.RecordSet;
import com.dornelia.quickclick.data.RecordWrapper;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.financeparam.OtherParamService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

import java.util.Date;
import java.util.Hashtable;

/**
 * @description: 营业收入及税金预测表业务层
 */
public class IncomeAndTaxService {
    /**
     * Per-instance memo of datasets read by file GUID; this class only adds entries and never
     * removes them, so repeated reads return the same dataset object without querying again.
     */
    Hashtable<String, SqlDataset> cache = new Hashtable<String, SqlDataset>();
    PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();
    BasicInfoOneService basicInfoOneService = new BasicInfoOneService();
    ProductBasicInfoService productBasicInfoService = new ProductBasicInfoService();
    ProductInfoService productInfoService = new ProductInfoService();
    MonthSellPercentService monthSellPercentService = new MonthSellPercentService();
    IncomePercentService incomePercentService = new IncomePercentService();
    OtherParamService otherParamService = new OtherParamService();
    UnitProjectService unitProjectService = new UnitProjectService();

    /**
     * Passed to every DAO read here and stamped into the DataType column of new rows, which is how
     * these rows are picked out from other common data-input records.
     */
    int dataType = 8;

    /**
     * The key joins a fixed prefix and the file GUID; a null dataset from the DAO would make
     * Hashtable.put throw, as Hashtable rejects null values.
     */
    public SqlDataset getIncomeAndTaxDataByFileGUID(String fileGuid) throws Exception {
        String key = new StringBuilder("IncomeAndTaxData_FileGUID_").append(fileGuid).toString();
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        SqlDataset ds = prCommonDataInputDAO.getDataByFileGUID(fileGuid, dataType);
        cache.put(key, ds);
        return ds;
    }

    /**
     * 计算期数
     *
     * @param fileGuid
     * @param periodId
     * @param productGuid
     * @return
     * @throws Exception
     */
    public int getProductDzq(String fileGuid, int periodId, String productGuid) throws Exception {
        // Counts the periods a product's schedule spans, chosen by sell type, then caps the count
        // at the project cycle; initParam sizes its arrays from it and getDataFieldsByProductGUID
        // makes one caption per period. Unknown sell types keep the starting value 1.
        int DZQ = 1;
        int sellType = productBasicInfoService.getSellTypeByProductGuid(productGuid);
        int xmzqdw = basicInfoOneService.getProjectCycleUnit(fileGuid);
        int projectCycle = basicInfoOneService.getProjectCycle(fileGuid);
        int projectBeginYear = basicInfoOneService.getBeginYear(fileGuid);
        int projectBeginMonth = basicInfoOneService.getBeginMonth(fileGuid);
        Date dateOpen = productInfoService.getOpenQuotationDate(productGuid);
        int beginYear = DateUtils.getYear(dateOpen);
        int beginMonth = DateUtils.getMonth(dateOpen) + 1;

        switch (sellType) {
            case 1:
                // 期数取销售比例表的较大值
                DZQ = monthSellPercentService.getLastMonthNotNull(fileGuid, periodId, productGuid);
                Dataset dsIncomePercent = incomePercentService.getIncomePercentData(fileGuid, periodId, productGuid);
                RecordSet rs = dsIncomePercent.recordSet();
                int dzq = 0;
                // Walks income-percent rows from last to first; the first row with a positive
                // value in any TimeSect column from DZQ down to 1 adds one to dzq and the check at
                // the loop top then ends the walk, so dzq ends as 1, or 0 when no such row exists.
                for (RecordWrapper rw = rs.getLastWrapper(); rw != null; rw = rw.getPrev()) {
                    if (dzq > 0) {
                        break;
                    }
                    Record rd = rw.getRecord();
                    for (int j = DZQ; j >= 1; j--) {
                        String timeSectX = new StringBuilder("TimeSect").append(StringHelper.padLeft(VariantHelper.parseString(j), 3, '0')).toString();
                        if (rd.getDouble(timeSectX) > 0) {
                            dzq++;
                            break;
                        }
                    }
                }
                if (DZQ < dzq) {
                    DZQ = dzq;
                }
                if (DZQ > projectCycle) {
                    DZQ = projectCycle;
                }
                break;
            case 2:// 出租
                Date dateEnd = productInfoService.getEndDate(productGuid);// 结束日期
                int finishYear = DateUtils.getYear(dateEnd);
                int finishMonth = DateUtils.getMonth(dateEnd) + 1;
                // Counts inclusive periods from the open quotation date to the end date in the
                // project's cycle unit. Monthly example: opening in month 3 of one year and ending
                // in month 2 of the next gives (1 * 12) + 2 - 3 + 1 = 12. Yearly counts whole
                // years inclusively, so two years later gives 3. Unit values other than 2 and 3
                // use the monthly formula.
                switch (xmzqdw) {
                    case 2:// 季度
                        DZQ = ((finishYear - beginYear) * 4) + finishMonth - beginMonth + 1;
                        break;
                    case 3:// 年
                        DZQ = finishYear - beginYear + 1;
                        break;
                    default:
                        DZQ = ((finishYear - beginYear) * 12) + finishMonth - beginMonth + 1;
                        break;
                }
                break;
            case 3:// 持有出售
                switch (xmzqdw) {
                    case 2:// 季度
                        // Takes what is left of the project cycle after the offset from project
                        // start to the product's open date. Monthly example: a cycle of 36, a
                        // project starting in month 1 and an opening in month 7 of the following
                        // year give 36 - (12 + 6) = 18.
                        DZQ = projectCycle - (((beginYear - projectBeginYear) * 4) + (beginMonth - projectBeginMonth));
                        break;
                    case 3:// 年
                        DZQ = projectCycle - (beginYear - projectBeginYear);
                        break;
                    default:
                        DZQ = projectCycle - (((beginYear - projectBeginYear) * 12) + (beginMonth - projectBeginMonth));
                        break;
                }
                break;
            case 4:// 完工
                // 直接取项目周期
                DZQ = projectCycle;
                break;
            default:
                break;
        }

        // This cap runs for every sell type, so rent periods that run past the project cycle are
        // cut to it.
        if (DZQ > projectCycle) {
            DZQ = projectCycle;
        }
        // Only an exact zero is raised to 1, so callers that size arrays from this count get at
        // least one column in that case.
        if (DZQ == 0) {
            DZQ = 1;
        }

        return DZQ;
    }

    /**
     * Returns {year, month} where the product's periods begin: the open quotation date for sell
     * types 1 to 3, or the project begin year and month for type 4. Any other type leaves both
     * values zero.
     */
    public int[] getProductBeginDate(String fileGuid, int periodId, String productGuid) throws Exception {
        int[] arr = new int[2];
        int sellType = productBasicInfoService.getSellTypeByProductGuid(productGuid);
        switch (sellType) {
            case 1:
            case 2:
            case 3:
                Date dateOpen = productInfoService.getOpenQuotationDate(productGuid);
                arr[0] = DateUtils.getYear(dateOpen);
                arr[1] = DateUtils.getMonth(dateOpen) + 1;
                break;
            case 4:
                int projectBeginYear = basicInfoOneService.getBeginYear(fileGuid);
                int projectBeginMonth = basicInfoOneService.getBeginMonth(fileGuid);
                arr[0] = projectBeginYear;
                arr[1] = projectBeginMonth;
                break;
            default:
                break;
        }
        return arr;
    }

    /**
     * Gives the same result as getProductBeginDate; getBeginDateByProduct reaches the begin date
     * through this name.
     */
    public int[] getArrayBeginDateByProduct(String fileGuid, int periodId, String productGuid) throws Exception {
        return getProductBeginDate(fileGuid, periodId, productGuid);
    }

    public Date getBeginDateByProduct(String fileGuid, int periodId, String productGuid) throws Exception {
        int[] arr = getArrayBeginDateByProduct(fileGuid, periodId, productGuid);
        // A zero month, as left by an unknown sell type, becomes 1 so DateUtils.getDate gets a
        // usable month; the year is passed on unchanged and the day is always the first.
        if (arr[1] == 0) {
            arr[1] = 1;
        }
        return DateUtils.getDate(arr[0], arr[1], 1);
    }

    /**
     * Builds one caption per period, stepping forward from the product's begin year and month in
     * the project's cycle unit, so caption i labels the column TimeSect i+1 that saveComputeData
     * writes.
     */
    public String[] getDataFieldsByProductGUID(String fileGuid, int periodId, String productGuid) throws Exception {
        int dzq = getProductDzq(fileGuid, periodId, productGuid);
        int xmzqdw = basicInfoOneService.getProjectCycleUnit(fileGuid);
        int[] arrBeginDate = getProductBeginDate(fileGuid, periodId, productGuid);
        int beginYear = arrBeginDate[0];
        int beginMonth = arrBeginDate[1];
        String[] arrFieldCaption = new String[dzq];
        for (int i = 1; i <= dzq; i++) {
            String query = new StringBuilder().append(beginYear).append("年").toString();

            // Monthly example: a start in month 11 of year Y with three periods gives Y年11月 and
            // Y年12月, then the month wraps to 1 and the year to Y+1 for Y+1年1月.
            switch (xmzqdw) {
                case 2:
                    // In the quarter unit the begin month value is used directly as the quarter
                    // number, and it wraps to 1 with the year advancing once it passes 4.
                    query = new StringBuilder().append(query).append(beginMonth).append("季").toString();
                    if (++beginMonth > 4) {
                        beginMonth = 1;
                        beginYear++;
                    }
                    break;
                case 3:
                    // Yearly captions hold the year alone, one per period.
                    beginYear++;
                    break;
                default:// 1是月度
                    query = new StringBuilder().append(query).append(beginMonth).append("月").toString();
                    if (++beginMonth > 12) {
                        beginMonth = 1;
                        beginYear++;
                    }
                    break;
            }
            arrFieldCaption[i - 1] = query;
        }
        return arrFieldCaption;
    }

    /**
     * 初始化业务数量及收入(开盘报价)
     *
     * @param fileGuid
     * @param productGuid
     * @throws Exception
     */
    public void initIncomeAndTaxData(String fileGuid, int periodId, String productGuid) throws Exception {
        // Flags (0, 0) rebuild inputs from product data, and innerInitIncomeAndTaxData skips any
        // product that already has its seventeen rows, so only missing tables are created.
        if (StringHelper.isEmpty(productGuid)) {
            Dataset dsProduct = productInfoService.getProductInfoDataByPeriodId(fileGuid, periodId);
            RecordIterator ri = dsProduct.recordIterator();
            while (ri.hasNext()) {
                Record rdProduct = ri.nextRecord();
                productGuid = rdProduct.getString("ProductGUID");
                innerInitIncomeAndTaxData(fileGuid, periodId, productGuid, 0, 0);
            }
            return;
        } else {
            innerInitIncomeAndTaxData(fileGuid, periodId, productGuid, 0, 0);
        }
    }

    public void autoComputeIncomeAndTaxData(String fileGuid, int periodId, String productGuid) throws Exception {
        // Flags (2, 3) rebuild inputs from product data but keep the stored rates when stored
        // revenue exists, then rewrite all seventeen rows.
        if (StringHelper.isEmpty(productGuid)) {
            Dataset dsProduct = productInfoService.getProductInfoDataByPeriodId(fileGuid, periodId);
            RecordIterator ri = dsProduct.recordIterator();
            while (ri.hasNext()) {
                Record rdProduct = ri.nextRecord();
                productGuid = rdProduct.getString("ProductGUID");
                innerInitIncomeAndTaxData(fileGuid, periodId, productGuid, 2, 3);
            }
            return;
        } else {
            innerInitIncomeAndTaxData(fileGuid, periodId, productGuid, 2, 3);
        }
    }

    public void computeIncomeAndTaxData(String fileGuid, int periodId, String productGuid) throws Exception {
        // Flags (1, 1) recompute from the inputs already stored in the seventeen rows and write
        // back only the derived rows 0, 1, 6, 7, 9, 11, 13 and 15; a table of any other size is
        // rebuilt and created in full.
        if (StringHelper.isEmpty(productGuid)) {
            Dataset dsProduct = productInfoService.getProductInfoDataByPeriodId(fileGuid, periodId);
            RecordIterator ri = dsProduct.recordIterator();
            while (ri.hasNext()) {
                Record rdProduct = ri.nextRecord();
                productGuid = rdProduct.getString("ProductGUID");
                innerInitIncomeAndTaxData(fileGuid, periodId, productGuid, 1, 1);
            }
            return;
        } else {
            innerInitIncomeAndTaxData(fileGuid, periodId, productGuid, 1, 1);
        }
    }

    public void priceIncomeAndTaxData(String fileGuid, int periodId, String productGuid) throws Exception {
        // Flags (0, 2) rebuild inputs from product data and, on an existing table, rewrite only
        // the price row and its average-price Total.
        if (StringHelper.isEmpty(productGuid)) {
            Dataset dsProduct = productInfoService.getProductInfoDataByPeriodId(fileGuid, periodId);
            RecordIterator ri = dsProduct.recordIterator();
            while (ri.hasNext()) {
                Record rdProduct = ri.nextRecord();
                productGuid = rdProduct.getString("ProductGUID");
                innerInitIncomeAndTaxData(fileGuid, periodId, productGuid, 0, 2);
            }
            return;
        } else {
            innerInitIncomeAndTaxData(fileGuid, periodId, productGuid, 0, 2);
        }
    }

    public void defaultIncomeAndTaxData(String fileGuid, int periodId, String productGuid) throws Exception {
        // Flags (0, 3) rebuild inputs from product data without keeping stored rates and rewrite
        // every row of an existing table.
        if (StringHelper.isEmpty(productGuid)) {
            Dataset dsProduct = productInfoService.getProductInfoDataByPeriodId(fileGuid, periodId);
            RecordIterator ri = dsProduct.recordIterator();
            while (ri.hasNext()) {
                Record rdProduct = ri.nextRecord();
                productGuid = rdProduct.getString("ProductGUID");
                innerInitIncomeAndTaxData(fileGuid, periodId, productGuid, 0, 3);
            }
            return;
        } else {
            innerInitIncomeAndTaxData(fileGuid, periodId, productGuid, 0, 3);
        }
    }

    /**
     * 主要是获取初始化参数
     *
     * @param fileGuid
     * @param productGuid
     */
    private void innerInitIncomeAndTaxData(String fileGuid, int periodId, String productGuid, int initType, int saveType) throws Exception {
        // saveType 0 only creates tables: a product that already holds seventeen rows of this data
        // type is left alone.
        if (saveType == 0) {
            SqlDataset dsTarget = prCommonDataInputDAO.getDataByProductGUID(productGuid, dataType);
            if (dsTarget.recordSet().size() == 17) {
                return;
            }
        }
        // initParam returns null for a missing product or an unknown sell type; computeParam
        // passes that null through and saveComputeData then returns without writing.
        ClsComputeParam myParam = initParam(fileGuid, periodId, productGuid, initType);
        myParam = computeParam(myParam);
        saveComputeData(myParam, saveType);
    }

    // 获取产品初始化参数
    private ClsComputeParam initParam(String fileGuid, int periodId, String productGuid, int initType) throws Exception {
        Dataset dsPro = productInfoService.getProductInfoDataByProductGuid(productGuid);
        if (dsPro.getCurrent() == null) {
            return null;
        }
        Dataset dsProductBasicInfo = productBasicInfoService.getProductBasicInfoData(productGuid);

        int SellType = productBasicInfoService.getSellTypeByProductGuid(productGuid);
        String productName = dsProductBasicInfo.getString("ProductName");
        int ChangeMethod = dsPro.getInt("ChangeMethod");
        int DZQ = getProductDzq(fileGuid, periodId, productGuid);
        int XZQ = dsPro.getInt("ChangePeriod");
        double ZJFD = dsPro.getDouble("PriceRange");
        // Index 0 holds the base value before any adjustment, and indexes 1 to DZQ hold the value
        // for each period.
        double[] JG = new double[DZQ + 1];
        // Number of adjustment blocks needed to cover periods 2 to DZQ: DZQ 7 and XZQ 3 give
        // ceil(6 / 3) = 2. When XZQ is 0 the quotient is not finite, but the price loops then take
        // their XZQ == 0 branch and do not use ZQS.
        int ZQS = (int) Math.ceil(((double) (DZQ - 1) / (double) XZQ));// 价格调整次数
        // BL[T][K] is read from income-percent row T-1, column K; computeParam uses it as the
        // percentage of period K's contract amount that counts in period T.
        double[][] BL = new double[DZQ + 1][DZQ + 1];
        // SR[r] lines up with saved record r-1 for r from 1 to 17, and row 0 is unused. Column 0
        // is set only for the rent base price; columns 1 to DZQ are periods. Rows 1, 2, 7, 8, 10,
        // 12, 14 and 16 stay zero here, and computeParam fills them.
        double[][] SR = new double[18][DZQ + 1];
        int xmzqdw = basicInfoOneService.getProjectCycleUnit(fileGuid);
        int projectBeginYear = basicInfoOneService.getBeginYear(fileGuid);
        int projectBeginMonth = basicInfoOneService.getBeginMonth(fileGuid);

        String unitProjectGuid = productBasicInfoService.getUnitProjectGuidByProductGuid(productGuid);
        Dataset dsUnitProject = unitProjectService.getUnitProjectData(unitProjectGuid);
        Dataset dsCompute = prCommonDataInputDAO.getDataByProductGUID(productGuid, dataType);
        // Stored rows in dataset order; the reads at index r-1 below rely on the seventeen-row
        // layout that saveComputeData writes.
        Record[] arrRdCompute = DatasetHelper.getArrayRecord(dsCompute);
        // 1--只计算，当数据行数不是17行，则也要初始化数据
        if (initType == 1 && dsCompute.recordSet().size() != 17) {
            // Reading stored inputs needs all seventeen rows, so a table of any other size is
            // rebuilt from product data instead.
            initType = 2;
        }
        if (initType == 1) {
            // Copies back only the input rows 3, 4, 5, 6, 9, 11, 13, 15 and 17. The derived rows
            // and JG stay zero, which matters because computeParam adds into SR[1].
            for (int T = 1; T <= DZQ; T++) {
                String timeSectX = new StringBuilder().append("TimeSect").append(StringHelper.padLeft(T, 3, '0')).toString();
                SR[3][T] = arrRdCompute[3 - 1].getDouble(timeSectX);
                SR[4][T] = arrRdCompute[4 - 1].getDouble(timeSectX);
                SR[5][T] = arrRdCompute[5 - 1].getDouble(timeSectX);
                SR[6][T] = arrRdCompute[6 - 1].getDouble(timeSectX);

                SR[9][T] = arrRdCompute[9 - 1].getDouble(timeSectX);
                SR[11][T] = arrRdCompute[11 - 1].getDouble(timeSectX);
                SR[13][T] = arrRdCompute[13 - 1].getDouble(timeSectX);

                SR[15][T] = arrRdCompute[15 - 1].getDouble(timeSectX);

                SR[17][T] = arrRdCompute[17 - 1].getDouble(timeSectX);
            }
            if (SellType == 1) {// 销售: 收款比例
                int sellCircle = monthSellPercentService.getLastMonthNotNull(fileGuid, periodId, productGuid);
                Record[] arrIncomePercent = DatasetHelper.getArrayRecord(incomePercentService.getIncomePercentData(fileGuid, periodId, productGuid));
                // Rows are limited by both the stored income-percent rows and DZQ, and columns run
                // to the last filled month reported by monthSellPercentService.
                for (int i = 1; i <= arrIncomePercent.length && i <= DZQ; i++) {
                    for (int j = 1; j <= sellCircle; j++) {
                        BL[i][j] = arrIncomePercent[i - 1].getDouble(new StringBuilder().append("TimeSect").append(StringHelper.padLeft(j, 3, '0')).toString());
                    }
                }
            }
        } else {
            Dataset dsOtherParam = otherParamService.getOtherParamData(fileGuid);
            // Missing other-parameter data is first initialized for the file and then read again,
            // so the rate rows below have a source.
            if (dsOtherParam == null || dsOtherParam.getCurrent() == null) {
                otherParamService.initOtherParamData(fileGuid);
                dsOtherParam = otherParamService.getOtherParamData(fileGuid);
            }
            // Rows 0, 1, 2 and 7 feed SR[9], SR[11], SR[13] and SR[15], and row productType + 3
            // feeds SR[17]; when any rows exist, at least eight are expected because index 7 is
            // read.
            Record[] arrOtherParam = DatasetHelper.getArrayRecord(dsOtherParam);
            // 取单元测算中的业态类型
            int productType = 0;
            // Without a unit-project record productType stays 0, which leaves every SR[17] value
            // at 0.
            if (dsUnitProject.getCurrent() != null) {
                productType = dsUnitProject.getInt("ProductType");
            }
            // 按定位类型获取数据
            switch (SellType) {
                case 1:// 销售
                    JG[0] = dsPro.getDouble("OpenQuotationPrice");
                    if (XZQ == 0) {
                        for (int T = 1; T <= DZQ; T++) {
                            JG[T] = JG[0];
                        }
                    } else {
                        // Block T1 covers periods XZQ*(T1-1)+1 to XZQ*T1 at base * (1 +
                        // ZJFD*T1/100) when linear, or base * (1 + ZJFD/100)^T1 when compounded.
                        // Example: base 10000, ZJFD 5, XZQ 3, DZQ 7, linear gives JG[1..3] = 10500
                        // and JG[4..6] = 11000, while JG[7] stays 0.
                        for (int T1 = 1; T1 <= ZQS; T1++) {
                            for (int T2 = 1; T2 <= XZQ; T2++) {
                                int T = 1 + XZQ * (T1 - 1) + T2 - 1;
                                if (T <= DZQ) {
                                    if (ChangeMethod == 1) {// 算术算法
                                        JG[T] = JG[0] * (1 + (ZJFD * T1) / 100d);
                                    } else {
                                        JG[T] = JG[0] * Math.pow((1 + ZJFD / 100d), T1);
                                    }
                                }
                            }
                        }
                    }

                    // 销售数量取月度销售占比表最后非空列的期号信息
                    Dataset dsMonthSellPercent = monthSellPercentService.getMonthSellPercentData(productGuid);
                    Record[] arrRdMonthSellPercent = DatasetHelper.getArrayRecord(dsMonthSellPercent);
                    int sellCircle = monthSellPercentService.getLastMonthNotNull(fileGuid, periodId, productGuid);

                    for (int T = 1; T <= DZQ; T++) {
                        String timeSectX = new StringBuilder().append("TimeSect").append(StringHelper.padLeft(T, 3, '0')).toString();
                        // Sell prices are shifted by one period: period 1 takes the base and
                        // period T takes JG[T-1]. In the example above, periods 2 to 4 get 10500
                        // and periods 5 to 7 get 11000, and JG[DZQ] is never read.
                        SR[3][T] = JG[T - 1];
                        // Rows 0 and 1 of the monthly sell-percent data fill the percentage and
                        // quantity rows up to the last filled month, so at least two rows are
                        // expected; later periods keep 0.
                        if (T <= sellCircle) {
                            SR[4][T] = arrRdMonthSellPercent[0].getDouble(timeSectX);
                            SR[5][T] = arrRdMonthSellPercent[1].getDouble(timeSectX);
                        }
                        SR[6][T] = 0d;
                        if (arrOtherParam.length > 0) {
                            SR[9][T] = arrOtherParam[0].getDouble(timeSectX);
                            SR[11][T] = arrOtherParam[1].getDouble(timeSectX);
                            SR[13][T] = arrOtherParam[2].getDouble(timeSectX);
                            SR[15][T] = arrOtherParam[7].getDouble(timeSectX);
                        } else {
                            SR[9][T] = 0d;
                            SR[11][T] = 0d;
                            SR[13][T] = 0d;
                            SR[15][T] = 0d;
                        }

                        // productType 1, 2 or 3 selects other-parameter row 4, 5 or 6; any other
                        // type leaves this rate at 0.
                        if (productType >= 1 && productType <= 3 && arrOtherParam.length > 0) {
                            SR[17][T] = arrOtherParam[productType + 3].getDouble(timeSectX);
                        } else {
                            SR[17][T] = 0d;
                        }
                    }

                    Dataset dsIncomePercent = incomePercentService.getIncomePercentData(fileGuid, periodId, productGuid);
                    Record[] arrIncomePercent = DatasetHelper.getArrayRecord(dsIncomePercent);
                    int tt = dsIncomePercent.recordSet().size();
                    // Limits BL rows to DZQ, since BL has only DZQ + 1 rows.
                    if (tt > DZQ) {
                        tt = DZQ;
                    }
                    for (int i = 1; i <= tt; i++) {
                        for (int j = 1; j <= sellCircle; j++) {
                            BL[i][j] = arrIncomePercent[i - 1].getDouble(new StringBuilder().append("TimeSect").append(StringHelper.padLeft(j, 3, '0')).toString());
                        }
                    }
                    break;
                case 2:// 出租
                    int lendMethod = dsPro.getInt("LendMethod");
                    JG[0] = dsPro.getDouble("OpenQuotationPrice");
                    // Converts the entered rent to the project period unit by LendMethod. Method 1
                    // divides by 12 for monthly or 4 for quarterly periods, and method 2
                    // multiplies by 3 for quarterly or 12 for yearly. Method 3 multiplies by 30,
                    // 90 or 360. Combinations not listed keep the price as entered; for example,
                    // 1200 with method 1 and monthly periods becomes 100.
                    switch (lendMethod) {
                        case 1:// 只有周期单位是月度及季度才转换
                            switch (xmzqdw) {
                                case 1:// 月度
                                    JG[0] = MathHelper.computeDiv(JG[0], 12d);
                                    break;
                                case 2:// 季度
                                    JG[0] = MathHelper.computeDiv(JG[0], 4d);
                                    break;
                            }
                            break;
                        case 2:// 只有周期单位是季度及年度才转换
                            switch (xmzqdw) {
                                case 2:// 季度
                                    JG[0] *= 3;
                                    break;
                                case 3:// 年
                                    JG[0] *= 12;
                                    break;
                            }
                            break;
                        case 3:// 需要全转化
                            switch (xmzqdw) {
                                case 1:// 月度
                                    JG[0] *= 30;
                                    break;
                                case 2:// 季度
                                    JG[0] *= 90;
                                    break;
                                case 3:// 年
                                    JG[0] *= 360;
                                    break;
                            }
                            break;
                    }
                    if (XZQ == 0) {
                        for (int T = 1; T <= DZQ; T++) {
                            JG[T] = JG[0];
                        }
                    } else {
                        // Unlike the sell case, the first block keeps the base price (exponent T1
                        // - 1) and periods are not shifted. count reaches ZQS * XZQ, which falls
                        // one short of DZQ exactly when DZQ - 1 is a multiple of XZQ.
                        int count = 0;
                        for (int T1 = 1; T1 <= ZQS; T1++) {
                            for (int T2 = 1; T2 <= XZQ; T2++) {
                                int T = 1 + XZQ * (T1 - 1) + T2 - 1;
                                if (T <= DZQ) {
                                    if (ChangeMethod == 1) {// 算术算法
                                        JG[T] = JG[0] * (1 + ((ZJFD * (T1 - 1)) / 100d));
                                    } else {
                                        JG[T] = JG[0] * Math.pow((1 + ZJFD / 100d), T1 - 1);
                                    }
                                }
                                count++;
                            }
                        }
                        // Fills the leftover periods with the next block's price. Example: base
                        // 100, ZJFD 5 linear, XZQ 3 and DZQ 7 give ZQS 2 and count 6, so periods 1
                        // to 3 are 100, periods 4 to 6 are 105 and period 7 is 110.
                        if (count < DZQ) {
                            int T1 = ZQS + 1;
                            for (int T = count + 1; T <= DZQ; T++) {
                                if (ChangeMethod == 1) {// 算术算法
                                    JG[T] = JG[0] * (1 + ((ZJFD * (T1 - 1)) / 100d));
                                } else {
                                    JG[T] = JG[0] * Math.pow((1 + ZJFD / 100d), T1 - 1);
                                }
                            }
                        }
                    }

                    // Column 0 keeps the converted base price, which saveComputeData writes as the
                    // Total of the rent price row.
                    SR[3][0] = JG[0];
                    for (int T = 1; T <= DZQ; T++) {
                        String timeSectX = new StringBuilder().append("TimeSect").append(StringHelper.padLeft(T, 3, '0')).toString();

                        SR[3][T] = JG[T];
                        // For rent, the percentage row is fixed at 100, quantity comes from the
                        // product's Account, and the rent percent comes from LendPercent;
                        // computeParam multiplies price, quantity and rent percent.
                        SR[4][T] = 100d;
                        SR[5][T] = dsProductBasicInfo.getDouble("Account");
                        SR[6][T] = dsPro.getDouble("LendPercent");
                        if (arrOtherParam.length > 0) {
                            SR[9][T] = arrOtherParam[0].getDouble(timeSectX);
                            SR[11][T] = arrOtherParam[1].getDouble(timeSectX);
                            SR[13][T] = arrOtherParam[2].getDouble(timeSectX);
                            SR[15][T] = arrOtherParam[7].getDouble(timeSectX);
                        } else {
                            SR[9][T] = 0d;
                            SR[11][T] = 0d;
                            SR[13][T] = 0d;
                            SR[15][T] = 0d;
                        }

                        if (productType >= 1 && productType <= 3 && arrOtherParam.length > 0) {
                            SR[17][T] = arrOtherParam[productType + 3].getDouble(timeSectX);
                        } else {
                            SR[17][T] = 0d;
                        }
                    }
                    break;

                case 3:// 持有出售
                    // The hold-sell base value comes from FinishSellPercent rather than a price,
                    // and computeParam divides it by 10000 to get revenue.
                    JG[0] = dsPro.getDouble("FinishSellPercent");
                    if (XZQ == 0) {
                        for (int T = 1; T <= DZQ; T++) {
                            JG[T] = JG[0];
                        }
                    } else {
                        if (DZQ >= 1) {
                            // Period 1 keeps the base, and each block is written one period later
                            // (JG[T + 1]). Example: base B, XZQ 2, ZJFD 10 compounded and DZQ 5
                            // give ZQS 2, so JG[1] = B, JG[2..3] = 1.1B and JG[4..5] = 1.21B.
                            JG[1] = JG[0];
                            for (int T1 = 1; T1 <= ZQS; T1++) {
                                for (int T2 = 1; T2 <= XZQ; T2++) {
                                    int T = 1 + XZQ * (T1 - 1) + T2 - 1;
                                    if (T + 1 <= DZQ) {
                                        if (ChangeMethod == 1) {// 算术算法
                                            JG[T + 1] = JG[0] * (1 + (ZJFD * T1) / 100d);
                                        } else {
                                            JG[T + 1] = JG[0] * Math.pow((1 + ZJFD / 100d), T1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    for (int T = 1; T <= DZQ; T++) {
                        String timeSectX = new StringBuilder().append("TimeSect").append(StringHelper.padLeft(T, 3, '0')).toString();
                        SR[3][T] = JG[T];
                        // The percentage, quantity and rent-percent rows are written as zero for
                        // this type.
                        SR[4][T] = 0d;
                        SR[5][T] = 0d;
                        SR[6][T] = 0d;

                        if (arrOtherParam.length > 0) {
                            SR[9][T] = arrOtherParam[0].getDouble(timeSectX);
                            SR[11][T] = arrOtherParam[1].getDouble(timeSectX);
                            SR[13][T] = arrOtherParam[2].getDouble(timeSectX);
                            SR[15][T] = arrOtherParam[7].getDouble(timeSectX);
                        } else {
                            SR[9][T] = 0d;
                            SR[11][T] = 0d;
                            SR[13][T] = 0d;
                            SR[15][T] = 0d;
                        }

                        if (productType >= 1 && productType <= 3 && arrOtherParam.length > 0) {
                            SR[17][T] = arrOtherParam[productType + 3].getDouble(timeSectX);
                        } else {
                            SR[17][T] = 0d;
                        }
                    }
                    break;
                case 4:// 完工出售
                    int startWorkingYear = dsUnitProject.getInt("StartWorkingYear");
                    int startWorkingMonth = dsUnitProject.getInt("StartWorkingMonth");
                    int envelopYear = dsUnitProject.getInt("EnvelopYear");
                    int envelopMonth = dsUnitProject.getInt("EnvelopMonth");
                    int finishYear = dsUnitProject.getInt("FinishYear");
                    int finishMonth = dsUnitProject.getInt("FinishMonth");
                    // 完工收入的需要每步求对应的期，那么单元测算必须有值
                    int KGRQ, FDRQ, JGRQ;
                    // Turns the StartWorking, Envelop and Finish dates into 1-based period numbers
                    // counted from the project start. Monthly example: a project starting in month
                    // 1 with work starting in month 4 of the same year gives (0 * 12) + (4 - 1) +
                    // 1 = 4.
                    switch (xmzqdw) {
                        case 2:// 季度
                            KGRQ = ((startWorkingYear - projectBeginYear) * 4) + (startWorkingMonth - projectBeginMonth) + 1;
                            FDRQ = ((envelopYear - projectBeginYear) * 4) + (envelopMonth - projectBeginMonth) + 1;
                            JGRQ = ((finishYear - projectBeginYear) * 4) + (finishMonth - projectBeginMonth) + 1;
                            break;
                        case 3:// 年
                            KGRQ = startWorkingYear - projectBeginYear + 1;
                            FDRQ = envelopYear - projectBeginYear + 1;
                            JGRQ = finishYear - projectBeginYear + 1;
                            break;
                        default:
                            KGRQ = ((startWorkingYear - projectBeginYear) * 12) + (startWorkingMonth - projectBeginMonth) + 1;
                            FDRQ = ((envelopYear - projectBeginYear) * 12) + (envelopMonth - projectBeginMonth) + 1;
                            JGRQ = ((finishYear - projectBeginYear) * 12) + (finishMonth - projectBeginMonth) + 1;
                            break;
                    }
                    double djPrice = dsPro.getDouble("OpenQuotationPrice");// 单价
                    double djAccount = dsProductBasicInfo.getDouble("Account");// 数量
                    double kgPercent = dsPro.getDouble("FirstPayPercent");// 开工百分比
                    double fdPercent = dsPro.getDouble("FrameFinish");// 封顶百分比
                    double jgPercent = dsPro.getDouble("DeliverUse");// 竣工百分比
                    // Each milestone period takes the unit price and adds its percentage and the
                    // matching share of Account, so milestones that fall in the same period add
                    // up, and a milestone outside 1 to DZQ adds nothing. Example: Account 2000 and
                    // FirstPayPercent 30 add 600 to the quantity row at period KGRQ.
                    for (int T = 1; T <= DZQ; T++) {
                        if (T == KGRQ) {
                            SR[3][T] = djPrice;
                            SR[4][T] += kgPercent;
                            SR[5][T] += MathHelper.computeDiv(djAccount * kgPercent, 100d);
                        }
                        if (T == FDRQ) {
                            SR[3][T] = djPrice;
                            SR[4][T] += fdPercent;
                            SR[5][T] += MathHelper.computeDiv(djAccount * fdPercent, 100d);
                        }
                        // The Finish share is booked one period after JGRQ; only when JGRQ equals
                        // DZQ is it booked at JGRQ itself, and a JGRQ beyond DZQ books nothing.
                        if ((T == JGRQ && JGRQ >= DZQ) || (T == JGRQ + 1 && JGRQ < DZQ)) {
                            SR[3][T] = djPrice;
                            SR[4][T] += jgPercent;
                            SR[5][T] += MathHelper.computeDiv(djAccount * jgPercent, 100d);
                        }
                        SR[6][T] = 0d;
                        String timeSectX = new StringBuilder().append("TimeSect").append(StringHelper.padLeft(T, 3, '0')).toString();

                        if (arrOtherParam.length > 0) {
                            SR[9][T] = arrOtherParam[0].getDouble(timeSectX);
                            SR[11][T] = arrOtherParam[1].getDouble(timeSectX);
                            SR[13][T] = arrOtherParam[2].getDouble(timeSectX);
                            SR[15][T] = arrOtherParam[7].getDouble(timeSectX);
                        } else {
                            SR[9][T] = 0d;
                            SR[11][T] = 0d;
                            SR[13][T] = 0d;
                            SR[15][T] = 0d;
                        }

                        if (productType >= 1 && productType <= 3 && arrOtherParam.length > 0) {
                            SR[17][T] = arrOtherParam[productType + 3].getDouble(timeSectX);
                        } else {
                            SR[17][T] = 0d;
                        }
                    }
                    break;
                default:
                    // An unknown sell type yields no parameters, so nothing is computed or saved.
                    return null;
            }
            // 已有17行且营业收入有数据时，保留已录入的出租率及各税率
            if (initType == 2 && dsCompute.recordSet().size() == 17) {
                // Stored rates replace the fresh defaults only when stored row 0 has a positive
                // value in any of the first DZQ periods. Prices, percentages and quantities are
                // always taken from the rebuild above.
                boolean srHaveData = false;
                for (int i = 1; i <= DZQ; i++) {
                    String timeSectX = new StringBuilder().append("TimeSect").append(StringHelper.padLeft(i, 3, '0')).toString();
                    if (arrRdCompute[1 - 1].getDouble(timeSectX) > 0) {
                        srHaveData = true;
                        break;
                    }
                }
                if (srHaveData) {// 有数据再读
                    for (int i = 1; i <= DZQ; i++) {
                        String timeSectX = new StringBuilder().append("TimeSect").append(StringHelper.padLeft(i, 3, '0')).toString();
                        SR[6][i] = arrRdCompute[6 - 1].getDouble(timeSectX);
                        SR[9][i] = arrRdCompute[9 - 1].getDouble(timeSectX);
                        SR[11][i] = arrRdCompute[11 - 1].getDouble(timeSectX);
                        SR[13][i] = arrRdCompute[13 - 1].getDouble(timeSectX);

                        SR[15][i] = arrRdCompute[15 - 1].getDouble(timeSectX);

                        SR[17][i] = arrRdCompute[17 - 1].getDouble(timeSectX);
                    }
                }
            }
        }

        // The arrays are handed over by reference, so computeParam writes its results into this
        // same SR.
        ClsComputeParam clsComputeParam = new ClsComputeParam();
        clsComputeParam.SellType = SellType;
        clsComputeParam.ChangeMethod = ChangeMethod;
        clsComputeParam.DZQ = DZQ;
        clsComputeParam.XZQ = XZQ;
        clsComputeParam.ZJFD = ZJFD;
        clsComputeParam.JG = JG;
        clsComputeParam.ZQS = ZQS;
        clsComputeParam.BL = BL;
        clsComputeParam.SR = SR;
        clsComputeParam.ProductName = productName;
        clsComputeParam.FileGUID = fileGuid;
        clsComputeParam.PeriodId = periodId;
        clsComputeParam.ProductGUID = productGuid;

        return clsComputeParam;
    }

    // 计算
    private ClsComputeParam computeParam(ClsComputeParam myParam) {
        // A null from initParam is passed on so that saveComputeData skips the save.
        if (myParam == null) {
            return null;
        }
        int SellType = myParam.SellType;
        int DZQ = myParam.DZQ;
        double[][] SR = myParam.SR;
        switch (SellType) {
            case 1:// 销售
                double[][] BL = myParam.BL;
                for (int T = 1; T <= DZQ; T++) {
                    // For sell, the contract amount is price times quantity over 10000, rounded to
                    // two places; the row labels give amounts in ten-thousands and the price in
                    // single units.
                    SR[2][T] = MathHelper.round((SR[3][T] * SR[5][T]) / 10000d, 2);
                    // Revenue for period T adds BL[T][K] percent of the contract amount of every
                    // period up to T, rounding after each addition; it starts at zero because
                    // initParam never sets SR[1]. Example: SR[2][1] = 100, SR[2][2] = 50, BL[2][1]
                    // = 30 and BL[2][2] = 20 give SR[1][2] = 30 + 10 = 40.
                    for (int K = 1; K <= T; K++) {
                        SR[1][T] = MathHelper.round(SR[1][T] + ((SR[2][K] * BL[T][K]) / 100d), 2);
                    }
                    // The first tax is revenue times its rate, while the next two are rates on
                    // that tax, not on revenue. SR[7] adds the three rounded parts without
                    // rounding again. Example: revenue 200 at 5 gives 10, then rates 7 and 3 give
                    // 0.7 and 0.3, for a total of 11.
                    SR[8][T] = MathHelper.round((SR[1][T] * SR[9][T]) / 100d, 2);
                    SR[10][T] = MathHelper.round((SR[8][T] * SR[11][T]) / 100d, 2);
                    SR[12][T] = MathHelper.round((SR[8][T] * SR[13][T]) / 100d, 2);
                    SR[7][T] = SR[8][T] + SR[10][T] + SR[12][T];
                    SR[14][T] = MathHelper.round((SR[1][T] * SR[15][T]) / 100d, 2);
                    SR[16][T] = MathHelper.round((SR[1][T] * SR[17][T]) / 100d, 2);
                }
                break;
            case 2:// 出租
                for (int T = 1; T <= DZQ; T++) {
                    // For rent, price times quantity times rent percent is divided by 1000000,
                    // that is 10000 for the amount unit and 100 for the percent, and revenue
                    // equals this amount. Example: 30 * 1000 * 90 / 1000000 = 2.7.
                    SR[2][T] = MathHelper.round((SR[3][T] * SR[5][T] * SR[6][T]) / 1000000d, 2);
                    SR[1][T] = SR[2][T];
                    SR[8][T] = MathHelper.round((SR[1][T] * SR[9][T]) / 100d, 2);
                    SR[10][T] = MathHelper.round((SR[8][T] * SR[11][T]) / 100d, 2);
                    SR[12][T] = MathHelper.round((SR[8][T] * SR[13][T]) / 100d, 2);
                    SR[7][T] = SR[8][T] + SR[10][T] + SR[12][T];
                    // The two rate-based rows on revenue are zero for rent.
                    SR[14][T] = 0d;
                    SR[16][T] = 0d;
                }
                break;
            case 3:// 持有出售
                for (int T = 1; T <= DZQ; T++) {
                    SR[2][T] = 0;
                    // For hold-sell, revenue is the period value over 10000 and the contract
                    // amount row is zero; rows 14 and 16 are zero, as for rent.
                    SR[1][T] = MathHelper.round(((SR[3][T]) / 10000d), 2);
                    SR[8][T] = MathHelper.round((SR[1][T] * SR[9][T]) / 100d, 2);
                    SR[10][T] = MathHelper.round((SR[8][T] * SR[11][T]) / 100d, 2);
                    SR[12][T] = MathHelper.round((SR[8][T] * SR[13][T]) / 100d, 2);
                    SR[7][T] = SR[8][T] + SR[10][T] + SR[12][T];
                    SR[14][T] = 0d;
                    SR[16][T] = 0d;
                }
                break;
            case 4:// 完工出售
                for (int T = 1; T <= DZQ; T++) {
                    // Completion sale uses the sell amount formula, but revenue equals each
                    // period's amount with no percentage spread.
                    SR[2][T] = MathHelper.round((SR[3][T] * SR[5][T]) / 10000d, 2);
                    SR[1][T] = SR[2][T];
                    SR[8][T] = MathHelper.round((SR[1][T] * SR[9][T]) / 100d, 2);
                    SR[10][T] = MathHelper.round((SR[8][T] * SR[11][T]) / 100d, 2);
                    SR[12][T] = MathHelper.round((SR[8][T] * SR[13][T]) / 100d, 2);
                    SR[7][T] = SR[8][T] + SR[10][T] + SR[12][T];
                    SR[14][T] = MathHelper.round((SR[1][T] * SR[15][T]) / 100d, 2);
                    SR[16][T] = MathHelper.round((SR[1][T] * SR[17][T]) / 100d, 2);
                }
                break;
            default:
                return null;
        }
        // SR is already myParam.SR, which was updated in place.
        myParam.SR = SR;
        return myParam;
    }

    private void saveComputeData(ClsComputeParam myParam, int saveType) throws Exception {
        // Nothing is written for a null from initParam or computeParam.
        if (myParam == null) {
            return;
        }
        int SellType = myParam.SellType;
        // 项目名称
        String[] projectName = new String[17];
        // Labels for records 0 to 16 in order, where record i stores SR[i + 1].
        projectName[0] = "营业收入(万元)";
        projectName[1] = "销售合同额（万元）";
        projectName[2] = "价格(元)";
        projectName[3] = "销售比例（%）";
        projectName[4] = "数量(M2)";
        projectName[5] = "出租率(%)";
        projectName[6] = "营业税金及附加(万元)";
        projectName[7] = "营业税(万元)";
        projectName[8] = "营业税税率（%）";
        projectName[9] = "城建税(万元)";
        projectName[10] = "城建税税率（%）";
        projectName[11] = "教育附加(万元)";
        projectName[12] = "教育附加税率（%）";
        projectName[13] = "所得税预征（万元）";
        projectName[14] = "所得税预征税率（%）";
        projectName[15] = "土地增值税预征（万元）";
        projectName[16] = "土地增值税预征税率（%）";

        // Hold the unrounded sums of records 1 and 4, which give the average price of non-rent
        // products.
        double sellTotal = 0d;
        double sellCountTotal = 0d;
        Record rdPrice = null;

        int dzq = myParam.DZQ;
        double[][] arrSr = myParam.SR;
        // Loaded fresh from the DAO by product, not through the per-file cache.
        SqlDataset dsTarget = prCommonDataInputDAO.getDataByProductGUID(myParam.ProductGUID, dataType);
        if (dsTarget.recordSet().size() != 17) {
            // Any other row count is cleared and replaced by seventeen new rows, so every saveType
            // writes all rows in this case.
            while (dsTarget.getCurrent() != null) {
                dsTarget.deleteRecord();
            }
            for (int i = 0; i < 17; i++) {
                Record rdNew = dsTarget.insertRecord();
                rdNew.setString("strGUID", StringHelper.getGUID());
                rdNew.setString("FileGUID", myParam.FileGUID);
                rdNew.setInt("PeriodID", myParam.PeriodId);
                rdNew.setString("ProductGUID", myParam.ProductGUID);
                rdNew.setInt("DataType", dataType);
                rdNew.setString("ProductName", myParam.ProductName);
                rdNew.setString("ProjectName", projectName[i]);
                double total = 0d;
                for (int j = 0; j < dzq; j++) {
                    // Writes TimeSect001 up to the dzq-th column, one per period, and sums them
                    // for Total.
                    rdNew.setDouble(new StringBuilder().append("TimeSect").append(StringHelper.padLeft(j + 1, 3, '0')).toString(), arrSr[i + 1][j + 1]);
                    total += arrSr[i + 1][j + 1];
                }

                // The rent price Total is the converted base price in SR[3][0], not a sum or an
                // average.
                if (SellType == 2 && i == 2) {// 出租型项目价格不能用平均值
                    rdNew.setDouble("Total", arrSr[i + 1][0]);
                } else {
                    // Example: a rate of 5 in each of 12 periods sums to 60 and is saved as 5.
                    if (i == 2 || i == 8 || i == 10 || i == 12 || i == 14 || i == 16 || i == 5) {// 价格、营业税税率、城建税税率、教育附加率、所得税预征率、土地增值税预征率、出租率求平均值
                        total /= dzq;
                    }
                    rdNew.setDouble("Total", MathHelper.round(total, 2));
                }

                if (i == 1) {
                    sellTotal = total;
                }
                if (i == 4) {
                    sellCountTotal = total;
                }
                if (i == 2) {
                    rdPrice = rdNew;
                }
            }
            // For non-rent products the price Total is replaced by contract total times 10000 over
            // total quantity, so 500 and 1000 give 5000.
            if (SellType != 2) {// 非出租型项目有价格总计
                if (rdPrice != null) {
                    rdPrice.setDouble("Total", MathHelper.computeDiv(sellTotal * 10000d, sellCountTotal, 2));
                }
            }
        } else {
            // 获取哪些行要保存
            Hashtable<Integer, String> htSaveInfo = new Hashtable<Integer, String>();
            // Maps saveType to the rows rewritten on an existing table, and 3 maps to an empty
            // string, which rewrites every row. With saveType 0, row 5 can also be rewritten; the
            // loop handles it separately.
            htSaveInfo.put(0, "|3|4|8|10|12|14|16|");
            htSaveInfo.put(1, "|0|1|6|7|9|11|13|15|");
            htSaveInfo.put(2, "|2|");
            htSaveInfo.put(3, "");
            // 已经有17行,则维护总表样式
            Record[] arrTarget = DatasetHelper.getArrayRecord(dsTarget);
            for (int i = 0; i < 17; i++) {
                // The product name is refreshed on every row, including rows skipped below.
                arrTarget[i].setString("ProductName", myParam.ProductName);
                // With saveType 0, row 5 is kept when any of its first dzq periods is nonzero; an
                // all-zero row is overwritten.
                if (saveType == 0 && i == 5) {// 出租率已有数据时不修改
                    boolean haveData = false;
                    for (int j = 0; j < dzq; j++) {
                        if (arrTarget[i].getDouble(new StringBuilder().append("TimeSect").append(StringHelper.padLeft(j + 1, 3, '0')).toString()) != 0) {
                            haveData = true;
                            break;
                        }
                    }
                    if (haveData) {// 有值才保留
                        continue;
                    }
                } else {
                    // 按保存类型过滤要保存的行，空则全部保存
                    String saveCondition = htSaveInfo.get(saveType);
                    if (StringHelper.isNotEmpty(saveCondition)) {
                        // The bars around the index stop 1 from matching inside |11| or |13|.
                        if (saveCondition.indexOf(new StringBuilder().append("|").append(i).append("|").toString()) == -1) {
                            continue;
                        }
                    }
                }

                double total = 0d;
                for (int j = 0; j < dzq; j++) {
                    arrTarget[i].setDouble(new StringBuilder().append("TimeSect").append(StringHelper.padLeft(j + 1, 3, '0')).toString(), arrSr[i + 1][j + 1]);
                    total += arrSr[i + 1][j + 1];
                }
                // Clears the columns after dzq up to TimeSect120, so a shorter period count leaves
                // no old values behind; columns past 120 are not touched.
                for (int j = dzq; j < 120; j++) {// 旧格式置空
                    arrTarget[i].setNull(new StringBuilder().append("TimeSect").append(StringHelper.padLeft(j + 1, 3, '0')).toString());
                }
                if (i == 2 || i == 8 || i == 10 || i == 12 || i == 14 || i == 16 || i == 5) {// 价格、营业税税率、城建税税率、教育附加率、所得税预征率、土地增值税预征率、出租率求平均值
                    total /= dzq;
                }

                // For rent, row 2 takes the base price as Total and rows 3 and 4 get no Total.
                if (SellType == 2 && (i == 2 || i == 3 || i == 4)) {
                    if (i == 2) {
                        arrTarget[i].setDouble("Total", arrSr[i + 1][0]);
                    } else {
                        arrTarget[i].setNull("Total");
                    }
                } else {
                    arrTarget[i].setDouble("Total", MathHelper.round(total, 2));
                }
            }
            // Derives the average price again from the saved Totals of rows 1 and 4; saveType 2
            // did not rewrite those rows, so their stored Totals are used.
            if (SellType != 2 && (saveType == 2 || saveType == 3)) {// 销售型计算均价
                sellTotal = arrTarget[1].getDouble("Total");
                sellCountTotal = arrTarget[4].getDouble("Total");
                arrTarget[2].setDouble("Total", MathHelper.computeDiv(sellTotal * 10000d, sellCountTotal, 2));
            }
        }
        prCommonDataInputDAO.saveData(dsTarget);
    }

    // 计算参数
    class ClsComputeParam {
        public int SellType;// 销售类型
        public int ChangeMethod;// 调整类型
        /**
         * Set from getProductDzq; JG, BL and SR are all sized DZQ + 1.
         */
        public int DZQ;// 期数
        public int XZQ;// 调整周期
        public double ZJFD;// 调价幅度
        public double[] JG;// 价格
        public int ZQS;// 调整次数
        /**
         * Row r holds saved record r-1, and columns 1 to DZQ are periods; column 0 is used only
         * for the rent base price.
         */
        public double[][] SR;// 收入
        public double[][] BL;// 比例
        public String ProductName;// 产品名称
        public String FileGUID;// 文件guid
        public int PeriodId;// 期号
        public String ProductGUID;// 产品Guid
    }
}
