package com.pelvetor.cg.prepareadmin.biz.compute;

import com.dornelia.quickclick.utils.ArrayHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

/**
 * The whole calculation state lives in instance fields. readTotalData replaces or reallocates them
 * on each call, so one instance holds the data of one file at a time.
 */
public class MainComputeService {

    /**
     * One BuildComputeArray serves the whole instance. readTotalData sets its file and switches
     * its isTotalCompute flag, so that state carries over between calls.
     */
    BuildComputeArray buildArray = new BuildComputeArray();

    boolean ZHJS = false;   // 合并计算
    int I;
    int J;
    int T;
    double[] JBXX;//基本信息1
    double[] JBXX2;//基本信息2
    double[][] JBXX3;//多行基本信息3
    double[][] JYFS;//多行经营方式
    double[][] FCS;//多行经营方式房产税
    double[][][][] SR;//收入
    double[][][][] YYFYY;//营业费用
    double[][][] QTFCS;//其他费用参数
    double[][][][] KFCBY;//开发成本
    double[][][] QTFY;//其他费用
    double[][] LDZJ;//流动资金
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
    double[] TZJSHJ;//总投资估算合计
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
    int JSQ;
    int NFQS;
    int[] CPZL;
    double[][] CPSL;
    int[] DXGC;
    double[] DXGCAREA;
    int[] JKZL;
    double[] LJZJ;
    double[][] KFQLX;
    double[][] ZJ;
    double[] ZJ2;
    double[] ZJJ2;
    int[] ZJ13;
    double[][][] ZJ3;
    double[][][][] ZJ4;
    double[] ZJ5;
    double[] ZJ6;
    double[] ZJ7;
    double[] ZJ8;
    double[] BYZJ;
    double[] DJZJLJ;
    double[] ZJ11;
    int HQJK;
    double ZJ16;
    double ZJ17;
    double[][] ZJ18;
    double[][] ZJ19;
    double[][] ZJ20;
    double[][] ZJ21;
    double[][] ZJ22;
    double[][] ZJ23;
    double[][] ZJ24;
    double[] ZJ25;
    double[] ZJ26;
    int[][] CZJS;
    int SMQ;
    int[][][] YJLXXS;
    double[] ZXXS;
    int HYGS;
    double[] CHQ;
    int HKJSNF;
    double[][] QZB;
    double JZSY;
    double[] JXZ;
    double[][] JXJLL;
    double[][] ZB1;
    double[] EIRR;
    double[] IC;
    double[] JXZS;
    double[] JKLX;


