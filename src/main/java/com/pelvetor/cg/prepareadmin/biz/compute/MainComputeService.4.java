package com.pelvetor.cg.prepareadmin.biz.compute;

import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

/**
 * Holds all calculation state in fields. Column 0 of most per-period arrays holds totals, periods
 * run 1..JSQ, and groups, products and loans start at 1.
 */
public class MainComputeService {
    boolean ZHJS = false;
    int I;
    int J;
    int K;
    int T;
    double[] JBXX;
    double[] JBXX2;
    double[][] JYFS;
    double[][] FCS;
    double[][][][] SR;
    double[][][][] YYFYY;
    double[][][] QTFCS;
    double[][][][] KFCBY;
    double[][][] QTFY;
    double[][] LDZJ;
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
    double[][] ZB;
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
    int SSCS = 0;
    double KXQ;
    int[] CPZL;
    double[] CPJS;
    double[] CPJS1;
    double[][] CPSL;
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
    double ZJ14;
    double ZJ15;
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
    double ZJ27;
    double ZJ28;
    double ZJ29;
    double ZJ30;
    double ZJ31;
    double ZJ32;
    int[][] CZJS;
    int SMQ;
    int[][][] YJLXXS;
    double[] ZXXS;
    int HKJSNF;
    double[] JXZ;
    double[][] JXJLL;
    int index = 0;

