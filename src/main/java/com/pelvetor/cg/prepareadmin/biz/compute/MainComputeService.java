package com.pelvetor.cg.prepareadmin.biz.compute;

import com.dornelia.quickclick.utils.MathHelper;

/**
 * Entry points for the main, total, area price, single reason and multi reason
 * computations, along with the shared state they work on.
 */
public class MainComputeService {

	BuildComputeArray buildArray = new BuildComputeArray();

	SaveReportData busSaveReportData = new SaveReportData();

	// 是否进入总计计算
	boolean ZHJS = false;
	// 初始金额
	int CSJ;
	int I;
	int J;
	int K;
	int L;
	int T;
	// 模块0#
	double[] JBXX;
	// 开发期版数
	// 参数1 模块1# 价表信息 全量
	double[] JBXX2;
	double[][] JBXX3;
	// 销售收入计算参数和销售价格参数
	// 开发期比例
	double[][] JYFS;
	// 开发期数目
	double[][] FCS;
	// 第t期销售收入
	double[][][][] SR;

	// 开发成本计算
	// 1－17项 1-x期的开发建设情况
	double[][][][] YYFYY;
	// 其他费用 第T期房产税； 适用于从价计征方式；
	double[][][] QTFCS;
	// 6.开发成本合计
	double[][][][] KFCBY;
	// 7. 其他费用
	double[][][] QTFY;
	// 其他参数计算
	// 地价支付
	double[][] LDZJ;
	// 借款条件
	double[][] JKTJ;
	// 基本建设期各期中资金比例
	double[][][] ZJCCY;
	// 摊销设置
	// 召回保留比例(20年)
	double[][][] ZDHBL;
	// 税金参数计算
	// 契税
	double[][] QTCS;
	// 土地升值税单独计算
	double[] TDS;
	// 增值税金计算
	// 增值税率基提供
	int[][] ZJNX;
	// 城镇建设费发生比例
	double[][] CZL;

	// 增值税收入
	// 不含税市场价格
	double[][] ZSSR;
	// 总比例
	double[][] ZSSJ;
	// 增值税最初计算
	int[][] ZZS;
	// 投资及建设回报计算
	// 投资及建设资金复利和;
	double[] TZJSHJ;
	// 投资变化系数
	double[][] TZBH;
	// 价格变化系数
	double[][] JGBH;
	// 税率变化系数
	double[][] SLBH;
	// 建设初始进度
	double[][] JC1;
	// 召回槽
	double[][] ZB;
	// 土地成本
	double[][] TDBJ;

	int FA;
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

	int JSQ;// 参数4
	int NFQS;// 参数3
	int SSCS = 0;// 参数1 开发期数的总期数
	int KFQ = 0;// 参数2 开发期的期数

	double KXQ;
	
	// 开发期信息
	int[] CPZL;
	double[] CPJS;
	double[] CPJS1;
	double[][] CPSL;

	// 工程费用方案,地下工程
	int[] DXGC;
	double[] DXGCAREA;

	// 借款系列
	int[] JKZL;// 借款种类
	double[] LJZJ;// 累计地价
	double[][] KFQLX;// 开发期内的利息

	double[][] ZJ;// 各期比例
	double[] ZJ1;// 开发完成后各期的比例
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
	double ZJ9;
	double[] ZJ11;
	int HQJK;
	double ZJ14;
	double ZJ15;
	double ZJ16;
	double ZJ17;
	double[][] ZJ18;//借款比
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
	int[][] QZSJ;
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
	double[] JKLX;// 初始投资

	int index = 0;