    /**
     * 读取计算数据
     * @param fileGuid 文件GUID
     * @throws Exception
     */
    private void readTotalData(String fileGuid) throws Exception {
        int BB = 0;
        // This comes first so that every getter below runs after the file given here is set.
        buildArray.setFileGUID(fileGuid, true);
        TZJSHJ = buildArray.getInvestEstimateTotal();//总投资估算合计
        JBXX = buildArray.getBasicInfoOne();
        // This writes 1 into JBXX[15] of the array the getter returned, and J is taken from that
        // slot on the next line. So J never comes from the loaded value, and every size or index
        // written as J + 1 or J + 2 below depends on this assignment.
        JBXX[15] = 1;
        J = VariantHelper.parseInt(JBXX[15]);
        JBXX2 = buildArray.getBasicInfoTwo();
        JBXX3 = buildArray.getBasicInfoThree();
        // JBXX[0] selects the periods per year: 1 gives 12, 2 gives 4, 3 gives 1. Any other value
        // leaves NFQS as a previous call set it, or 0 on a fresh instance. In that case no branch
        // below matches and ZJ2 stays all zero.
        if (JBXX[0] == 1)
            NFQS = 12;
        if (JBXX[0] == 2)
            NFQS = 4;
        if (JBXX[0] == 3)
            NFQS = 1;
        JYFS = buildArray.getProductSellType();//多种经营方式
        FCS = buildArray.getProductBuildingTax();
        CPSL = buildArray.getProductAccount();
        SR = buildArray.getAllIncomeAndTaxArray();
        YYFYY = buildArray.getThreeSellFee();
        // Only YYFYY is passed through ArrayHelper.div10000; the other arrays keep the values
        // their getters return.
        YYFYY = (double[][][][]) ArrayHelper.div10000(YYFYY);

        QTFCS = buildArray.getOtherFeeParam();
        KFCBY = buildArray.getProductCostTotal();
        QTFY = buildArray.getOtherFeePlan();
        LDZJ = buildArray.getCurrentFunds();
        JKTJ = buildArray.getJktj();
        ZJCCY = buildArray.getZjccy();
        ZDHBL = buildArray.getZdhbl();
        QTCS = buildArray.getQtcs();
        TDS = buildArray.getTds();
        ZJNX = buildArray.getZjnx();
        CZL = buildArray.getCzl();
        ZSSR = buildArray.getZssr();
        ZSSJ = buildArray.getZssj();
        ZZS = buildArray.getZzs();
        // JSQ comes from JBXX[1]. T starts equal to it and sizes the period dimensions, each with
        // T + 1 slots.
        JSQ = VariantHelper.parseInt(JBXX[1]);
        T = JSQ;
        CPZL = buildArray.getProductCount();
        DXGC = buildArray.getDxgs();
        DXGCAREA = buildArray.getDxgcArea();
        // CPZL[J + 1] is read here and CPZL[J + 2] for JC1 below, so getProductCount must return
        // at least J + 3 entries.
        I = VariantHelper.parseInt(CPZL[J + 1]);
        CZJS = buildArray.getCzjs();
        JKZL = buildArray.getJkzl();
        KFQLX = new double[J + 1][T+ 1];
        LJZJ = new double[T + 1];
        ZJ = new double[26][T + 1];
        ZJ2 = new double[JBXX3.length];//各分期相对计算起点的期数
        // Row 0 of JBXX3 is not used. ZJ2[j] is the period in which stage j starts, counted from
        // the calculation start, which is period 1.
        for (int j = 1; j < JBXX3.length; j++) {
            if (NFQS == 12)
                ZJ2[j] = (JBXX3[j][3] - JBXX[2]) * NFQS + (JBXX3[j][4] - JBXX[3]) + 1;
            if (NFQS == 4)
                ZJ2[j] = (JBXX3[j][3] - JBXX[2]) * NFQS + (JBXX3[j][4] - JBXX[3]) + 1;
            // With one period per year, column 4 and JBXX[3] are ignored; a stage one year after
            // JBXX[2] gives period 2.
            if (NFQS == 1)
                ZJ2[j] = (JBXX3[j][3] - JBXX[2]) + 1;
        }
        // ZJJ2 is indexed by the combined product number and ZJ13 by period, so the total number
        // of products across stages and JSQ must both stay below 100. Both arrays are allocated
        // fresh on each call, so entries the merged loops do not reach stay 0.
        ZJJ2 = new double[100];
        ZJ13 = new int[100];
        // The flag is off only for the three reads below. HZCPZL, HZJKZL and HZJKTJ are read with
        // it false, while CPZL, JKZL and JKTJ above were read with whatever value it held then.
        // Afterwards it is set to true whatever it was before. If one of these getters throws, the
        // flag stays false on buildArray.
        buildArray.isTotalCompute = false;
        int[] HZCPZL = buildArray.getProductCount();
        int[] HZJKZL = buildArray.getJkzl();
        double[][] HZJKTJ = buildArray.getJktj();
        buildArray.isTotalCompute = true;
        // HQJK is reset on every call, whether or not the merged branch runs.
        HQJK = 0;
        //合并计算时按分期汇总各产品的期数，并为每期找出第一个符合条件的借款序号
        if (ZHJS) {
            // With a single stage, the loan rows are taken directly as HZJKTJ[1..HZJKZL[1]]
            // without checking column 5, and the product count comes from HZCPZL[J].
            if (JBXX3.length - 1 == 1) {
                for (I = 1; I <= HZCPZL[J]; I++) {
                    ZJJ2[I] = ZJ2[1];
                }
                for (T = 1; T <= JSQ; T++) {
                    ZJ13[T] = 0;
                    for (I = 1; I <= HZJKZL[1]; I++) {
                        if (HZJKTJ[I][2] == 4 || HZJKTJ[I][2] == 5) {
                            if (T <= ZJ2[1] && ZJ13[T] == 0)
                                ZJ13[T] = I;
                        }
                    }
                }
            }
            // Products of stage j take consecutive ZJJ2 slots after those of earlier stages. For
            // example, HZCPZL[1] = 3 and HZCPZL[2] = 2 give ZJJ2[1..3] = ZJ2[1] and ZJJ2[4..5] =
            // ZJ2[2].
            if (JBXX3.length - 1 == 2) {
                for (int j = 1; j <= JBXX3.length - 1; j++) {
                    if (j == 1) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            // ZJ13[T] is cleared only in the stage 1 pass. Later stages write only
                            // periods still at 0, so a loan found for an earlier stage keeps
                            // precedence over later stages.
                            ZJ13[T] = 0;
                            BB = 0;
                            // Row 0 of HZJKTJ is skipped. BB counts only rows whose column 5
                            // equals this stage, so it is the loan's ordinal within the stage, not
                            // its row number. A row qualifies when column 2 is 4 or 5. The first
                            // qualifying row is kept for period T, and only while T is not past
                            // ZJ2 of the stage.
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 1) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[1] && ZJ13[T] == 0)
                                            ZJ13[T] = BB;
                                    }
                                }
                            }
                        }
                    } else {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 2) {
                                    BB = BB + 1;
                                    // Later stages add the loan counts of earlier stages to BB to
                                    // get a combined loan number. For example, with HZJKZL[1] = 2,
                                    // if the first qualifying stage 2 row is the second stage 2
                                    // row counted, ZJ13[T] = 2 + 2 = 4.
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[2] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + BB;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The branches for three to eight stages repeat the two-stage pattern, each adding one
            // stage and one more term to the offsets. A change to the pattern must be made in
            // every branch. With more than eight stages no branch runs, and ZJJ2 and ZJ13 stay all
            // zero.
            if (JBXX3.length - 1 == 3) {
                for (int j = 1; j <= JBXX3.length - 1; j++) {
                    if (j == 1) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            ZJ13[T] = 0;
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 1) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[1] && ZJ13[T] == 0)
                                            ZJ13[T] = BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 2) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 2) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[2] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 3) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 3) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[3] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + BB;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (JBXX3.length - 1 == 4) {
                for (int j = 1; j <= JBXX3.length - 1; j++) {
                    if (j == 1) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            ZJ13[T] = 0;
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 1) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[1] && ZJ13[T] == 0)
                                            ZJ13[T] = BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 2) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 2) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[2] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 3) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 3) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[3] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 4) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 4) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[4] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + BB;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (JBXX3.length - 1 == 5) {
                for (int j = 1; j <= JBXX3.length - 1; j++) {
                    if (j == 1) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            ZJ13[T] = 0;
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 1) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[1] && ZJ13[T] == 0)
                                            ZJ13[T] = BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 2) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 2) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[2] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 3) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 3) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[3] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 4) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 4) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[4] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 5) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + HZCPZL[4] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 5) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[5] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + HZJKZL[4] + BB;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (JBXX3.length - 1 == 6) {
                for (int j = 1; j <= JBXX3.length - 1; j++) {
                    if (j == 1) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            ZJ13[T] = 0;
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 1) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[1] && ZJ13[T] == 0)
                                            ZJ13[T] = BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 2) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 2) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[2] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 3) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 3) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[3] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 4) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 4) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[4] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 5) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + HZCPZL[4] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 5) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[5] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + HZJKZL[4] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 6) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + HZCPZL[4] + HZCPZL[5] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 6) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[6] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + HZJKZL[4] + HZJKZL[5] + BB;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (JBXX3.length - 1 == 7) {
                for (int j = 1; j <= JBXX3.length - 1; j++) {
                    if (j == 1) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            ZJ13[T] = 0;
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 1) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[1] && ZJ13[T] == 0)
                                            ZJ13[T] = BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 2) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 2) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[2] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 3) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 3) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[3] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 4) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 4) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[4] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 5) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + HZCPZL[4] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 5) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[5] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + HZJKZL[4] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 6) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + HZCPZL[4] + HZCPZL[5] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 6) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[6] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + HZJKZL[4] + HZJKZL[5] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 7) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + HZCPZL[4] + HZCPZL[5] + HZCPZL[6] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 7) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[7] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + HZJKZL[4] + HZJKZL[5] + HZJKZL[6] + BB;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (JBXX3.length - 1 == 8) {
                for (int j = 1; j <= JBXX3.length - 1; j++) {
                    if (j == 1) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            ZJ13[T] = 0;
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 1) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[1] && ZJ13[T] == 0)
                                            ZJ13[T] = BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 2) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 2) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[2] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 3) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 3) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[3] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 4) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 4) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[4] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 5) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + HZCPZL[4] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 5) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[5] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + HZJKZL[4] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 6) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + HZCPZL[4] + HZCPZL[5] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 6) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[6] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + HZJKZL[4] + HZJKZL[5] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 7) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + HZCPZL[4] + HZCPZL[5] + HZCPZL[6] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 7) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[7] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + HZJKZL[4] + HZJKZL[5] + HZJKZL[6] + BB;
                                    }
                                }
                            }
                        }
                    }
                    if (j == 8) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[HZCPZL[1] + HZCPZL[2] + HZCPZL[3] + HZCPZL[4] + HZCPZL[5] + HZCPZL[6] + HZCPZL[7] + I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                if (HZJKTJ[i][5] == 8) {
                                    BB = BB + 1;
                                    if (HZJKTJ[i][2] == 4 || HZJKTJ[i][2] == 5) {
                                        if (T <= ZJ2[8] && ZJ13[T] == 0)
                                            ZJ13[T] = HZJKZL[1] + HZJKZL[2] + HZJKZL[3] + HZJKZL[4] + HZJKZL[5] + HZJKZL[6] + HZJKZL[7] + BB;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        I = VariantHelper.parseInt(CPZL[J + 1]);
        // The second dimension is 8 - 1, which is 7 slots.
        ZJ3 = new double[J + 1][8 - 1][T + 1];
        ZJ4 = new double[J + 1][I + 1][3][T + 1];
        ZJ5 = new double[J + 1];
        ZJ6 = new double[J + 1];
        ZJ7 = new double[I + 1];
        // These sizes are fixed (67, 10, 201 and 11 slots) and do not depend on the input.
        ZJ8 = new double[66 + 1];
        BYZJ = new double[9 + 1];
        ZJ11 = new double[200 + 1];

        ZJ16 = 0;
        ZJ17 = 0;
        ZJ18 = new double[J + 1][T + 1];
        ZJ19 = new double[J + 1][T + 1];
        ZJ20 = new double[J + 1][T + 1];
        ZJ21 = new double[J + 1][T + 1];
        ZJ22 = new double[J + 1][T + 1];
        ZJ23 = new double[J + 1][T + 1];
        ZJ24 = new double[J + 1][T + 1];
        ZJ25 = new double[T + 1];
        ZJ26 = new double[T + 1];
        YJLXXS = new int[J + 1][I + 1][T + 1];
        DJZJLJ = new double[10 + 1];
        // SMQ copies JSQ, not T, so it keeps the period count even when the merged loops have left
        // T at JSQ + 1.
        SMQ = JSQ;
        // CHQ, JKLX and ZB are sized from JKZL[J + 2], while JK and HKZB use JKZL[J + 1]. JKZL
        // must therefore hold at least J + 3 entries.
        CHQ = new double[JKZL[J + 2] + 1];
        QZB = new double[5][J + 1];
        HKJSNF = 0;
        // HYGS must be set before JXZ, JXJLL and EIRR are sized: 3 + 2 + 1 gives 6 slots each.
        HYGS = 2;
        JZSY = JBXX[12];
        ZXXS = new double[T + 1];
        JXZ = new double[3 + HYGS + 1];
        JXJLL = new double[3 + HYGS + 1][T + 1];
        EIRR = new double[3 + HYGS + 1];//EIRR=内部收益率
        ZB1 = new double[100 + 1][5 - 0];
        // IC and JXZS always get 10001 slots, whatever the period count.
        IC = new double[10000 + 1];
        JXZS = new double[10000 + 1];
        // For example, CPZL[J + 2] = 4 and DXGC[J + 2] = 1 give 17 + 4 + 2 + 1 = 24 rows; the
        // columns are J + 2.
        JC1 = new double[17 + CPZL[J + 2] + DXGC[J + 2] * 2 + 1][J + 2];
        ZB = new double[20 + JKZL[J + 2] + 1][J + 2];
        TDBJ = new double[24 + JKZL[J + 2] + 1][100 + 1];

        SYB1 = new double[J + 1][I + 1][7][T + 1];
        SYB = new double[J + 1][28][T + 1];
        // The loan dimension is JKZL[J + 1] + 2, so even with no loans it has 2 slots.
        JK = new double[J + 1][JKZL[J + 1] + 2][8][T + 1];
        HBZJ = new double[J + 1][5][T + 1];
        // The conditional keeps at least 13 rows when JKZL[J + 1] is 0 or negative. With JKZL[J +
        // 1] = 3 it gives 12 + 3 = 15 rows.
        HKZB = new double[J + 1][12 + (JKZL[J + 1] > 0 ? JKZL[J + 1] : 1)][T + 1];

        JHLB = new double[J + 1][40][T + 1];
        QXJL = new double[J + 1][20][T + 1];
        ZXJL = new double[J + 1][23][T + 1];
        TZJHB = new double[J + 1][25][T + 1];
        ZJB = new double[J + 1][I + 2][5][T + 1];
        YYFY = new double[J + 1][I + 1][13][T + 1];
        JYCB = new double[J + 1][I + 1][3][T + 1];
        KFCB1 = new double[J + 1][I + 1];
        KFCB = new double[J + 1][I + 1][17][T + 1];
        TZGSB = new double[J + 1][15 + 1];
        ZCFZ = new double[J + 1][27][T + 1];

        JKLX = new double[JKZL[J + 2] + 1];

        // This copies column 1 of JKTJ for rows 1 to JKZL[J + 2], so JKTJ needs that many rows
        // beyond row 0. When JKZL[J + 2] is 0 the loop does nothing and JKLX holds only slot 0.
        for (int j = 1; j <= JKZL[J + 2]; j++) {
            JKLX[j] = JKTJ[j][1];
        }
    }

}