    // Runs the calculation for each group, repeating the trial pass until the summed SYB[J][17] settles.
    private void commonCompute() {
            // Row 0 collects every group's totals, so it is cleared once before the group loop.
            K = 1;
            while (K <= 15) {
                TZGSB[0][K] = 0.0D;
                ++K;
            }
        // Counts groups that have at least one product with JYFS 2 or 3 and selects
        // YYFYY[JJFYY_Period_Index]. The first such group reads slice 1, and groups without such
        // products do not advance it.
        int JJFYY_Period_Index = 0;
        boolean isHaveThreeProduct = false;
            J = 1;
            while (J <= JBXX[15]) {
                double[] YKJS = new double[J + 1];
                YKJS[J] = 0.0D;
                // CPJS1 is allocated once per group, outside the trial loop. Weights copied from
                // QTFCS[J][10] survive line 410 zeroing them and are restored on the next pass at
                // 396.
                CPJS1 = new double[CPZL[J] + 1];
                // Reset per group and not per pass, so repeated trial passes do not advance
                // JJFYY_Period_Index again.
                isHaveThreeProduct = false;
                int jkzl = 0;
                // jkzl is the offset of group J's loans in JKTJ. Example: JKZL[1]=2 makes group 2
                // use rows 3 onward.
                for(int i = 2; i <= J; ++i) {
                    jkzl += JKZL[i - 1];
                }

                SSCS = 0;
                boolean tryCompute = true;

                while(true) {
                    while(tryCompute) {
                        tryCompute = false;
                        HKJSNF = 0;
                        int JJ = 1;

                        // HKZB rows 12 onward hold per-loan results, cleared each pass so the "==
                        // 0" guards can set them again.
                        while(JJ <= JKZL[J]) {
                            HKZB[J][11 + JJ][0] = 0.0D;
                            ++JJ;
                        }

                        I = 0;

                        while(I < TZJHB[0].length) {
                            TZJHB[J][I][0] = 0.0D;
                            ++I;
                        }

                        T = 1;

                        while (T <= JSQ) {
                            // KFQLX[J][T] takes the interest total ZJ4[J][0][1][T] left by the
                            // previous trial pass before it is cleared. Line 421 spreads that old
                            // total over the products, while this pass builds a new one from 1202,
                            // 1211 and 1747. This feedback is why the pass repeats until the
                            // SYB[J][17] sum stops moving.
                            KFQLX[J][T] = ZJ4[J][0][1][T];
                            ZJ4[J][0][1][T] = 0.0D;
                            ZJ4[J][0][1][0] = 0.0D;
                            I = 1;

                            while (I < ZJ.length) {
                                ZJ[I][T] = 0.0D;
                                ++I;
                            }

                            I = 1;

                            while (I < 39) {
                                JHLB[J][I][T] = 0.0D;
                                JHLB[J][I][0] = 0.0D;
                                ++I;
                            }

                            I = 0;

                            while (I < YYFY[0].length) {
                                K = 0;

                                while (K < YYFY[0][0].length) {
                                    YYFY[J][I][K][0] = 0.0D;
                                    YYFY[J][I][K][T] = 0.0D;
                                    ++K;
                                }

                                ++I;
                            }

                            I = 0;

                            while (I < JYCB[0].length) {
                                K = 0;

                                while (K < JYCB[0][0].length) {
                                    JYCB[J][I][K][T] = 0.0D;
                                    JYCB[J][I][K][0] = 0.0D;
                                    ++K;
                                }

                                ++I;
                            }

                            I = 0;

                            while (I < ZJB[0].length) {
                                K = 0;

                                while (K < ZJB[0][0].length) {
                                    ZJB[J][I][K][T] = 0.0D;
                                    ++K;
                                }

                                ++I;
                            }

                            LJZJ[T] = 0.0D;
                            I = 0;

                            while (I < TZJHB[0].length) {
                                TZJHB[J][I][T] = 0.0D;
                                ++I;
                            }

                            I = 0;

                            while (I < SYB[0].length) {
                                SYB[J][I][T] = 0.0D;
                                ++I;
                            }

                            ZJ19[J][T] = 0.0D;
                            ZJ20[J][T] = 0.0D;
                            ZJ21[J][T] = 0.0D;
                            ZJ24[J][T] = 0.0D;
                            I = 0;

                            while (I < JK[0].length) {
                                K = 0;

                                while (K < JK[0][0].length) {
                                    JK[J][I][K][T] = 0.0D;
                                    ++K;
                                }

                                ++I;
                            }

                            I = 0;

                            while (I < ZJ4[0].length) {
                                K = 0;

                                while (K < ZJ4[0][0].length) {
                                    ZJ4[J][I][K][T] = 0.0D;
                                    ++K;
                                }

                                ++I;
                            }

                            I = 0;

                            while (I < ZJ3[0].length) {
                                // ZJ3[J][3] is kept across passes because line 422 reads the
                                // previous pass's value to allocate YYFY[..][10] before line 1221
                                // recomputes it.
                                if (I != 3) {
                                    ZJ3[J][I][T] = 0.0D;
                                }

                                ++I;
                            }

                            I = 0;

                            while (I < JHLB[0].length) {
                                JHLB[J][I][T] = 0.0D;
                                ++I;
                            }

                            I = 0;

                            while (I < 25) {
                                ZCFZ[J][I][0] = 0.0D;
                                ++I;
                            }

                            ++T;
                        }

                        K = 1;

                        while (K <= 15) {
                            TZGSB[J][K] = 0.0D;
                            ++K;
                        }

                        // ZJ8 needs 67 slots because indices up to 66 are used.
                        ZJ8 = new double[67];
                        BYZJ = new double[10];
                        ZJ17 = 0.0D;
                        I = 1;

                        while (I < 10) {
                            BYZJ[I] = 0.0D;
                            ++I;
                        }

                        // productIndex is the offset of group J's products in KFCBY. Example:
                        // CPZL[1]=3 makes group 2 start at row 4.
                        int productIndex = 0;
                        for (int w = 1; w < J; w++) {
                            productIndex += CPZL[w];
                        }
                        I = 1;

                        while (I <= CPZL[J]) {
                            T = 1;

                            while (T <= JSQ) {
                                K = 1;

                                while (K <= 12) {
                                    // Without ZHJS the boundary is per group (ZJ2[J]), with ZHJS
                                    // per product (ZJJ2[I]). After it, KFCBY rows 9..11 are zeroed
                                    // here and rows 10 and 9 move into YYFY rows 7 and 8.
                                    if (!ZHJS) {
                                        if (!(T <= ZJ2[J])) {
                                            if (K <= 8 || K == 12) {
                                                // The KFCBY slice is 1 when JBXX[15] equals 1,
                                                // otherwise JBXX[15]+1. Example: JBXX[15]=3 reads
                                                // slice 4. Source K 1..12 lands in KFCB rows 3..14.
                                                KFCB[J][I][K + 2][T] = KFCBY[productIndex + I][JBXX[15] != 1.0 ? VariantHelper.parseInt(Double.valueOf(JBXX[15])) + 1 : 1 ][K][T];
                                            } else {
                                                KFCB[J][I][K + 2][T] = 0;

                                                YYFY[J][I][7][T] = KFCBY[productIndex + I][JBXX[15] != 1.0 ? VariantHelper.parseInt(Double.valueOf(JBXX[15])) + 1 : 1 ][10][T];
                                                YYFY[J][I][8][T] = KFCBY[productIndex + I][JBXX[15] != 1.0 ? VariantHelper.parseInt(Double.valueOf(JBXX[15])) + 1 : 1 ][9][T];
                                                YYFY[J][I][9][T] = YYFY[J][I][7][T] + YYFY[J][I][8][T];
                                                YYFY[J][I][10][T] = 0;
                                            }
                                        } else {
                                            KFCB[J][I][K + 2][T] = KFCBY[productIndex + I][JBXX[15] != 1.0 ? VariantHelper.parseInt(Double.valueOf(JBXX[15])) + 1 : 1 ][K][T];
                                        }
                                    } else if (!(T <= ZJJ2[I])) {
                                        if (K <= 8 || K == 12) {
                                            KFCB[J][I][K + 2][T] = KFCBY[productIndex + I][JBXX[15] != 1.0 ? VariantHelper.parseInt(Double.valueOf(JBXX[15])) + 1 : 1 ][K][T];
                                        } else {
                                            KFCB[J][I][K + 2][T] = 0;
                                            YYFY[J][I][7][T] = KFCBY[productIndex + I][JBXX[15] != 1.0 ? VariantHelper.parseInt(Double.valueOf(JBXX[15])) + 1 : 1 ][10][T];
                                            YYFY[J][I][8][T] = KFCBY[productIndex + I][JBXX[15] != 1.0 ? VariantHelper.parseInt(Double.valueOf(JBXX[15])) + 1 : 1 ][9][T];
                                            YYFY[J][I][9][T] = YYFY[J][I][7][T] + YYFY[J][I][8][T];
                                            YYFY[J][I][10][T] = 0;
                                        }
                                    } else {
                                        KFCB[J][I][K + 2][T] = KFCBY[productIndex + I][JBXX[15] != 1.0 ? VariantHelper.parseInt(Double.valueOf(JBXX[15])) + 1 : 1 ][K][T];
                                    }

                                    // KFCB row 13 is always cleared because line 421 fills it with
                                    // the product's share of KFQLX.
                                    if (K == 11) {
                                        KFCB[J][I][K + 2][T] = 0;
                                    }

                                    ++K;
                                }

                                // Row 4 is scaled once per period after copying. Since it is
                                // recopied every pass, passes do not compound. Example: JBXX[13]=5
                                // gives ×1.05.
                                KFCB[J][I][4][T] = KFCB[J][I][4][T] * (1.0D + JBXX[13] / 100.0D);
                                ++T;
                            }

                            ++I;
                        }

                        index = 0;
                        I = 1;
                        while (I <= CPZL[J]) {
                            // For products with JYFS 2 or 3, YYFY rows 1..8 come from YYFYY when
                            // it is present, which overwrites rows 7 and 8 set above.
                            if ((JYFS[J][I] == 2.0 || JYFS[J][I] == 3.0) && YYFYY != null) {
                                if (!isHaveThreeProduct) {
                                    isHaveThreeProduct = true;
                                    JJFYY_Period_Index++;
                                }
                                // 1-based position of this product among the group's type 2 and 3
                                // products, used as the YYFYY index.
                                index ++;
                                T = 1;
                                while (T <= JSQ) {
                                    K = 1;
                                    while (K <= 8) {
                                        YYFY[J][I][K][T] = YYFYY[JJFYY_Period_Index][index][K][T];
                                        ++K;
                                    }
                                    if (JYFS[J][I] == 2.0) {
                                        // Type 2 products add FCS[J][I]% of revenue to YYFY row 8.
                                        // Example: 1000 at 3 adds 30.
                                        YYFY[J][I][8][T] = YYFY[J][I][8][T] + SR[J][I][1][T] * FCS[J][I] / 100.0D;
                                    }
                                    YYFY[J][I][9][T] = YYFY[J][I][1][T] + YYFY[J][I][6][T] + YYFY[J][I][7][T] + YYFY[J][I][8][T];
                                    ++T;
                                }
                            }
                            I++;
                        }

                        // CPJS[I] is the last period with positive SR[J][I][1], found scanning
                        // from JSQ backward, and stays 0 when none is positive. Example: positive
                        // through 7 of 10 gives 7.
                        CPJS = new double[CPZL[J] + 1];
                        I = 1;

                        while(I <= CPZL[J]) {
                            CPJS[I] = 0.0D;
                            T = 1;

                            while(T <= JSQ) {
                                if (SR[J][I][1][JSQ - T + 1] > 0.0D && CPJS[I] == 0.0D) {
                                    CPJS[I] = JSQ - T + 1;
                                }

                                ++T;
                            }

                            if (QTFCS[J][10][I] > 0.0D) {
                                CPJS1[I] = QTFCS[J][10][I];
                            }

                            if (CPJS1[I] > 0.0D) {
                                QTFCS[J][10][I] = CPJS1[I];
                            }

                            ++I;
                        }

                        T = 1;

                        // Each period's total weight counts only products still within their last
                        // revenue period CPJS[I]. Later products are zeroed, and the shares split
                        // KFQLX and ZJ3[J][3]. Example: weights 60 and 40 split 100 into 60 and
                        // 40.
                        while(T <= JSQ) {
                            QTFCS[J][10][CPZL[J] + 1] = 0.0D;
                            I = 1;

                            while(I <= CPZL[J]) {
                                if (!(T <= CPJS[I])) {
                                    QTFCS[J][10][I] = 0.0D;
                                } else {
                                    QTFCS[J][10][CPZL[J] + 1] = QTFCS[J][10][CPZL[J] + 1] + QTFCS[J][10][I];
                                }

                                ++I;
                            }

                            I = 1;

                            while(I <= CPZL[J]) {
                                KFCB[J][I][13][T] = KFQLX[J][T] * MathHelper.computeDiv(QTFCS[J][10][I], QTFCS[J][10][CPZL[J] + 1], 10);
                                YYFY[J][I][10][T] = ZJ3[J][3][T] * MathHelper.computeDiv(QTFCS[J][10][I], QTFCS[J][10][CPZL[J] + 1], 10);
                                ++I;
                            }

                            ++T;
                        }

                        I = 1;

                        while(I <= CPZL[J]) {
                            T = 0;

                            while(T <= JSQ) {
                                KFCB[J][I][2][T] = 0.0D;
                                ++T;
                            }

                            K = 3;

                            while(K <= 14) {
                                KFCB[J][I][K][0] = 0.0D;
                                T = 1;

                                while(T <= JSQ) {
                                    KFCB[J][I][2][T] = KFCB[J][I][2][T] + KFCB[J][I][K][T];
                                    KFCB[J][I][K][0] = KFCB[J][I][K][0] + KFCB[J][I][K][T];
                                    KFCB[J][I][2][0] = KFCB[J][I][2][0] + KFCB[J][I][K][T];
                                    ++T;
                                }

                                ++K;
                            }

                            if (JYFS[J][I] == 1.0) {
                                SR[J][I][5][0] = 0.0D;
                                T = 1;

                                while(T <= JSQ) {
                                    SR[J][I][5][0] = SR[J][I][5][0] + SR[J][I][5][T];
                                    ++T;
                                }
                            }

                            KFCB[J][I][1][0] = CPSL[J][I];
                            ++I;
                        }

                        I = 1;

                        while(I <= CPZL[J]) {
                            // Unit cost scaled by 10000. Example: total 50 and CPSL 2 give 250000.
                            KFCB[J][I][15][0] = MathHelper.computeDiv(KFCB[J][I][2][0] * 10000.0D, KFCB[J][I][1][0], 8);
                            ++I;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            I = 1;

                            while(I <= CPZL[J]) {
                                if (JYFS[J][I] == 1.0 || JYFS[J][I] == 4.0) {
                                    KFCB1[J][I] = KFCB[J][I][2][0];
                                    SR[J][I][1][0] = 0.0D;
                                    T = 1;

                                    while(T <= JSQ) {
                                        SR[J][I][1][0] = SR[J][I][1][0] + SR[J][I][1][T];
                                        ++T;
                                    }

                                    T = 1;

                                    while(T <= JSQ) {
                                        // Row 1 is the period's share of total revenue in percent,
                                        // and row 2 that share of KFCB1. Example: 200 of 1000
                                        // gives 20, and with KFCB1 500 gives 100.
                                        JYCB[J][I][1][T] = MathHelper.computeDiv(SR[J][I][1][T] * 100.0D, SR[J][I][1][0], 8);
                                        JYCB[J][I][2][T] = JYCB[J][I][1][T] * KFCB1[J][I] / 100.0D;
                                        JYCB[J][I][1][0] += JYCB[J][I][1][T];
                                        JYCB[J][I][2][0] += JYCB[J][I][2][T];
                                        ++T;
                                    }
                                }

                                ++I;
                            }

                            ++T;
                        }

                        I = 1;

                        while(I <= CPZL[J]) {
                            if (JYFS[J][I] == 2.0 || JYFS[J][I] == 3.0) {
                                T = 1;

                                while(T <= JSQ) {
                                    if (JYFS[J][I] == 2.0 || JYFS[J][I] == 3.0) {
                                        if (!ZHJS) {
                                            if (T <= ZJ2[J]) {
                                                // Cost accumulates in ZJB row 1 through the boundary
                                                // and moves into row 2 from the next period.
                                                // Example: ZJ2=3 gives row 1 for periods 1..3 and
                                                // row 2 from period 4.
                                                ZJB[J][I][1][T] = ZJB[J][I][1][T - 1] + KFCB[J][I][2][T];
                                            }

                                            if (T == ZJ2[J] + 1.0D) {
                                                ZJB[J][I][2][T] = ZJB[J][I][1][T - 1] + KFCB[J][I][2][T];
                                            }

                                            if (T > ZJ2[J] + 1.0D) {
                                                ZJB[J][I][2][T] = ZJB[J][I][2][T - 1] + KFCB[J][I][2][T];
                                            }
                                        } else {
                                            if (T <= ZJJ2[I]) {
                                                ZJB[J][I][1][T] = ZJB[J][I][1][T - 1] + KFCB[J][I][2][T];
                                            }

                                            if (T == ZJJ2[I] + 1.0D) {
                                                ZJB[J][I][2][T] = ZJB[J][I][1][T - 1] + KFCB[J][I][2][T];
                                            }

                                            if (T > ZJJ2[I] + 1.0D) {
                                                ZJB[J][I][2][T] = ZJB[J][I][2][T - 1] + KFCB[J][I][2][T];
                                            }
                                        }
                                    }

                                    ++T;
                                }
                            }

                            ++I;
                        }

                        I = 1;

                        while(I <= CPZL[J]) {
                            if (JYFS[J][I] == 2.0 || JYFS[J][I] == 3.0) {
                                T = 1;

                                while(T <= JSQ) {
                                    if (!ZHJS) {
                                        if (T <= ZJ2[J]) {
                                            ZJB[J][I][3][T] = 0.0D;
                                        }

                                        if (T == ZJ2[J] + 1.0D) {
                                            // Per-period charge is ZJB[2] × (1 − CZL%) /
                                            // (ZJNX×NFQS). Example: 1200, 5, 10 years and NFQS 12
                                            // give 9.5. NFQS here is the value from before this
                                            // pass, since it is assigned further down.
                                            ZJB[J][I][3][T] = ZJB[J][I][2][T] * MathHelper.computeDiv(1.0D - CZL[J][I] / 100.0D, ZJNX[J][I] * NFQS, 8);
                                        }

                                        if (T > ZJ2[J] && T <= ZJ2[J] + ZJNX[J][I] * NFQS) {
                                            ZJB[J][I][3][T] = ZJB[J][I][2][T] * MathHelper.computeDiv(1.0D - CZL[J][I] / 100.0D, ZJNX[J][I] * NFQS, 8);
                                        }

                                        if (T > ZJ2[J] + ZJNX[J][I] * NFQS) {
                                            // Once ZJNX×NFQS periods have passed, only the amount
                                            // added in the last ZJNX×NFQS periods is charged.
                                            ZJB[J][I][3][T] = (ZJB[J][I][2][T] - ZJB[J][I][2][T - ZJNX[J][I] * NFQS]) * MathHelper.computeDiv(1.0D - CZL[J][I] / 100.0D, ZJNX[J][I] * NFQS, 8);
                                        }
                                    } else {
                                        if (T <= ZJJ2[I]) {
                                            ZJB[J][I][3][T] = 0.0D;
                                        }

                                        if (T == ZJJ2[I] + 1.0D) {
                                            ZJB[J][I][3][T] = ZJB[J][I][2][T] * MathHelper.computeDiv(1.0D - CZL[J][I] / 100.0D, ZJNX[J][I] * NFQS, 8);
                                        }

                                        if (T > ZJJ2[I] && T <= ZJJ2[I] + ZJNX[J][I] * NFQS) {
                                            ZJB[J][I][3][T] = ZJB[J][I][2][T] * MathHelper.computeDiv(1.0D - CZL[J][I] / 100.0D, ZJNX[J][I] * NFQS, 8);
                                        }

                                        if (T > ZJJ2[I] + ZJNX[J][I] * NFQS) {
                                            ZJB[J][I][3][T] = (ZJB[J][I][2][T] - ZJB[J][I][2][T - ZJNX[J][I] * NFQS]) * MathHelper.computeDiv(1.0D - CZL[J][I] / 100.0D, ZJNX[J][I] * NFQS, 8);
                                        }
                                    }

                                    // LJZJ is rewritten from period 1 for each product, so it
                                    // holds only this product's running charge. Row 4 is row 2
                                    // less it.
                                    if (T != 1) {
                                        LJZJ[T] = LJZJ[T - 1] + ZJB[J][I][3][T];
                                    } else {
                                        LJZJ[T] = ZJB[J][I][3][T];
                                    }

                                    ZJB[J][I][4][T] = ZJB[J][I][2][T] - LJZJ[T];
                                    K = 1;

                                    while(K <= 4) {
                                        // Row CPZL[J]+1 of ZJB accumulates the product totals.
                                        ZJB[J][CPZL[J] + 1][K][T] = ZJB[J][CPZL[J] + 1][K][T] + ZJB[J][I][K][T];
                                        ++K;
                                    }

                                    ++T;
                                }
                            }

                            ++I;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            I = 1;

                            while(I <= CPZL[J]) {
                                if (JYFS[J][I] == 2.0 || JYFS[J][I] == 3.0) {
                                    YYFY[J][I][11][T] = ZJB[J][I][3][T];
                                    // Type 2 products with ZZS other than 1 also charge the
                                    // remaining row 4 in the last period.
                                    if (T == JSQ && JYFS[J][I] == 2.0) {
                                        if (ZZS[J][I] != 1) {
                                            YYFY[J][I][11][T] = ZJB[J][I][3][T] + ZJB[J][I][4][T];
                                        } else {
                                            YYFY[J][I][11][T] = ZJB[J][I][3][T];
                                        }
                                    }
                                } else {
                                    YYFY[J][I][11][T] = JYCB[J][I][2][T];
                                }

                                YYFY[J][I][12][T] = YYFY[J][I][9][T] + YYFY[J][I][10][T] + YYFY[J][I][11][T];

                                for(int kk = 1; kk <= 12; ++kk) {
                                    YYFY[J][I][kk][0] += YYFY[J][I][kk][T];
                                }

                                ++I;
                            }

                            ++T;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            K = 1;

                            while(K <= 21) {
                                TZJHB[J][K][T] = 0.0D;
                                ++K;
                            }

                            ++T;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            K = 3;

                            while(K <= 15) {
                                I = 1;
                                while (I <= CPZL[J]) {
                                    // TZJHB rows 9/10 and 13/14 take KFCB rows 10/9 and 14/13, so
                                    // the pairs are swapped.
                                    switch (K) {
                                        case 9:
                                            TZJHB[J][K][T] = TZJHB[J][K][T] + KFCB[J][I][K + 1][T];
                                            break;
                                        case 10:
                                            TZJHB[J][K][T] = TZJHB[J][K][T] + KFCB[J][I][K - 1][T];
                                            break;
                                        case 13:
                                            TZJHB[J][K][T] = TZJHB[J][K][T] + KFCB[J][I][K + 1][T];
                                            break;
                                        case 14:
                                            TZJHB[J][K][T] = TZJHB[J][K][T] + KFCB[J][I][K - 1][T];
                                            break;
                                        default:
                                            TZJHB[J][K][T] = TZJHB[J][K][T] + KFCB[J][I][K][T];
                                    }
                                    ++I;
                                }

                                TZJHB[J][2][T] = TZJHB[J][2][T] + TZJHB[J][K][T];
                                ++K;
                            }

                            TZJHB[J][16][T] = LDZJ[J][T];
                            TZJHB[J][1][T] = TZJHB[J][2][T] + TZJHB[J][15][T];
                            ZJ25[T] = TZJHB[J][1][T];
                            ++T;
                        }

                        K = 1;

                        while(K <= 14) {
                            T = 1;

                            while(T <= JSQ) {
                                TZGSB[J][K] += TZJHB[J][K + 1][T];
                                TZGSB[0][K] += TZJHB[J][K + 1][T];
                                ++T;
                            }

                            ++K;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            TZGSB[J][15] += TZJHB[J][1][T];
                            TZGSB[0][15] += TZJHB[J][1][T];
                            ++T;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            I = 1;

                            while(I <= CPZL[J]) {
                                SYB1[J][I][2][T] = SR[J][I][1][T];
                                SYB1[J][I][3][T] = YYFY[J][I][12][T];
                                SYB1[J][I][4][T] = SR[J][I][7][T];
                                SYB1[J][I][5][T] = SR[J][I][16][T];
                                SYB1[J][I][6][T] = SYB1[J][I][2][T] - SYB1[J][I][3][T] - SYB1[J][I][4][T] - SYB1[J][I][5][T];
                                if (JYFS[J][I] == 1.0 || JYFS[J][I] == 4.0) {
                                    SYB[J][2][T] = SYB[J][2][T] + SYB1[J][I][2][T];
                                    SYB[J][8][T] = SYB[J][8][T] + YYFY[J][I][12][T];
                                    SYB[J][12][T] = SYB[J][12][T] + SYB1[J][I][4][T];
                                    SYB[J][14][T] = SYB[J][14][T] + SYB1[J][I][5][T];
                                    ZJ19[J][T] = ZJ19[J][T] + SR[J][I][14][T];
                                }

                                if (JYFS[J][I] == 2.0) {
                                    SYB[J][3][T] = SYB[J][3][T] + SYB1[J][I][2][T];
                                    SYB[J][9][T] = SYB[J][9][T] + YYFY[J][I][12][T];
                                    SYB[J][13][T] = SYB[J][13][T] + SYB1[J][I][4][T];
                                    // At period CZJS, a type 2 product adds its remainder (ZZS 3)
                                    // or ZSSR and ZSSJ (ZZS 2) to row 6 and to its own row.
                                    if (T == CZJS[J][I]) {
                                        if (ZZS[J][I] == 3) {
                                            SYB[J][6][T] = SYB[J][6][T] + ZJB[J][I][4][T];
                                            SYB[J][8][T] = SYB[J][8][T] + ZJB[J][I][4][T];
                                            SYB[J][9][T] = SYB[J][9][T] - ZJB[J][I][4][T];
                                            SYB1[J][I][2][T] = SYB1[J][I][2][T] + ZJB[J][I][4][T];
                                            SYB1[J][I][6][T] = SYB1[J][I][2][T] - SYB1[J][I][3][T] - SYB1[J][I][4][T] - SYB1[J][I][5][T];
                                        }

                                        if (ZZS[J][I] == 1) {
                                            SYB[J][6][T] = SYB[J][6][T] + 0.0D;
                                        }

                                        if (ZZS[J][I] == 2) {
                                            SYB[J][6][T] = SYB[J][6][T] + ZSSR[J][I];
                                            SYB[J][8][T] = SYB[J][8][T] + ZJB[J][I][4][T];
                                            SYB[J][9][T] = SYB[J][9][T] - ZJB[J][I][4][T];
                                            SYB[J][12][T] = SYB[J][12][T] + ZSSJ[J][I];
                                            SYB1[J][I][2][T] = SYB1[J][I][2][T] + ZSSR[J][I];
                                            SYB1[J][I][4][T] = SYB1[J][I][4][T] + ZSSJ[J][I];
                                            SYB1[J][I][6][T] = SYB1[J][I][2][T] - SYB1[J][I][3][T] - SYB1[J][I][4][T] - SYB1[J][I][5][T];
                                        }
                                    }
                                }

                                if (JYFS[J][I] == 3.0) {
                                    SYB[J][4][T] = SYB[J][4][T] + SYB1[J][I][2][T];
                                    SYB[J][10][T] = YYFY[J][I][12][T];
                                    SYB[J][13][T] = SYB1[J][I][4][T];
                                }

                                ++I;
                            }

                            SYB[J][5][T] = 0.0D;
                            SYB[J][1][T] = SYB[J][2][T] + SYB[J][3][T] + SYB[J][4][T] + SYB[J][5][T] + SYB[J][6][T];
                            SYB[J][7][T] = SYB[J][8][T] + SYB[J][9][T] + SYB[J][10][T];
                            SYB[J][11][T] = SYB[J][12][T] + SYB[J][13][T];
                            ++T;
                        }

                        ZJ5[J] = 0.0D;
                        ZJ6[J] = 0.0D;
                        SYB[J][2][0] = 0.0D;
                        SYB[J][6][0] = 0.0D;
                        SYB[J][8][0] = 0.0D;
                        SYB[J][12][0] = 0.0D;
                        T = 1;

                        // BYZJ[8] is the last period with positive SYB[J][1], scanning backward,
                        // and stays 0 when none is positive.
                        while(T <= JSQ) {
                            SYB[J][2][0] = SYB[J][2][0] + SYB[J][2][T];
                            SYB[J][6][0] = SYB[J][6][0] + SYB[J][6][T];
                            SYB[J][8][0] = SYB[J][8][0] + SYB[J][8][T];
                            SYB[J][12][0] = SYB[J][12][0] + SYB[J][12][T];
                            if (BYZJ[8] == 0.0D && SYB[J][1][JSQ - T + 1] > 0.0D) {
                                BYZJ[8] = JSQ - T + 1;
                            }

                            ++T;
                        }

                        // ZJ6 is the ratio of SYB rows 2+6 to rows 8+12, minus 1. ZJ5 applies
                        // TDS[1..5] bands at 0.2, 0.5, 1 and 2 and divides by 1+ZJ6. Example: ZJ6
                        // 0.6 with TDS 30,40,50 gives (6+12+5)/1.6 = 14.375.
                        ZJ6[J] = MathHelper.computeDiv(SYB[J][2][0] + SYB[J][6][0], SYB[J][8][0] + SYB[J][12][0], 10) - 1.0D;
                        if (!(ZJ6[J] <= 0.2D)) {
                            if (!(ZJ6[J] <= 0.5D)) {
                                if (!(ZJ6[J] <= 1.0D)) {
                                    if (!(ZJ6[J] <= 2.0D)) {
                                        if (ZJ6[J] > 2.0D) {
                                            ZJ5[J] = MathHelper.computeDiv(0.2D * TDS[1] + 0.3D * TDS[2] + 0.5D * TDS[3] + TDS[4] + (ZJ6[J] - 2.0D) * TDS[5], 1.0D + ZJ6[J]);
                                        }
                                    } else {
                                        ZJ5[J] = MathHelper.computeDiv(0.2D * TDS[1] + 0.3D * TDS[2] + 0.5D * TDS[3] + (ZJ6[J] - 1.0D) * TDS[4], 1.0D + ZJ6[J]);
                                    }
                                } else {
                                    ZJ5[J] = MathHelper.computeDiv(0.2D * TDS[1] + 0.3D * TDS[2] + (ZJ6[J] - 0.5D) * TDS[3], 1.0D + ZJ6[J]);
                                }
                            } else {
                                ZJ5[J] = MathHelper.computeDiv(0.2D * TDS[1] + (ZJ6[J] - 0.2D) * TDS[2], 1.0D + ZJ6[J]);
                            }
                        } else {
                            ZJ5[J] = ZJ6[J] * MathHelper.computeDiv(TDS[1], 1.0D + ZJ6[J]);
                        }

                        JHLB[J][13][JSQ] = SYB[J][2][0] * ZJ5[J] / 100.0D;
                        ZJ18[J][0] = 0.0D;
                        SYB[J][14][0] = 0.0D;
                        SYB[J][6][0] = 0.0D;
                        SYB[J][2][0] = 0.0D;
                        T = 1;

                        // ZJ18 saves the row-14 input before it is overwritten. Each period takes
                        // the larger of the rate amount and that saved value.
                        while(T <= JSQ) {
                            ZJ18[J][T] = SYB[J][14][T];
                            ZJ18[J][0] = ZJ18[J][0] + ZJ18[J][T];
                            SYB[J][14][T] = SYB[J][2][T] * ZJ5[J] / 100.0D;
                            SYB[J][2][0] = SYB[J][2][0] + SYB[J][2][T];
                            SYB[J][6][0] = SYB[J][6][0] + SYB[J][6][T];
                            if (SYB[J][14][T] < ZJ18[J][T]) {
                                SYB[J][14][T] = ZJ18[J][T];
                            }

                            SYB[J][14][0] = SYB[J][14][0] + SYB[J][14][T];
                            if (T == JSQ) {
                                // The last period absorbs the difference, so row 14 over all
                                // periods sums to the rate amount. Example: rate total 100 and
                                // running sum 95 with the last period at 25 make the last period
                                // 30.
                                SYB[J][14][T] = SYB[J][14][T] + SYB[J][2][0] * ZJ5[J] / 100.0D - SYB[J][14][0];
                            }

                            ++T;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            if (T < JSQ) {
                                JHLB[J][13][JSQ] = JHLB[J][13][JSQ] - ZJ18[J][T];
                            }

                            ++T;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            SYB[J][1][T] = SYB[J][2][T] + SYB[J][3][T] + SYB[J][4][T] + SYB[J][5][T] + SYB[J][6][T];
                            SYB[J][7][T] = SYB[J][8][T] + SYB[J][9][T] + SYB[J][10][T];
                            SYB[J][11][T] = SYB[J][12][T] + SYB[J][13][T];
                            ++T;
                        }

                        SYB[J][15][0] = 0.0D;
                        ZJ19[J][0] = 0.0D;
                        T = 1;

                        while(T <= JSQ) {
                            SYB[J][15][T] = SYB[J][1][T] - SYB[J][7][T] - SYB[J][11][T] - SYB[J][14][T];
                            SYB[J][15][0] = SYB[J][15][0] + SYB[J][15][T];
                            ZJ19[J][0] = ZJ19[J][0] + ZJ19[J][T];
                            ++T;
                        }

                        SYB[J][16][0] = 0.0D;
                        ZJ20[J][0] = 0.0D;
                        ZJ21[J][0] = 0.0D;
                        T = 1;

                        while(T <= JSQ) {
                            ZJ20[J][T] = SYB[J][2][T] + SYB[J][6][T] - SYB[J][8][T] - SYB[J][12][T] - SYB[J][14][T];
                            ZJ21[J][T] = SYB[J][3][T] + SYB[J][4][T] + SYB[J][5][T] - SYB[J][9][T] - SYB[J][10][T] - SYB[J][13][T];
                            ZJ20[J][0] = ZJ20[J][0] + ZJ20[J][T];
                            ZJ21[J][0] = ZJ21[J][0] + ZJ21[J][T];
                            ++T;
                        }

                        // Rows 16 and ZJ22/ZJ23 apply the rate JBXX2[4]% to the total and to the
                        // two profit splits of 882–883. The total is floored at 0.
                        SYB[J][16][0] = SYB[J][15][0] * JBXX2[4] / 100.0D;
                        ZJ22[J][0] = ZJ20[J][0] * JBXX2[4] / 100.0D;
                        ZJ23[J][0] = ZJ21[J][0] * JBXX2[4] / 100.0D;
                        ZJ21[J][0] = 0.0D;
                        if (SYB[J][16][0] < 0.0D) {
                            SYB[J][16][0] = 0.0D;
                        }

                        // ZJ21[J][0] is rebuilt from positive periods only, so loss periods do not
                        // dilute the allocation at 914. Example: 50, −20, 30 give 80, and ZJ23 of
                        // 16 splits 10 and 6.
                        T = 1;

                        while(T <= JSQ) {
                            if (ZJ21[J][T] > 0.0D) {
                                ZJ21[J][0] = ZJ21[J][0] + ZJ21[J][T];
                            }

                            ++T;
                        }

                        SYB[J][16][JSQ] = SYB[J][16][0];
                        JHLB[J][12][JSQ] = SYB[J][16][0];
                        T = 1;

                        // Each period before the last takes the larger of ZJ22 and ZJ19, plus
                        // ZJ23. The last period gets the remainder, so row 16 sums to
                        // SYB[J][16][0].
                        while(T <= JSQ) {
                            ZJ22[J][T] = ZJ22[J][0] * MathHelper.computeDiv(SYB[J][2][T] + SYB[J][6][T], SYB[J][2][0] + SYB[J][6][0], 8);
                            if (ZJ21[J][T] > 0.0D) {
                                ZJ23[J][T] = MathHelper.computeDiv(ZJ23[J][0] * ZJ21[J][T], ZJ21[J][0], 8);
                            }

                            if (T < JSQ) {
                                if (!(ZJ22[J][T] >= ZJ19[J][T])) {
                                    SYB[J][16][T] = ZJ19[J][T] + ZJ23[J][T];
                                } else {
                                    SYB[J][16][T] = ZJ22[J][T] + ZJ23[J][T];
                                }

                                SYB[J][16][JSQ] = SYB[J][16][JSQ] - SYB[J][16][T];
                                JHLB[J][12][T] = ZJ23[J][T] + ZJ19[J][T];
                                JHLB[J][12][JSQ] = JHLB[J][12][JSQ] - ZJ19[J][T] - ZJ23[J][T];
                            }

                            SYB[J][17][T] = SYB[J][15][T] - SYB[J][16][T];
                            ++T;
                        }

                        // Sums the previous group's JHLB38 over periods up to ZJ2[J]. Used only
                        // for J > 1, and only a positive total is added into row 17 at 953.
                        ZJ8[65] = 0.0D;
                        T = 1;

                        while(T <= JSQ) {
                            if (T <= ZJ2[J] && J > 1) {
                                ZJ8[65] = ZJ8[65] + JHLB[J - 1][38][T];
                            }

                            ++T;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            if (!ZHJS) {
                                if (J != 1) {
                                    if (!(T <= ZJ2[J]) || !(ZJ8[65] > 0.0D)) {
                                        TZJHB[J][17][T] = ZJCCY[J][3][T];
                                        TZJHB[J][18][T] = ZJCCY[J][3][T];
                                    } else {
                                        TZJHB[J][17][T] = ZJCCY[J][3][T] + JHLB[J - 1][38][T];
                                        TZJHB[J][18][T] = ZJCCY[J][3][T];
                                    }
                                } else {
                                    TZJHB[J][17][T] = ZJCCY[J][3][T];
                                    TZJHB[J][18][T] = ZJCCY[J][3][T];
                                }
                            } else {
                                TZJHB[J][17][T] = ZJCCY[J][3][T];
                                TZJHB[J][18][T] = ZJCCY[J][3][T];
                            }
                            ++T;
                        }

                        I = 1;

                        while(I <= JKZL[J] + 1) {
                            K = 1;

                            while(K <= 7) {
                                T = 0;

                                while(T <= JSQ) {
                                    JK[J][I][K][T] = 0.0D;
                                    ++T;
                                }

                                ++K;
                            }

                            ++I;
                        }

                        K = 1;

                        while(K <= 4) {
                            T = 0;

                            while(T <= JSQ) {
                                HBZJ[J][K][T] = 0.0D;
                                ++T;
                            }

                            ++K;
                        }

                        K = 1;

                        while(K <= 12) {
                            T = 0;

                            while(T <= JSQ) {
                                HKZB[J][K][T] = 0.0D;
                                ++T;
                            }

                            ++K;
                        }

                        I = 1;

                        while(I <= 10) {
                            DJZJLJ[I] = 0.0D;
                            ++I;
                        }

                        // NFQS is periods per year: 12, 4 or 1 for JBXX[0] 1, 2 or 3. Any other
                        // value leaves it unchanged. Example: 6% a year with NFQS 12 is 0.5% per
                        // period.
                        if (JBXX[0] == 1.0D) {
                            NFQS = 12;
                        }

                        if (JBXX[0] == 2.0D) {
                            NFQS = 4;
                        }

                        if (JBXX[0] == 3.0D) {
                            NFQS = 1;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            I = 1;

                            // ZJ8 is per-period scratch. Slots 1..66 are cleared each period,
                            // while BYZJ and DJZJLJ carry across periods.
                            while(I < ZJ8.length) {
                                ZJ8[I] = 0.0D;
                                ++I;
                            }

                            TZJHB[J][21][T] = ZJCCY[J][6][T];
                            TZJHB[J][22][T] = 0.0D;
                            I = 1;

                            while(I <= JKZL[J]) {
                                TZJHB[J][22][T] = TZJHB[J][22][T] + ZJCCY[J][7 + I][T];
                                ++I;
                            }

                            TZJHB[J][23][T] = 0.0D;
                            TZJHB[J][24][T] = 0.0D;
                            // ZJ[9] is this period's funding need and ZJ8[2] its sources. A
                            // negative row 17 adds to the need, a non-negative one to the sources.
                            ZJ[9][T] = TZJHB[J][2][T] + TZJHB[J][15][T] - TZJHB[J][14][T];
                            ZJ8[2] = TZJHB[J][21][T] + TZJHB[J][22][T];
                            if (!(TZJHB[J][17][T] >= 0.0D)) {
                                ZJ[9][T] = ZJ[9][T] - TZJHB[J][17][T];
                            } else {
                                ZJ8[2] = ZJ8[2] + TZJHB[J][17][T];
                            }

                            // Only positive profit before the last period is charged QTCS[9]%.
                            // Otherwise rows 18..20 stay at the zero set at pass start.
                            if (SYB[J][17][T] > 0.0D && T < JSQ) {
                                SYB[J][18][T] = SYB[J][17][T] * QTCS[9][T] / 100.0D;
                                SYB[J][19][T] = 0.0D;
                                SYB[J][20][T] = 0.0D;
                            }

                            if (T > 1) {
                                SYB[J][21][T] = SYB[J][24][T - 1];
                            }

                            SYB[J][22][T] = SYB[J][17][T] - SYB[J][18][T] - SYB[J][19][T] - SYB[J][20][T] + SYB[J][21][T];
                            ZJ24[J][T] = SYB[J][17][T] - SYB[J][18][T] - SYB[J][19][T] - SYB[J][20][T];
                            // Within the boundary, the (1 − QTCS[14]%) part of a positive ZJ24 is
                            // held in DJZJLJ[4] and added back in period ZJ2+1. Example: 100 with
                            // QTCS[14]=30 keeps 30 now and holds 70.
                            if (ZJ24[J][T] > 0.0D) {
                                if (!(T <= ZJ2[J])) {
                                    if (T != ZJ2[J] + 1.0D) {
                                        ZJ[21][T] = 0.0D;
                                    } else {
                                        ZJ[21][T] = 0.0D;
                                        ZJ24[J][T] = ZJ24[J][T] + DJZJLJ[4];
                                        DJZJLJ[4] = 0.0D;
                                    }
                                } else {
                                    ZJ[21][T] = ZJ24[J][T] * (1.0D - QTCS[14][T] / 100.0D);
                                    ZJ24[J][T] = ZJ24[J][T] - ZJ[21][T];
                                    DJZJLJ[4] = DJZJLJ[4] + ZJ[21][T];
                                }
                            }

                            ZJ8[4] = ZJ24[J][T];
                            ZJ8[3] = 0.0D;
                            ZJ[22][T] = 0.0D;
                            I = 1;

                            while(I <= CPZL[J]) {
                                ZJ[22][T] = ZJ[22][T] + YYFY[J][I][11][T];
                                ZJ8[3] = ZJ8[3] + YYFY[J][I][11][T];
                                if (T == JSQ && JYFS[J][I] == 3.0D) {
                                    ZJ8[3] = ZJ8[3] + ZJB[J][I][4][T];
                                    ZJ[22][T] = ZJ[22][T] + ZJB[J][I][4][T];
                                }

                                ++I;
                            }

                            if (T == JSQ && JHLB[J][39][T - 1] > 0.0D) {
                                ZJ8[3] = ZJ8[3] + JHLB[J][39][T - 1];
                            }

                            if (ZJ8[4] < 0.0D) {
                                ZJ8[4] = 0.0D;
                            }

                            ZJ8[5] = SYB[J][14][T] + SYB[J][16][T] - ZJ18[J][T] - ZJ19[J][T];
                            ZJ8[6] = 0.0D;
                            I = 1;

                            while(I <= CPZL[J]) {
                                ZJ8[6] = ZJ8[6] + YYFY[J][I][10][T];
                                ++I;
                            }

                            ZJ8[7] = SYB[J][18][T] + SYB[J][19][T] + SYB[J][20][T];
                            // Within the boundary, the (1 − QTCS[14]%) part of slots 3, 5 and 7 is
                            // held back in DJZJLJ[1..3]. It is released in full in period ZJ2+1 at
                            // 1160.
                            if (T <= ZJ2[J]) {
                                ZJ[18][T] = ZJ8[3] * (1.0D - QTCS[14][T] / 100.0D);
                                ZJ[19][T] = ZJ8[5] * (1.0D - QTCS[14][T] / 100.0D);
                                ZJ[20][T] = ZJ8[7] * (1.0D - QTCS[14][T] / 100.0D);
                                DJZJLJ[1] = DJZJLJ[1] + ZJ[18][T];
                                DJZJLJ[2] = DJZJLJ[2] + ZJ[19][T];
                                DJZJLJ[3] = DJZJLJ[3] + ZJ[20][T];
                            }

                            // Caps the previous period's balances ZJ[1..6] so their sum does not
                            // exceed the cumulative JHLB39 of that period. Slots are filled in
                            // order. Example: limit 100 and balances 60,50,20 become 60,40,0.
                            ZJ8[64] = JHLB[J][39][T - 1];
                            I = 1;

                            while(I <= 6) {
                                if (!(ZJ8[64] < ZJ[I][T - 1])) {
                                    ZJ8[64] = ZJ8[64] - ZJ[I][T - 1];
                                } else {
                                    ZJ[I][T - 1] = ZJ8[64];
                                    ZJ8[64] = 0.0D;
                                }

                                ++I;
                            }

                            // Carries the previous period's capped balances into this period's
                            // slots. ZJ[6] feeds slot 4, matching how 1933 stores slot 4.
                            if (T > 1) {
                                ZJ8[1] = ZJ[1][T - 1] + ZJ[24][T - 1];
                                ZJ8[3] = ZJ8[3] + ZJ[2][T - 1];
                                ZJ8[5] = ZJ8[5] + ZJ[3][T - 1];
                                ZJ8[6] = ZJ8[6] + ZJ[4][T - 1];
                                ZJ8[7] = ZJ8[7] + ZJ[5][T - 1];
                                ZJ8[4] = ZJ8[4] + ZJ[6][T - 1];
                            }

                            if (!(T <= ZJ2[J])) {
                                if (T != ZJ2[J] + 1.0D) {
                                    ZJ8[3] = ZJ8[3] + ZJ[18][T];
                                    ZJ8[5] = ZJ8[5] + ZJ[19][T];
                                    ZJ8[7] = ZJ8[7] + ZJ[20][T];
                                } else {
                                    ZJ8[3] = ZJ8[3] + DJZJLJ[1] + ZJ[18][T];
                                    ZJ8[5] = ZJ8[5] + DJZJLJ[2] + ZJ[19][T];
                                    ZJ8[7] = ZJ8[7] + DJZJLJ[3] + ZJ[20][T];
                                    DJZJLJ[1] = 0.0D;
                                    DJZJLJ[2] = 0.0D;
                                    DJZJLJ[3] = 0.0D;
                                }
                            } else {
                                ZJ8[3] = ZJ8[3] - ZJ[18][T];
                                ZJ8[5] = ZJ8[5] - ZJ[19][T];
                                ZJ8[7] = ZJ8[7] - ZJ[20][T];
                            }

                            JHLB[J][34][T] = 0.0D;
                            I = 1;

                            // KXQ is the smallest JKTJ[..][3] among the group's loans. Example: 4,
                            // 2, 6 give 2.
                            while(I <= JKZL[J]) {
                                if (I <= 1) {
                                    KXQ = JKTJ[jkzl + I][3];
                                } else if (JKTJ[jkzl + I][3] <= KXQ) {
                                    KXQ = JKTJ[jkzl + I][3];
                                }

                                YJLXXS[J][I][T] = 1;
                                if (T > 1) {
                                    JK[J][I][2][T] = JK[J][I][7][T - 1];
                                }

                                JK[J][I][3][T] = ZJCCY[J][7 + I][T];
                                if (JKTJ[jkzl + I][2] == 3.0D) {
                                    // Type 3 loans take interest from ZDHBL column (I−1)×5+3, and
                                    // repayment from column (I−1)×5+4 at 1397.
                                    JK[J][I][4][T] = ZDHBL[J][(I - 1) * 5 + 3][T];
                                } else {
                                    // Interest on the opening balance plus half the new draw, at
                                    // the annual rate split over NFQS periods. Example: opening
                                    // 1000, draw 200, rate 6, NFQS 12 gives 1100×6/1200 = 5.5.
                                    JK[J][I][4][T] = (JK[J][I][2][T] + JK[J][I][3][T] / 2.0D) * JKTJ[jkzl + I][1] / (NFQS * 100) * (double)YJLXXS[J][I][T];
                                }
                                // Interest before or at the boundary goes to ZJ4 slot 1 and later
                                // interest to slot 2. With ZHJS the boundary belongs to the group
                                // named by JKTJ[..][5].
                                if (!ZHJS) {
                                    if (!(T <= ZJ2[J])) {
                                        ZJ4[J][I][2][T] = JK[J][I][4][T];
                                        ZJ4[J][0][2][T] = ZJ4[J][0][2][T] + ZJ4[J][I][2][T];
                                        ZJ4[J][0][2][0] = ZJ4[J][0][2][0] + ZJ4[J][I][2][T];
                                    } else {
                                        ZJ4[J][I][1][T] = JK[J][I][4][T];
                                        ZJ4[J][0][1][T] = ZJ4[J][0][1][T] + ZJ4[J][I][1][T];
                                        ZJ4[J][0][1][0] = ZJ4[J][0][1][0] + ZJ4[J][I][1][T];
                                    }
                                } else if (!(T <= ZJ2[(int) JKTJ[jkzl + I][5]])) {
                                    ZJ4[J][I][2][T] = JK[J][I][4][T];
                                    ZJ4[J][0][2][T] = ZJ4[J][0][2][T] + ZJ4[J][I][2][T];
                                    ZJ4[J][0][2][0] = ZJ4[J][0][2][0] + ZJ4[J][I][2][T];
                                } else {
                                    ZJ4[J][I][1][T] = JK[J][I][4][T];
                                    ZJ4[J][0][1][T] = ZJ4[J][0][1][T] + ZJ4[J][I][1][T];
                                    ZJ4[J][0][1][0] = ZJ4[J][0][1][0] + ZJ4[J][I][1][T];
                                }

                                JHLB[J][34][T] = JHLB[J][34][T] + JK[J][I][4][T];
                                JK[J][I][6][T] = JK[J][I][4][T];
                                // The loan total row is rebuilt from the loans at 1863, after
                                // repayments are known.
                                JK[J][JKZL[J] + 1][4][T] = JK[J][JKZL[J] + 1][4][T] + JK[J][I][4][T];
                                JK[J][JKZL[J] + 1][6][T] = JK[J][JKZL[J] + 1][4][T];
                                ++I;
                            }

                            // ZJ3[J][3] is post-boundary interest plus ZJ3 rows 4 and 5, less row
                            // 6.
                            ZJ3[J][3][T] = ZJ4[J][0][2][T];
                            if (T > 1) {
                                ZJ3[J][1][T] = ZJ3[J][1][T - 1];
                            }

                            ZJ3[J][2][T] = QTFY[J][12][T] - ZJCCY[J][5][T];
                            ZJ3[J][4][T] = (ZJ3[J][1][T] + ZJ3[J][2][T]) * QTCS[11][T] / (NFQS * 100);
                            ZJ3[J][3][T] = ZJ3[J][3][T] + ZJ3[J][4][T];
                            // Takes JHLB31 from one year earlier. Example: NFQS 4 at T=6 reads
                            // period 2.
                            if (T > NFQS) {
                                JHLB[J][35][T] = JHLB[J][31][T - NFQS];
                            }

                            ZJ3[J][5][T] = JHLB[J][35][T] * QTCS[12][T] / 100.0D;
                            // In period SMQ, the last NFQS−1 periods of JHLB31 are also pulled in,
                            // charged K/NFQS of a year's rate. Example: NFQS 4, rate 8 and 100 one
                            // period back cost 2, two periods back 4.
                            if (T == SMQ && T >= NFQS - 1) {
                                K = 1;

                                while(K <= NFQS - 1) {
                                    double dqjkValue = JHLB[J][31][T - K];
                                    JHLB[J][35][T] += dqjkValue;
                                    ZJ3[J][5][T] += (dqjkValue * (double)K) * QTCS[12][T] / (NFQS * 100);
                                    ++K;
                                }
                            }

                            ZJ[12][T] = JHLB[J][35][T];
                            ZJ[23][T] = JHLB[J][35][T];
                            JHLB[J][34][T] = JHLB[J][34][T] + ZJ3[J][5][T];
                            ZJ3[J][3][T] = ZJ3[J][3][T] + ZJ3[J][5][T];
                            // A positive previous cumulative JHLB39 earns QTCS[13]% a year, which
                            // reduces ZJ3[J][3] and JHLB34.
                            if (T > 1 && JHLB[J][39][T - 1] >= 0.0D) {
                                ZJ3[J][6][T] = JHLB[J][39][T - 1] * QTCS[13][T] / (NFQS * 100);
                            }

                            ZJ3[J][3][T] = ZJ3[J][3][T] - ZJ3[J][6][T];
                            JHLB[J][34][T] = JHLB[J][34][T] - ZJ3[J][6][T];
                            JHLB[J][3][T] = SYB[J][2][T] + SYB[J][3][T] + SYB[J][4][T] + SYB[J][6][T];
                            JHLB[J][4][T] = 0.0D;
                            JHLB[J][5][T] = 0.0D;
                            JHLB[J][6][T] = 0.0D;
                            JHLB[J][2][T] = JHLB[J][3][T] + JHLB[J][4][T] + JHLB[J][5][T] + JHLB[J][6][T];
                            JHLB[J][8][T] = 0.0D;
                            I = 1;

                            while(I <= CPZL[J]) {
                                JHLB[J][8][T] = JHLB[J][8][T] + YYFY[J][I][12][T] - YYFY[J][I][10][T] - YYFY[J][I][11][T];
                                ++I;
                            }

                            JHLB[J][9][T] = 0.0D;
                            JHLB[J][10][T] = SYB[J][11][T];
                            JHLB[J][11][T] = 0.0D;
                            if (T < JSQ) {
                                JHLB[J][13][T] = ZJ18[J][T];
                            }

                            if (T == JSQ) {
                                JHLB[J][16][T] = 0.0D;
                                I = 1;

                                while(I <= CPZL[J]) {
                                    if (JYFS[J][I] == 3.0D) {
                                        JHLB[J][16][T] = JHLB[J][16][T] + ZJB[J][I][4][T];
                                    }

                                    ++I;
                                }

                                JHLB[J][17][T] = 0.0D;
                                K = 1;

                                while(K <= JSQ) {
                                    JHLB[J][17][T] = JHLB[J][17][T] + TZJHB[J][15][T];
                                    JHLB[J][18][T] = 0.0D;
                                    ++K;
                                }
                            }

                            // Row 1 is row 2 less row 7, row 14 is row 15 less row 19, and row 38
                            // adds rows 1, 14 and 24. Row 39 at 1983 is the running total of row
                            // 38.
                            JHLB[J][7][T] = JHLB[J][8][T] + JHLB[J][9][T] + JHLB[J][10][T] + JHLB[J][11][T] + JHLB[J][12][T] + JHLB[J][13][T];
                            JHLB[J][1][T] = JHLB[J][2][T] - JHLB[J][7][T];
                            JHLB[J][15][T] = JHLB[J][16][T] + JHLB[J][17][T] + JHLB[J][18][T];
                            JHLB[J][20][T] = TZJHB[J][2][T] - TZJHB[J][14][T];
                            JHLB[J][21][T] = 0.0D;
                            JHLB[J][22][T] = JHLB[J][22][T];
                            JHLB[J][23][T] = 0.0D;
                            JHLB[J][19][T] = JHLB[J][20][T] + JHLB[J][21][T] + JHLB[J][22][T] + JHLB[J][23][T];
                            JHLB[J][14][T] = JHLB[J][15][T] - JHLB[J][19][T];
                            JHLB[J][26][T] = TZJHB[J][17][T];
                            JHLB[J][27][T] = TZJHB[J][22][T];
                            // The original row-22 value is saved in JHLB27 and ZJ26, and the row
                            // is cleared so 1746 and 1765 rebuild it.
                            ZJ26[T] = TZJHB[J][22][T];
                            TZJHB[J][22][T] = 0.0D;
                            JHLB[J][28][T] = TZJHB[J][21][T];
                            JHLB[J][29][T] = 0.0D;
                            JHLB[J][30][T] = 0.0D;
                            JHLB[J][32][T] = 0.0D;
                            K = 1;
                            // Slots 1..56 are floored at 0 before the funding loops.
                            while (K <= 56) {
                                if (ZJ8[K] < 0.0D) {
                                    ZJ8[K] = 0.0D;
                                }

                                ++K;
                            }
                            // A loss this period becomes a need in ZJ[8].
                            if (SYB[J][17][T] < 0.0D) {
                                ZJ[8][T] = -SYB[J][17][T];
                            }

                            K = 1;

                            // Funding pattern used by the following loops: each eligible ZJ8 slot
                            // in turn covers as much of the need as it holds. The covered part is
                            // recorded at slot K plus an offset, and the leftover need stays in
                            // ZJ. Example: slots 3,5,7 = 30,0,50 and need 40 give ZJ8[10]=30,
                            // ZJ8[12]=0, ZJ8[14]=10, slot 7 left 40 and need 0.
                            while (K <= 7) {
                                if (K == 3 || K == 5 || K == 7) {
                                    if (!(ZJ8[K] < ZJ[8][T])) {
                                        ZJ8[K + 7] = ZJ[8][T];
                                        ZJ8[K] = ZJ8[K] - ZJ[8][T];
                                        ZJ[8][T] = 0.0D;
                                    } else {
                                        ZJ8[K + 7] = ZJ8[K];
                                        ZJ[8][T] = ZJ[8][T] - ZJ8[K];
                                        ZJ8[K] = 0.0D;
                                    }
                                }

                                ++K;
                            }

                            K = 1;

                            // Slot 4 covers any shortfall left after slots 3, 5 and 7. It adds to
                            // ZJ8[11] instead of overwriting it.
                            while (K <= 7) {
                                if (K == 4) {
                                    if (!(ZJ8[K] < ZJ[8][T])) {
                                        ZJ8[K + 7] = ZJ8[K + 7] + ZJ[8][T];
                                        ZJ8[K] = ZJ8[K] - ZJ[8][T];
                                        ZJ[8][T] = 0.0D;
                                    } else {
                                        ZJ8[K + 7] = ZJ8[K + 7] + ZJ8[K];
                                        ZJ[8][T] = ZJ[8][T] - ZJ8[K];
                                        ZJ8[K] = 0.0D;
                                    }
                                }

                                ++K;
                            }

                            I = 1;

                            while (I <= JKZL[J]) {
                                if (T > 1 && T <= JKTJ[jkzl + I][3]) {
                                    JK[J][I][2][T] = JK[J][I][7][T - 1];
                                }

                                // ZJ7 is a field set only at period JKTJ[..][3]+1, so the payment
                                // found there is reused for the remaining periods of this pass.
                                if (JKTJ[jkzl + I][2] <= 3.0D) {
                                    if (T == JKTJ[jkzl + I][3] + 1.0D) {
                                        if (JKTJ[jkzl + I][2] == 1.0D) {
                                            // Annuity payment for type 1, computed once in the
                                            // first repayment period. It is principal × r ×
                                            // (1+r)^n / ((1+r)^n − 1), with r =
                                            // JKTJ[..][1]/(NFQS×100) and n = JKTJ[..][4]. Example:
                                            // 1000, 12, NFQS 12, n 2 gives growth 1.0201 and a
                                            // payment of about 507.51.
                                            double growth = Math.pow(1.0D + MathHelper.computeDiv(JKTJ[jkzl + I][1], NFQS * 100, 8), JKTJ[jkzl + I][4]);
                                            ZJ7[I] = MathHelper.computeDiv((JK[J][I][2][T] + JK[J][I][3][T]) * JKTJ[jkzl + I][1] * MathHelper.computeDiv(growth, NFQS * 100, 10), growth - 1.0D, 8);
                                        }

                                        if (JKTJ[jkzl + I][2] == 2.0D) {
                                            // Type 2 repays equal principal. Example: 1200 over 4
                                            // periods gives 300 per period.
                                            ZJ7[I] = MathHelper.computeDiv(JK[J][I][2][T] + JK[J][I][3][T], JKTJ[jkzl + I][4]);
                                        }
                                    }

                                    if (T > JKTJ[jkzl + I][3] && T <= JKTJ[jkzl + I][3] + JKTJ[jkzl + I][4]) {
                                        if (JKTJ[jkzl + I][2] == 1.0D) {
                                            // For type 1, principal repaid is the fixed payment
                                            // less this period's interest.
                                            JK[J][I][5][T] = ZJ7[I] - JK[J][I][4][T];
                                        }

                                        if (JKTJ[jkzl + I][2] == 2.0D) {
                                            JK[J][I][5][T] = ZJ7[I];
                                        }

                                        // The last repayment period repays the whole opening
                                        // balance, which removes any rounding rest. The (int) cast
                                        // truncates a fractional end period.
                                        if (T == (int) (JKTJ[jkzl + I][3] + JKTJ[jkzl + I][4])) {
                                            JK[J][I][5][T] = JK[J][I][2][T];
                                        }
                                    }

                                    if (JKTJ[jkzl + I][2] == 3.0D) {
                                        JK[J][I][2][T] = JK[J][I][7][T - 1];
                                        JK[J][I][5][T] = ZDHBL[J][(I - 1) * 5 + 4][T];
                                    }

                                    JK[J][I][6][T] = JK[J][I][4][T];
                                    JK[J][JKZL[J] + 1][6][T] = JK[J][JKZL[J] + 1][6][T] + JK[J][I][6][T];
                                    // Closing balance is opening + draw − repayment + interest −
                                    // interest paid. Columns 4 and 6 are equal here, so interest
                                    // nets out.
                                    JK[J][I][7][T] = JK[J][I][2][T] + JK[J][I][3][T] - JK[J][I][5][T] + JK[J][I][4][T] - JK[J][I][6][T];
                                    ZJ[7][T] = ZJ[7][T] + JK[J][I][5][T];
                                }

                                ++I;
                            }

                            ZJ[13][T] = ZJ[7][T];
                            JHLB[J][35][T] = JHLB[J][35][T] + ZJ[13][T];
                            K = 1;

                            // Scheduled repayments ZJ[13] are funded from slots 2..6, recorded at
                            // ZJ8[44..48].
                            while (K <= 7) {
                                if (K > 1 && K < 7) {
                                    if (!(ZJ8[K] < ZJ[13][T])) {
                                        ZJ8[K + 42] = ZJ[13][T];
                                        ZJ8[K] = ZJ8[K] - ZJ[13][T];
                                        ZJ[13][T] = 0.0D;
                                    } else {
                                        ZJ8[K + 42] = ZJ8[K];
                                        ZJ[13][T] = ZJ[13][T] - ZJ8[K];
                                        ZJ8[K] = 0.0D;
                                    }
                                }

                                ++K;
                            }

                            ZJ[10][T] = ZJ4[J][0][1][T];
                            K = 1;

                            // Within-boundary interest ZJ[10] is funded from every slot except 6,
                            // recorded at ZJ8[22..26] and ZJ8[28].
                            while (K <= 7) {
                                if (K < 6 || K > 6) {
                                    if (!(ZJ8[K] < ZJ[10][T])) {
                                        ZJ8[K + 21] = ZJ[10][T];
                                        ZJ8[K] = ZJ8[K] - ZJ[10][T];
                                        ZJ[10][T] = 0.0D;
                                    } else {
                                        ZJ8[K + 21] = ZJ8[K];
                                        ZJ[10][T] = ZJ[10][T] - ZJ8[K];
                                        ZJ8[K] = 0.0D;
                                    }
                                }

                                ++K;
                            }

                            // Post-boundary interest is charged to slot 6 directly, without the
                            // cover check, so slot 6 can go negative until the floor at 1579.
                            // ZJ[11] then equals ZJ3[J][4] + ZJ3[J][5] for this period.
                            ZJ8[6] = ZJ8[6] - ZJ4[J][0][2][T];
                            ZJ[11][T] = ZJ3[J][3][T] - ZJ4[J][0][2][T] + ZJ3[J][6][T];
                            K = 1;

                            // ZJ[11] draws on slot 6 first; the next loop takes any rest from
                            // slots 3, 4, 5 and 7. Records land at ZJ8[31..35].
                            while (K <= 7) {
                                if (K == 6) {
                                    if (!(ZJ8[K] < ZJ[11][T])) {
                                        ZJ8[K + 28] = ZJ[11][T];
                                        ZJ8[K] = ZJ8[K] - ZJ[11][T];
                                        ZJ[11][T] = 0.0D;
                                    } else {
                                        ZJ8[K + 28] = ZJ8[K];
                                        ZJ[11][T] = ZJ[11][T] - ZJ8[K];
                                        ZJ8[K] = 0.0D;
                                    }
                                }

                                ++K;
                            }

                            K = 1;
                            while (K <= 7) {
                                if (K > 2 && K < 6 || K > 6) {
                                    if (!(ZJ8[K] < ZJ[11][T])) {
                                        ZJ8[K + 28] = ZJ[11][T];
                                        ZJ8[K] = ZJ8[K] - ZJ[11][T];
                                        ZJ[11][T] = 0.0D;
                                    } else {
                                        ZJ8[K + 28] = ZJ8[K];
                                        ZJ[11][T] = ZJ[11][T] - ZJ8[K];
                                        ZJ8[K] = 0.0D;
                                    }
                                }

                                ++K;
                            }

                            K = 1;

                            // ZJ[12] (the JHLB35 amount set at 1245, before repayments were added)
                            // is funded from slots 2..6, recorded at ZJ8[37..41].
                            while (K <= 7) {
                                if (K >= 2 && K <= 6) {
                                    if (!(ZJ8[K] < ZJ[12][T])) {
                                        ZJ8[K + 35] = ZJ[12][T];
                                        ZJ8[K] = ZJ8[K] - ZJ[12][T];
                                        ZJ[12][T] = 0.0D;
                                    } else {
                                        ZJ8[K + 35] = ZJ8[K];
                                        ZJ[12][T] = ZJ[12][T] - ZJ8[K];
                                        ZJ8[K] = 0.0D;
                                    }
                                }

                                ++K;
                            }

                            // Funds the need of period T+JBXX[14]−1 ahead of time. Example:
                            // JBXX[14]=3 at T=2 looks at period 4. Only a positive amount is added
                            // to ZJ[9].
                            if (T <= JSQ - JBXX[14] && JBXX[14] > 1.0D) {
                                if (!(TZJHB[J][17][(int) (T + JBXX[14] - 1.0D)] >= 0.0D)) {
                                    ZJ[24][T] = TZJHB[J][2][(int) (T + JBXX[14] - 1.0D)] + TZJHB[J][15][(int) (T + JBXX[14] - 1.0D)] - TZJHB[J][14][(int) (T + JBXX[14] - 1.0D)];
                                } else {
                                    ZJ[24][T] = TZJHB[J][2][(int) (T + JBXX[14] - 1.0D)] + TZJHB[J][15][(int) (T + JBXX[14] - 1.0D)] - TZJHB[J][14][(int) (T + JBXX[14] - 1.0D)] - TZJHB[J][17][(int) (T + JBXX[14] - 1.0D)];
                                }

                                if (!(ZJ[24][T] > 0.0D)) {
                                    ZJ[24][T] = 0.0D;
                                } else {
                                    ZJ[9][T] = ZJ[9][T] + ZJ[24][T];
                                }
                            }

                            K = 1;

                            // ZJ[9] is funded from slots 1..5, recorded at ZJ8[15..19]. Whatever
                            // stays unmet feeds ZJ16 at 1722.
                            while (K <= 5) {
                                if (!(ZJ8[K] < ZJ[9][T])) {
                                    ZJ8[K + 14] = ZJ[9][T];
                                    ZJ8[K] = ZJ8[K] - ZJ[9][T];
                                    ZJ[9][T] = 0.0D;
                                } else {
                                    ZJ8[K + 14] = ZJ8[K];
                                    ZJ[9][T] = ZJ[9][T] - ZJ8[K];
                                    ZJ8[K] = 0.0D;
                                }

                                ++K;
                            }

                            I = 1;

                            while (I <= JKZL[J]) {
                                if (JKTJ[jkzl + I][2] == 4.0D && T > JKTJ[jkzl + I][3]) {
                                    ZJ[14][T] = ZJ[14][T] + JK[J][I][2][T] + JK[J][I][3][T];
                                }

                                ++I;
                            }

                            ZJ[15][T] = ZJ[14][T];
                            // Floors JBXX2[10] at 100 because it is a percent divisor at 1560 and
                            // 1573. At 100 the division is neutral and the KXQ adjustment is zero.
                            if (JBXX2[10] < 100.0D) {
                                JBXX2[10] = 100.0D;
                            }

                            // ZJ27 is the cap on what slots 3..7 may keep this period. It is built
                            // from funded and carried amounts and then reduced by the amounts
                            // already paid out.
                            ZJ27 = ZJ8[22] + ZJ8[23] + ZJ8[29] + ZJ8[30] + ZJ8[37] + ZJ[10][T] + ZJ[11][T] + ZJ[12][T];
                            ZJ27 = ZJ27 + SYB[J][15][T] + ZJ3[J][3][T];
                            I = 1;

                            while (I <= CPZL[J]) {
                                ZJ27 += YYFY[J][I][11][T];
                                ++I;
                            }

                            ZJ27 = ZJ27 - JHLB[J][12][T] - ZJ8[17] - ZJ8[18];
                            ZJ27 = ZJ27 + ZJ[2][T - 1] + ZJ[3][T - 1] + ZJ[4][T - 1] + ZJ[5][T - 1] + ZJ[6][T - 1];
                            // Between KXQ and BYZJ[8], the cap is divided by JBXX2[10]/100.
                            // Example: JBXX2[10]=125 turns 500 into 400.
                            if (T > KXQ && T <= BYZJ[8]) {
                                ZJ27 = ZJ27 / JBXX2[10] * 100.0D;
                            }

                            ZJ27 = ZJ27 - ZJ8[44] - ZJ8[45] - ZJ8[46] - ZJ8[47] - ZJ8[48] - ZJ8[22] - ZJ8[23] - ZJ8[24] - ZJ8[25] - ZJ8[26] - ZJ8[28] - ZJ4[J][0][2][T] - ZJ8[31] - ZJ8[32] - ZJ8[33] - ZJ8[34] - ZJ8[37] - ZJ8[38] - ZJ8[39] - ZJ8[40] - ZJ8[41];
                            ZJ32 = 0.0D;
                            // In period KXQ+1 the cap drops by the share above 100% of the JHLB
                            // rows 34 and 35 summed over periods 1..KXQ. Example: ratio 120 and
                            // sum 500 remove 100.
                            if (T == KXQ + 1.0D) {
                                I = 1;

                                while (I <= KXQ) {
                                    ZJ32 = ZJ32 + JHLB[J][34][I] + JHLB[J][35][I];
                                    ++I;
                                }

                                ZJ27 -= ZJ32 * (JBXX2[10] / 100.0D - 1.0D);
                            }

                            K = 1;

                            while (K <= 7) {
                                if (ZJ8[K] < 0.0D) {
                                    ZJ8[K] = 0.0D;
                                }

                                ++K;
                            }

                            if (ZJ27 < 0.0D) {
                                ZJ27 = 0.0D;
                            }

                            // From period BYZJ[8] onward, deferred amounts return to their slots
                            // and to the cap before capping. They can be deferred again if the cap
                            // is short. With BYZJ[8] at 0 this runs every period.
                            if (T >= BYZJ[8]) {
                                K = 1;

                                while (K <= 7) {
                                    ZJ8[K] = ZJ8[K] + BYZJ[K];
                                    ZJ27 += BYZJ[K];
                                    BYZJ[K] = 0.0D;
                                    ++K;
                                }
                            }

                            K = 1;

                            // Slots 3..7 are capped in order so their sum stays within ZJ27, and
                            // the excess is deferred into BYZJ[K]. Example: ZJ27=50 and slots 3,4
                            // = 30,40 keep 30 and 20, with 20 deferred. Once ZJ27 is 0, later
                            // slots are deferred in full.
                            while (K <= 7) {
                                if (K >= 3) {
                                    if (!(ZJ8[K] >= ZJ27)) {
                                        ZJ27 -= ZJ8[K];
                                    } else {
                                        BYZJ[K] = BYZJ[K] + ZJ8[K] - ZJ27;
                                        ZJ8[K] = ZJ27;
                                        ZJ27 = 0.0D;
                                    }
                                }

                                ++K;
                            }

                            K = 1;

                            while(K <= 7) {
                                if (K >= 3 && K <= 6) {
                                    if (!(ZJ8[K] >= ZJ[14][T])) {
                                        ZJ8[49 + K] = ZJ8[K];
                                        ZJ[14][T] = ZJ[14][T] - ZJ8[K];
                                        ZJ8[K] = 0.0D;
                                    } else {
                                        ZJ8[49 + K] = ZJ[14][T];
                                        ZJ8[K] = ZJ8[K] - ZJ[14][T];
                                        ZJ[14][T] = 0.0D;
                                    }

                                    ZJ[16][T] = ZJ[16][T] + ZJ8[49 + K];
                                }

                                ++K;
                            }

                            I = 1;

                            while (I <= JKZL[J]) {
                                K = 1;

                                while(K <= JSQ) {
                                    if (JK[J][I][2][K] + JK[J][I][3][K] > 0.0D && ZJ[17][I] == 0.0D) {
                                        ZJ[17][I] = K;
                                    }

                                    ++K;
                                }

                                if (JKTJ[jkzl + I][2] == 4.0D) {
                                    if (!(T > JKTJ[jkzl + I][3])) {
                                        JK[J][I][6][T] = JK[J][I][4][T];
                                    } else {
                                        if (ZJ[15][T] > 0.0D) {
                                            // Type 4 loans share the funded amount ZJ[16] in
                                            // proportion to their outstanding amount. Example: 600
                                            // and 400 outstanding with 500 funded repay 300 and
                                            // 200. With ZJ[15] at 0 no repayment is set.
                                            JK[J][I][5][T] = ZJ[16][T] * (JK[J][I][2][T] + JK[J][I][3][T]) / ZJ[15][T];
                                        }

                                        JK[J][I][6][T] = JK[J][I][4][T];
                                    }

                                    JK[J][I][7][T] = JK[J][I][2][T] + JK[J][I][3][T] - JK[J][I][5][T] + JK[J][I][4][T] - JK[J][I][6][T];
                                    // A loan counts as paid off when its closing balance falls
                                    // below 0.2 after its start period. The result is stored once,
                                    // since the slot must still be 0.
                                    if (JK[J][I][2][T] + JK[J][I][3][T] > 0.0 && JK[J][I][7][T] < 0.2D && T > JKTJ[jkzl + I][3] && (int) HKZB[J][11 + I][0] == 0) {
                                        HKZB[J][11 + I][0] = computeJkchq(T, ZJ[17][I]);
                                    }

                                    JHLB[J][35][T] = JHLB[J][35][T] + JK[J][I][5][T];
                                }

                                ++I;
                            }

                            I = 1;

                            while (I <= JKZL[J]) {
                                if (JKTJ[jkzl + I][2] == 5.0D) {
                                    JK[J][I][7][T] = JK[J][I][2][T] + JK[J][I][3][T];
                                    if (T > JKTJ[jkzl + I][3]) {
                                        K = 1;

                                        while(K <= 7) {
                                            if (K > 2 && K <= 6) {
                                                // Type 5 loans are paid from slots 3..6 in order
                                                // until cleared. Paid amounts add into ZJ8[59..62],
                                                // which are shared by all type 5 loans of the group.
                                                if (!(ZJ8[K] >= JK[J][I][7][T])) {
                                                    JK[J][I][5][T] = JK[J][I][5][T] + ZJ8[K];
                                                    ZJ8[56 + K] = ZJ8[56 + K] + ZJ8[K];
                                                    JK[J][I][7][T] = JK[J][I][7][T] - ZJ8[K];
                                                    ZJ8[K] = 0.0D;
                                                } else {
                                                    JK[J][I][5][T] = JK[J][I][5][T] + JK[J][I][7][T];
                                                    ZJ8[56 + K] = ZJ8[56 + K] + JK[J][I][7][T];
                                                    ZJ8[K] = ZJ8[K] - JK[J][I][7][T];
                                                    JK[J][I][7][T] = 0.0D;
                                                }
                                            }

                                            ++K;
                                        }
                                    }

                                    if (JK[J][I][2][T] + JK[J][I][3][T] > 0.0 && JK[J][I][7][T] < 0.2D && T > JKTJ[jkzl + I][3] && (int) HKZB[J][11 + I][0] == 0) {
                                        HKZB[J][11 + I][0] = computeJkchq(T, ZJ[17][I]);
                                    }

                                    JHLB[J][35][T] = JHLB[J][35][T] + JK[J][I][5][T];
                                }

                                ++I;
                            }

                            // ZJ13[T] is the first type 4 or 5 loan of the group, 0 if none. It is
                            // only refreshed without ZHJS.
                            if (!ZHJS) {
                                ZJ13[T] = 0;
                                I = 1;

                                while (I <= JKZL[J]) {
                                    if ((JKTJ[jkzl + I][2] == 4.0D || JKTJ[jkzl + I][2] == 5.0D) && ZJ13[T] == 0) {
                                        ZJ13[T] = I;
                                    }

                                    ++I;
                                }
                            }

                            ZJ16 = ZJ[9][T] + ZJ[10][T];
                            JHLB[J][31][T] = ZJ[8][T] + ZJ[11][T] + ZJ[12][T] + ZJ[13][T];
                            ZJ17 = 0.0D;
                            K = 10;

                            while(K <= 13) {
                                ZJ17 += ZJ[K][T];
                                ++K;
                            }

                            ZJ14 = 0.0D;
                            ZJ15 = 0.0D;
                            if (T < JSQ && ZJ16 > 0.0D) {
                                // When JBXX2[12] is not near zero, or the group has no type 4 or 5
                                // loan, the unmet need is carried in JHLB31 and TZJHB row 24
                                // instead of being drawn.
                                if (!(Math.abs(JBXX2[12]) < 0.01D) || ZJ13[T] <= 0) {
                                    JHLB[J][31][T] = JHLB[J][31][T] + ZJ16;
                                    TZJHB[J][24][T] = ZJ[9][T] + ZJ[10][T];
                                } else {
                                    // Grosses the unmet need up so it also covers half a period's
                                    // interest on the new draw. Example: ZJ16 995, rate 12, NFQS
                                    // 12 give 995/0.995 = 1000 drawn and 5 of interest. The draw
                                    // goes into the first type 4 or 5 loan.
                                    ZJ14 = MathHelper.computeDiv(ZJ16, 1.0D - MathHelper.computeDiv(JKTJ[jkzl + ZJ13[T]][1], NFQS * 100 * 2, 8));
                                    ZJ15 = ZJ14 - ZJ16;
                                    JK[J][ZJ13[T]][3][T] = JK[J][ZJ13[T]][3][T] + ZJ14;
                                    JK[J][ZJ13[T]][4][T] = JK[J][ZJ13[T]][4][T] + ZJ15;
                                    JK[J][ZJ13[T]][6][T] = JK[J][ZJ13[T]][6][T] + ZJ15;
                                    JK[J][ZJ13[T]][7][T] = JK[J][ZJ13[T]][7][T] + ZJ14;
                                    JHLB[J][34][T] = JHLB[J][34][T] + ZJ15;
                                    TZJHB[J][22][T] = ZJ[9][T] + ZJ[10][T] + ZJ15;
                                    // This interest also enters ZJ4 slot 1, so the next pass's
                                    // KFQLX includes it.
                                    ZJ4[J][0][1][T] += ZJ15;
                                }
                            }

                            // YKJS[J] is the last period with positive TZJHB row 1. Found once per
                            // group and kept across passes.
                            if (YKJS[J] == 0.0D) {
                                I = 1;

                                while (I <= JSQ) {
                                    if (TZJHB[J][1][JSQ - I + 1] > 0.0D && YKJS[J] == 0.0D) {
                                        YKJS[J] = JSQ - I + 1;
                                    }

                                    ++I;
                                }
                            }

                            TZJHB[J][17][T] = JHLB[J][26][T];
                            TZJHB[J][21][T] = JHLB[J][28][T];
                            TZJHB[J][22][T] = JHLB[J][27][T] + TZJHB[J][22][T];
                            JHLB[J][27][T] = JHLB[J][27][T] + ZJ14;
                            TZJHB[J][23][T] = ZJ8[17] + ZJ8[18] + ZJ8[19] + ZJ8[24] + ZJ8[25] + ZJ8[26] + ZJ8[28];
                            TZJHB[J][16][T] = TZJHB[J][17][T] + TZJHB[J][21][T] + TZJHB[J][22][T] + TZJHB[J][23][T] + TZJHB[J][24][T];
                            // Slots 37 and 44 are netted against TZJHB rows 22, 18 and 19 in that
                            // order. Example: 50 against 30 and 40 leaves row 22 at 0 and row 18
                            // at 20.
                            ZJ8[66] = ZJ8[37] + ZJ8[44];
                            if (ZJ8[66] > 0.0D) {
                                if (TZJHB[J][22][T] > 0.0D) {
                                    if (!(ZJ8[66] > TZJHB[J][22][T])) {
                                        TZJHB[J][22][T] = TZJHB[J][22][T] - ZJ8[66];
                                        ZJ8[66] = 0.0D;
                                    } else {
                                        ZJ8[66] = ZJ8[66] - TZJHB[J][22][T];
                                        TZJHB[J][22][T] = 0.0D;
                                    }
                                }

                                if (TZJHB[J][18][T] > 0.0D) {
                                    if (!(ZJ8[66] > TZJHB[J][18][T])) {
                                        TZJHB[J][18][T] = TZJHB[J][18][T] - ZJ8[66];
                                        ZJ8[66] = 0.0D;
                                    } else {
                                        ZJ8[66] = ZJ8[66] - TZJHB[J][18][T];
                                        TZJHB[J][18][T] = 0.0D;
                                    }
                                }

                                if (TZJHB[J][19][T] > 0.0D) {
                                    if (!(ZJ8[66] > TZJHB[J][19][T])) {
                                        TZJHB[J][19][T] = TZJHB[J][19][T] - ZJ8[66];
                                        ZJ8[66] = 0.0D;
                                    } else {
                                        ZJ8[66] = ZJ8[66] - TZJHB[J][19][T];
                                        TZJHB[J][19][T] = 0.0D;
                                    }
                                }

                                TZJHB[J][17][T] = TZJHB[J][18][T] + TZJHB[J][19][T] - TZJHB[J][20][T];
                                TZJHB[J][16][T] = TZJHB[J][17][T] + TZJHB[J][21][T] + TZJHB[J][22][T] + TZJHB[J][23][T] + TZJHB[J][24][T];
                            }

                            // At period YKJS, when row 16 summed through YKJS exceeds row 1 summed
                            // over all periods, row 17 is cut back from YKJS toward period 1 by
                            // the excess. This reuses ZJ16.
                            if (!ZHJS) {
                                if (J > 1 && T == (int) YKJS[J]) {
                                    TZJHB[J][1][0] = 0.0D;
                                    TZJHB[J][16][0] = 0.0D;
                                    I = 1;

                                    while (I <= JSQ) {
                                        TZJHB[J][1][0] = TZJHB[J][1][0] + TZJHB[J][1][I];
                                        if (I <= (int) YKJS[J]) {
                                            TZJHB[J][16][0] = TZJHB[J][16][0] + TZJHB[J][16][I];
                                        }

                                        ++I;
                                    }

                                    if (TZJHB[J][16][0] > TZJHB[J][1][0]) {
                                        ZJ16 = TZJHB[J][16][0] - TZJHB[J][1][0];
                                    }

                                    TZJHB[J][1][0] = 0.0D;
                                    TZJHB[J][16][0] = 0.0D;
                                    I = 1;

                                    while (I <= (int) YKJS[J]) {
                                        if (TZJHB[J][17][(int) YKJS[J] - I + 1] > 0.0D && ZJ16 > 0.0D) {
                                            if (!(TZJHB[J][17][(int) YKJS[J] - I + 1] > ZJ16)) {
                                                ZJ16 -= TZJHB[J][17][(int) YKJS[J] - I + 1];
                                                TZJHB[J][17][(int) YKJS[J] - I + 1] = TZJHB[J][17][(int) YKJS[J] - I + 1]
                                                        - TZJHB[J][17][(int) YKJS[J] - I + 1];
                                                TZJHB[J][16][(int) YKJS[J] - I + 1] = 0.0D;
                                            } else {
                                                TZJHB[J][17][(int) YKJS[J] - I + 1] = TZJHB[J][17][(int) YKJS[J] - I + 1] - ZJ16;
                                                TZJHB[J][16][(int) YKJS[J] - I + 1] = TZJHB[J][16][(int) YKJS[J] - I + 1] - ZJ16;
                                                ZJ16 = 0.0D;
                                            }
                                        }

                                        ++I;
                                    }
                                }

                                I = 1;

                                // Runs every period over all periods up to YKJS, splitting 17 − 18
                                // into row 19 when non-negative and row 20 when negative, then
                                // rebuilding row 16.
                                while (I <= (int) YKJS[J]) {
                                    if (!(TZJHB[J][17][(int) YKJS[J] - I + 1] - TZJHB[J][18][(int) YKJS[J] - I + 1] >= 0.0D)) {
                                        TZJHB[J][20][(int) YKJS[J] - I + 1] = -(TZJHB[J][17][(int) YKJS[J] - I + 1] - TZJHB[J][18][(int) YKJS[J] - I + 1]);
                                    } else {
                                        TZJHB[J][19][(int) YKJS[J] - I + 1] = TZJHB[J][17][(int) YKJS[J] - I + 1] - TZJHB[J][18][(int) YKJS[J] - I + 1];
                                    }

                                    TZJHB[J][16][(int) YKJS[J] - I + 1] = TZJHB[J][17][(int) YKJS[J] - I + 1] + TZJHB[J][21][(int) YKJS[J] - I + 1] + TZJHB[J][22][(int) YKJS[J] - I + 1] + TZJHB[J][23][(int) YKJS[J] - I + 1] + TZJHB[J][24][(int) YKJS[J] - I + 1];
                                    ++I;
                                }
                            }

                            K = 1;

                            while (K <= 7) {
                                JK[J][JKZL[J] + 1][K][T] = 0.0D;
                                ++K;
                            }

                            I = 1;

                            while (I <= JKZL[J]) {
                                K = 1;

                                while(K <= 7) {
                                    JK[J][JKZL[J] + 1][K][T] = JK[J][JKZL[J] + 1][K][T] + JK[J][I][K][T];
                                    ++K;
                                }

                                ++I;
                            }

                            // HKJSNF is the latest period after the first loan's start where total
                            // balance plus draw is at least 0.2 and closing is below 0.2.
                            I = 1;

                            while(I <= JKZL[J]) {
                                if (JK[J][JKZL[J] + 1][2][T] + JK[J][JKZL[J] + 1][3][T] >= 0.2D && JK[J][JKZL[J] + 1][7][T] < 0.2D && T > JKTJ[jkzl + 1][3] && T > HKJSNF) {
                                    HKJSNF = T;
                                }

                                ++I;
                            }

                            I = 1;

                            while(I <= JKZL[J]) {
                                if (JKTJ[jkzl + I][2] <= 3.0D) {
                                    if (!(JK[J][I][2][T] + JK[J][I][3][T] > 0.0D) || !(JK[J][I][7][T] < 0.2D) || !(T > JKTJ[jkzl + I][3]) || HKZB[J][11 + I][0] != 0.0D) {
                                        // Loans of type 3 or lower that are not paid off by period
                                        // SMQ get their value recorded at SMQ.
                                        if (T == SMQ && HKZB[J][11 + I][0] == 0.0D) {
                                            HKZB[J][11 + I][0] = computeJkchq(T, ZJ[17][I]);
                                        }
                                    } else {
                                        HKZB[J][11 + I][0] = computeJkchq(T, ZJ[17][I]);
                                    }
                                }

                                ++I;
                            }

                            // Coverage rows are filled only through HKJSNF, or in every period
                            // when it is 0. Later periods keep the zeros from 992 and 1005.
                            if (T <= HKJSNF || HKJSNF == 0) {
                                HBZJ[J][1][T] = ZJ8[24] + ZJ8[45] + ZJ8[52] + ZJ8[59];
                                HBZJ[J][2][T] = ZJ8[25] + ZJ8[46] + ZJ8[53] + ZJ8[60];
                                HBZJ[J][3][T] = ZJ4[J][0][2][T] + ZJ8[48] + ZJ8[55] + ZJ8[62];
                                HBZJ[J][4][T] = ZJ8[22] + ZJ8[23] + ZJ8[26] + ZJ[10][T] + ZJ[13][T] + ZJ8[47] + ZJ8[54] + ZJ8[61] + ZJ15 + ZJ8[44];
                                HKZB[J][1][T] = SYB[J][15][T] + ZJ3[J][3][T];
                                HKZB[J][2][T] = ZJ8[22] + ZJ8[23] + ZJ8[29] + ZJ8[30] + ZJ[10][T] + ZJ15 + ZJ[11][T];
                                HKZB[J][3][T] = ZJ8[18];
                                HKZB[J][4][T] = JHLB[J][34][T];
                                HKZB[J][5][T] = JHLB[J][35][T];
                                HKZB[J][6][T] = SYB[J][15][T] + ZJ3[J][3][T];
                                I = 1;

                                while(I <= CPZL[J]) {
                                    HKZB[J][6][T] = HKZB[J][6][T] + YYFY[J][I][11][T];
                                    ++I;
                                }
                                HKZB[J][7][T] = HBZJ[J][4][T] + ZJ8[37] + ZJ[11][T] + ZJ[12][T] - HKZB[J][2][T];
                                HKZB[J][8][T] = JHLB[J][12][T];
                                HKZB[J][9][T] = ZJ8[17];
                            }

                            // Saves this period's slot balances for the carry at 1146 in the next
                            // period. This mapping must stay the inverse of 1146–1151.
                            ZJ[1][T] = ZJ8[1] + ZJ8[2];
                            ZJ[2][T] = ZJ8[3];
                            ZJ[3][T] = ZJ8[5];
                            ZJ[4][T] = ZJ8[6];
                            ZJ[5][T] = ZJ8[7];
                            ZJ[6][T] = ZJ8[4];
                            // After the boundary, JBXX[10] picks when row 23 is booked: 1 every
                            // period, 2, 3 and 4 every 3, 6 or 12 periods counted from ZJ2, and 5
                            // only at SMQ. Example: ZJ2=4 and case 2 book periods 7 and 10.
                            if (T > ZJ2[J]) {
                                switch((int) JBXX[10]) {
                                    case 1:
                                        SYB[J][23][T] = (ZJ[6][T] + ZJ24[J][T]) * JBXX[11] / 100.0D;
                                        break;
                                    case 2:
                                        if (Math.IEEEremainder(T - ZJ2[J], 3.0D) != 0.0D) {
                                            break;
                                        }
                                        SYB[J][23][T] = (ZJ[6][T] + ZJ24[J][T]) * JBXX[11] / 100.0D;
                                        break;
                                    case 3:
                                        if (Math.IEEEremainder(T - ZJ2[J], 6.0D) != 0.0D) {
                                            break;
                                        }
                                        SYB[J][23][T] = (ZJ[6][T] + ZJ24[J][T]) * JBXX[11] / 100.0D;
                                        break;
                                    case 4:
                                        if (Math.IEEEremainder(T - ZJ2[J], 12.0D) != 0.0D) {
                                            break;
                                        }
                                        SYB[J][23][T] = (ZJ[6][T] + ZJ24[J][T]) * JBXX[11] / 100.0D;
                                        break;
                                    case 5:
                                        if (T != SMQ) {
                                            break;
                                        }
                                        SYB[J][23][T] = (ZJ[6][T] + ZJ24[J][T]) * JBXX[11] / 100.0D;
                                        break;
                                }
                            }
                            // The JBXX[11]% reduction applies every period, including periods
                            // where row 23 is not booked. Example: 10% turns 200 into 180.
                            ZJ[6][T] = ZJ[6][T] * (1.0D - JBXX[11] / 100.0D);
                            ZJ24[J][T] = ZJ24[J][T] * (1.0D - JBXX[11] / 100.0D);
                            // Rows 25 and 26 are running totals, and row 27 is row 24 less both.
                            SYB[J][24][T] = SYB[J][22][T] - SYB[J][23][T];
                            if (T != 1) {
                                SYB[J][25][T] = SYB[J][25][T - 1] + ZJ8[25] + ZJ8[32] + ZJ8[39] + ZJ8[46] + ZJ8[53] + ZJ8[60];
                                SYB[J][26][T] = SYB[J][26][T - 1] + ZJ8[18];
                                SYB[J][27][T] = SYB[J][24][T] - SYB[J][25][T] - SYB[J][26][T];
                            } else {
                                SYB[J][25][T] = ZJ8[25] + ZJ8[32] + ZJ8[39] + ZJ8[46] + ZJ8[53] + ZJ8[60];
                                SYB[J][26][T] = ZJ8[18];
                                SYB[J][27][T] = SYB[J][24][T];
                            }
                            JHLB[J][25][T] = JHLB[J][26][T] + JHLB[J][27][T] + JHLB[J][28][T] + JHLB[J][29][T] + JHLB[J][30][T] + JHLB[J][31][T] + JHLB[J][32][T];
                            JHLB[J][37][T] = 0.0D;
                            JHLB[J][33][T] = JHLB[J][34][T] + JHLB[J][35][T] + JHLB[J][36][T] + JHLB[J][37][T];
                            JHLB[J][24][T] = JHLB[J][25][T] - JHLB[J][33][T];
                            JHLB[J][38][T] = JHLB[J][1][T] + JHLB[J][14][T] + JHLB[J][24][T];
                            if (T != 1) {
                                JHLB[J][39][T] = JHLB[J][39][T - 1] + JHLB[J][38][T];
                            } else {
                                JHLB[J][39][T] = JHLB[J][38][T];
                            }

                            // Row 39 is cumulative, so only rows 1..38 are summed into column 0.
                            I = 1;
                            while(I <= 38) {
                                JHLB[J][I][0] += JHLB[J][I][T];
                                ++I;
                            }
                            ++T;
                        }

                        // Passes are capped at 200. The break only leaves the trial loop, so the
                        // balance-sheet step still runs on the last pass and the message is only
                        // printed. ZJ11 is indexed by SSCS up to 199, so it needs at least 200
                        // entries.
                        ++SSCS;
                        if (SSCS == 200) {
                            String errmsg = "试算次数超过200，可能是原始数据不正确！";
                            System.out.println(errmsg);
                            break;
                        }

                        T = 1;
                        while(T <= JSQ) {
                            ZJ11[SSCS] += SYB[J][17][T];
                            ++T;
                        }

                        // Repeats the pass while the summed SYB[J][17] still moves by more than
                        // 0.5 between passes. SSCS == 1 forces a second pass, so at least two
                        // passes always run. Example: sums 1000.0 then 1000.3 stop the loop.
                        if (SSCS == 1 || SSCS > 1 && Math.abs(ZJ11[SSCS] - ZJ11[SSCS - 1]) > 0.5D) {
                            tryCompute = true;
                        }
                    }

                    T = 1;

                    // Only period 1 takes the first branch, since T never exceeds SMQ here.
                    while(T <= SMQ) {
                        if (T <= 1 || T > SMQ) {
                            ZCFZ[J][3][T] = JHLB[J][39][T];
                            ZCFZ[J][6][T] = JHLB[J][20][T] + JHLB[J][21][T] + JHLB[J][22][T] + KFQLX[J][T] - ZJ[22][T];
                            ZCFZ[J][7][T] = 0.0D;
                            ZCFZ[J][11][T] = 0.0D;
                            ZCFZ[J][14][T] = JHLB[J][31][T];
                            ZCFZ[J][17][T] = SYB[J][16][T] - ZJ19[J][T] + SYB[J][14][T] - ZJ18[J][T];
                            ZCFZ[J][18][T] = JK[J][JKZL[J] + 1][7][T];
                        } else {
                            ZCFZ[J][3][T] = JHLB[J][39][T];
                            ZCFZ[J][4][T] = 0.0D;
                            ZCFZ[J][5][T] = 0.0D;
                            ZCFZ[J][6][T] = ZCFZ[J][6][T - 1] + JHLB[J][20][T] + JHLB[J][21][T] + JHLB[J][22][T] + KFQLX[J][T] - ZJ[22][T];

                            for(I = 1; I <= CPZL[J]; ++I) {
                                if (JYFS[J][I] == 2.0D && T == CZJS[J][I]) {
                                    int zzs = ZZS[J][I];
                                    int zzs1 = ZZS[J][I];
                                }

                                if (JYFS[J][I] == 3.0D && T == CZJS[J][I]) {
                                    ZCFZ[J][6][T] = ZCFZ[J][6][T] - ZJB[J][I][4][T];
                                }
                            }
                            ZCFZ[J][7][T] = 0.0D;
                            ZCFZ[J][8][T] = 0.0D;
                            ZCFZ[J][9][T] = 0.0D;
                            ZCFZ[J][10][T] = 0.0D;
                            ZCFZ[J][11][T] = 0.0D;
                            ZCFZ[J][14][T] = ZCFZ[J][14][T - 1] + JHLB[J][31][T] - ZJ[23][T];
                            ZCFZ[J][15][T] = 0.0D;
                            ZCFZ[J][16][T] = 0.0D;
                            ZCFZ[J][17][T] = ZCFZ[J][17][T - 1] + SYB[J][16][T] - ZJ19[J][T] - ZJ23[J][T] + SYB[J][14][T] - ZJ18[J][T];
                            // Row 17 is zeroed in period SMQ.
                            if (T == SMQ) {
                                ZCFZ[J][17][T] = 0.0D;
                            }

                            ZCFZ[J][18][T] = JK[J][JKZL[J] + 1][7][T];
                            ZCFZ[J][19][T] = ZCFZ[J][19][T - 1] + JHLB[J][28][T];
                        }

                        if (T >= 1) {
                            ZCFZ[J][22][T] = ZCFZ[J][22][T - 1] + JHLB[J][26][T];
                            ZCFZ[J][23][T] = 0.0D;
                            ZCFZ[J][24][T] = ZCFZ[J][24][T - 1] + SYB[J][18][T] + SYB[J][19][T] + SYB[J][20][T];
                        } else {
                            ZCFZ[J][22][T] = JHLB[J][26][T];
                            ZCFZ[J][23][T] = 0.0D;
                            ZCFZ[J][24][T] = SYB[J][18][T] + SYB[J][19][T] + SYB[J][20][T];
                        }

                        ZCFZ[J][25][T] = SYB[J][24][T];
                        ZCFZ[J][2][T] = ZCFZ[J][3][T] + ZCFZ[J][4][T] + ZCFZ[J][5][T] + ZCFZ[J][6][T] + ZCFZ[J][7][T];
                        ZCFZ[J][1][T] = ZCFZ[J][2][T] + ZCFZ[J][8][T] + ZCFZ[J][9][T] + ZCFZ[J][10][T] + ZCFZ[J][11][T];
                        ZCFZ[J][13][T] = ZCFZ[J][14][T] + ZCFZ[J][15][T] + ZCFZ[J][16][T] + ZCFZ[J][17][T];
                        ZCFZ[J][20][T] = ZCFZ[J][13][T] + ZCFZ[J][18][T] + ZCFZ[J][19][T];
                        ZCFZ[J][21][T] = ZCFZ[J][22][T] + ZCFZ[J][23][T] + ZCFZ[J][24][T] + ZCFZ[J][25][T];
                        ZCFZ[J][12][T] = ZCFZ[J][20][T] + ZCFZ[J][21][T];
                        // Row 26 is row 20 as a percent of row 1, set only when row 1 is positive.
                        // Example: 40 of 200 gives 20.
                        if (ZCFZ[J][1][T] > 0.0D) {
                            ZCFZ[J][26][T] = MathHelper.computeDiv(ZCFZ[J][20][T] * 100.0D, ZCFZ[J][1][T]);
                        }

                        I = 1;
                        while(I <= 25) {
                            ZCFZ[J][I][0] += ZCFZ[J][I][T];
                            ++I;
                        }
                        ++T;
                    }

                    // Leaves after one balance-sheet step.
                    break;
                }

                I = 1;
                while(I <= 15) {
                    QXJL[J][I][0] = 0.0D;
                    ++I;
                }
                T = 1;
                while(T <= JSQ) {
                    QXJL[J][2][T] = SYB[J][2][T];
                    QXJL[J][3][T] = SYB[J][3][T] + SYB[J][6][T];
                    QXJL[J][4][T] = SYB[J][4][T];
                    QXJL[J][5][T] = SYB[J][5][T];
                    QXJL[J][6][T] = JHLB[J][16][T];
                    QXJL[J][7][T] = JHLB[J][17][T];
                    QXJL[J][1][T] = QXJL[J][2][T] + QXJL[J][3][T] + QXJL[J][4][T] + QXJL[J][5][T] + QXJL[J][6][T] + QXJL[J][7][T];
                    QXJL[J][9][T] = JHLB[J][20][T];
                    QXJL[J][10][T] = JHLB[J][22][T];
                    QXJL[J][11][T] = JHLB[J][8][T];
                    QXJL[J][12][T] = JHLB[J][10][T];
                    QXJL[J][13][T] = JHLB[J][13][T];
                    QXJL[J][14][T] = JHLB[J][12][T];
                    QXJL[J][8][T] = 0.0D;

                    for(I = 9; I <= 14; ++I) {
                        QXJL[J][8][T] = QXJL[J][8][T] + QXJL[J][I][T];
                    }

                    QXJL[J][15][T] = QXJL[J][1][T] - QXJL[J][8][T];
                    I = 1;

                    while(I <= 15) {
                        QXJL[J][I][0] += QXJL[J][I][T];
                        ++I;
                    }

                    if (T != 1) {
                        QXJL[J][16][T] = QXJL[J][16][T - 1] + QXJL[J][15][T];
                    } else {
                        QXJL[J][16][T] = QXJL[J][15][T];
                    }

                    ++T;
                }

                // QXJL[J][19][1] is set from the latest period, scanning backward, where the
                // cumulative total before it is negative and the period itself positive.
                QXJL[J][19][1] = 0;
                T = 1;
                while (T <= JSQ) {
                    if (QXJL[J][19][1] == 0 &&
                            QXJL[J][16][JSQ - T] < 0 &&
                            QXJL[J][15][JSQ - T + 1] > 0) {
                        QXJL[J][19][1] = computeTzhsq(T, QXJL[J][16][JSQ - T], QXJL[J][15][JSQ - T + 1]);
                    }
                    T++;
                }

                I = 1;

                while (I <= 19) {
                    ZXJL[J][I][0] = 0.0D;
                    ++I;
                }

                T = 1;

                while(T <= JSQ) {
                    ZXJL[J][2][T] = SYB[J][2][T];
                    ZXJL[J][3][T] = SYB[J][3][T] + SYB[J][6][T];
                    ZXJL[J][4][T] = SYB[J][4][T];
                    ZXJL[J][5][T] = SYB[J][5][T];
                    ZXJL[J][6][T] = JHLB[J][27][T];
                    ZXJL[J][7][T] = JHLB[J][31][T] + JHLB[J][28][T];
                    ZXJL[J][8][T] = JHLB[J][16][T];
                    ZXJL[J][9][T] = JHLB[J][17][T];
                    ZXJL[J][1][T] = 0.0D;

                    for(I = 1; I <= 9; ++I) {
                        ZXJL[J][1][T] = ZXJL[J][1][T] + ZXJL[J][I][T];
                    }

                    ZXJL[J][11][T] = JHLB[J][20][T];
                    ZXJL[J][12][T] = JHLB[J][22][T];
                    ZXJL[J][13][T] = JHLB[J][8][T];
                    ZXJL[J][14][T] = JHLB[J][10][T];
                    ZXJL[J][15][T] = JHLB[J][13][T];
                    ZXJL[J][16][T] = JHLB[J][12][T];
                    ZXJL[J][17][T] = JHLB[J][35][T];
                    ZXJL[J][18][T] = JHLB[J][34][T];
                    ZXJL[J][10][T] = 0.0D;

                    for(I = 11; I <= 18; ++I) {
                        ZXJL[J][10][T] = ZXJL[J][10][T] + ZXJL[J][I][T];
                    }

                    ZXJL[J][19][T] = ZXJL[J][1][T] - ZXJL[J][10][T];
                    I = 1;

                    while(I <= 19) {
                        ZXJL[J][I][0] += ZXJL[J][I][T];
                        ++I;
                    }

                    if (T != 1) {
                        ZXJL[J][20][T] = ZXJL[J][20][T - 1] + ZXJL[J][19][T];
                    } else {
                        ZXJL[J][20][T] = ZXJL[J][19][T];
                    }

                    ++T;
                }

                T = 1;

                while(T <= JSQ) {
                    JXJLL[1][T] = QXJL[J][15][T];
                    JXJLL[2][T] = ZXJL[J][19][T];
                    ++T;
                }

                I = 1;

                // JXZ[1] and JXZ[2] are present values of the QXJL row 15 and ZXJL row 19 flows.
                while (I <= 2) {
                    JXZ[I] = 0.0D;
                    T = 1;

                    while(T <= JSQ) {
                        ZXXS[T] = 0.0D;
                        if (T == 0) {
                            ZXXS[T] = 1.0D;
                        }

                        if (T == 1) {
                            // Per-period discount factor (1 + JBXX[12]%)^(−1/NFQS). Example: 8%
                            // and NFQS 1 give 0.925926, then 0.857339.
                            ZXXS[T] = MathHelper.computeDiv(1.0D, Math.pow(1.0D + JBXX[12] / 100.0D, 1.0D / NFQS), 6);
                        }

                        if (T > 1) {
                            ZXXS[T] = MathHelper.computeDiv(ZXXS[T - 1], Math.pow(1.0D + JBXX[12] / 100.0D, 1.0D / NFQS), 6);
                        }

                        JXZ[I] = JXZ[I] + JXJLL[I][T] * ZXXS[T];
                        ++T;
                    }

                    QXJL[J][18][1] = JXZ[1];
                    ZXJL[J][22][1] = JXZ[2];
                    ++I;
                }
                computeInnerBenifitPercent();
                I = 1;

                // These totals run over periods 1..SMQ, not JSQ.
                while(I < TZJHB[0].length) {
                    T = 1;

                    while(T <= SMQ) {
                        TZJHB[J][I][0] += TZJHB[J][I][T];
                        ++T;
                    }

                    ++I;
                }

                I = 1;

                while(I < SYB[0].length - 1) {
                    SYB[J][I][0] = 0.0D;
                    T = 1;

                    while(T <= SMQ) {
                        SYB[J][I][0] += SYB[J][I][T];
                        ++T;
                    }

                    ++I;
                }

                // Rows 21, 22 and 24..27 hold running values, so column 0 takes the SMQ value
                // instead of a sum.
                SYB[J][21][0] = SYB[J][21][SMQ];
                SYB[J][22][0] = SYB[J][22][SMQ];
                SYB[J][24][0] = SYB[J][24][SMQ];
                SYB[J][25][0] = SYB[J][25][SMQ];
                SYB[J][26][0] = SYB[J][26][SMQ];
                SYB[J][27][0] = SYB[J][27][SMQ];
                I = 1;

                while (I < JK[0].length) {
                    K = 1;

                    while(K < JK[0][0].length) {
                        T = 1;

                        while (T <= SMQ) {
                            // Columns 2 and 7 are balances, so they are not summed.
                            if (K != 2 && K != 7) {
                                JK[J][I][K][0] += JK[J][I][K][T];
                            }

                            ++T;
                        }

                        ++K;
                    }

                    ++I;
                }

                T = 1;

                while(T <= SMQ) {
                    HBZJ[J][0][T] = HBZJ[J][1][T] + HBZJ[J][2][T] + HBZJ[J][3][T] + HBZJ[J][4][T];
                    ++T;
                }

                I = 0;

                while(I < HBZJ[0].length) {
                    HBZJ[J][I][0] = 0.0D;
                    T = 1;

                    while(T <= SMQ) {
                        HBZJ[J][I][0] += HBZJ[J][I][T];
                        ++T;
                    }

                    ++I;
                }

                I = 1;

                while(I < HKZB[0].length - 3) {
                    if (I < 12) {
                        HKZB[J][I][0] = 0.0D;
                        T = 1;

                        while(T <= SMQ) {
                            HKZB[J][I][0] += HKZB[J][I][T];
                            ++T;
                        }
                    }

                    ++I;
                }

                // Ratios for periods 0..HKJSNF. Period 0 uses column-0 totals, periods 1..KXQ are
                // 0, and KXQ+1 uses sums from period 1. Example: rows 1+2−3 = 150 over row 4 = 100
                // give 150.
                T = 0;

                while(T <= HKJSNF) {
                    // Totals in rows 4 plus 5 of 1 or less clear the ratios and the per-loan
                    // results.
                    if (!(HKZB[J][4][0] + HKZB[J][5][0] > 1.0D)) {
                        HKZB[J][10][T] = 0.0D;
                        HKZB[J][11][T] = 0.0D;
                        I = 1;

                        while(I <= JKZL[J]) {
                            HKZB[J][11 + I][0] = 0.0D;
                            ++I;
                        }
                    } else if (T <= 0 || !(T <= KXQ)) {
                        if (T != KXQ + 1.0D) {
                            if (HKZB[J][4][T] > 0.0D) {
                                HKZB[J][10][T] = MathHelper.computeDiv((HKZB[J][1][T] + HKZB[J][2][T] - HKZB[J][3][T]) * 100.0D, HKZB[J][4][T], 8);
                            }

                            if (HKZB[J][4][T] + HKZB[J][5][T] > 0.0D) {
                                HKZB[J][11][T] = MathHelper.computeDiv((HKZB[J][2][T] - HKZB[J][3][T] + HKZB[J][6][T] + HKZB[J][7][T] - HKZB[J][8][T] - HKZB[J][9][T]) * 100.0D, HKZB[J][4][T] + HKZB[J][5][T], 8);
                            }
                        } else {
                            ZJ28 = 0.0D;
                            ZJ29 = 0.0D;
                            ZJ30 = 0.0D;
                            ZJ31 = 0.0D;
                            I = 1;

                            while(I <= T) {
                                ZJ28 = ZJ28 + HKZB[J][1][I] + HKZB[J][2][I] - HKZB[J][3][I];
                                ZJ29 += HKZB[J][4][I];
                                ZJ30 = ZJ30 + HKZB[J][2][I] - HKZB[J][3][I] + HKZB[J][6][I] + HKZB[J][7][I] - HKZB[J][8][I] - HKZB[J][9][I];
                                ZJ31 = ZJ31 + HKZB[J][4][I] + HKZB[J][5][I];
                                ++I;
                            }

                            if (ZJ29 > 0.0D) {
                                HKZB[J][10][T] = MathHelper.computeDiv(ZJ28 * 100.0D, ZJ29, 8);
                            }

                            if (ZJ31 > 0.0D) {
                                HKZB[J][11][T] = MathHelper.computeDiv(ZJ30 * 100.0D, ZJ31, 8);
                            }
                        }
                    } else {
                        HKZB[J][10][T] = 0.0D;
                        HKZB[J][11][T] = 0.0D;
                    }

                    ++T;
                }

                I = 1;

                while (I < SYB1[0].length) {
                    K = 1;

                    while(K < SYB1[0][0].length) {
                        T = 1;

                        while (T <= SMQ) {
                            SYB1[J][I][K][0] += SYB1[J][I][K][T];
                            ++T;
                        }

                        ++K;
                    }

                    ++I;
                }

                // ZB column J collects this group's totals.
                ZB[1][J] = TZJHB[J][1][0];
                ZB[2][J] = TZJHB[J][16][0];
                ZB[3][J] = TZJHB[J][17][0];
                ZB[4][J] = TZJHB[J][18][0];
                ZB[5][J] = TZJHB[J][19][0];
                ZB[6][J] = TZJHB[J][20][0];
                ZB[7][J] = TZJHB[J][22][0];
                ZB[8][J] = TZJHB[J][23][0];
                ZB[9][J] = TZJHB[J][24][0];
                ZB[10][J] = SYB[J][1][0];
                ZB[11][J] = SYB[J][11][0];
                ZB[12][J] = SYB[J][14][0];
                ZB[13][J] = SYB[J][15][0];
                ZB[14][J] = SYB[J][16][0];
                ZB[15][J] = SYB[J][17][0];
                // Row 18 is (row-15 total + interest) ×100 over the TZJHB row 1 total, and row 19
                // is the row-17 total as a percent of TZJHB row 17.
                ZB[18][J] = MathHelper.computeDiv((SYB[J][15][0] + JHLB[J][34][0]) * 100.0D, TZJHB[J][1][0], 8);
                ZB[19][J] = MathHelper.computeDiv(ZB[15][J] * 100.0D, ZB[3][J], 8);
                ZB[20][J] = HKZB[J][11][0];
                int loadCount = 0;
                for (int ii = 1; ii < J; ++ii) {
                    loadCount += JKZL[ii];
                }
                I = 1;

                while (I <= JKZL[J]) {
                    // Per-loan results go to ZB rows 21 onward at the same offset as jkzl.
                    // Example: JKZL[1]=2 and 3 loans in group 2 give rows 23..25.
                    ZB[20 + I + loadCount][J] = HKZB[J][11 + I][0];
                    ++I;
                }

                ++J;
            }
    }
}
