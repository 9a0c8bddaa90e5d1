/*
 * Builds a multi-year financial forecast for one estimate file and writes each resulting table
 * back to es_SmallCorp_CommonData. compute() reads the base year and month, last years' production
 * and income-statement data and the parameter tables. It then projects sales, using per-product
 * capacity shares for client type "1" and a single growth line otherwise. With those revenues it
 * fills, year column by year column, the cost, working-capital, total-cost, profit and repayment
 * tables through DatasetFormulaComputer. When repayment mode JBCS[15] is 3 that whole block
 * repeats so each pass can feed repayable principal back into the new-loan schedule, and those
 * tables are saved only on the last pass. Cash flow, balance sheet and indicator tables follow in
 * that order, each reading the tables before it; columns 1 and 2 are past years and 3 to
 * computeYear+2 are forecasts.
 */
package com.pelvetor.scfe.loanestimate.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.prepareadmin.biz.common.CommonDataInput;
import com.pelvetor.cg.statisticadmin.dao.CostProductDAO;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.scfe.loanestimate.dao.BasicParamDao;
import com.pelvetor.scfe.loanestimate.dao.CommonDataDao;
import com.pelvetor.scfe.statisticdata.dao.TurnOverDaysDao;

import java.text.DecimalFormat;
import java.util.Hashtable;

/**
 * 放款测算 财务预测结果(小企业测算模型)
 * 1. 计算功能包括
 * (1) 产品销售预测
 * (2) 经营成本预测
 * (3) 债务结构预测
 * (4) 流动资金预测
 * (5) 利润预测
 * (6) 财务预测现金流量
 * (7) 资产负债预测
 * (8) 财务指标预测
 * 2. 计算过程中生成(或者访问)的数据表
 * (1) es_CommonDataInput_Software
 * (2) es_SmallCorp_CommonData
 * (3) es_SmallCorp_BasicParam
 * (4) ee_ProductSellInfo
 *
 */
public class ComputeReportService {
  CommonDataInput commonDataInput = new CommonDataInput();
  /**
   * Soft type code passed to every DAO and finance-data call below; FinanceDataService receives it
   * parsed as an integer.
   */
  String softType = "30";


