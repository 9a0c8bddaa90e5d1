package com.pelvetor.cg.prepareadmin.biz.compute;

import com.dornelia.quickclick.utils.ArrayHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.CostCatalogTotalService;

public class MainComputeService {

  // 实例化取数服务对象，用于读取计算参数
  BuildComputeArray buildArray = new BuildComputeArray();

  // 实例化负责报表数据保存的服务对象 
  SaveReportData busSaveReportData = new SaveReportData(); 

  boolean ZHJS = false;
  int I; // 产品种类个数 
  int J; // 分期的期数
  int T; // 计算期数
  double[] JBXX;
  double[] JBXX2; // 影响计算的基本资料参数数组二
  double[][] JBXX3; // 影响计算的基本资料参数数组三
  double[][] JYFS; // 产品销售方式
  double[][] FCS; // 产品销售与经营税金及附加计算参数
  double[][][][] SR; // 销售收入以及相关税金计算参数
  double[][][][] YYFYY; // 三项费用营业费用计算参数
  double[][][] QTFCS; // 其他费用参数
  double[][][][] KFCBY;
  double[][][] QTFY; // 其他费用计划
  double[][] LDZJ; // 流动资金计算参数
  double[][] JKTJ;
  double[][][] ZJCCY;
  double[][][] ZDHBL;
  double[][] QTCS;
  double[] TDS;
  int[][] ZJNX;
  double[][] CZL;
  double[][] ZSSR;
  double[][] ZSSJ;
  int[][] ZZS;
  double[][] JC1;
  double[][] ZB;
  double[][] TDBJ;
  double[][][][] SYB1;
  double[][][] SYB;
  double[][][][] JK;
  double[][][] HBZJ;
  double[][][] HKZB;
  double[][][] JHLB;
  double[][][] QXJL;
  double[][][] ZXJL;
  double[][][] TZJHB;
  double[][][][] ZJB;
  double[][][][] YYFY;
  double[][] KFCB1;
  double[][][][] JYCB;
  double[][][][] KFCB;
  double[][] TZGSB;
  double[][][] ZCFZ;
  int JSQ; // 计算期,一般是年、季、月
  int NFQS; // 一年分期
  int[] CPZL; // 产品种类
  double[][] CPSL;
  int[] DXGC; // 地下工程
  double[] DXGCAREA;
  int[] JKZL; // 贷款种类
  double[] LJZJ;
  double[][] KFQLX;
  double[][] ZJ; // 中间计算结果
  double[] ZJ2; // 分期总期数
  int[] ZJ13; // 中间计算结果
  double[][][] ZJ3; // 中间计算结果
  double[][][][] ZJ4; // 中间计算结果
  double[] ZJ5; // 中间计算结果
  double[] ZJ6;  // 中间计算结果
  double[] ZJ7;  // 中间计算结果
  double[] ZJ8;  // 中间计算结果
  double[] BYZJ;
  double[] DJZJLJ;
  double[] ZJ11; // 中间计算结果
  double ZJ16; // 中间计算结果
  double ZJ17; // 中间计算结果
  double[][] ZJ18; // 基础表的中间计算
  double[][] ZJ19; // 基础表的中间计算
  double[][] ZJ20; // 基础表的中间计算
  double[][] ZJ21; // 基础表的中间计算
  double[][] ZJ22; // 基础表的中间计算 累计投资借款
  double[][] ZJ23; // 基础表的中间计算
  double[][] ZJ24; // 基础表的中间计算
  double[] ZJ25; // 中间计算结果
  double[] ZJ26; // 中间计算结果
  int[][] CZJS;
  int SMQ; // 实际计算期
  int[][][] YJLXXS; // 中间计算结果
  double[] ZXXS; // 中间计算结果
  int HYGS;
  double[] CHQ; // 偿还期
  int HKJSNF; // 还款计算年份
  double[][] QZB;
  double JZSY;
  double[] JXZ; // 中间计算结果
  double[][] JXJLL; // 中间计算结果
  double[][] ZB1; 
  double[] EIRR;
  double[] IC; // 中间计算结果 
  double[] JXZS; // 中间计算 系数
  double[] JKLX; // 利息
  