	/**
	 * 主计算
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	public void mainCompute(String fileGuid) throws Exception {
		// ZHJS is a field that keeps its value between calls, so each entry point sets it before
		// reading data or computing.
		ZHJS = false;
		// Order matters: init, then read, then compute, then save, since each step works on the
		// fields the previous one filled.
		initDataBeforeBasicCompute(fileGuid);// 计算前处理：读取指标、抽取参数、写入输出

		readData(fileGuid);// 读取计算所需的参数

		commonCompute();// 主计算体

		saveData(fileGuid);// 计算后处理保存指标数据
	}

	/**
	 * 总计计算【多业态总计】
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	public void totalMainCompute(String fileGuid) throws Exception {
		ZHJS = true;
		readTotalData(fileGuid);// 准备参数，设定参数值，设置其他参数

		commonCompute();// 主计算体

		saveTotalData(fileGuid);// 计算后处理保存指标数据
	}

	/**
	 * 地价测算
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	public void areaPriceCompute(String fileGuid) throws Exception {
		areaPriceCompute(fileGuid, true);
	}

	/**
	 * 地价测算
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	public void areaPriceCompute(String fileGuid, boolean isSaveAreaPriceData)
			throws Exception {
		ZHJS = true;
		readTotalData(fileGuid);// 准备参数，设定参数值，设置其他参数

		FA = 1;// 计算次数
		boolean blnFAKS = true;// 计算方法开始标志
		while (blnFAKS) {// 开始
			blnFAKS = false;
			if (FA == 1) {
				// The first pass starts TDBJ from the sum of QTFY[1][1] beginning at index 1.
				// Later passes step it up by JBXX[17], so TDBJ needs room for index 100 if the
				// loop runs to its limit.
				TDBJ[1][FA] = 0;
				for (int i = 1; i < QTFY[0][0].length; i++) {
					TDBJ[1][FA] = TDBJ[1][FA] + QTFY[1][1][i];
				}
			} else {
				TDBJ[1][FA] = TDBJ[1][FA - 1] + JBXX[17];
			}

			if (FA > 1) {
				// From the second pass on, item 2 of each KFCBY row is rescaled by the ratio of
				// the new to the previous TDBJ value, so it keeps tracking the current land price.
				// With a first value of 1000 and JBXX[17] of 100, pass 2 multiplies by 1100 / 1000
				// = 1.1.
				for (int i = 1; i < KFCBY.length; i++) {
					for (int j = 1; j < KFCBY[0][0][0].length; j++) {
						KFCBY[i][KFCBY[0].length - 1][2][j] = KFCBY[i][KFCBY[0].length - 1][2][j]
								* MathHelper.computeDiv(TDBJ[1][FA],
										TDBJ[1][FA - 1], 10);
					}
				}
			}

			commonCompute();// 主计算体

			setAreaPriceVariableValue();

			if (FA == 1) {
				// Runs on the first pass only.
				setAreaQuoteProjectAccording();
			}

			// The loop repeats while SYB[1][15][0] stays positive and stops after at most 100
			// passes; FA always ends one past the last pass, so a stop on pass 3 leaves FA at 4.
			if (SYB[1][15][0] > 0) {
				FA = FA + 1;
				if (FA < 101) {
					blnFAKS = true;
				}
			} else {
				FA = FA + 1;
			}
		}

		// 保存基础价格计算参数表
		busSaveReportData.setFileGUID(fileGuid);
		busSaveReportData.saveFinanceBasicData(JC1);

		// 地价测算数据保存
		if (isSaveAreaPriceData) {
			busSaveReportData.saveGroundPrice(TDBJ);
		}
	}

	/**
	 * 单因素分析计算【敏感性分析】
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	public void singleReasonCompute(String fileGuid) throws Exception {
		ZHJS = true;
		readTotalData(fileGuid);// 准备参数，设定参数值，设置其他参数

		// 敏感性分析的相关工程量变化指标处理
		double[][][] arrIncertitudeReason = buildArray.getIncertitudeReason(2,
				DXGC, CPZL);
		TZBH = arrIncertitudeReason[0];
		SLBH = arrIncertitudeReason[1];
		JGBH = arrIncertitudeReason[2];

		// 租售金额数组调整，保存费变化前的原始值
		double[][][][] SRG = deepCopy(SR);
		double[][][][] KFCBYG = deepCopy(KFCBY);

		// 中间变量数组
		double[][] TZBH_C = deepCopy(TZBH);
		double[][] SLBH_C = deepCopy(SLBH);
		double[][] JGBH_C = deepCopy(JGBH);

		double[] TZBHL = new double[TZBH.length];
		double[] SLBHL = new double[SLBH.length];
		double[] JGBHL = new double[JGBH.length];

		// Index 0 of the first level is unused because the factor loop starts at 1.
		double[][][] DYS = new double[4][21 + CHQ.length][11];

		// 分析次数
		for (int j = 1; j <= 3; j++) {// J1投资,SL2租售比例,JG3单价
			// 分次计算
			for (int CS = 0; CS <= 10; CS++) {
				// 循环次数，控制百分比变化值
				// 恢复初始值
				for (int K = 1; K < TZBH.length; K++) {
					for (int L = 1; L <= 10; L++) {
						TZBH_C[K][L] = TZBH[K][0];

					}
				}
				for (int K = 1; K < SLBH.length; K++) {
					for (int L = 1; L <= 10; L++) {
						SLBH_C[K][L] = SLBH[K][0];
					}
				}
				for (int K = 1; K < JGBH.length; K++) {
					for (int L = 1; L <= 10; L++) {
						JGBH_C[K][L] = JGBH[K][0];
					}
				}

				// CS 0 is the unchanged base case. Each later CS copies one change column for the
				// current factor.
				if (CS > 0)// 单次百分比变化
				{
					switch (j) {
					case 1:
						for (int T = 1; T < TZBH.length; T++) {
							TZBH_C[T][CS] = TZBH[T][CS];
						}
						break;
					case 2:
						for (int T = 1; T < SLBH.length; T++) {
							SLBH_C[T][CS] = SLBH[T][CS];
						}
						break;
					case 3:
						for (int T = 1; T < JGBH.length; T++) {
							JGBH_C[T][CS] = JGBH[T][CS];
						}
						break;
					}

					// 无变化值时结束本项分析
					if ((j == 1 && TZBH[1][CS] == 0)
							|| (j == 2 && SLBH[1][CS] == 0 && CS > 0)
							|| (j == 3 && JGBH[1][CS] == 0)) {
						// A zero change in row 1 ends this factor early. Its remaining DYS columns
						// stay 0.
						break;
					}

				}

				// 调整销售金额变化计算
				for (int t = 1; t < JGBH.length; t++) {
					// 价格变化比率
					if (JGBH[t][0] == 0) {
						JGBHL[t] = 1;
					} else {
						JGBHL[t] = MathHelper.computeDiv(JGBH_C[t][CS],
								JGBH[t][0], 8);
					}
					// SLBH holds a percent change, so 10 gives a factor of 1.1.
					SLBHL[t] = 1 + SLBH_C[t][CS] / 100;

					// Item 5 follows only the sale ratio and item 3 only the price ratio. The
					// other listed items take both factors.
					for (int T = 0; T <= SMQ; T++) {
						// 销售收入Ⅱ 住宅金额 变化
						SR[1][t][1][T] = SRG[1][t][1][T] * JGBHL[t]
								* SLBHL[t];
						// 销售收入Ⅱ 住宅车位金额 变化
						SR[1][t][2][T] = SRG[1][t][2][T] * JGBHL[t]
								* SLBHL[t];

						// 出租收入Ⅱ 住宅出租金额 变化(只分析销售比)
						SR[1][t][5][T] = SRG[1][t][5][T] * SLBHL[t];
						// 出租收入Ⅱ 出租车位金额 变化
						SR[1][t][3][T] = SRG[1][t][3][T] * JGBHL[t];

						// 销售收入Ⅱ 公共金额 变化
						SR[1][t][7][T] = SRG[1][t][7][T] * JGBHL[t]
								* SLBHL[t];
						// 销售收入Ⅱ 商业金额 变化
						SR[1][t][8][T] = SRG[1][t][8][T] * JGBHL[t]
								* SLBHL[t];
						// 自持收入Ⅱ 出租金额 变化
						SR[1][t][10][T] = SRG[1][t][10][T] * JGBHL[t]
								* SLBHL[t];
						// 自持收入Ⅱ 超市金额 变化
						SR[1][t][12][T] = SRG[1][t][12][T] * JGBHL[t]
								* SLBHL[t];
						// 自持收入Ⅱ 酒店金额 变化
						SR[1][t][14][T] = SRG[1][t][14][T] * JGBHL[t]
								* SLBHL[t];
						// 自持收入Ⅱ 写字楼（或工业厂房）租金收入 变化
						SR[1][t][16][T] = SRG[1][t][16][T] * JGBHL[t]
								* SLBHL[t];
					}
				}

				// 5调整开发成本
				for (int t = 1; t < TZBH.length - 1; t++) {
					// 投资变化比率
					if (TZBH[t][0] == 0) {
						TZBHL[t] = 1;
					} else {
						TZBHL[t] = MathHelper.computeDiv(TZBH_C[t][CS],
								TZBH[t][0], 8);
					}
					SLBHL[t] = 1 + SLBH_C[t][CS] / 100;

					for (int T = 0; T <= SMQ; T++) {
						// 第T期开发成本变化
						KFCBY[t][KFCBY[0].length - 1][1][T] = KFCBYG[t][KFCBY[0].length - 1][1][T]
								* TZBHL[t] * SLBHL[t];

						for (int l = 3; l <= 12; l++) {
							// 第T期销售成本变化
							KFCBY[t][KFCBY[0].length - 1][l][T] = KFCBYG[t][KFCBY[0].length - 1][l][T]
									* TZBHL[t] * SLBHL[t];
						}

						// 开发成本合计
						KFCBY[t][KFCBY[0].length - 1][13][T] = 0;
						for (int m = 1; m <= 12; m++) {
							KFCBY[t][KFCBY[0].length - 1][13][T] = KFCBY[t][KFCBY[0].length - 1][13][T]
									+ KFCBY[t][KFCBY[0].length - 1][m][T];
						}
					}
				}
				double IC1 = JBXX[12];
				// Periods per year from JBXX[0]: 1 gives 12, 2 gives 4, 3 gives 1. Any other value
				// leaves NFQS as it was.
				if (JBXX[0] == 1) {
					NFQS = 12;
				}
				if (JBXX[0] == 2) {
					NFQS = 4;
				}
				if (JBXX[0] == 3) {
					NFQS = 1;
				}

				commonCompute();// 重复主算

				DYS[j][1][CS] = TZJHB[1][1][0];
				DYS[j][2][CS] = TZJHB[1][16][0];
				DYS[j][3][CS] = TZJHB[1][17][0];
				DYS[j][4][CS] = TZJHB[1][18][0];
				DYS[j][5][CS] = TZJHB[1][19][0];
				DYS[j][6][CS] = TZJHB[1][20][0];
				DYS[j][7][CS] = TZJHB[1][22][0];
				DYS[j][8][CS] = TZJHB[1][23][0];
				DYS[j][9][CS] = TZJHB[1][21][0] + TZJHB[1][24][0];
				DYS[j][10][CS] = SYB[1][1][0];
				DYS[j][11][CS] = SYB[1][11][0];
				DYS[j][12][CS] = SYB[1][14][0];
				DYS[j][13][CS] = SYB[1][15][0];
				DYS[j][14][CS] = SYB[1][16][0];
				DYS[j][15][CS] = SYB[1][17][0];
				DYS[j][16][CS] = ZB[16][1];
				DYS[j][17][CS] = ZB[17][1];
				// Percent of DYS row 15 over row 3.
				DYS[j][19][CS] = MathHelper.computeDiv(DYS[j][15][CS]
						* 100, DYS[j][3][CS]);
				DYS[j][20][CS] = ZB[20][1];
				I = 1;
				while (I <= JKZL[J]) {
					// Rows 21 onward take one HKZB value per loan kind. DYS is sized 21 +
					// CHQ.length, so row 20 + CHQ.length is the last one.
					DYS[j][20 + I][CS] = HKZB[1][11 + I][0];
					I = I + 1;
				}
				DYS[j][20 + CHQ.length][CS] = JHLB[1][34][0];
				// Row 18 is (row 13 + last row) × 100 / row 1. For example, 50 and 10 over 400
				// give 15.
				DYS[j][18][CS] = MathHelper.computeDiv(
						(DYS[j][13][CS] + DYS[j][20 + CHQ.length][CS]) * 100,
						DYS[j][1][CS]);
			}
		}

		// 保存单因素敏感分析表
		busSaveReportData.setFileGUID(fileGuid);
		busSaveReportData.saveSingleReasonAnalyze(DYS);
	}

	/**
	 * 多因素分析计算【敏感性分析】
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	public void multiReasonCompute(String fileGuid) throws Exception {
		multiReasonComputePE(fileGuid);
	}

	/**
	 * 多因素分析（普算）
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	private void multiReasonComputePE(String fileGuid) throws Exception {
		multiReasonComputeEE(fileGuid);
	}

	/**
	 * 多因素分析（详算）
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	private void multiReasonComputeEE(String fileGuid) throws Exception {
		ZHJS = true;
		readTotalData(fileGuid);// 准备参数，设定参数值，设置其他参数

		// 敏感性分析的相关工程量变化指标处理
		double[][][] arrIncertitudeReason = buildArray.getIncertitudeReason(3,
				DXGC, CPZL);
		TZBH = arrIncertitudeReason[0];
		SLBH = arrIncertitudeReason[1];
		JGBH = arrIncertitudeReason[2];

		// 租售金额数组调整，保存费变化前的原始值
		double[][][][] SRG = deepCopy(SR);
		double[][][][] KFCBYG = deepCopy(KFCBY);

		double[] TZBHL = new double[TZBH.length];
		double[] SLBHL = new double[SLBH.length];
		double[] JGBHL = new double[JGBH.length];

		double[][] DYS = new double[21 + CHQ.length][11];

		// Set when any factor in column j differs from zero. Column 0 holds the base values.
		boolean bCompute = false;// 是否有计算条件
		// All three factors move together by column j here, reading TZBH, SLBH and JGBH directly
		// with no working copies.
		for (int j = 0; j <= 10; j++) {// 分次计算
			// 调整销售金额变化计算
			for (int k = 1; k < JGBH.length; k++) {
				// 价格变化比率
				if (JGBH[k][0] == 0) {
					JGBHL[k] = 1;
				} else {
					JGBHL[k] = MathHelper.computeDiv(JGBH[k][j], JGBH[k][0], 8);
				}
				SLBHL[k] = 1 + SLBH[k][j] / 100;

				for (int t = 0; t <= SMQ; t++) {
					// 销售收入Ⅱ 住宅金额 变化
					SR[1][k][1][t] = SRG[1][k][1][t] * JGBHL[k] * SLBHL[k];
					// 销售收入Ⅱ 住宅车位金额 变化
					SR[1][k][2][t] = SRG[1][k][2][t] * JGBHL[k] * SLBHL[k];
					// 出租收入Ⅱ 住宅出租金额 变化(只分析销售比)
					SR[1][k][5][t] = SRG[1][k][5][t] * SLBHL[k];
					// 出租收入Ⅱ 出租车位金额 变化
					SR[1][k][3][t] = SRG[1][k][3][t] * JGBHL[k];
					// 销售收入Ⅱ 公共金额 变化
					SR[1][k][7][t] = SRG[1][k][7][t] * JGBHL[k] * SLBHL[k];
					// 销售收入Ⅱ 商业金额 变化
					SR[1][k][8][t] = SRG[1][k][8][t] * JGBHL[k] * SLBHL[k];
					// 自持收入Ⅱ 出租金额 变化
					SR[1][k][10][t] = SRG[1][k][10][t] * JGBHL[k] * SLBHL[k];
					// 自持收入Ⅱ 超市金额 变化
					SR[1][k][12][t] = SRG[1][k][12][t] * JGBHL[k] * SLBHL[k];
					// 自持收入Ⅱ 酒店金额 变化
					SR[1][k][14][t] = SRG[1][k][14][t] * JGBHL[k] * SLBHL[k];
					// 自持收入Ⅱ 写字楼（或工业厂房）租金收入 变化
					SR[1][k][16][t] = SRG[1][k][16][t] * JGBHL[k] * SLBHL[k];
				}
				if (JGBH[k][j] != 0) {
					bCompute = true;
				}
				if (SLBH[k][j] != 0) {
					bCompute = true;
				}
			}

			// 5调整开发成本
			for (int k = 1; k < TZBH.length - 1; k++) {
				// 投资变化比率
				if (TZBH[k][0] == 0) {
					TZBHL[k] = 1;
				} else {
					TZBHL[k] = MathHelper.computeDiv(TZBH[k][j], TZBH[k][0], 8);
				}
				SLBHL[k] = 1 + SLBH[k][j] / 100;

				for (int t = 0; t <= SMQ; t++) {
					// 第T期开发成本变化
					KFCBY[k][KFCBY[0].length - 1][1][t] = KFCBYG[k][KFCBY[0].length - 1][1][t]
							* TZBHL[k] * SLBHL[k];

					for (int l = 3; l <= 12; l++) {
						// 第T期销售成本变化
						KFCBY[k][KFCBY[0].length - 1][l][t] = KFCBYG[k][KFCBY[0].length - 1][l][t]
								* TZBHL[k] * SLBHL[k];
					}

					// 开发成本合计
					KFCBY[k][KFCBY[0].length - 1][13][t] = 0;
					for (int m = 1; m <= 12; m++) {
						KFCBY[k][KFCBY[0].length - 1][13][t] = KFCBY[k][KFCBY[0].length - 1][13][t]
								+ KFCBY[k][KFCBY[0].length - 1][m][t];
					}
				}
				if (TZBH[k][j] != 0) {
					bCompute = true;
				}
			}

			// 无计算条件时结束分析
			if (!bCompute) {
				break;
			}
			commonCompute();
			DYS[1][j] = TZJHB[1][1][0];
			DYS[2][j] = TZJHB[1][16][0];
			DYS[3][j] = TZJHB[1][17][0];
			DYS[4][j] = TZJHB[1][18][0];
			DYS[5][j] = TZJHB[1][19][0];
			DYS[6][j] = TZJHB[1][20][0];
			DYS[7][j] = TZJHB[1][22][0];
			DYS[8][j] = TZJHB[1][23][0];
			DYS[9][j] = TZJHB[1][24][0] + TZJHB[1][21][0];
			DYS[10][j] = SYB[1][1][0];
			DYS[11][j] = SYB[1][11][0];
			DYS[12][j] = SYB[1][14][0];
			DYS[13][j] = SYB[1][15][0];
			DYS[14][j] = SYB[1][16][0];
			DYS[15][j] = SYB[1][17][0];
			DYS[16][j] = ZB[16][1];
			DYS[17][j] = ZB[17][1];
			DYS[19][j] = MathHelper.computeDiv(DYS[15][j] * 100, DYS[3][j]);
			DYS[20][j] = ZB[20][1];
			I = 1;
			while (I <= JKZL[J]) {
				DYS[20 + I][j] = HKZB[1][11 + I][0];
				I = I + 1;
			}
			DYS[20 + CHQ.length][j] = JHLB[1][34][0];
			DYS[18][j] = MathHelper.computeDiv(
					(DYS[13][j] + DYS[20 + CHQ.length][j]) * 100,
					DYS[1][j]);
			// Cleared so the next column is judged on its own values.
			bCompute = false;// 恢复原状

		}

		// 保存多因素敏感分析表
		busSaveReportData.setFileGUID(fileGuid);
		busSaveReportData.saveMultiReasonAnalyze(DYS);
	}

	// 逐层复制数组，使原始值不受后续修改影响
	private static double[][] deepCopy(double[][] source) {
		double[][] copy = new double[source.length][];
		for (int i = 0; i < source.length; i++) {
			copy[i] = source[i] == null ? null : source[i].clone();
		}
		return copy;
	}

	// 逐层复制数组，使原始值不受后续修改影响
	private static double[][][][] deepCopy(double[][][][] source) {
		double[][][][] copy = new double[source.length][][][];
		for (int i = 0; i < source.length; i++) {
			if (source[i] == null) {
				continue;
			}
			copy[i] = new double[source[i].length][][];
			for (int j = 0; j < source[i].length; j++) {
				copy[i][j] = source[i][j] == null ? null : deepCopy(source[i][j]);
			}
		}
		return copy;
	}
}