  /**
   * 计算所有的表
   * @param fileGuid String 文件GUID
   * @param clientType String 测算用户类型  1：生产企业  2：经营企业
   * @throws Exception
   */
  public void compute(String fileGuid, String clientType) throws Exception {
    // SQL fragment with the quoted file GUID, used as the prefix of every table filter in this
    // method.
    String commonFilter = "FileGuid=" + StringHelper.sqlStr(fileGuid);
    String estimateYearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
    int currentYear = 2009;
    // Only the first four characters are read as the year, and the year stays 2009 when the string
    // is shorter than five characters. For "201106", currentYear is 2011, arrYear is 2008, 2009,
    // 2010 and arrYearField is Data_2008, Data_2009, Data_2010.
    if (estimateYearMonth.length() >= 5) {
      currentYear = NumberHelper.string2Int(estimateYearMonth.substring(0, 4));
    }
    // 过去三年的年份
    int [] arrYear = {currentYear-3,currentYear-2,currentYear-1};
    // Column names of the three full years before the estimate year; later code reads only entries
    // 1 and 2, the two most recent years.
    String [] arrYearField = {"Data_"+String.valueOf(currentYear-3), "Data_"+String.valueOf(currentYear-2), "Data_"+String.valueOf(currentYear-1)};
    // Month defaults to December unless the string has at least six characters; "201106" gives 6.
    int currentMonth = 12;
    if (estimateYearMonth.length() >= 6) {
      currentMonth = NumberHelper.string2Int(estimateYearMonth.substring(4, 6));
    }

    new SessionHelper().getOpenedClientGuid();

    // 获得财务数据
    FinanceDataService financeDataService = new FinanceDataService();
    financeDataService.setFileGUID(fileGuid);
    financeDataService.setSoftType(Integer.valueOf(softType));

    // Five periods in this order: the December of each of the three prior years, the same month
    // one year earlier, then the estimate month itself. For "201106" that is 200812, 200912,
    // 201012, 201006, 201106, and monthGuid follows the same order.
    String [] arrMonth = {String.valueOf(currentYear-3)+"12",String.valueOf(currentYear-2)+"12",String.valueOf(currentYear-1)+"12", String.valueOf(currentYear-1)+StringHelper.padLeft(currentMonth, 2, '0'), estimateYearMonth};
    String [] monthGuid = financeDataService.getMonthGUID(fileGuid, arrMonth, Integer.valueOf(softType).intValue());

    // Number of forecast years; every year loop below runs t from 1 to computeYear+2, where t=1
    // and t=2 are past years.
    int computeYear = BasicParamService.getComputeYear(fileGuid);
    String yearFields = "";
    // Builds the pipe-separated column list for the parameter reads, e.g. computeYear=3 gives
    // "Data_1|Data_2|Data_3|Data_4|Data_5".
    for(int i=1;i<=computeYear+2;i++) {
      if(i>1) yearFields += "|";
      yearFields+="Data_"+i;
    }

    /************************ 经营预测数据计算产品预测 ***************************************/
    String sql = CommonDataInput.getArraySql("es_CommonDataInput_Software", commonFilter + " and DataType=21",
      "Grade|" + arrYearField[1] + "|" + arrYearField[2],
      false, "", "Sort");
    // 生产情况表多行数据  BA23
    Dataset dsCPJYZK = DBHelper.runSqlReturnDataset(sql);
    // 收益表数据  BF17
    Dataset dsSYB = financeDataService.getFinanceData("", monthGuid, 2);

    // -1是去掉一行合计行
    int productCount = Math.max(DatasetHelper.getDatasetRowsCount(dsCPJYZK)/5-1, 0);

    // Growth parameters (DataType 201) are kept separately for each client type.
    String filter = commonFilter + " and DataType=201 and ClientTypeGUID=" + StringHelper.sqlStr(clientType);
    // Arrays from getDataFromTableToArray are read from index 1 for both rows and columns
    // throughout this method; column 1 here is Data_1.
    double [][] BQYCCS = CommonDataInput.getDataFromTableToArray("es_SmallCorp_CommonData", filter, "Data_1");

    // The growth rate is read as BQYCCS[4+BQYCCS_RowIndex][1], so for client type "2" it comes
    // from row 3 instead of row 4.
    int BQYCCS_RowIndex = 0;
    if(clientType.equals("2")) {
      // 经营性企业的 行号需要减1
      BQYCCS_RowIndex = -1;
    }
    
    CommonDataDao commonDataDao = new CommonDataDao();
    // dsCPJYZK holds five blocks of productCount+1 rows each, products plus one total row, so 15
    // rows give 15/5-1 = 2 products. Rows and columns here start at 1 and index 0 is not used;
    // each cell is a product's share of its base sales in percent.
    double [][] productBalance = new double[productCount+1][computeYear+3];
    // 生产性企业 销售额预测
    if(clientType.equals("1")) {

      // 产品预测情况表
      double [] productSum = new double[productCount+1];
      // Per-product, per-year working arrays: yearly output, remaining capacity (overAbility),
      // forecast increase and growth ratio, plus yearly totals over all products.
      double [][] productIncome = new double[productCount+1][computeYear+3];
      double [] incomeTotal = new double[computeYear+3];
      double [][] overAbility = new double[productCount+1][computeYear+3];
      double [] overAbilityTotal = new double[computeYear+3];
      double [][] thisYearAdd = new double[productCount+1][computeYear+3];
      double [] thisYearAddTotal = new double[computeYear+3];
      double [][] thisYearDiff = new double[productCount+1][computeYear+3];

      // Block 0 of dsCPJYZK holds quantities and block 3 holds unit prices. productSum is last
      // year's quantity times price, scaled by the Grade unit markers, and acts as each product's
      // capacity ceiling.
      for(int i=1;i<=productCount;i++) {
        // 产品生产量
        Record recProduct = DatasetHelper.getRecord(dsCPJYZK, i);
        // 产品产量的单价 ，单价的单位有可能是 万(元)
        Record recPrice = DatasetHelper.getRecord(dsCPJYZK, (productCount+1)*3+i);

        // year3产品销售额  产品产量*单价
        productSum[i] = recProduct.getDouble(arrYearField[2]) * recPrice.getDouble(arrYearField[2]);
        // 换算单位
        if((recProduct.getEmptyString("Grade").equals("1")) && (recPrice.getEmptyString("Grade").equals("1"))) {
          // Both values in units of 1: the product is divided by 10000, e.g. 200 x 50 = 10000
          // becomes 1.
          productSum[i] = productSum[i]/10000;
        }

        if((recProduct.getEmptyString("Grade").equals("万")) && (recPrice.getEmptyString("Grade").equals("1"))) {
        }

        if((recProduct.getEmptyString("Grade").equals("1")) && (recPrice.getEmptyString("Grade").equals("万"))) {
        }

        if((recProduct.getEmptyString("Grade").equals("万")) && (recPrice.getEmptyString("Grade").equals("万"))) {
           // Both values in units of 万: the product is multiplied by 10000.
           productSum[i] = productSum[i]*10000;
        }
      }

      // 产品销售额单位与 CPXSCS[][] 的单位一致，为元

      for(int t=1;t<=computeYear+2;t++) {

        // Years form the outer loop and products the inner loop, so overAbilityTotal[t-1] is
        // complete before any product of year t reads it. Yearly output is taken from block 4 of
        // dsCPJYZK.
        for(int i=1;i<=productCount;i++) {
          // 产品的产量  OE17:ON17
          Record record = DatasetHelper.getRecord(dsCPJYZK, (productCount+1)*4+i);
          // Past years: t=1 reads arrYearField[1] and t=2 reads arrYearField[2]. The share is
          // output*100/productSum to 8 decimals, e.g. output 80 against 100 gives 80.
          if(t<=2) {
            productIncome[i][t] = record.getDouble(arrYearField[t]);
            // 年生产量的合计
            incomeTotal[t] += productIncome[i][t];

            // 大于已经设计能力 的差额   OL41
            overAbility[i][t] = productSum[i]-productIncome[i][t];
            // 大于已经设计能力 的差额 合计
            overAbilityTotal[t] += overAbility[i][t];

            // OM41   单个产品预测 与预测销售额的占比
            productBalance[i][t] = MathHelper.computeDiv(productIncome[i][t] * 100.0, productSum[i], 8);
          }
          else {
            //年生产量的合计 ， 上个年度合计年生产量* 本期增长额预测      OL39
            thisYearAddTotal[t] = (incomeTotal[t-1] * BQYCCS[4+BQYCCS_RowIndex][1]/100.0);
            // 上个年度合计年生产量 + 本期增长额预测               OL38
            incomeTotal[t] = (incomeTotal[t-1] * (1.0 + BQYCCS[4+BQYCCS_RowIndex][1]/100.0));

            // 上个年度单个产品剩余设计能力 生产量的大于单个产品的年生产量
            if(overAbilityTotal[t-1] > 0) {
              // 年该产品预测增长额
              if(thisYearAddTotal[t] * MathHelper.computeDiv(overAbility[i][t-1], overAbilityTotal[t-1]) + productIncome[i][t-1] < productSum[i]) {
                // OX39 *(单个产品剩余设计能力 / 所有产品剩余设计能力)
                thisYearAdd[i][t] = thisYearAddTotal[t] * MathHelper.computeDiv(overAbility[i][t-1], overAbilityTotal[t-1], 8);
              }
              else {
                // 保证上年单个产品年生产量+ 年该产品预测增长额 <= 当前年合计生产额
                thisYearAdd[i][t] = productSum[i]-productIncome[i][t-1];
              }
            }
            else {
              // With no remaining capacity over all products in the previous year, no product
              // grows this year.
              thisYearAdd[i][t] = 0;
            }
            // Forecast output adds the allotted increase to last year's output. The increase is
            // the total growth times this product's share of the remaining capacity: a total of
            // 100 with 30 of 60 spare goes 50 to this product, unless that would pass productSum,
            // in which case it only fills up to productSum.
            productIncome[i][t] = productIncome[i][t-1] + thisYearAdd[i][t];
            thisYearDiff[i][t] = MathHelper.computeDiv(thisYearAdd[i][t], productIncome[i][t], 8);

            // The share is capped at 100 percent.
            productBalance[i][t] = Math.min(MathHelper.computeDiv(productIncome[i][t] * 100.0, productSum[i], 8), 100);

            // OL41   大于已经设计能力 的差额   OL41
            overAbility[i][t] = productSum[i]-productIncome[i][t];
            // OL41   大于已经设计能力 的差额 合计
            overAbilityTotal[t] += overAbility[i][t];
          }
        }
      }
      // 销售额预测   ，注意是针对生产性企业
      commonDataDao.initProductBalance(fileGuid, softType, "303");
    }
    else {
      // 经营性的收入预测只有2行
      productBalance = new double[2][computeYear+3];
      // 计算行 中的值
      Dataset dsProductBalanceAdd = commonDataDao.getData(fileGuid, softType, "209", clientType);
      // For client type "2" only Data_2 of the row with Code 1.2 is taken, as the last-year value;
      // when no such row exists it stays 0.
      Record recProductBalanceAdd = dsProductBalanceAdd.find("Code", "1.2");
      if(recProductBalanceAdd != null) {
        // For client type "2" row 1 holds growth rates in percent rather than shares, which the
        // income forecast below applies.
        productBalance[1][2] = recProductBalanceAdd.getDouble("Data_2");
      }
      for(int t=3; t<=computeYear+2;t++) {
        // Every forecast year uses the same growth rate taken from BQYCCS.
        productBalance[1][t] = BQYCCS[4+BQYCCS_RowIndex][1];
      }
      commonDataDao.newRecord(fileGuid, softType, "303", clientType);
    }

    // Dumps the share matrix to standard output.
    printArray(productBalance);
    // 保存产品预测比例到产品预测比例数据表中
    Dataset dsBalance = commonDataDao.getData(fileGuid, softType, "303", clientType);
    // The rows are written only when the stored row count equals the number of products (one row
    // for client type "2"); on a mismatch the dataset is saved with its existing values.
    int recCount = DatasetHelper.getDatasetRowsCount(dsBalance);
    if(recCount == productBalance.length-1) {
      for(int i=1;i<=recCount;i++) {
        // Dataset rows are read from index 0 while the array is read from index 1, hence i-1.
        Record record = DatasetHelper.getRecord(dsBalance, i-1);
        for(int t=1;t<=computeYear+2;t++) {
          record.setValue("Data_"+t, productBalance[i][t]);
        }
        // Code is rewritten as the row's ordinal, starting at 1.
        record.setValue("Code", i);
        record.setValue("Unit", "%");
      }
    }
    // Saves through the ID key column.
    DatasetHelper.saveDataset((DBDataset) dsBalance, "es_SmallCorp_CommonData", "ID");
    /******************************** 市场预测风格********************************************************/

    double [][] YYSRYC = new double[productCount+5][computeYear+3];
    // 产品销售参数：销售额与设计能力
    double [][] CPXSCS = CommonDataInput.getDataFromTableToArray("ee_ProductSellInfo", commonFilter, "ProductSum|DesignAbility", "Sort");
    // Income-distribution parameters (DataType 307) for each year column; row 6 supplies the
    // secondary business income.
    double [][] SYFPCS = CommonDataInput.getDataFromTableToArray("es_SmallCorp_CommonData", commonFilter + " and DataType=307", yearFields);
    // Sum of CPXSCS[i][1] over all products, used as the base of the load-rate row.
    double totalSellMoney = 0;
    // 生产企业
    if(clientType.equals("1")) {
      // YYSRYC for producers: rows 1..productCount are products, productCount+1 is secondary
      // income, +2 is total income, +3 is sales tax and +4 is the load rate. Forecast income is
      // CPXSCS[i][1] times the share, e.g. 500 x 80/100 = 400.
      for(int i=1;i<=productCount;i++) { // 读取产品的预测产量与比例
        Record record = DatasetHelper.getRecord(dsCPJYZK, (productCount+1)*4+i);
        for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
          if(t<=2)
            YYSRYC[i][t] = record.getDouble(arrYearField[t]);
          else {
            //  预测收入 =  产品的年设计能力（从产品设计能力中获取）*销售额占比
             YYSRYC[i][t] = CPXSCS[i][1]*productBalance[i][t]/100;
          }
        }
        // 产品总的年设计能力
        totalSellMoney += CPXSCS[i][1];
      }

      for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
        // Secondary income comes straight from row 6 of the parameter table for every year.
        YYSRYC[productCount+1][t] = SYFPCS[6][t];
      }