  /**
   * 函数名：zeroReasonCompute
   * 功能：保本价格试算，销售收入与总投资持平时各变量水平
   * @throws Exception 
   */
  public void zeroReasonCompute(String fileGuid) throws Exception {
    ZHJS = true;
    readTotalData(fileGuid); // 读取参数
    // SR and KFCBY are rebuilt on each pass from SRG and KFCBYG times the current factors.
    double[][][][] SRG = (double[][][][]) SR.clone(); // 销售收入以及相关税金计算参数
    double[][][][] KFCBYG =  (double[][][][]) KFCBY.clone(); // 开发成本计算参数
    double BHL2 = 0;
    double QTFYBH = 0;
    double[][] LJD = new double[6][6];
    boolean bLastCompute = false;
    int k = 0;
    double TDZL = 0;
    double ssBZ1 = 0;
    // Indexed from 1 up to the product count CPZL[J+2]; slot 0 is unused.
    double[] JGBHL = new double[CPZL[(int) JBXX[15] + 2] + 1];
    double JXZ1;
    double JXZ2;
    boolean blnJXSS = false;
    // The baseline compute fills ZB and TZGSB. LJD column 1 holds these unchanged values.
    commonCompute(); // 调用公共方法,开始计算各种报表
    // 填写返回值
    LJD[1][1] = ZB[10][1]; // 总投资(含建设期利息)
    LJD[2][1] = ZB[10][1]; // 扣除租地费用后总投资(含建设期利息)
    LJD[3][1] = TZGSB[1][3]; // 销售收入(含税)
    LJD[4][1] = TZGSB[1][2]; // 销售收入(不含税)
    LJD[5][1] = 0;
    int i;
    // Column 1 of row 5 is the sum of TZGSB[1][4] through TZGSB[1][12].
    for (i = 4; i <= 12; i++) {
      LJD[5][1] += TZGSB[1][i];
    }
    for (int J01 = 1; J01 <= 5; J01++) {
      for (int J02 = 1; J02 <= 2; J02++) {
        int SSBZ = 0;
        JXZ2 = 0;
        JXZ1 = 0;
        blnJXSS = true;
        // The first pass (SSBZ==0) resets the search state and evaluates at BHL2=0. Later passes
        // adjust BHL2 from the last two results.
        while (blnJXSS) {
          blnJXSS = false;
          double TZBHL = 1;
          double SLBHLL = 1;
          QTFYBH = 1;
          if (!bLastCompute) {
            if (SSBZ == 0) {
              JXZ1 = 0;
              SSBZ = 1;
              BHL2 = 0;
              TDZL = 0;
              ssBZ1 = 0; 
            } else {
              SSBZ = 1;
              // Stop the search when the change reaches -100%, when the target is within ±0.5 of
              // zero, or when the change is at least ±100% and successive results differ by less
              // than 1.
              if (BHL2 <= -1 || ((JXZ2 <= 0.5) && (JXZ2 >= -0.5)) ||
                  ((Math.abs(BHL2) >= 1) && (Math.abs(JXZ1 - JXZ2) < 1))) {
                break;
              }
              // For land, investment and other cost (J01 3 to 5), a positive result moves BHL2 up.
              // For price and volume it moves BHL2 down (the else branch).
              if (J01 > 2) {  // 调整因子
                if ((JXZ1 >= 0) && (JXZ2 > 0)) { // -出现了跳跃点  
                  if (JXZ1 - JXZ2 == 0) {
                    break;
                  }
                  // When the ratio exceeds 10, the result is far from zero relative to its last
                  // change, so the step grows with the ratio. For example, JXZ1=105 and JXZ2=100
                  // give ratio 20 and a step of 0.1.
                  if (Math.abs(JXZ2 / (JXZ1 - JXZ2)) > 10) { // ------快速逼近原点
                    BHL2 += 0.005 * Math.abs(JXZ2 / (JXZ1 - JXZ2));
                    ssBZ1 = 1;
                  } else {
                    BHL2 += 0.01;
                    ssBZ1 = 0;
                  }
                }
                if ((JXZ1 <= 0) && (JXZ2 < 0)) {
                  if (JXZ1 - JXZ2 == 0) {
                    break;
                  }
                  if (Math.abs(JXZ2 / (JXZ2 - JXZ1)) > 10) {
                    BHL2 -= 0.005 * Math.abs(JXZ2 / (JXZ2 - JXZ1));
                    ssBZ1 = 1;
                    if (BHL2 < -1) {
                      BHL2 = -1;
                      break;
                    }
                  } else {
                    BHL2 -= 0.01;
                    ssBZ1 = 0;
                  }
                }
                // The sign changed between two results. After a step of 0.01 (ssBZ1==0),
                // interpolate linearly back to the root and do one last pass. For example, JXZ1=30
                // and JXZ2=-10 step back 0.01, then forward 0.0075.
                if ((JXZ1 > 0) && (JXZ2 < 0)) { // -普通跳跃点
                  // After a large step (ssBZ1==1), interpolation would be too coarse, so back off
                  // by 0.01 and keep searching.
                  if (ssBZ1 == 0) {
                    BHL2 = BHL2 + 0.01 * MathHelper.computeDiv(JXZ1 , (JXZ1 - JXZ2)) - 0.01;
                    bLastCompute = true;
                  } else {
                    BHL2 -= 0.01;
                    ssBZ1 = 1;
                  }
                }
                if ((JXZ1 < 0) && (JXZ2 > 0)) {
                  if (ssBZ1 == 0) {
                    BHL2 += 0.01 * MathHelper.computeDiv(JXZ1, (JXZ2 - JXZ1));
                    bLastCompute = true;
                  } else {
                    BHL2 += 0.01;
                    ssBZ1 = 1;
                  }
                }
              } else {
                if ((JXZ1 >= 0) && (JXZ2 > 0) && (JXZ1 - JXZ2 != 0)) { // -出现跳跃点
                  if (Math.abs(JXZ2 / (JXZ1 - JXZ2)) > 10) {
                    BHL2 -= 0.005 * Math.abs(JXZ2 / (JXZ2 - JXZ1));
                    ssBZ1 = 1;
                    if (BHL2 < -1) {
                      BHL2 = -1;
                      ssBZ1 = 0;
                    }
                  } else {
                    BHL2 -= 0.01;
                    ssBZ1 = 0;
                  }
                }
                if ((JXZ1 <= 0) && (JXZ2 < 0)) {
                  if ((JXZ1 - JXZ2) == 0) {
                    break;
                  }
                  if (Math.abs(JXZ2 / (JXZ2 - JXZ1)) > 10) {
                    BHL2 += 0.005 * Math.abs(JXZ2 / (JXZ2 - JXZ1));
                    ssBZ1 = 1;
                  } else {
                    BHL2 += 0.01;
                    ssBZ1 = 0;
                  }
                }
                if ((JXZ1 > 0) && (JXZ2 < 0)) {
                  if (ssBZ1 == 0) {
                    BHL2 -= 0.01 * MathHelper.computeDiv(JXZ2 , (JXZ1 - JXZ2));
                    bLastCompute = true;
                  } else { 
                    BHL2 += 0.01;
                    ssBZ1 = 1;
                  }
                }
                if ((JXZ1 < 0) && (JXZ2 > 0)) {
                  if (ssBZ1 == 0) {
                    BHL2 = BHL2 - 0.01 - 0.01 * MathHelper.computeDiv(JXZ1, JXZ2 - JXZ1);
                    bLastCompute = true;
                  } else {
                    BHL2 -= 0.01;
                    ssBZ1 = 1;
                  }
                }
              }
              JXZ1 = JXZ2; // 保存上次计算值
              JXZ2 = 0;
            }
          }
          
          /*
           * J01 调整的变量：
           *   1 产品价格   2 销售量   3 土地费用   4 投资   5 其他费用
           */
          for (i = 1; i <= CPZL[(int) JBXX[15] + 2]; i++) {
            JGBHL[i] = 1;
          }
          if (J01 == 1) {
            for (i = 1; i <= CPZL[(int) JBXX[15] + 2]; i++) {
              JGBHL[i] = 1 + BHL2;
            }
          }
          if (J01 == 2) {
            SLBHLL = 1 + BHL2;
          }
          if (J01 == 3) {
            TDZL = BHL2;
          }
          if (J01 == 4) {
            TZBHL = 1 + BHL2;
          }
          if (J01 == 5) {
            QTFYBH = 1 + BHL2;
          }
          for (k = 1; k <= CPZL[(int) JBXX[15] + 2]; k++) { // 经营收入及税金计算
            for (int t = 0; t <= SMQ; t++) { // 计算各期各产品的收入
              // Most income columns take both price and volume factors. Column 5 takes only volume
              // and column 3 only price.
              SR[1][k][1][t] = SRG[1][k][1][t] * JGBHL[k] * SLBHLL;
              SR[1][k][2][t] = SRG[1][k][2][t] * JGBHL[k] * SLBHLL;
              SR[1][k][5][t] = SRG[1][k][5][t] * SLBHLL;
              SR[1][k][3][t] = SRG[1][k][3][t] * JGBHL[k];
              SR[1][k][7][t] = SRG[1][k][7][t] * JGBHL[k] * SLBHLL;
              SR[1][k][8][t] = SRG[1][k][8][t] * JGBHL[k] * SLBHLL;
              SR[1][k][10][t] = SRG[1][k][10][t] * JGBHL[k] * SLBHLL;
              SR[1][k][12][t] = SRG[1][k][12][t] * JGBHL[k] * SLBHLL;
              SR[1][k][14][t] = SRG[1][k][14][t] * JGBHL[k] * SLBHLL;
              SR[1][k][16][t] = SRG[1][k][16][t] * JGBHL[k] * SLBHLL;
            }
          }
          for (k = 1; k <= CPZL[(int) JBXX[15] + 2]; k++) { // 开发成本计算
            for (int t = 0; t <= SMQ; t++) { // 计算各费用 
              // Only the last slot of KFCBY's second dimension is rescaled. Item 1 takes
              // investment and volume, item 2 the land change, and items 3 to 12 other cost and
              // volume.
              KFCBY[k][KFCBY[0].length - 1][1][t] =
                  KFCBYG[k][KFCBYG[0].length - 1][1][t] * TZBHL * SLBHLL;
              KFCBY[k][KFCBY[0].length - 1][2][t] =
                  KFCBYG[k][KFCBYG[0].length - 1][2][t] * (1 + TDZL);
              for (int l = 3; l <= 12; l++) {
                KFCBY[k][KFCBY[0].length - 1][l][t] =
                    KFCBYG[k][KFCBY[0].length - 1][l][t] * QTFYBH * SLBHLL;
              }
              // 合计 计算
              KFCBY[k][KFCBY[0].length - 1][13][t] = 0;
              // Item 13 is recomputed as the sum of items 1 to 12 after scaling.
              for (int m = 1; m <= 12; m++) {
                KFCBY[k][KFCBY[0].length - 1][13][t] +=
                    KFCBY[k][KFCBY[0].length - 1][m][t];
              }
            }
          }
          double IC1 = Math.pow(JBXX[12] / 100 + 1, 1 / NFQS) - 1;
          commonCompute(); // 重新计算各报表
          // 计算出要求值   
          if (JBXX[0] == 1) {
            NFQS = 12;
          }
          if (JBXX[0] == 2) {
            NFQS = 4;
          }
          if (JBXX[0] == 3) {
            NFQS = 1;
          }
          // J02 1 targets the sum of SYB[1][15][t] over periods 1 to SMQ. J02 2 targets JXZ[1].
          if (J02 == 1) {
            JXZ2 = 0;
            for (int t = 1; t <= SMQ; t++) {
              JXZ2 = JXZ2 + SYB[1][15][t];
            }
          } else {
            JXZ2 = JXZ[1];
          }
          // The pass after an interpolation skips the adjustment block. The continue runs while
          // blnJXSS is still false, which ends the while loop and keeps the interpolated BHL2.
          if (bLastCompute) {
            bLastCompute = false;
            continue;
          }
          blnJXSS = true;
        }
        // Percent changes go to columns 2 and 4 of row J01.
        if (J02 == 1) { 
          LJD[J01][2] = BHL2 * 100;
        }
        if (J02 == 2) {
          LJD[J01][4] = BHL2 * 100;
        }
      }
    }
    // 计算出临界点值
    LJD[1][3] = LJD[1][1] * (1 + LJD[1][2] / 100);
    LJD[2][3] = LJD[2][1] * (1 + LJD[2][2] / 100);
    LJD[3][3] = LJD[3][1] * (1 + LJD[3][2] / 100);
    LJD[4][3] = LJD[4][1] * (1 + LJD[4][2] / 100);
    LJD[5][3] = LJD[5][1] * (1 + LJD[5][2] / 100);
    LJD[1][5] = LJD[1][1] * (1 + LJD[1][4] / 100);
    LJD[2][5] = LJD[2][1] * (1 + LJD[2][4] / 100);
    LJD[3][5] = LJD[3][1] * (1 + LJD[3][4] / 100);
    LJD[4][5] = LJD[4][1] * (1 + LJD[4][4] / 100);
    LJD[5][5] = LJD[5][1] * (1 + LJD[5][4] / 100);
    
    // 保存保本计算结果
    busSaveReportData.setFileGUID(fileGuid);
    busSaveReportData.saveZeroReasonData(LJD);
  }
  