      // 合计营业收入   = 产品销售额 + 副营业务收入  预测
      for( int t=1; t<=computeYear+2;t++) {
        // Reset before summing, so the total covers product rows and the secondary-income row
        // only.
        YYSRYC[productCount+2][t] = 0.0;
        for(int i=1;i<=productCount+1;i++) {
          YYSRYC[productCount+2][t] += YYSRYC[i][t];
        }
      }

      // 读取表中的主营业务税金及附加
      Record record = dsSYB.find("ProjectName", "主营业务税金及附加");
      // Past years read columns Data1 and Data2 of the income-statement row and stay 0 if that row
      // is missing. Forecast tax scales last year's tax by the income ratio, e.g. tax 10 with
      // income going from 200 to 220 gives 11.
      for(int t=1;t<=computeYear+2;t++) {
        if(t<=2) {
          if(record != null) YYSRYC[productCount+3][t] = record.getDouble("Data"+String.valueOf(t));
        }
        else {
          // ＝之前年度 * （本年度合计 / 上年合计）
          YYSRYC[productCount+3][t] = MathHelper.computeDiv(YYSRYC[productCount+3][t-1]*YYSRYC[productCount+2][t], YYSRYC[productCount+2][t-1]);
        }
      }
      // 营业成本率预测
      for(int t=1;t<=computeYear+2;t++) {
        // Load rate in percent: income excluding secondary income divided by total capacity, e.g.
        // (420-20)*100/500 = 80.
        YYSRYC[productCount+4][t] = MathHelper.computeDiv((YYSRYC[productCount+2][t]-YYSRYC[productCount+1][t])*100.0, totalSellMoney);

      }
    } else { // 经营性企业
      // YYSRYC for client type "2": row 1 main income, row 2 secondary income, row 3 total and row
      // 4 sales tax.
      for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
        Record record = dsSYB.find("ProjectName", "主营业务收入净额");
        if(t <= 2) {
          if(record != null) YYSRYC[1][t] = record.getDouble("Data" + String.valueOf(t));
        }
        else {
           // Compounds last year's income by the growth rate, e.g. 1000 at 5 gives 1050.
           YYSRYC[1][t] = YYSRYC[1][t-1] * (1 + productBalance[1][t]/100);
        }
        // Secondary income and total are filled for every year, past and forecast.
        YYSRYC[2][t] = SYFPCS[6][t];
        YYSRYC[3][t] = YYSRYC[1][t] + YYSRYC[2][t];

        // 读取表中的主营业务税金及附加
        record = dsSYB.find("ProjectName", "主营业务税金及附加");
        if(t <= 2) {
          if(record != null) YYSRYC[4][t] = record.getDouble("Data"+String.valueOf(t));
        }
        else {
          // Tax follows the same income-ratio rule as for producers, using the row-3 total.
          YYSRYC[4][t] = MathHelper.computeDiv(YYSRYC[4][t-1]*YYSRYC[3][t], YYSRYC[3][t-1]);
        }
      }
    }

    /*****************************  结束 ********************************************************************/
    /* *********************** 经营成本预测 *****************************************************************/

    // 基本参数
    double [] JBCS = CommonDataInput.getDataFromTableToOneArray("es_SmallCorp_BasicParam", commonFilter, "DataValue", "ID");
    // 偿还方式为3（按可还本金偿还）时，需要多次迭代计算
    int computeCount = 1;
    // Repayment mode 3 repays from the principal the business can afford, which is only known
    // after the repayment table is computed, so the whole block below runs computeYear+3 times.
    if(JBCS[15] == 3) computeCount = computeYear+3;

    // Pipe-separated list of the columns to persist, rebuilt for each table before its save.
    String saveFields = "";
    // Shared hashtable of loose values handed to the formula computers; it is cleared before each
    // reuse.
    Hashtable ht = new Hashtable();
    Dataset dsZCB = null; // 成本估算表
    // Filled on the first pass with a copy of the long-term loan data, after which its rows are
    // overwritten with the new-loan schedule.
    Dataset dsXZJK = new SqlDataset(); // 新增借款还本付息计划
    Dataset dsCQJK = null; // 长期借款
    Dataset dsLDZJGSB = null; // 流动资金估算表
    Dataset dsJBCS = null; // 基本参数

    Dataset dsZWJGFX = null; // 债务结构分析表
    Dataset dsHBFX = null; // 还本付息计划表
    Dataset dsLRGSB = null; // 利润估算表
    Dataset dsZCFZBY = null; // 资产负债表（结构分析后）

    Dataset dsZWYHB = null; // 债务优化表
    Dataset dsCostProduct = null; // 成本核算的产品信息
    double [][]  SYCB = null; // 企业的运营信息

    Dataset dsBQLDZJGSB = null;
    Dataset dsZZTS = null;
    Dataset dsZCFZB = null; // 基准年度负债表
    Dataset dsSYFPCS = null;
    
    // 偿还的年度
    double [] maxRepaySum =  new double[computeYear+5] ;
    // Datasets are loaded only when q is 1 and kept across passes, so later passes recompute into
    // the same in-memory rows.
    for(int q=1;q<=computeCount;q++) {
    // 课题的基本参数里有，还款年份
      int replayPeriod = NumberHelper.string2Int2(Double.toString(JBCS[12]));
      // Loan years to cover: at least the forecast horizon, longer if the repayment period is
      // longer.
      int maxComputeYear = Math.max(computeYear, replayPeriod);

      // Schedule rows 1..6: opening balance, new loan, interest, principal, total outflow, closing
      // balance; columns 1..replayPeriod+1.
      double [][] XZJKHBFX = new double[7][replayPeriod+2];
      // 本期无还款
      double dblAvg = 0;

      // 新增借款还本付息计划，从计算后的第1年算起，到还款年份+1结束，第1年新增借款为0，
      // 最后增加1年是计算还款出现的情况，如果还款年份有可能大于测算年数的情况，这样最后一年为0
      for(int t=1;t<=replayPeriod+1;t++) {
        // OV4
        if(t == 1) {
          // Year 1 only draws the loan JBCS[11]: no opening balance, no principal, interest
          // JBCS[10]*JBCS[13]/100. dblAvg is the loan divided by replayPeriod-1, e.g. 1000 over 5
          // gives 250.
          XZJKHBFX[1][t] = 0;
          // 新增借款
          XZJKHBFX[2][t] = JBCS[11];
          // OV6
          XZJKHBFX[3][t] = JBCS[10]*JBCS[13]/100;
          // 本期应还本金
          dblAvg = MathHelper.computeDiv(XZJKHBFX[2][t], (replayPeriod-1));
          // No principal in the drawing year, so the closing balance is the whole new loan.
          XZJKHBFX[4][t] = 0;
          // 支出小计
          XZJKHBFX[5][t] = XZJKHBFX[3][t];
          // 期末借款余额
          XZJKHBFX[6][t] = XZJKHBFX[2][t];
        }
        else {
          // 期初借款余额
          XZJKHBFX[1][t] = XZJKHBFX[6][t-1];

          // 本期应付利息= OV4*基准利率(OU8)
          XZJKHBFX[3][t] =  XZJKHBFX[1][t]*JBCS[13]/100;

          // 本期应还本金
          if(t <= replayPeriod+1) {
            // 偿还方式为等额偿还时，等额偿还本期应还本金 = 新增借款额/(还款年数-1）
            if(JBCS[15] == 1) {
              // Mode 1 repays the same principal every year.
              XZJKHBFX[4][t] = dblAvg;
            }
            else if(JBCS[15] == 2) {
              // 等本偿还 等本偿还本期应还本金
              XZJKHBFX[4][t] = MathHelper.computeDiv(XZJKHBFX[1][2] * JBCS[13]/100 * Math.pow((1+JBCS[13]/100), (replayPeriod-1)), Math.pow((1+JBCS[13]/100), (replayPeriod-1))-1) - XZJKHBFX[3][t];
            }
            else {
              // 根据可还本金偿还，不超过期初借款余额
              XZJKHBFX[4][t] = Math.min(XZJKHBFX[1][t], t < maxRepaySum.length ? maxRepaySum[t] : 0);
            }
          }

          // 支出小计
          XZJKHBFX[5][t] = XZJKHBFX[3][t] + XZJKHBFX[4][t];
          // 期末借款余额＝（期初借款余额－本期应还本金）
          XZJKHBFX[6][t] = XZJKHBFX[1][t] - XZJKHBFX[4][t];
        }
      }

      /*****************计算成本的总表 ***********************************/
      if(q == 1) {
        // Cost-accounting products are loaded once and reused by every pass.
        CostProductDAO dao = new CostProductDAO();
        dsCostProduct = dao.getProductInfoInCostStatistic(fileGuid, softType);
      }

      int costProductCount = DatasetHelper.getDatasetRowsCount(dsCostProduct);

      // CB holds rows 1..16 of cost items per cost product per year; CBT is their sum.
      double [][] productAccount = new double[costProductCount+1][computeYear+3];
      double [] productDesignAbility = new double[productCount+1];
      double [] costDesignAbility = new double[costProductCount+1];
      double [][] tempBalance = new double[costProductCount+1][computeYear+3];
      double [][][] CB = new double[costProductCount+1][17][computeYear+3];

      double [][] CBT;
      if(clientType.equals("1")) {
        CBT = new double[17][computeYear+3];
        for(int i=1;i<=costProductCount;i++) { // 读取产品预测产量表中的产品能力
          Record record = DatasetHelper.getRecord(dsCostProduct, i-1);
          // 遍历成本结转对应产品字段，如果字段值为1，则把对应的产品销售能力求和
          for(int j=1;j<=productCount;j++) {
             // A FieldN value of 1 links this cost product to sales product N. Capacities and
             // incomes of all linked products are summed.
             if(record.getInt("Field"+j) == 1) {
               costDesignAbility[i] += CPXSCS[j][1];
               for(int t=1;t<=computeYear+2;t++) productAccount[i][t] += YYSRYC[j][t];
             }
          }
        }
        // 获得值
        for(int i=1;i<=costProductCount;i++) { // 读取产品预测产量表中的产品能力
          // Each cost product's cost items (DataType 6) are read with four columns: Data2_2006 as
          // the base amount, Data2_2010 as the variable percentage, then the two most recent past
          // years.
          Record record = DatasetHelper.getRecord(dsCostProduct, i-1);
          String costProductGuid = record.getString("strGuid");
          filter = commonFilter + " and ProductGuid=" + StringHelper.sqlStr(costProductGuid) + " and DataType=6";
          String tempFields = "Data2_2006|" + "Data2_2010|" + "Data_" + String.valueOf(arrYear[1]) + "|Data_" +String.valueOf(arrYear[2]);
          double [][] productCostData = CommonDataInput.getDataFromTableToArray("es_CommonDataInput_Software", filter, tempFields);
          for(int k=1;k<=12;k++) {
          }

          for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
            // The load is the income of the sales products mapped to this cost product divided by
            // their summed capacity.
            tempBalance[i][t] = MathHelper.computeDiv(productAccount[i][t], costDesignAbility[i], 8);

            for(int k=1;k<=12;k++) {
              if(t <= 2) {
                // Past years take columns 3 and 4, the two most recent years, for items 1..12 from
                // rows 2..13.
                CB[i][k][t] = productCostData[k+1][t+2];

                // && binds tighter than ||, so items 2..7 and 9..12 add their fixed part, the
                // value times (1 - variable%/100), into row 16.
                if((k > 1) && (k<8) || (k > 8) && (k<13)) {
                  // 19-23   固定成本合计
                  CB[i][16][t] += productCostData[k+1][t+2]*(1-productCostData[k+1][2]/100); // 合计 只算固定成本
                }
              }
              else {
                //预测情景 ，单项  = 测算状况
                CB[i][k][t] = productCostData[k+1][1]*(1-productCostData[k+1][2]/100) +
                                    productCostData[k+1][1]*productCostData[k+1][2]/100*tempBalance[i][t];

                // Runs for every k, so item 11 is zero in forecast years even after its own k=11
                // assignment.
                CB[i][11][t] = 0;

                if((k > 1) && (k<8) || (k > 8) && (k<13)) {
                 // 售价计算下的合计是去掉了 折旧和摊销
                  CB[i][16][t] += productCostData[k+1][1]*(1-productCostData[k+1][2]/100); // 合计 只算固定成本
                }
              }
            }

            // 费用合计 = 固定成本合计 +　变动成本总计
            CB[i][1][t] = CB[i][2][t] + CB[i][3][t] + CB[i][4][t] + CB[i][5][t] + CB[i][6][t] + CB[i][7][t];
            // 变动成本总计 = 　人工　+　燃料
            CB[i][8][t] = CB[i][9][t] + CB[i][10][t];
            // 总成本费用 = 费用合计 + 变动成本总计 +　计提折旧　+ 摊销费用
            CB[i][13][t] = CB[i][1][t] + CB[i][8][t] + CB[i][11][t] + CB[i][12][t];
            // W39     经营成本合计 = 总成本费用 - 计提折旧(行5) - 摊销费用 (行9) - 计提维简费(行11)
            CB[i][14][t] = CB[i][13][t] - CB[i][5][t] - CB[i][9][t] - CB[i][11][t];
            // Row 15 is total cost minus the fixed total in row 16, the variable part. Rows 1, 8,
            // 13 and 14 above are recomputed from their items and replace the values set in the
            // item loop.
            CB[i][15][t] = CB[i][13][t] - CB[i][16][t];
          }
        }

        // 经营成本汇总表等于各个产品之和
        for(int i=1;i<=costProductCount;i++) { // 读取产品预测产量表中的产品能力
          // Rows 1..16 are summed over cost products into the producer total.
          for(int k=1;k<=16;k++) {
               for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
                 CBT[k][t] += CB[i][k][t];
               }
          }
        }
      }
      else {
        // Client type "2" uses 13 cost rows taken directly from the input table instead of
        // per-product costs.
        CBT = new double[14][computeYear+3];

        String tempFields = "Data_" + String.valueOf(arrYear[1]) + "|Data_" +String.valueOf(arrYear[2]) + "|Data2_2010";
        // Loaded on the first pass only: columns 1 and 2 are the two most recent years and column
        // 3 (Data2_2010) is each row's percentage of row 1.
        if(q == 1) SYCB = CommonDataInput.getDataFromTableToArray("es_CommonDataInput_Software", commonFilter + " and DataType=6", tempFields, "ID");
        for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
          if(t<=2) {
            for(int i=1;i<=11;i++) {
              CBT[i][t] = SYCB[i][t];
            }
          }
          else {
            // 第1行按本期增长率预测，其它各行按第3列的比例计算
            CBT[1][t] = CBT[1][t-1]*(1+BQYCCS[4+BQYCCS_RowIndex][1]/100);
            for(int i=2;i<=9;i++) {
              if(i != 8) CBT[i][t] = CBT[1][t]*SYCB[i][3]/100;
            }
            CBT[10][t] = CBT[2][t]+CBT[3][t]+CBT[8][t]+CBT[9][t];
            // Row 11 is row 10 minus rows 4, 6 and 8.
            CBT[11][t] = CBT[10][t]-CBT[4][t]-CBT[6][t]-CBT[8][t];
          }
        }
      }

      int recordCount ;
      // Tables are created and loaded on the first pass only; later passes update the same
      // datasets.
      if(q == 1) commonDataDao.newRecord(fileGuid, softType, "310", clientType); // 流动资金估算表
      if(q == 1) dsLDZJGSB = commonDataDao.getData(fileGuid, softType, "310", clientType);
      
      if(q == 1) dsBQLDZJGSB = commonDataDao.getData(fileGuid, softType, "202", "");
      if(q == 1) commonDataDao.newRecord(fileGuid, softType, "311", clientType); // 经营成本估算表
      if(q == 1) dsZCB = commonDataDao.getData(fileGuid, softType, "311", clientType);
      // 将计算的成本数据保存到经营成本估算表中
      recordCount = DatasetHelper.getDatasetRowsCount(dsZCB);
      for(int i=1;i<=recordCount;i++) {
        Record record = DatasetHelper.getRecord(dsZCB, i-1);
        for(int t=1;t<=computeYear+2;t++) {
          record.setValue("Data_"+t,  CBT[i][t]);
        }
      }

      // Turnover-day data is selected by a fixed client-type key, with one value for type "2" and
      // another for any other type.
      String clientTypeGuid = "50b44f24-667f-432c-acab-33851caa1bbd";
      if(clientType.equals("2")) {
        clientTypeGuid = "b7651bcf-bd07-4c80-a11b-38663b4f1695";
      }
      TurnOverDaysDao turnOverDaysDao = new TurnOverDaysDao();
      if(q == 1) dsZZTS = turnOverDaysDao.getData(fileGuid, softType, "12", clientTypeGuid);
      if(q == 1) dsJBCS = new BasicParamDao().getData(fileGuid);

      // 流动资金中用到的参数
      DecimalFormat df = new DecimalFormat("#0.00");

      // Turnover days are matched by ProjectName and written as two-decimal strings; rows without
      // a match keep their values.
      for(int i=0;i<DatasetHelper.getDatasetRowsCount(dsLDZJGSB);i++) {
        Record record = DatasetHelper.getRecord(dsLDZJGSB, i);
        String projectName = record.getString("ProjectName");
        Record tempRecord = dsZZTS.find("ProjectName", projectName);
        if(tempRecord != null) {
          // 上一年实际周转天数
          record.setValue("Demo_1", df.format(tempRecord.getDouble("Data2_2006")));

          // 预计周转天数
          record.setValue("Demo_2", df.format(tempRecord.getDouble("Data2_2009")));
        }
      }
      // Saved columns start with the two turnover fields, and each year's column is added below.
      saveFields = "Demo_1|Demo_2";

      for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
        DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
        datasetFormulaComputer.setDebug(false);
        // A fresh computer each year evaluates every row's TempFormula into Data_t, looking rows
        // up by ProjectName in the target and source datasets.
        datasetFormulaComputer.addTargetDataset("流动资金估算表", "ProjectName", dsLDZJGSB);
        if(t<=2) {
          // Past years copy the current working-capital table, t=1 from its Data_3 and t=2 from
          // its Data_2.
          datasetFormulaComputer.addSourceDataset("本期流动资金估算表", "ProjectName", dsBQLDZJGSB);
          if(t == 1)
            datasetFormulaComputer.setDataRelation("流动资金估算表", "Data_"+t, "本期流动资金估算表", "Data_3");
          else
            datasetFormulaComputer.setDataRelation("流动资金估算表", "Data_"+t, "本期流动资金估算表", "Data_2");
        }
        else {
          datasetFormulaComputer.addSourceDataset("经营成本估算表", "ProjectName", dsZCB);
          datasetFormulaComputer.setDataRelation("流动资金估算表", "Data_"+t, "经营成本估算表", "Data_"+t);
          // The table is also its own previous-year source, so column t-1 must already be computed
          // before year t.
          datasetFormulaComputer.addSourceDataset("上年流动资金表", "ProjectName", dsLDZJGSB);
          datasetFormulaComputer.setDataRelation("流动资金估算表", "Data_"+t, "上年流动资金表", "Data_"+(t-1));
          datasetFormulaComputer.addSourceDataset("周转天数表", "ProjectName", dsZZTS);
          datasetFormulaComputer.setDataRelation("流动资金估算表", "Data_"+t, "周转天数表", "Data2_2009");
          datasetFormulaComputer.addSourceDataset("基本参数", "ProjectName", dsJBCS);
          datasetFormulaComputer.setDataRelation("流动资金估算表", "Data_"+t, "基本参数", "DataValue");
          ht.clear();
          // Total income for the year comes from the row layout of the client type.
          ht.put("营业收入合计", clientType.equals("1") ? YYSRYC[productCount+2][t] : YYSRYC[3][t]);
          datasetFormulaComputer.addSourceHashtable("营业收入预测表", ht);

        }

        // analyzeFormula receives the dataset and the year offset t-1 before compute evaluates
        // TempFormula into Data_t.
        datasetFormulaComputer.analyzeFormula(dsLDZJGSB, t-1);
        datasetFormulaComputer.compute("流动资金估算表", "Data_"+t, "TempFormula");
        saveFields +="|Data_"+t;
      }
      if(q == computeCount) {
      // Saved only after the final pass, when the repayment inputs have settled.
      DatasetHelper.saveDataset((DBDataset)dsLDZJGSB, "es_SmallCorp_CommonData", "ID", saveFields);
      }
      if(q == 1) dsZWJGFX = commonDataDao.getData(fileGuid, softType, "103", "");


      // 需要计算的年度，需要把之前年度的债务取出来
      String[] yearMonths = new String[maxComputeYear+2];
      for(int i=-2;i<maxComputeYear;i++) {
        yearMonths[i+2] = String.valueOf(currentYear+i) + "12";
      }
      // 获得的月份
      String [] yearMonthGuids = financeDataService.getMonthGUID(fileGuid, yearMonths, Integer.valueOf(softType).intValue());
      if(q == 1) dsCQJK = financeDataService.getFinanceData("", yearMonthGuids, 103);
      // Long-term loan data is loaded once and copied into the new-loan dataset, which keeps the
      // same row layout.
      if(q == 1) DatasetHelper.copyDataset(dsCQJK, dsXZJK);

      for(int i=0;i<DatasetHelper.getDatasetRowsCount(dsXZJK);i++) {
        Record record;
        // Dataset rows 0 and 1 take schedule rows 1 and 2; from i=2 the row index shifts by one,
        // so dataset row 2 is skipped and rows 3 onward take schedule rows 3 to 6.
        if(i>1) record = DatasetHelper.getRecord(dsXZJK, i+1);
        else record = DatasetHelper.getRecord(dsXZJK, i);
        // 新增借款还本付息计划 = 上年原有借款 ＋　本期新增借款
        if(XZJKHBFX.length>i+1) {
          for(int t=1;t<=maxComputeYear;t++) {
            // Schedule year t goes into column Data(t-1); years beyond the schedule are written as
            // 0.
            if(XZJKHBFX[i].length > t) // 是否大于计算年度
              record.setValue("Data"+String.valueOf(t-1), XZJKHBFX[i+1][t]);
            else
              record.setValue("Data"+String.valueOf(t-1), 0);
          }
        }
      }
      saveFields = "";
      for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
        DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
        datasetFormulaComputer.setDebug(false);
        // 总成本费用表
        datasetFormulaComputer.addTargetDataset("总成本费用估算表", "ProjectName", dsZCB);
        datasetFormulaComputer.addSourceDataset("经营成本估算表", "ProjectName", dsZCB);
        datasetFormulaComputer.setDataRelation("总成本费用估算表", "Data_"+t, "经营成本估算表", "Data_"+t);
        datasetFormulaComputer.addSourceDataset("流动资金估算表", "ProjectName", dsLDZJGSB);
        datasetFormulaComputer.setDataRelation("总成本费用估算表", "Data_"+t, "流动资金估算表", "Data_"+t);
        // 基本参数
        datasetFormulaComputer.addSourceDataset("基本参数", "ProjectName", dsJBCS);
        datasetFormulaComputer.setDataRelation("总成本费用估算表", "Data_"+t, "基本参数", "DataValue");
        // 从长期借款还本付息表 中获取还款利息信息
        datasetFormulaComputer.addSourceDataset("长期借款还本付息表", "ProjectName", dsCQJK);
        // Long-term loans use column Data(t-1) and new loans Data(t-3), so schedule year 1 lines
        // up with the first forecast year.
        datasetFormulaComputer.setDataRelation("总成本费用估算表", "Data_"+t, "长期借款还本付息表", "Data"+String.valueOf(t-1));
        // 从 新增借款表中获取利息信息
        if(t > 2) {
          datasetFormulaComputer.addSourceDataset("新增借款还本付息计划", "ProjectName", dsXZJK);
          datasetFormulaComputer.setDataRelation("总成本费用估算表", "Data_"+t, "新增借款还本付息计划", "Data"+String.valueOf(t-3));
        }

        if(t == 3) {
          // The debt-structure table is linked only for the first forecast year.
          datasetFormulaComputer.addSourceDataset("债务结构分析表", "ProjectName", dsZWJGFX);
          datasetFormulaComputer.setDataRelation("总成本费用估算表", "Data_"+t, "债务结构分析表", "Data_"+1);
        }

        datasetFormulaComputer.analyzeFormula(dsZCB, t-1);
        datasetFormulaComputer.compute("总成本费用估算表", "Data_"+t, "TempFormula");

        // 财务费用
        // 固定成本行的公式改为 当年值+财务费用，再计算一次
        Record record = dsZCB.find("ProjectName", "固定成本");
        if(record != null) {
          record.setValue("TempFormula", record.getValue("Data_"+t) + "+财务费用");
        }

        datasetFormulaComputer.compute("总成本费用估算表", "Data_"+t, "TempFormula");
        saveFields +="|Data_"+t;
      }
      if(q == computeCount) {
      // Saved only on the final pass.
      DatasetHelper.saveDataset((DBDataset)dsZCB, "es_SmallCorp_CommonData", "ID", saveFields);
      }
      if(q == 1) commonDataDao.newRecord(fileGuid, softType, "312", "");
      if(q == 1) dsLRGSB = commonDataDao.getData(fileGuid, softType, "312", "");
      // The balance sheet is loaded once over the same five periods as the income statement.
      if(q == 1) dsZCFZB = financeDataService.getFinanceData("", monthGuid, 1);
      // 收益分配测算中保存的数据
      if(q == 1) dsSYFPCS = commonDataDao.getData(fileGuid, softType, "307", "");
      saveFields = "";
      for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
        DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
        datasetFormulaComputer.setDebug(false);
        // 利润表
        datasetFormulaComputer.addTargetDataset("利润估算表", "ProjectName", dsLRGSB);
        if(t<=2) {
          // Past years take the income statement and balance sheet directly; the previous-year
          // balance sheet is the column one before this year's.
          datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsSYB);
          datasetFormulaComputer.setDataRelation("利润估算表", "Data_"+t, "利润表", "Data"+String.valueOf(t));
          datasetFormulaComputer.addSourceDataset("上年资产负债表", "ProjectName", dsZCFZB);
          datasetFormulaComputer.setDataRelation("利润估算表", "Data_"+t, "上年资产负债表", "Data"+String.valueOf(t-1));
          datasetFormulaComputer.addSourceDataset("资产负债表", "ProjectName", dsZCFZB);
          datasetFormulaComputer.setDataRelation("利润估算表", "Data_"+t, "资产负债表", "Data"+String.valueOf(t));
        }
        ht.clear();

        if(clientType.equals("1")) { // 生产企业
          // Income and tax totals are passed by name, from the row layout of the client type.
          ht.put("营业收入合计", YYSRYC[productCount+2][t]);
          ht.put("营业税金及附加", YYSRYC[productCount+3][t]);
        }
        else {
        // col 3 合计
          ht.put("营业收入合计", YYSRYC[3][t]);
          // col 4  合计
          ht.put("营业税金及附加", YYSRYC[4][t]);
        }

        datasetFormulaComputer.addSourceHashtable("营业收入预测表", ht);
        // 总成本费用
        datasetFormulaComputer.addSourceDataset("总成本费用估算表", "ProjectName", dsZCB);
        datasetFormulaComputer.setDataRelation("利润估算表", "Data_"+t, "总成本费用估算表", "Data_"+t);

        datasetFormulaComputer.addSourceDataset("收益分配参数", "ProjectName", dsSYFPCS);
        datasetFormulaComputer.setDataRelation("利润估算表", "Data_"+t, "收益分配参数", "Data_"+t);

        if(t>1){
          // The profit table is its own previous-year source from the second year on.
          datasetFormulaComputer.addSourceDataset("上年利润估算表", "ProjectName", dsLRGSB);
          datasetFormulaComputer.setDataRelation("利润估算表", "Data_"+t, "上年利润估算表", "Data_"+(t-1));

        }
        datasetFormulaComputer.analyzeFormula(dsLRGSB, t-1);
        datasetFormulaComputer.compute("利润估算表", "Data_"+t, "TempFormula");
        saveFields +="|Data_"+t;
      }
      if(q == computeCount) {
      DatasetHelper.saveDataset((DBDataset)dsLRGSB, "es_SmallCorp_CommonData", "ID", saveFields);
      }
      
      if(q == 1) commonDataDao.newRecord(fileGuid, softType, "313", ""); // 还本付息计划表
      if(q == 1) dsHBFX = commonDataDao.getData(fileGuid, softType, "313", "");
      // 债务优化信息
      if(q == 1) dsZCFZBY = commonDataDao.getData(fileGuid, softType, "206", "");
      if(q == 1) dsZWYHB = commonDataDao.getData(fileGuid, softType, "205", "");
      saveFields = "";

      for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
        DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
        datasetFormulaComputer.setDebug(false);
        datasetFormulaComputer.addTargetDataset("还本付息计划表", "ProjectName", dsHBFX);
        datasetFormulaComputer.addSourceDataset("长期借款还本付息表", "ProjectName", dsCQJK);
        datasetFormulaComputer.setDataRelation("还本付息计划表", "Data_"+t, "长期借款还本付息表", "Data"+String.valueOf(t-1));
        datasetFormulaComputer.addSourceDataset("新增借款换本付息计划", "ProjectName", dsXZJK);
        // New-loan schedule columns again start three years behind the table columns.
        datasetFormulaComputer.setDataRelation("还本付息计划表", "Data_"+t, "新增借款换本付息计划", "Data"+String.valueOf(t-3));
        datasetFormulaComputer.addSourceDataset("资产负债表（结构分析后）", "ProjectName", dsZCFZBY);
        datasetFormulaComputer.setDataRelation("还本付息计划表", "Data_"+t, "资产负债表（结构分析后）", "Data_1");
        datasetFormulaComputer.addSourceDataset("债务优化表（本年期初）", "ProjectName", dsZWYHB);
        // Restructured balance sheet and debt optimization always supply their first column.
        datasetFormulaComputer.setDataRelation("还本付息计划表", "Data_"+t, "债务优化表（本年期初）", "Data_1"); // Data_1 取第1列的数据
        datasetFormulaComputer.addSourceDataset("利润估算表", "ProjectName", dsLRGSB);
        datasetFormulaComputer.setDataRelation("还本付息计划表", "Data_"+t, "利润估算表", "Data_"+t);

        datasetFormulaComputer.addSourceDataset("总成本费用估算表", "ProjectName", dsZCB);
        datasetFormulaComputer.setDataRelation("还本付息计划表", "Data_"+t, "总成本费用估算表", "Data_"+t);

        datasetFormulaComputer.addSourceDataset("基本参数", "ProjectName", dsJBCS);
        datasetFormulaComputer.setDataRelation("还本付息计划表", "Data_"+t, "基本参数", "DataValue");

        datasetFormulaComputer.addSourceDataset("流动资金估算表", "ProjectName", dsLDZJGSB);
        datasetFormulaComputer.setDataRelation("还本付息计划表", "Data_"+t, "流动资金估算表", "Data_"+t);

        datasetFormulaComputer.analyzeFormula(dsHBFX, t-1);
        datasetFormulaComputer.compute("还本付息计划表", "Data_"+t, "TempFormula");

        saveFields +="|Data_"+t;
      }

      // begin is the first year with a positive year-end cumulative value, and end is the first
      // non-positive year or the last year if values stay positive. For values 10, 50, 30, -5, -8
      // begin is 1 and end is 4, so 2 is written to Data_3 of the last row.
      Record record = dsHBFX.find("ProjectName", "年末累计");
      // 计算偿还年度
      if(record != null) {
        int begin=0, end=0;
        for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
          double v = record.getDouble("Data_"+t);
          if(v>0 && begin==0) begin = t;
          if(v<=0 && end==0) end = t;
          if(v > 0 && t==computeYear+2) end = t;
        }
        // 偿债年度的期数  M10-1
        DatasetHelper.getRecord(dsHBFX, DatasetHelper.getDatasetRowsCount(dsHBFX)-1).setValue("Data_3", end-begin-1);
      }

      // 偿还方式为3时，根据可还本金计算下一轮新增借款的最大还本额
      if(JBCS[15] == 3) {
        // 可还本金估算表
        record = dsHBFX.find("ProjectName", "可还本金");
        if(record != null) {
          for(int t=3;t<=computeYear+2;t++) {
            maxRepaySum[t-2] = record.getDouble("Data_"+t);
          }
        }

        //原有借款本年还本金行
        record = dsHBFX.find("ProjectName", "原有借款本年还本金");
        if(record != null) {
          for(int t=3;t<=computeYear+2;t++) {
            maxRepaySum[t-2] -= record.getDouble("Data_"+t);
          }

        }
      }
      if(q == computeCount) {
      // Saved only on the final pass.
      DatasetHelper.saveDataset((DBDataset)dsHBFX, "es_SmallCorp_CommonData", "ID", saveFields);
      }
    }
    /************************************************/
    /*财务计划现金流量表*******/
    /************************************************/
    commonDataDao.newRecord(fileGuid, softType, "314", ""); // 财务计划现金流量表的TYPE
    Dataset dsCWJHXJ = commonDataDao.getData(fileGuid, softType, "314", "");

    // 用项目名称+编码作为目标表的关键字
    for(int i=0;i< DatasetHelper.getDatasetRowsCount(dsCWJHXJ);i++) {
      Record record = DatasetHelper.getRecord(dsCWJHXJ, i);
      // ProjectName repeats in this table, so name plus Code becomes the target key; the
      // previous-year source below still matches by ProjectName.
      record.setValue("Demo_1", record.getString("ProjectName")+record.getString("Code"));
    }
    saveFields = "";
    for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
      DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
      datasetFormulaComputer.setDebug(false);
      datasetFormulaComputer.addTargetDataset("财务计划现金流量表", "Demo_1", dsCWJHXJ);

      datasetFormulaComputer.addSourceDataset("利润估算表", "ProjectName", dsLRGSB);
      datasetFormulaComputer.setDataRelation("财务计划现金流量表", "Data_"+t, "利润估算表", "Data_"+t);
      datasetFormulaComputer.addSourceDataset("流动资金估算表", "ProjectName", dsLDZJGSB);
      datasetFormulaComputer.setDataRelation("财务计划现金流量表", "Data_"+t, "流动资金估算表", "Data_"+t);

      if(t>1) {
        datasetFormulaComputer.addSourceDataset("上年财务计划现金流量表", "ProjectName", dsCWJHXJ);
        // Year t reads its own table's column t-1, which must already be computed.
        datasetFormulaComputer.setDataRelation("财务计划现金流量表", "Data_"+t, "上年财务计划现金流量表", "Data_"+(t-1));
      }
      datasetFormulaComputer.addSourceDataset("总成本费用估算表", "ProjectName", dsZCB);
      datasetFormulaComputer.setDataRelation("财务计划现金流量表", "Data_"+t, "总成本费用估算表", "Data_"+t);

      if(t>2) {
        datasetFormulaComputer.addSourceDataset("基本参数", "ProjectName", dsJBCS);
        // Basic parameters are linked only for forecast years.
        datasetFormulaComputer.setDataRelation("财务计划现金流量表", "Data_"+t, "基本参数", "DataValue");
      }
      datasetFormulaComputer.addSourceDataset("还本付息计划表", "ProjectName", dsHBFX);
      datasetFormulaComputer.setDataRelation("财务计划现金流量表", "Data_"+t, "还本付息计划表", "Data_"+t);

      datasetFormulaComputer.addSourceDataset("债务结构分析表", "ProjectName", dsZWJGFX); // 债务结构分析表
      // The debt-structure column runs backwards: t=1 reads Data_2 and t=2 reads Data_1.
      datasetFormulaComputer.setDataRelation("财务计划现金流量表", "Data_"+t, "债务结构分析表",  "Data_"+(3-t));

      datasetFormulaComputer.analyzeFormula(dsCWJHXJ, t-1);
      datasetFormulaComputer.compute("财务计划现金流量表", "Data_"+t, "TempFormula");

      saveFields +="|Data_"+t;
    }

    // Cash flow runs once, after the pass loop, on the final-pass tables.
    DatasetHelper.saveDataset((DBDataset)dsCWJHXJ, "es_SmallCorp_CommonData", "ID", saveFields);

    /************************************************/
    /******资产负债预测************/
    /************************************************/

    commonDataDao.newRecord(fileGuid, softType, "315", ""); // 资产负债估算表
    Dataset dsZCFZGSB = commonDataDao.getData(fileGuid, softType, "315", "");
    saveFields = "";

    for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
      DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
      datasetFormulaComputer.setDebug(false);
      datasetFormulaComputer.addTargetDataset("资产负债估算表", "ProjectName", dsZCFZGSB);
      if(t<=2) {
        datasetFormulaComputer.addSourceDataset("资产负债表（结构分析后）", "ProjectName", dsZCFZBY);
        // Past years take the restructured balance sheet in reverse column order: t=1 reads Data_2
        // and t=2 reads Data_1.
        datasetFormulaComputer.setDataRelation("资产负债估算表",  "Data_"+t, "资产负债表（结构分析后）", "Data_"+(3-t));
      }
      else {
        // Forecast years roll the previous year forward using working capital, cash flow,
        // repayments, profit and costs.
        datasetFormulaComputer.addSourceDataset("上年资产负债估算表", "ProjectName", dsZCFZGSB);
        datasetFormulaComputer.setDataRelation("资产负债估算表",  "Data_"+t, "上年资产负债估算表", "Data_"+(t-1));
        datasetFormulaComputer.addSourceDataset("流动资金估算表", "ProjectName", dsLDZJGSB);
        datasetFormulaComputer.setDataRelation("资产负债估算表",  "Data_"+t, "流动资金估算表", "Data_"+t);
        datasetFormulaComputer.addSourceDataset("财务计划现金流量表", "ProjectName", dsCWJHXJ);
        datasetFormulaComputer.setDataRelation("资产负债估算表",  "Data_"+t, "财务计划现金流量表", "Data_"+t);
        datasetFormulaComputer.addSourceDataset("还本付息计划表", "ProjectName", dsHBFX);
        datasetFormulaComputer.setDataRelation("资产负债估算表",  "Data_"+t, "还本付息计划表", "Data_"+t);

        datasetFormulaComputer.addSourceDataset("基本参数", "ProjectName", dsJBCS);
        datasetFormulaComputer.setDataRelation("资产负债估算表", "Data_"+t, "基本参数", "DataValue");
        datasetFormulaComputer.addSourceDataset("利润估算表", "ProjectName", dsLRGSB);
        datasetFormulaComputer.setDataRelation("资产负债估算表",  "Data_"+t, "利润估算表", "Data_"+t);
        datasetFormulaComputer.addSourceDataset("债务优化表（本年期初）", "ProjectName", dsZWYHB);
        datasetFormulaComputer.setDataRelation("资产负债估算表",  "Data_"+t, "债务优化表（本年期初）", "Data_1");
        datasetFormulaComputer.addSourceDataset("债务结构分析表", "ProjectName", dsZWJGFX);
        datasetFormulaComputer.setDataRelation("资产负债估算表",  "Data_"+t, "债务结构分析表", "Data_"+t);
        datasetFormulaComputer.addSourceDataset("总成本费用估算表", "ProjectName", dsZCB);
        datasetFormulaComputer.setDataRelation("资产负债估算表",  "Data_"+t, "总成本费用估算表", "Data_"+t);

      }
      datasetFormulaComputer.analyzeFormula(dsZCFZGSB, t-1);
      datasetFormulaComputer.compute("资产负债估算表", "Data_"+t, "TempFormula");

      saveFields +="|Data_"+t;
    }

    DatasetHelper.saveDataset((DBDataset)dsZCFZGSB, "es_SmallCorp_CommonData", "ID", saveFields);

    /************************************************/
    /******财务分析指标预测************/
    /************************************************/
    commonDataDao.newRecord(fileGuid, softType, "316", clientType); // 财务分析指标汇总表

    Dataset dsCWFXZB = commonDataDao.getData(fileGuid, softType, "316", clientType);
    // The same DataType 209 data that earlier gave the income-growth base.
    Dataset dsBNPJZB = commonDataDao.getData(fileGuid, softType, "209", clientType);
    saveFields = "";
    
    for(int t=1;t<=computeYear+2;t++) { // 时间 只有过去2个竖表格中 + 之后年度
      DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
      datasetFormulaComputer.setDebug(false);
      datasetFormulaComputer.addTargetDataset("财务分析指标汇总表", "ProjectName", dsCWFXZB);

      datasetFormulaComputer.addSourceDataset("利润估算表", "ProjectName", dsLRGSB);
      datasetFormulaComputer.setDataRelation("财务分析指标汇总表",  "Data_"+t, "利润估算表", "Data_"+t);
      datasetFormulaComputer.addSourceDataset("财务计划现金流量表", "ProjectName", dsCWJHXJ);
      datasetFormulaComputer.setDataRelation("财务分析指标汇总表",  "Data_"+t, "财务计划现金流量表", "Data_"+t);

      datasetFormulaComputer.addSourceDataset("还本付息计划表", "ProjectName", dsHBFX);
      datasetFormulaComputer.setDataRelation("财务分析指标汇总表",  "Data_"+t, "还本付息计划表", "Data_"+t);

      if(t<=2) {
        // 前2年取本年评价指标中相应项目的数据
        datasetFormulaComputer.addSourceDataset("本年评价指标汇总表", "ProjectName", dsBNPJZB);
        // Past years take current-year indicators backwards: t=1 reads Data_3 and t=2 reads
        // Data_2.
        datasetFormulaComputer.setDataRelation("财务分析指标汇总表",  "Data_"+t, "本年评价指标汇总表", "Data_"+(4-t));
      }
      else {
        // 其它年度按资产负债估算值确定
        ht.clear();
        // The load rate is read from the producer row layout.
        ht.put("平均负荷率", YYSRYC[productCount+4][t]);
        datasetFormulaComputer.addSourceHashtable("营业收入预测表", ht);
        datasetFormulaComputer.addSourceDataset("资产负债估算表",  "ProjectName", dsZCFZGSB);
        datasetFormulaComputer.setDataRelation("财务分析指标汇总表",  "Data_"+t, "资产负债估算表", "Data_"+t);

        datasetFormulaComputer.addSourceDataset("总成本费用估算表",  "ProjectName", dsZCB);
        datasetFormulaComputer.setDataRelation("财务分析指标汇总表",  "Data_"+t, "总成本费用估算表", "Data_"+t);
        datasetFormulaComputer.addSourceDataset("流动资金估算表",  "ProjectName", dsLDZJGSB);
        datasetFormulaComputer.setDataRelation("财务分析指标汇总表",  "Data_"+t, "流动资金估算表", "Data_"+t);
      }
      if(t>1) {
        datasetFormulaComputer.addSourceDataset("上年财务分析指标汇总表", "ProjectName", dsCWFXZB);
        datasetFormulaComputer.setDataRelation("财务分析指标汇总表",  "Data_"+t, "上年财务分析指标汇总表", "Data_"+(t-1));
      }

      datasetFormulaComputer.analyzeFormula(dsCWFXZB, t-1);
      datasetFormulaComputer.compute("财务分析指标汇总表", "Data_"+t, "TempFormula");

      saveFields +="|Data_"+t;
    }
    // 根据各个年度计算平均值
    int recordCount = DatasetHelper.getDatasetRowsCount(dsCWFXZB);
    for(int i=0;i<recordCount;i++) {
      Record record = DatasetHelper.getRecord(dsCWFXZB, i);
      double total = 0;
      for(int t=1;t<=computeYear+2;t++) {
        total += record.getDouble("Data_"+t);
      }
      total = MathHelper.computeDiv(total, computeYear+2);
      record.setValue("Demo_1",  total);
    }
    saveFields +="|Demo_1";
    // Saves the year columns and the average.
    DatasetHelper.saveDataset((DBDataset)dsCWFXZB, "es_SmallCorp_CommonData", "ID", saveFields);

  }
  // 打印数组
  void printArray(double [][] v){

    // Prints each row's index followed by index=value pairs, then a separator line.
    for(int i=0;i<v.length;i++) {
      System.out.print("Row = " + i);
      for(int j=0;j<v[i].length;j++) {
        System.out.print(" " + j  + "="+ v[i][j]);
      }
      System.out.println("");
    }
    System.out.println("****************************************************");
  }
}