  /**
   * 函数名称：initDataBeforeBasicCompute.
   * 功能:初始化数据
   */
  public void initDataBeforeBasicCompute(String fileGuid)
                                                         throws Exception {
    // 调用CostCatalogTotalService 初始化CostCatalogTotal表的信息
    CostCatalogTotalService costCatalogTotalService = new CostCatalogTotalService();
    costCatalogTotalService.initCostCatalogTotalRecord(fileGuid);
  }
  
  /**
   * 读取计算参数并初始化各计算数组
   */
  private void readData(String fileGuid) throws Exception {
    buildArray.setFileGUID(fileGuid);
    JBXX = buildArray.getBasicInfoOne();
    // J comes from JBXX[15]. Arrays sized J+1 are used at indices 1 to J.
    J = VariantHelper.parseInt(JBXX[15]);
    JBXX2 = buildArray.getBasicInfoTwo();
    JBXX3 = buildArray.getBasicInfoThree(); // 影响计算的基本资料参数数组三
    JYFS = buildArray.getProductSellType();
    FCS = buildArray.getProductBuildingTax();
    CPSL = buildArray.getProductAccount();
    SR = buildArray.getAllIncomeAndTaxArray();
    YYFYY = buildArray.getThreeSellFee();
    // YYFYY is passed through ArrayHelper.div10000 right after reading, so later code sees the
    // converted values.
    YYFYY = (double[][][][]) ArrayHelper.div10000(YYFYY);
    QTFCS = buildArray.getOtherFeeParam();
    KFCBY = buildArray.getProductCostTotal();
    QTFY = buildArray.getOtherFeePlan();
    LDZJ = buildArray.getCurrentFunds();
    JKTJ = buildArray.getJktj(); // 贷款条件表
    ZJCCY = buildArray.getZjccy(); // 资金筹措计划表
    ZDHBL = buildArray.getZdhbl();
    QTCS = buildArray.getQtcs();
    TDS = buildArray.getTds();
    ZJNX = buildArray.getZjnx(); // 资金计息参数
    CZL = buildArray.getCzl(); // 偿债参数
    ZSSR = buildArray.getZssr(); // 其他税费参数
    ZSSJ = buildArray.getZssj(); // 其他税费参数
    ZZS = buildArray.getZzs();
    JSQ = VariantHelper.parseInt(JBXX[1]);
    T = JSQ; // 计算期数
    CPZL = buildArray.getProductCount(); // 获取产品种类
    DXGC = buildArray.getDxgs(); // 获取地下工程
    DXGCAREA = buildArray.getDxgcArea();
    I = VariantHelper.parseInt(CPZL[J + 1]); // 产品种类既MAX
    CZJS = buildArray.getCzjs(); // 筹资计算
    JKZL = buildArray.getJkzl(); // 贷款种类
    KFQLX = new double[J + 1][T + 1];
    LJZJ = new double[T + 1];
    ZJ = new double[26][T + 1];
    ZJ2 = new double[J + 1];
    if (JBXX[0] == 1) { // 月度分期 
      NFQS = 12;
    }
    if (JBXX[0] == 2) { // 季度分期
      NFQS = 4;
    }
    if (JBXX[0] == 3) { // 年度分期
      NFQS = 1;
    }
    for (int j = 1; j <= J; j++) {
      if (JBXX[0] == 1) {
        // Period count of stage j is (JBXX3[j][3]-JBXX[2])*NFQS + (JBXX3[j][4]-JBXX[3]) + 1,
        // counting both ends. For example, monthly offsets 2 and 3 give 2*12+3+1=28.
        ZJ2[j] = (JBXX3[j][3] - JBXX[2]) * NFQS + (JBXX3[j][4] - JBXX[3]) + 1;
      }
      if (JBXX[0] == 2) {
        ZJ2[j] = (JBXX3[j][3] - JBXX[2]) * NFQS + (JBXX3[j][4] - JBXX[3]) + 1;
      }
      if (JBXX[0] == 3) {
        // Yearly stages count only the first offset. For example, offset 2 gives 3.
        ZJ2[j] = (JBXX3[j][3] - JBXX[2]) + 1;
      }
    }
    ZJ3 = new double[J + 1][7][T + 1];
    ZJ4 = new double[J + 1][I + 1][3][T + 1];
    ZJ5 = new double[J + 1];
    ZJ6 = new double[J + 1];
    ZJ7 = new double[I + 1];
    ZJ8 = new double[67];
    BYZJ = new double[10];
    DJZJLJ = new double[11];
    ZJ11 = new double[201];
    ZJ13 = new int[100];
    ZJ16 = 0;
    ZJ17 = 0;
    ZJ18 = new double[J + 1][T + 1]; // 基础表的中间计算
    ZJ19 = new double[J + 1][T + 1]; // 基础表的中间计算
    ZJ20 = new double[J + 1][T + 1]; // 基础表的中间计算
    ZJ21 = new double[J + 1][T + 1]; // 基础表的中间计算
    ZJ22 = new double[J + 1][T + 1]; // 基础表的中间计算 累计投资借款
    ZJ23 = new double[J + 1][T + 1]; // 基础表的中间计算
    ZJ24 = new double[J + 1][T + 1]; // 基础表的中间计算
    ZJ25 = new double[T + 1];
    ZJ26 = new double[T + 1];
    YJLXXS = new int[J + 1][I + 1][T + 1];
    SMQ = JSQ;
    CHQ = new double[JKZL[J + 2] + 1];
    QZB = new double[5][J + 1];
    HKJSNF = 0;
    // HYGS must be set before JXZ, JXJLL and EIRR are sized. With HYGS=2 each has 6 slots.
    HYGS = 2;
    JZSY = JBXX[12];
    ZXXS = new double[T + 1];
    JXZ = new double[3 + HYGS + 1];
    JXJLL = new double[3 + HYGS + 1][T + 1];
    EIRR = new double[3 + HYGS + 1];
    ZB1 = new double[101][5];
    IC = new double[10001];
    JXZS = new double[10001];
    DJZJLJ = new double[11];
    JC1 = new double[17 + CPZL[J + 2] + DXGC[J + 2] * 2 + 1][J + 2];
    ZB = new double[20 + JKZL[J + 2] + 1][J + 2];
    TDBJ = new double[24 + JKZL[J + 2] + 1][101];
    SYB1 = new double[J + 1][I + 1][7][T + 1];
    SYB = new double[J + 1][28][T + 1];
    JK = new double[J + 1][JKZL[J + 1] + 2][8][T + 1];
    HBZJ = new double[J + 1][5][T + 1];
    HKZB = new double[J + 1][12 + JKZL[J + 1]][T + 1];
    JHLB = new double[J + 1][40][T + 1];
    QXJL = new double[J + 1][20][T + 1];
    ZXJL = new double[J + 1][23][T + 1];
    TZJHB = new double[J + 1][25][T + 1];
    ZJB = new double[J + 1][I + 2][5][T + 1];
    YYFY = new double[J + 1][I + 1][13][T + 1];
    JYCB = new double[J + 1][I + 1][3][T + 1];
    KFCB1 = new double[J + 1][I + 1];
    KFCB = new double[J + 1][I + 1][17][T + 1];
    TZGSB = new double[J + 1][16];
    ZCFZ = new double[J + 1][27][T + 1];
    JKLX = new double[JKZL[J + 2] + 1];
    // JKTJ needs at least JKZL[J+2]+1 rows. Column 1 of each loan row becomes JKLX.
    for (int j = 1; j <= JKZL[J + 2]; j++) {
      JKLX[j] = JKTJ[j][1];
    }
  }

}
