package com.pelvetor.cg.prepareadmin.biz.compute;

import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.ArrayHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.CostCatalogTotalService;

/**
 * Entry points for the main, total, area price, single reason and multi reason
 * computations, along with the shared state they work on.
 */
public class MainComputeService {

	/**
	 * Source of every input array. readData and readTotalData call setFileGUID on it before any
	 * getter, and the sensitivity and probability methods call getIncertitudeReason on it
	 * afterwards, so the file set during reading stays in effect for those calls.
	 */
	BuildComputeArray buildArray = new BuildComputeArray();

	/**
	 * Receives the finished tables. Each save path calls setFileGUID first (with true in
	 * saveTotalData) and then hands over the arrays themselves, so the tables must still hold
	 * commonCompute's results when the save methods run.
	 */
	SaveReportData busSaveReportData = new SaveReportData();

	// 是否进入总计计算
	boolean ZHJS = false;
	// 初始金额
	int CSJ;
	/**
	 * I, J, K and T are shared counters that commonCompute and readTotalData use as loop
	 * variables, so after any call each holds whatever the last loop left. After commonCompute, J
	 * is one past the last group, because its group loop exits with J = JBXX[15] + 1.
	 */
	int I;
	int J;
	int K;
	int L;
	/**
	 * Before allocating arrays with T + 1 slots, the read methods set T to the period count JSQ;
	 * later loops overwrite it.
	 */
	int T;
	// 模块0#
	double[] JBXX;
	// 开发期版数
	// 参数1 模块1# 价表信息 全量
	double[] JBXX2;
	/**
	 * Per-stage rows. Columns 3 and 4 hold the values that the read methods turn into ZJ2, and
	 * readTotalData takes the number of stages it maps from the row count minus one.
	 */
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

	/**
	 * Scenario number of the land price loop in areaPriceCompute, starting at 1. It is also the
	 * TDBJ column written by setAreaPriceVariableValue, so it must stay within 1..100 to fit the
	 * 101 columns allocated for TDBJ.
	 */
	int FA;
	/**
	 * From here down to ZCFZ, readData or readTotalData allocate the result tables with the group
	 * index first and the period index last. Periods run 1..JSQ, and index 0 of the period axis
	 * receives totals after the period loop. commonCompute clears and refills these tables on
	 * every trial pass.
	 */
	double[][][][] SYB1;
	double[][][] SYB;
	double[][][][] JK;
	double[][][] HBZJ;
	/**
	 * Rows 1–11 hold per-period repayment data and ratios, which are summed into column 0. Rows 12
	 * onward hold, in column 0 only, one repayment term per loan from computeJkchq, which is why
	 * the totals loop near the end of commonCompute skips them.
	 */
	double[][][] HKZB;
	double[][][] JHLB;
	double[][][] QXJL;
	double[][][] ZXJL;
	double[][][] TZJHB;
	/**
	 * Used for products with JYFS 2 or 3. Row 1 accumulates cost through the stage, row 2
	 * continues the running total after it, row 3 is the per-period charge and row 4 what remains
	 * of row 2 after the accumulated charges. Product index CPZL[J] + 1 holds the sum over
	 * products.
	 */
	double[][][][] ZJB;
	double[][][][] YYFY;
	double[][] KFCB1;
	double[][][][] JYCB;
	double[][][][] KFCB;
	/**
	 * Columns 1–14 total TZJHB rows 2–15 over all periods, and column 15 totals TZJHB row 1. Row 0
	 * accumulates every group and is cleared once at the start of commonCompute.
	 */
	double[][] TZGSB;
	double[][][] ZCFZ;

	/**
	 * Number of periods, read from JBXX[1]. SMQ and T start from the same value.
	 */
	int JSQ;// 参数4
	/**
	 * Periods per year, re-derived from JBXX[0] in several places: 1 gives 12, 2 gives 4 and 3
	 * gives 1. It turns annual percentages into per-period ones; for example, 6% a year over 4
	 * periods becomes 1.5% a period.
	 */
	int NFQS;// 参数3
	/**
	 * Trial pass counter of the current group in commonCompute. It restarts for each group,
	 * indexes ZJ11, and stops the passes at 200.
	 */
	int SSCS = 0;// 参数1 开发期数的总期数
	int KFQ = 0;// 参数2 开发期的期数

	/**
	 * Smallest JKTJ column 3 value among the current group's loans, found in the period loop of
	 * commonCompute. The ZJ27 limit and the HKZB ratios change how they work at this period.
	 */
	double KXQ;
	
	// 开发期信息
	int[] CPZL;
	/**
	 * For each product, the last period with positive SR row 1 income, rebuilt every pass.
	 * Products past that period lose their weight in QTFCS row 10.
	 */
	double[] CPJS;
	/**
	 * Keeps each product's positive QTFCS row 10 weight. commonCompute zeroes that weight after
	 * CPJS, and without this copy the weight would be lost on the next pass.
	 */
	double[] CPJS1;
	/**
	 * Product quantities per group and product; commonCompute puts them in KFCB row 1, column 0,
	 * which is the divisor for unit cost.
	 */
	double[][] CPSL;

	// 工程费用方案,地下工程
	int[] DXGC;
	/**
	 * Area of each unit project, read by setAreaQuoteProjectAccording as the divisor for per-area
	 * figures.
	 */
	double[] DXGCAREA;

	// 借款系列
	int[] JKZL;// 借款种类
	/**
	 * Running sum of ZJB row 3 charges. It restarts at period 1 for each product, so ZJB row 4 is
	 * worked out per product.
	 */
	double[] LJZJ;// 累计地价
	/**
	 * Build-stage interest of the previous trial pass, by group and period, copied from ZJ4 before
	 * the pass clears it.
	 */
	double[][] KFQLX;// 开发期内的利息

	/**
	 * Working rows by period, cleared at the start of every pass. Rows 1–6 carry each funding
	 * source's leftover into the next period. Rows 7 and up hold amounts to be funded, withheld or
	 * paid. Row 17 is indexed by loan rather than period and holds each loan's first active
	 * period.
	 */
	double[][] ZJ;// 各期比例
	double[] ZJ1;// 开发完成后各期的比例
	/**
	 * For each stage, the last period treated as that stage's build phase, counted from the start
	 * of the calculation. The value is (JBXX3 column 3 − JBXX[2]) × NFQS + (column 4 − JBXX[3]) +
	 * 1. With quarterly periods, a stage one year after the start in sub-period 3, against a start
	 * sub-period of 1, gives 1 × 4 + 2 + 1 = 7.
	 */
	double[] ZJ2;
	/**
	 * Used in total mode only. For each merged product, it holds the ZJ2 value of the stage the
	 * product came from. readTotalData fills it so commonCompute can give each product its own
	 * stage end.
	 */
	double[] ZJJ2;
	/**
	 * For each period, the index of the loan that absorbs a funding shortfall: the first loan of
	 * type 4 or 5. readTotalData sets it in total mode and commonCompute sets it otherwise.
	 */
	int[] ZJ13;
	/**
	 * Per group, rows by period. Row 1 carries forward. Row 2 comes from QTFY and ZJCCY. Row 4
	 * applies the QTCS row 11 rate. Row 3 is the finance cost total after the stage, row 5
	 * short-term interest and row 6 interest earned. Row 3 survives the per-pass clear because
	 * YYFY row 10 of the next pass allocates it.
	 */
	double[][][] ZJ3;
	/**
	 * Loan interest split by stage: layer 1 for periods up to the stage end and layer 2 after it.
	 * Loan index 0 holds the sums and period 0 the totals. Layer 1's loan-0 values are copied to
	 * KFQLX before each pass clears them, which feeds interest back into cost.
	 */
	double[][][][] ZJ4;
	double[] ZJ5;
	double[] ZJ6;
	double[] ZJ7;
	/**
	 * Per-period scratch of 67 slots. Slots 1–7 are what each funding source still has. Each use
	 * records what it took from source K in slot K + 7 (ZJ row 8), K + 14 (row 9), K + 21 (row
	 * 10), K + 28 (row 11), K + 35 (row 12), K + 42 (row 13), K + 49 (type 4 loans) or K + 56
	 * (type 5 loans). Slots 64–66 are temporaries.
	 */
	double[] ZJ8;
	/**
	 * Amounts held back from sources 3–7 when they exceed the ZJ27 limit. Index 8 holds the last
	 * period with positive SYB row 1. From that period on, the held amounts are returned to their
	 * sources.
	 */
	double[] BYZJ;
	/**
	 * Accumulators for amounts withheld during the stage: slots 1–3 for ZJ rows 18–20 and slot 4
	 * for ZJ row 21. They are released around period ZJ2 + 1 and then reset.
	 */
	double[] DJZJLJ;
	double ZJ9;
	/**
	 * For each trial pass, indexed by SSCS, the sum of SYB row 17 over all periods. Comparing
	 * consecutive entries decides whether another pass runs, and the 201 slots cover the 200-pass
	 * cap.
	 */
	double[] ZJ11;
	int HQJK;
	/**
	 * Amount borrowed to cover a shortfall, grossed up for half a period of interest. ZJ15 is the
	 * grossed-up part alone. Both are reset to 0 every period.
	 */
	double ZJ14;
	double ZJ15;
	/**
	 * Unpaid remainder of ZJ rows 9 and 10 in the current period. In single mode it is also reused
	 * at period YKJS.
	 */
	double ZJ16;
	double ZJ17;
	/**
	 * For each period, the SYB row 14 values as they stood before commonCompute recomputes row 14.
	 * The recomputed values may not fall below them, and the cash-flow rows use them for the
	 * periods before the last.
	 */
	double[][] ZJ18;//借款比
	/**
	 * For each period, SR row 14 summed over JYFS 1 and 4 products. It serves as a floor for SYB
	 * row 16 before the last period.
	 */
	double[][] ZJ19;
	/**
	 * ZJ20 and ZJ21 split SYB row 15 into the part from rows 2 and 6 (ZJ20) and the part from rows
	 * 3–5 (ZJ21), so that SYB row 16 can be apportioned over periods by each part.
	 */
	double[][] ZJ20;
	double[][] ZJ21;
	double[][] ZJ22;
	double[][] ZJ23;
	double[][] ZJ24;
	double[] ZJ25;
	double[] ZJ26;
	/**
	 * Per-period limit on what sources 3–7 may provide, rebuilt in the period loop of
	 * commonCompute. Amounts beyond it are held in BYZJ.
	 */
	double ZJ27;
	double ZJ28;
	double ZJ29;
	double ZJ30;
	double ZJ31;
	double ZJ32;
	int[][] QZSJ;
	/**
	 * For each product, the period in which the ZZS-dependent adjustments to SYB apply, and in
	 * which JYFS 3 residuals leave ZCFZ row 6.
	 */
	int[][] CZJS;
	/**
	 * Last period, equal to JSQ. Many totals loops, and the end-of-run sweep of short-term amounts
	 * in commonCompute, run up to it.
	 */
	int SMQ;
	int[][][] YJLXXS;
	/**
	 * Discount factors by period. commonCompute builds them from JBXX[12] converted to a
	 * per-period rate and rounds them to 6 decimals.
	 */
	double[] ZXXS;
	/**
	 * The read methods fix it at 2. It only sizes JXZ, JXJLL and EIRR to 6 slots, of which slots 1
	 * and 2 are used.
	 */
	int HYGS;
	double[] CHQ;
	/**
	 * Latest period, within the current pass, in which the combined balance of the group's loans
	 * drops below 0.2 after the first loan's grace period. 0 means no such period; HBZJ and some
	 * HKZB rows are filled only up to it.
	 */
	int HKJSNF;
	double[][] QZB;
	/**
	 * Benchmark rate. It is loaded as the annual JBXX[12], and computeInnerBenifitPercent replaces
	 * it with the per-period percentage.
	 */
	double JZSY;
	/**
	 * Net present values at the benchmark rate: slot 1 from QXJL row 15, slot 2 from ZXJL row 19.
	 * The IRR search starts from them, and zeroReasonCompute uses slot 1 as one of its targets.
	 */
	double[] JXZ;
	/**
	 * Net cash-flow rows by period: row 1 copies QXJL row 15 and row 2 copies ZXJL row 19. Both
	 * the NPV and the IRR search discount them.
	 */
	double[][] JXJLL;
	double[][] ZB1;
	/**
	 * Per-period IRR percentages for slots 1 and 2. SS3 or SS4 sets them and SS5 turns them into
	 * annual figures.
	 */
	double[] EIRR;

	/**
	 * Trial discount rates of the IRR search, one for each step CSJ; JXZS holds the NPV at each
	 * rate. The 10001 slots cover SS1's stop at step 10000.
	 */
	double[] IC;
	double[] JXZS;
	/**
	 * For each loan, column 1 of its JKTJ row, which commonCompute uses as the annual rate in its
	 * interest formula. It is saved with the loan table.
	 */
	double[] JKLX;// 初始投资

	/**
	 * Running count of JYFS 2 or 3 products in the current group, reset every pass. It picks the
	 * YYFYY row that supplies each such product's YYFY rows.
	 */
	int index = 0;


	/**
	 * 主计算
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	public void mainCompute(String fileGuid) throws Exception {
		// Single-file mode. With ZHJS false, commonCompute uses each group's own ZJ2 and
		// group-local loan indexes, and it lets a group's funding draw on the previous group's
		// JHLB row 38.
		ZHJS = false;
		// These steps must run in this order: readData allocates every table that commonCompute
		// writes into, and saveData only reads what commonCompute left.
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
		// Total mode must be set before readTotalData, which fills ZJJ2 and ZJ13 for merged stages
		// only when ZHJS is true.
		ZHJS = true;
		readTotalData(fileGuid);// 准备参数，设定参数值，设置其他参数

		commonCompute();// 主计算体

		// saveTotalData stores fewer tables than saveData; the per-product tables are not written
		// in this mode.
		saveTotalData(fileGuid);// 计算后处理保存指标数据
	}

	/**
	 * 地价测算
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	public void areaPriceCompute(String fileGuid) throws Exception {
		// The one-argument form also saves the land price table. The two-argument form lets a
		// caller skip that save and keep only the JC1 save.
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
		// Total mode: all stages are merged into group 1, so only group 1 rows are read below.
		ZHJS = true;
		readTotalData(fileGuid);// 准备参数，设定参数值，设置其他参数

		// FA is both the loop counter and the TDBJ column, so the results of scenario n land in
		// column n.
		FA = 1;// 计算次数
		boolean blnFAKS = true;// 计算方法开始标志
		// Runs scenarios until the total of SYB row 15 is no longer positive or 100 scenarios are
		// done. At FA = 100 with a positive total, FA becomes 101 and the test FA < 101 ends the
		// loop.
		while (blnFAKS) {// 开始
			blnFAKS = false;
			if (FA == 1) {
				// In the first scenario, the price in TDBJ row 1 is the sum of QTFY[1][1] over its
				// periods.
				TDBJ[1][FA] = 0;
				for (int i = 1; i < QTFY[0][0].length; i++) {
					TDBJ[1][FA] = TDBJ[1][FA] + QTFY[1][1][i];
				}
			} else {
				// Each later scenario adds the fixed step JBXX[17]. With a first price of 5000 and
				// a step of 200, the prices run 5000, 5200, 5400 and so on.
				TDBJ[1][FA] = TDBJ[1][FA - 1] + JBXX[17];
			}

			// Scales row 2 of the last KFCBY layer by new price over previous price, so that this
			// cost follows TDBJ row 1. The array keeps the last scaled values, so each step
			// applies the ratio to the previous scenario, for example 5200 / 5000 = 1.04.
			if (FA > 1) {
				for (int i = 1; i < KFCBY.length; i++) {
					for (int j = 1; j < KFCBY[0][0][0].length; j++) {
						KFCBY[i][KFCBY[0].length - 1][2][j] = KFCBY[i][KFCBY[0].length - 1][2][j]
								* MathHelper.computeDiv(TDBJ[1][FA],
										TDBJ[1][FA - 1], 10);
					}
				}
			}

			// Reads the scaled KFCBY; setAreaPriceVariableValue then copies this run's totals into
			// column FA.
			commonCompute();// 主计算体

			setAreaPriceVariableValue();

			// The per-unit indicators in JC1 come from the first, unscaled scenario only.
			if (FA == 1) {
				setAreaQuoteProjectAccording();
			}

			// FA is advanced on both branches, so the last scenario written is FA − 1 when the
			// loop ends.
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
		// JC1 is saved even when the TDBJ save is skipped.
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
		// Total mode: data is loaded as one merged group, so only group 1 rows of SR, KFCBY and
		// the result tables are varied and read below.
		ZHJS = true;
		readTotalData(fileGuid);// 准备参数，设定参数值，设置其他参数

		// 敏感性分析的相关工程量变化指标处理
		double[][][] arrIncertitudeReason = buildArray.getIncertitudeReason(2,
				DXGC, CPZL);
		// Mode 2 returns three tables, for investment, volume and price. Row k is an item, column
		// 0 its base value and columns 1–10 the trial values; the volume table holds percentage
		// changes.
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

		// Per-item multipliers for the current scenario, rebuilt before each commonCompute.
		double[] TZBHL = new double[TZBH.length];
		double[] SLBHL = new double[SLBH.length];
		double[] JGBHL = new double[JGBH.length];

		// DYS[factor][row][scenario] holds factors 1–3 and scenarios 0–10, with scenario 0
		// unchanged. Rows 1–20 hold summary figures, rows 21 and up per-loan terms, and row 20 +
		// CHQ.length the JHLB row 34 total.
		double[][][] DYS = new double[4][21 + CHQ.length][11];

		// 分析次数
		for (int j = 1; j <= 3; j++) {// J1投资,SL2租售比例,JG3单价
			// 分次计算
			for (int CS = 0; CS <= 10; CS++) {
				// 循环次数，控制百分比变化值
				// 恢复初始值
				for (int K = 1; K < TZBH.length; K++) {
					// Resets columns 1–10 of every row to the base value, so every factor other
					// than j keeps a ratio of 1 in this scenario.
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

				// Scenario 0 skips this block and runs with every ratio at 1.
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
						// A zero in row 1 of column CS ends this factor's loop, so the factor's
						// later scenarios stay 0 in DYS. Only row 1 is tested.
						break;
					}

				}

				// 调整销售金额变化计算
				for (int t = 1; t < JGBH.length; t++) {
					// 价格变化比率
					if (JGBH[t][0] == 0) {
						// A zero base would make the ratio a division by zero, so such items keep
						// their price unchanged.
						JGBHL[t] = 1;
					} else {
						// For example, a base of 8000 and a trial value of 8800 give 1.1.
						JGBHL[t] = MathHelper.computeDiv(JGBH_C[t][CS],
								JGBH[t][0], 8);
					}
					// The volume table holds percentage changes, so −10 gives 0.9.
					SLBHL[t] = 1 + SLBH_C[t][CS] / 100;

					// Period 0 is included, so the total column is scaled with the periods. Row 5
					// takes only the volume ratio and row 3 only the price ratio; the other rows
					// take both.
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
						// A zero base investment keeps the item's cost unchanged.
						TZBHL[t] = 1;
					} else {
						TZBHL[t] = MathHelper.computeDiv(TZBH_C[t][CS],
								TZBH[t][0], 8);
					}
					// Gives the same value as in the price loop, since both read SLBH_C at the
					// same row and column.
					SLBHL[t] = 1 + SLBH_C[t][CS] / 100;

					// Only the last KFCBY layer is scaled, and row 2 is left as read. Row 13 is
					// rebuilt as the sum of rows 1–12 so that it agrees with the scaled parts.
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
				// NFQS is reset from JBXX[0] before each run, because commonCompute and its
				// helpers divide by it.
				if (JBXX[0] == 1) {
					NFQS = 12;
				}
				if (JBXX[0] == 2) {
					NFQS = 4;
				}
				if (JBXX[0] == 3) {
					NFQS = 1;
				}

				// Recomputes every table from the scaled SR and KFCBY.
				commonCompute();// 重复主算

				// Rows 1–17 take the same sources, in the same order, as TDBJ rows 4–20 in
				// setAreaPriceVariableValue, so the two tables line up.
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
				// Row 19 is the SYB row 17 total as a percentage of the TZJHB row 17 total; 300
				// over 2000 gives 15.
				DYS[j][19][CS] = MathHelper.computeDiv(DYS[j][15][CS]
						* 100, DYS[j][3][CS]);
				DYS[j][20][CS] = ZB[20][1];
				I = 1;
				// Copies the per-loan terms kept in column 0 of HKZB rows 12 and up. The loan
				// count is read from JKZL at the current value of the J field.
				while (I <= JKZL[J]) {
					DYS[j][20 + I][CS] = HKZB[1][11 + I][0];
					I = I + 1;
				}
				DYS[j][20 + CHQ.length][CS] = JHLB[1][34][0];
				// Row 18 = (SYB row 15 total + JHLB row 34 total) × 100 / TZJHB row 1 total; with
				// 400, 100 and 5000 it is 10.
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
		// Public entry point. It delegates through multiReasonComputePE to multiReasonComputeEE,
		// which does the work.
		multiReasonComputePE(fileGuid);
	}

	/**
	 * 多因素分析（普算）
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	private void multiReasonComputePE(String fileGuid) throws Exception {
		// Passes straight on to the detailed version.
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
		// Mode 3 tables. Unlike the single-factor case, column j of all three tables is applied at
		// once, so each scenario varies investment, volume and price together.
		TZBH = arrIncertitudeReason[0];
		SLBH = arrIncertitudeReason[1];
		JGBH = arrIncertitudeReason[2];

		// 租售金额数组调整，保存费变化前的原始值
		double[][][][] SRG = deepCopy(SR);
		double[][][][] KFCBYG = deepCopy(KFCBY);

		double[] TZBHL = new double[TZBH.length];
		double[] SLBHL = new double[SLBH.length];
		double[] JGBHL = new double[JGBH.length];

		// DYS[row][scenario] uses the same row layout as the single-factor table, with scenarios
		// 0–10.
		double[][] DYS = new double[21 + CHQ.length][11];

		// Set when any factor has a nonzero entry in column j. Column 0 is checked the same way as
		// the other columns.
		boolean bCompute = false;// 是否有计算条件
		// Columns run in order, and the loop ends at the first column where every factor is zero,
		// so later columns stay 0 in DYS.
		for (int j = 0; j <= 10; j++) {// 分次计算
			// 调整销售金额变化计算
			for (int k = 1; k < JGBH.length; k++) {
				// 价格变化比率
				if (JGBH[k][0] == 0) {
					// A zero base price keeps the ratio at 1 and avoids dividing by zero.
					JGBHL[k] = 1;
				} else {
					JGBHL[k] = MathHelper.computeDiv(JGBH[k][j], JGBH[k][0], 8);
				}
				// A percentage change, so 5 gives 1.05.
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

				// Rows 1 and 3–12 of the last KFCBY layer are scaled and row 13 is re-summed, as
				// in the single-factor method.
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
			// Recomputes all tables with every factor at column j.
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
			// Cleared so that the next column is judged on its own values.
			bCompute = false;// 恢复原状

		}

		// 保存多因素敏感分析表
		busSaveReportData.setFileGUID(fileGuid);
		busSaveReportData.saveMultiReasonAnalyze(DYS);
	}

	// 逐层复制数组，使原始值不受后续修改影响
	private static double[][] deepCopy(double[][] source) {
		// Null rows stay null in the copy; other rows are cloned, so writing to the copy never
		// changes the source's values.
		double[][] copy = new double[source.length][];
		for (int i = 0; i < source.length; i++) {
			copy[i] = source[i] == null ? null : source[i].clone();
		}
		return copy;
	}

	// 逐层复制数组，使原始值不受后续修改影响
	private static double[][][][] deepCopy(double[][][][] source) {
		// Null entries at the first two levels stay null in the copy. Every deeper level goes
		// through the two-level copy, so the copy shares no inner array with the source.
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

  
  /**
   * 函数名：zeroReasonCompute
   * 功能：保本价格试算，销售收入与总投资持平时各变量水平
   * @throws Exception 
   */
  public void zeroReasonCompute(String fileGuid) throws Exception {
    // Total mode with one merged group; results are read from group 1 rows.
    ZHJS = true;
    readTotalData(fileGuid); // 读取参数
    double[][][][] SRG = SR.clone(); // 销售收入以及相关税金计算参数
    double[][][][] KFCBYG =  KFCBY.clone(); // 开发成本计算参数
    // Fractional change applied to the variable under test. It starts at 0 for each search and
    // ends as the break-even change, which is stored ×100 as a percentage.
    double BHL2 = 0;
    // Multiplier for KFCBY rows 3–12; it differs from 1 only when variable 5 is tested.
    double QTFYBH = 0;
    // LJD[variable][column] for variables 1–5. Column 1 holds the base value, column 2 the change
    // found for target 1 and column 4 the change for target 2; columns 3 and 5 hold the base value
    // after those changes.
    double[][] LJD = new double[6][6];
    // Set when the search interpolates to the zero crossing. It makes the loop run one more
    // commonCompute with the interpolated BHL2 and then stop, with no further adjustment.
    boolean bLastCompute = false;
    int k = 0;
    // Fractional change of KFCBY row 2, used only when variable 3 is tested.
    double TDZL = 0;
    // 1 after a large proportional step and 0 after a plain 0.01 step. At a sign change it decides
    // between interpolating (0) and backing off by 0.01 (1).
    double ssBZ1 = 0;
    // Sized by CPZL at index JBXX[15] + 2, so indexes 1 up to that product count are valid.
    double[] JGBHL = new double[CPZL[(int) JBXX[15] + 2] + 1];
    double JXZ1;
    double JXZ2;
    boolean blnJXSS = false;
    // Base run with unchanged arrays; it gives the starting values recorded in LJD column 1.
    commonCompute(); // 调用公共方法,开始计算各种报表
    // 填写返回值
    LJD[1][1] = ZB[10][1]; // 总投资(含建设期利息)
    LJD[2][1] = ZB[10][1]; // 扣除租地费用后总投资(含建设期利息)
    LJD[3][1] = TZGSB[1][3]; // 销售收入(含税)
    LJD[4][1] = TZGSB[1][2]; // 销售收入(不含税)
    LJD[5][1] = 0;
    int i;
    // Column 1 of row 5 sums TZGSB[1] columns 4–12.
    for (i = 4; i <= 12; i++) {
      LJD[5][1] += TZGSB[1][i];
    }
    // J01 picks the variable, as listed in the block comment below. J02 picks the target driven to
    // zero: 1 is the total of SYB[1] row 15 over periods 1..SMQ, and 2 is JXZ[1].
    for (int J01 = 1; J01 <= 5; J01++) {
      for (int J02 = 1; J02 <= 2; J02++) {
        // SSBZ = 0 marks the first pass of a search, which runs with BHL2 = 0 to get a starting
        // target value.
        int SSBZ = 0;
        JXZ2 = 0;
        JXZ1 = 0;
        blnJXSS = true;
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
              // The search stops when the variable has fallen to −100%, when the target is within
              // ±0.5 of zero, or when the change has reached ±100% while the target moved by less
              // than 1 in the last step.
              if (BHL2 <= -1 || ((JXZ2 <= 0.5) && (JXZ2 >= -0.5)) ||
                  ((Math.abs(BHL2) >= 1) && (Math.abs(JXZ1 - JXZ2) < 1))) {
                break;
              }
              // Variables 3–5 push the target down as they rise, so BHL2 moves up while the target
              // is positive; variables 1 and 2 move the other way. JXZ1 is the previous target
              // value and JXZ2 the latest one.
              if (J01 > 2) {  // 调整因子
                if ((JXZ1 >= 0) && (JXZ2 > 0)) { // -出现了跳跃点  
                  // Identical consecutive values would make the ratios below a division by zero,
                  // so the search stops there.
                  if (JXZ1 - JXZ2 == 0) {
                    break;
                  }
                  // When the target is still far from zero compared with its last change (a ratio
                  // above 10), the step grows with that ratio. JXZ1 = 1000 and JXZ2 = 950 give
                  // 0.005 × 19 = 0.095 instead of 0.01.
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
                    // The variable is not allowed below −100%; reaching that point ends the
                    // search.
                    if (BHL2 < -1) {
                      BHL2 = -1;
                      break;
                    }
                  } else {
                    BHL2 -= 0.01;
                    ssBZ1 = 0;
                  }
                }
                // Sign change after a 0.01 step: BHL2 is set by linear interpolation from the
                // previous point, then one final pass runs. With BHL2 = 0.05, JXZ1 = 30 and JXZ2 =
                // −10, the new value is 0.04 + 0.01 × 30 / 40 = 0.0475.
                if ((JXZ1 > 0) && (JXZ2 < 0)) { // -普通跳跃点
                  if (ssBZ1 == 0) {
                    BHL2 = BHL2 + 0.01 * MathHelper.computeDiv(JXZ1 , (JXZ1 - JXZ2)) - 0.01;
                    bLastCompute = true;
                  } else {
                    // After a large step the crossing is not interpolated; the search backs off by
                    // 0.01 and continues in small steps.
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
                // The same rules, mirrored for variables 1 and 2, whose rise pushes the target up.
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
                    // Interpolation for the mirrored case. BHL2 = −0.05, JXZ1 = 30 and JXZ2 = −10
                    // give −0.05 − 0.01 × (−10) / 40 = −0.0475.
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
              // The latest value becomes the previous one for the next comparison.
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
          // Scales group 1 income for every product from SRG. Rows 3 and 5 take only one of the
          // two multipliers; the other rows take both.
          for (k = 1; k <= CPZL[(int) JBXX[15] + 2]; k++) { // 经营收入及税金计算
            for (int t = 0; t <= SMQ; t++) { // 计算各期各产品的收入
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
              // Row 1 follows investment and volume, row 2 follows TDZL, and rows 3–12 follow
              // QTFYBH and volume. Row 13 is then re-summed from rows 1–12.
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
              for (int m = 1; m <= 12; m++) {
                KFCBY[k][KFCBY[0].length - 1][13][t] +=
                    KFCBY[k][KFCBY[0].length - 1][m][t];
              }
            }
          }
          double IC1 = Math.pow(JBXX[12] / 100 + 1, 1 / NFQS) - 1;
          // Each trial recomputes every table, so the target reflects the changed variable.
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
          // Target 1 sums SYB[1] row 15 directly; target 2 takes JXZ[1] as commonCompute left it.
          if (J02 == 1) {
            JXZ2 = 0;
            for (int t = 1; t <= SMQ; t++) {
              JXZ2 = JXZ2 + SYB[1][15][t];
            }
          } else {
            JXZ2 = JXZ[1];
          }
          // After the interpolated pass, continue with blnJXSS still false leaves the loop.
          if (bLastCompute) {
            bLastCompute = false;
            continue;
          }
          // Otherwise another adjustment follows at the top of the loop.
          blnJXSS = true;
        }
        // Stored as a percentage, so BHL2 = −0.0475 becomes −4.75.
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
    // LJD row 0 and column 0 are unused; rows and columns 1–5 hold the results.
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
    // In mainCompute this runs before readData; it prepares this file's cost catalog records.
    costCatalogTotalService.initCostCatalogTotalRecord(fileGuid);
  }
  
  /**
   * 读取计算参数并初始化各计算数组
   */
  private void readData(String fileGuid) throws Exception {
    // Every getter below reads the file set here, so this call must come first.
    buildArray.setFileGUID(fileGuid);
    JBXX = buildArray.getBasicInfoOne();
    // J is the number of groups and sizes the group axis of every table allocated below.
    J = VariantHelper.parseInt(JBXX[15]);
    JBXX2 = buildArray.getBasicInfoTwo();
    JBXX3 = buildArray.getBasicInfoThree(); // 影响计算的基本资料参数数组三
    JYFS = buildArray.getProductSellType();
    FCS = buildArray.getProductBuildingTax();
    CPSL = buildArray.getProductAccount();
    SR = buildArray.getAllIncomeAndTaxArray();
    YYFYY = buildArray.getThreeSellFee();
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
    // JSQ and T both hold the period count. Arrays below have T + 1 slots, so periods run 1..T and
    // index 0 is free for totals.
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
    // Monthly and quarterly periods share the formula, while yearly periods ignore the sub-period.
    // With yearly periods, a stage two years after the start gives 2 + 1 = 3.
    for (int j = 1; j <= J; j++) {
      if (JBXX[0] == 1) {
        ZJ2[j] = (JBXX3[j][3] - JBXX[2]) * NFQS + (JBXX3[j][4] - JBXX[3]) + 1;
      }
      if (JBXX[0] == 2) {
        ZJ2[j] = (JBXX3[j][3] - JBXX[2]) * NFQS + (JBXX3[j][4] - JBXX[3]) + 1;
      }
      if (JBXX[0] == 3) {
        ZJ2[j] = (JBXX3[j][3] - JBXX[2]) + 1;
      }
    }
    ZJ3 = new double[J + 1][7][T + 1];
    // The loan axis has JKZL[J + 1] + 2 slots, so index 0 can hold sums and index JKZL[J] + 1 the
    // all-loan totals row that JK uses.
    ZJ4 = new double[J + 1][JKZL[J + 1] + 2][3][T + 1];
    ZJ5 = new double[J + 1];
    ZJ6 = new double[J + 1];
    ZJ7 = new double[JKZL[J + 1] + 2];
    ZJ8 = new double[67];
    BYZJ = new double[10];
    DJZJLJ = new double[11];
    // 201 slots cover pass numbers up to commonCompute's 200-pass cap.
    ZJ11 = new double[201];
    // Room for periods 1 to 99.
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
    YJLXXS = new int[J + 1][JKZL[J + 1] + 2][T + 1];
    SMQ = JSQ;
    // Only its length is read elsewhere, as the loan count plus one that lays out the loan rows of
    // DYS and TDBJ.
    CHQ = new double[JKZL[J + 2] + 1];
    QZB = new double[5][J + 1];
    HKJSNF = 0;
    HYGS = 2;
    // Loaded as the annual rate; computeInnerBenifitPercent converts it to a per-period rate.
    JZSY = JBXX[12];
    ZXXS = new double[T + 1];
    JXZ = new double[3 + HYGS + 1];
    JXJLL = new double[3 + HYGS + 1][T + 1];
    EIRR = new double[3 + HYGS + 1];
    ZB1 = new double[101][5];
    // 10001 slots so the IRR search can index up to step 10000.
    IC = new double[10001];
    JXZS = new double[10001];
    DJZJLJ = new double[11];
    // JC1 rows: 17 fixed rows, plus one per product, plus two per unit project, plus one. Columns
    // 1 and 2 are the ones setAreaQuoteProjectAccording fills.
    JC1 = new double[17 + CPZL[J + 2] + DXGC[J + 2] * 2 + 1][J + 2];
    // ZB has 20 summary rows plus one row per loan; column J receives group J's figures.
    ZB = new double[20 + JKZL[J + 2] + 1][J + 2];
    // 101 columns, so column FA fits for scenarios 1–100.
    TDBJ = new double[24 + JKZL[J + 2] + 1][101];
    SYB1 = new double[J + 1][I + 1][7][T + 1];
    SYB = new double[J + 1][28][T + 1];
    JK = new double[J + 1][JKZL[J + 1] + 2][8][T + 1];
    HBZJ = new double[J + 1][5][T + 1];
    // At least 13 rows even with no loans, so the per-loan row 12 always exists.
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
    TZGSB = new double[J + 1][16];
    ZCFZ = new double[J + 1][27][T + 1];
    JKLX = new double[JKZL[J + 2] + 1];
    // Copies each loan's rate column so the loan table can be saved with it.
    for (int j = 1; j <= JKZL[J + 2]; j++) {
      JKLX[j] = JKTJ[j][1];
    }
  }


    /**
     * 读取计算数据
     * @param fileGuid 文件GUID
     * @throws Exception
     */
    private void readTotalData(String fileGuid) throws Exception {
        // Counts loans within one stage while the loops below match rows of HZJKTJ.
        int BB = 0;
        // The second argument switches the builder to total mode, in which the getters return
        // arrays merged over stages.
        buildArray.setFileGUID(fileGuid, true);
        // Read only in total mode; setAreaQuoteProjectAccording takes its investment figures from
        // it.
        TZJSHJ = buildArray.getInvestEstimateTotal();//总投资估算合计
        JBXX = buildArray.getBasicInfoOne();
        // Forces a single group, so commonCompute treats the merged data as group 1. The real
        // stage count is JBXX3.length − 1.
        JBXX[15] = 1;
        J = VariantHelper.parseInt(JBXX[15]);
        JBXX2 = buildArray.getBasicInfoTwo();
        JBXX3 = buildArray.getBasicInfoThree();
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
        JSQ = VariantHelper.parseInt(JBXX[1]);
        T = JSQ;
        CPZL = buildArray.getProductCount();
        DXGC = buildArray.getDxgs();
        DXGCAREA = buildArray.getDxgcArea();
        I = VariantHelper.parseInt(CPZL[J + 1]);
        CZJS = buildArray.getCzjs();
        JKZL = buildArray.getJkzl();
        KFQLX = new double[J + 1][T+ 1];
        LJZJ = new double[T + 1];
        ZJ = new double[26][T + 1];
        // Sized by the real stage rows rather than by J, so each stage keeps its own end period
        // for ZJJ2 below.
        ZJ2 = new double[JBXX3.length];//各分期相对计算起点的期数
        for (int j = 1; j < JBXX3.length; j++) {
            if (NFQS == 12)
                ZJ2[j] = (JBXX3[j][3] - JBXX[2]) * NFQS + (JBXX3[j][4] - JBXX[3]) + 1;
            if (NFQS == 4)
                ZJ2[j] = (JBXX3[j][3] - JBXX[2]) * NFQS + (JBXX3[j][4] - JBXX[3]) + 1;
            if (NFQS == 1)
                ZJ2[j] = (JBXX3[j][3] - JBXX[2]) + 1;
        }
        // 100 slots, so merged product indexes up to 99.
        ZJJ2 = new double[100];
        ZJ13 = new int[100];
        // Leaving total mode briefly fetches the per-stage product counts, loan counts and loan
        // rows needed to map merged indexes back to stages; the flag is restored right after.
        buildArray.isTotalCompute = false;
        int[] HZCPZL = buildArray.getProductCount();
        int[] HZJKZL = buildArray.getJkzl();
        double[][] HZJKTJ = buildArray.getJktj();
        buildArray.isTotalCompute = true;
        HQJK = 0;
        //合并计算时按分期汇总各产品的期数，并为每期找出第一个符合条件的借款序号
        if (ZHJS) {
            // One stage: every product gets that stage's end period, and each period up to it gets
            // the first type 4 or 5 loan. Periods after it keep 0.
            if (JBXX3.length - 1 == 1) {
                for (I = 1; I <= HZCPZL[J]; I++) {
                    ZJJ2[I] = ZJ2[1];
                }
                for (T = 1; T <= JSQ; T++) {
                    ZJ13[T] = 0;
                    for (I = 1; I <= HZJKZL[1]; I++) {
                        // Column 2 of a loan row holds its type, compared with 4 and 5 as in
                        // commonCompute.
                        if (HZJKTJ[I][2] == 4 || HZJKTJ[I][2] == 5) {
                            // Once a period is set, its index is not replaced, so the first
                            // matching loan is kept.
                            if (T <= ZJ2[1] && ZJ13[T] == 0)
                                ZJ13[T] = I;
                        }
                    }
                }
            }
            // Two stages: stage 2 products follow stage 1 products in the merged order, so their
            // ZJJ2 slots start after HZCPZL[1].
            if (JBXX3.length - 1 == 2) {
                for (int j = 1; j <= JBXX3.length - 1; j++) {
                    if (j == 1) {
                        for (I = 1; I <= HZCPZL[j]; I++) {
                            ZJJ2[I] = ZJ2[j];
                        }
                        for (T = 1; T <= JSQ; T++) {
                            // ZJ13 is cleared only in the stage 1 pass. Later stages fill only
                            // periods still at 0, so where stages overlap the earlier stage's loan
                            // is kept.
                            ZJ13[T] = 0;
                            BB = 0;
                            for (int i = 1; i < HZJKTJ.length; i++) {
                                // Column 5 of a loan row gives its stage; BB numbers the loans of
                                // stage 1 from 1.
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
                                // Stage 2 loans are numbered after all stage 1 loans. With 3 loans
                                // in stage 1, a period after stage 1's end but within stage 2's,
                                // whose first matching loan is the second stage 2 loan, gets 3 + 2
                                // = 5.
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
                }
            }
            // Three to eight stages repeat the same mapping. For stage j, the product offset is
            // HZCPZL[1] + … + HZCPZL[j − 1] and the loan offset is HZJKZL[1] + … + HZJKZL[j − 1].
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
                    // Stage 3's offsets add the counts of stages 1 and 2.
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
                    // Stage 4's offsets add the counts of the first three stages.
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
                    // Stage 5's offsets add the counts of the first four stages.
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
                    // Stage 6's offsets add the counts of the first five stages.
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
                    // Stage 7's offsets add the counts of the first six stages.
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
            // Eight stages is the largest count handled. With more, none of these branches runs
            // and ZJJ2 and ZJ13 stay zero.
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
        // These allocations match readData's, written with explicit sums such as 8 − 1 = 7 and 66
        // + 1 = 67.
        ZJ3 = new double[J + 1][8 - 1][T + 1];
        ZJ4 = new double[J + 1][JKZL[J + 1] + 2][3][T + 1];
        ZJ5 = new double[J + 1];
        ZJ6 = new double[J + 1];
        ZJ7 = new double[JKZL[J + 1] + 2];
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
        YJLXXS = new int[J + 1][JKZL[J + 1] + 2][T + 1];
        DJZJLJ = new double[10 + 1];
        SMQ = JSQ;
        CHQ = new double[JKZL[J + 2] + 1];
        QZB = new double[5][J + 1];
        HKJSNF = 0;
        HYGS = 2;
        JZSY = JBXX[12];
        ZXXS = new double[T + 1];
        JXZ = new double[3 + HYGS + 1];
        JXJLL = new double[3 + HYGS + 1][T + 1];
        EIRR = new double[3 + HYGS + 1];//EIRR=内部收益率
        ZB1 = new double[100 + 1][5 - 0];
        IC = new double[10000 + 1];
        JXZS = new double[10000 + 1];
        JC1 = new double[17 + CPZL[J + 2] + DXGC[J + 2] * 2 + 1][J + 2];
        ZB = new double[20 + JKZL[J + 2] + 1][J + 2];
        TDBJ = new double[24 + JKZL[J + 2] + 1][100 + 1];

        SYB1 = new double[J + 1][I + 1][7][T + 1];
        SYB = new double[J + 1][28][T + 1];
        JK = new double[J + 1][JKZL[J + 1] + 2][8][T + 1];
        HBZJ = new double[J + 1][5][T + 1];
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

        // As in readData, each loan's rate column is copied for the loan table.
        for (int j = 1; j <= JKZL[J + 2]; j++) {
            JKLX[j] = JKTJ[j][1];
        }
    }

    // Runs the calculation for each group, repeating the trial pass until the summed SYB[J][17] settles.
    private void commonCompute() {
            // TZGSB row 0 holds totals over all groups and each group adds into it, so it is
            // cleared once here rather than on every pass.
            K = 1;
            while (K <= 15) {
                TZGSB[0][K] = 0.0D;
                ++K;
            }
        // Counts groups that have at least one JYFS 2 or 3 product and selects the first index of
        // YYFYY. It is not reset between groups, so group order decides which YYFYY block each
        // group uses.
        int JJFYY_Period_Index = 0;
        boolean isHaveThreeProduct = false;
            J = 1;
            while (J <= JBXX[15]) {
                // YKJS[J] is found only while it is still 0. It survives the trial passes because
                // it is allocated outside them.
                double[] YKJS = new double[J + 1];
                YKJS[J] = 0.0D;
                CPJS1 = new double[CPZL[J] + 1];
                isHaveThreeProduct = false;
                int jkzl = 0;
                // Offset of this group's loans in JKTJ. With JKZL[1] = 2 and JKZL[2] = 3, group 3
                // starts at JKTJ row 6.
                for(int i = 2; i <= J; ++i) {
                    jkzl += JKZL[i - 1];
                }

                // The pass counter restarts for each group, so every group gets its own 200-pass
                // budget.
                SSCS = 0;
                boolean tryCompute = true;

                // This outer loop runs once: after the trial passes, the balance sheet is built
                // and the break at its end leaves the loop.
                while(true) {
                    // Each trial pass rebuilds all of the group's tables, using the values the
                    // previous pass left in KFQLX and ZJ3 row 3.
                    while(tryCompute) {
                        tryCompute = false;
                        HKJSNF = 0;
                        int JJ = 1;

                        // Per-loan repayment terms are cleared so that each pass records them
                        // anew.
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
                            // Keeps the previous pass's build-stage interest before clearing it.
                            // KFCB row 13 then charges that interest as cost, which changes the
                            // result; this is why passes repeat.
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
                                // Row 3 is left intact because YYFY row 10 of this pass allocates
                                // the previous pass's value before the period loop recomputes it.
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

                            // Only rows 0–24 of the total column are cleared.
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

                        // Fresh arrays on every pass, so held-back BYZJ amounts never carry from
                        // one pass to the next.
                        ZJ8 = new double[67];
                        BYZJ = new double[10];
                        ZJ17 = 0.0D;
                        I = 1;

                        while (I < 10) {
                            BYZJ[I] = 0.0D;
                            ++I;
                        }

                        // Offset of this group's products in KFCBY: the product counts of all
                        // earlier groups.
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
                                    // Up to the stage end (ZJ2 of the group, or ZJJ2 of the
                                    // product in total mode), all twelve cost items go to KFCB
                                    // rows 3–14. After it, only items 1–8 and 12 do, while items
                                    // 10 and 9 go to YYFY rows 7 and 8.
                                    if (!ZHJS) {
                                        if (!(T <= ZJ2[J])) {
                                            if (K <= 8 || K == 12) {
                                                // The KFCBY layer is 1 when JBXX[15] is 1 and
                                                // JBXX[15] + 1 otherwise; with three groups the
                                                // layer is 4.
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

                                    // Item 11 never enters KFCB; row 13 is filled further down
                                    // from KFQLX.
                                    if (K == 11) {
                                        KFCB[J][I][K + 2][T] = 0;
                                    }

                                    ++K;
                                }

                                // Row 4 (item 2) is raised by JBXX[13] percent, so 3 gives a
                                // factor of 1.03. setAreaQuoteProjectAccording applies the same
                                // factor to its matching row.
                                KFCB[J][I][4][T] = KFCB[J][I][4][T] * (1.0D + JBXX[13] / 100.0D);
                                ++T;
                            }

                            ++I;
                        }

                        index = 0;
                        I = 1;
                        while (I <= CPZL[J]) {
                            // JYFS 2 or 3 products take YYFY rows 1–8 from YYFYY, overwriting rows
                            // 7 and 8 set above. index counts these products, so the YYFYY row
                            // matches their order.
                            if ((JYFS[J][I] == 2.0 || JYFS[J][I] == 3.0) && YYFYY != null) {
                                if (!isHaveThreeProduct) {
                                    isHaveThreeProduct = true;
                                    JJFYY_Period_Index++;
                                }
                                index ++;
                                T = 1;
                                while (T <= JSQ) {
                                    K = 1;
                                    while (K <= 8) {
                                        YYFY[J][I][K][T] = YYFYY[JJFYY_Period_Index][index][K][T];
                                        ++K;
                                    }
                                    if (JYFS[J][I] == 2.0) {
                                        // For JYFS 2, the FCS percentage of SR row 1 is added to
                                        // row 8; income of 500 at 1.2 adds 6.
                                        YYFY[J][I][8][T] = YYFY[J][I][8][T] + SR[J][I][1][T] * FCS[J][I] / 100.0D;
                                    }
                                    // Row 9 sums only rows 1, 6, 7 and 8.
                                    YYFY[J][I][9][T] = YYFY[J][I][1][T] + YYFY[J][I][6][T] + YYFY[J][I][7][T] + YYFY[J][I][8][T];
                                    ++T;
                                }
                            }
                            I++;
                        }

                        CPJS = new double[CPZL[J] + 1];
                        I = 1;

                        while(I <= CPZL[J]) {
                            CPJS[I] = 0.0D;
                            T = 1;

                            while(T <= JSQ) {
                                // Scans from the last period backwards, so CPJS is the last period
                                // with positive income; with 20 periods and income in periods 3–15
                                // it is 15.
                                if (SR[J][I][1][JSQ - T + 1] > 0.0D && CPJS[I] == 0.0D) {
                                    CPJS[I] = JSQ - T + 1;
                                }

                                ++T;
                            }

                            // QTFCS row 10 holds per-product weights. Keeping the positive value
                            // in CPJS1 restores a weight that the previous pass zeroed below.
                            if (QTFCS[J][10][I] > 0.0D) {
                                CPJS1[I] = QTFCS[J][10][I];
                            }

                            if (CPJS1[I] > 0.0D) {
                                QTFCS[J][10][I] = CPJS1[I];
                            }

                            ++I;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            // Slot CPZL[J] + 1 sums the weights of products still selling in
                            // period T. Each product drops out once T passes its CPJS.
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
                                // Interest held in KFQLX and ZJ3 row 3 is shared among active
                                // products by weight; weights 60 and 40 give shares of 0.6 and
                                // 0.4.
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
                                // Row 2 becomes the per-period sum of rows 3–14. Column 0 of each
                                // row holds its total, and column 0 of row 2 the grand total.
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

                            // For JYFS 1 products the row 5 total is refreshed here.
                            if (JYFS[J][I] == 1.0) {
                                SR[J][I][5][0] = 0.0D;
                                T = 1;

                                while(T <= JSQ) {
                                    SR[J][I][5][0] = SR[J][I][5][0] + SR[J][I][5][T];
                                    ++T;
                                }
                            }

                            // Column 0 of row 1 holds the product quantity, which the next loop
                            // divides by.
                            KFCB[J][I][1][0] = CPSL[J][I];
                            ++I;
                        }

                        I = 1;

                        while(I <= CPZL[J]) {
                            // Unit cost = total × 10000 / quantity; a total of 500 over 2000 units
                            // gives 2500.
                            KFCB[J][I][15][0] = MathHelper.computeDiv(KFCB[J][I][2][0] * 10000.0D, KFCB[J][I][1][0], 8);
                            ++I;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            I = 1;

                            while(I <= CPZL[J]) {
                                // JYFS 1 and 4 products spread total cost over periods in
                                // proportion to income. With total income of 1000 and 200 in one
                                // period, row 1 is 20, and with a total cost of 800, row 2 is 160.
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
                                                // Row 1 accumulates cost while the stage lasts. Row
                                                // 2 starts in the following period from row 1's last
                                                // value and keeps accumulating, so it holds the
                                                // running total after the stage end.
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
                                            // From the first period after the stage end through
                                            // ZJNX × NFQS periods: charge = row 2 × (1 − CZL /
                                            // 100) / (ZJNX × NFQS). With 1200, 5, 10 and 4 periods
                                            // a year, that is 1200 × 0.95 / 40 = 28.5.
                                            ZJB[J][I][3][T] = ZJB[J][I][2][T] * MathHelper.computeDiv(1.0D - CZL[J][I] / 100.0D, ZJNX[J][I] * NFQS, 8);
                                        }

                                        if (T > ZJ2[J] && T <= ZJ2[J] + ZJNX[J][I] * NFQS) {
                                            ZJB[J][I][3][T] = ZJB[J][I][2][T] * MathHelper.computeDiv(1.0D - CZL[J][I] / 100.0D, ZJNX[J][I] * NFQS, 8);
                                        }

                                        if (T > ZJ2[J] + ZJNX[J][I] * NFQS) {
                                            // Beyond that span, only the growth of row 2 over the
                                            // last ZJNX × NFQS periods is charged.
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

                                    // LJZJ restarts at period 1 for each product, so row 4 is the
                                    // product's row 2 minus its own accumulated charges.
                                    if (T != 1) {
                                        LJZJ[T] = LJZJ[T - 1] + ZJB[J][I][3][T];
                                    } else {
                                        LJZJ[T] = ZJB[J][I][3][T];
                                    }

                                    ZJB[J][I][4][T] = ZJB[J][I][2][T] - LJZJ[T];
                                    K = 1;

                                    while(K <= 4) {
                                        // Product index CPZL[J] + 1 sums rows 1–4 over products.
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
                                    // JYFS 2 and 3 products take the ZJB charge. In the last
                                    // period, a JYFS 2 product also takes the remainder unless its
                                    // ZZS is 1. Other products use JYCB row 2.
                                    YYFY[J][I][11][T] = ZJB[J][I][3][T];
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

                                // Row 12 = rows 9 + 10 + 11, and column 0 accumulates each row
                                // over periods.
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
                                // Rows 1–21 are cleared before being rebuilt; rows 22–24 are set
                                // later in the period loop.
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
                                    // TZJHB rows 3–15 take the matching KFCB rows summed over
                                    // products, except that rows 9 and 10 swap, as do rows 13 and
                                    // 14.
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

                                // Row 2 accumulates rows 3–15.
                                TZJHB[J][2][T] = TZJHB[J][2][T] + TZJHB[J][K][T];
                                ++K;
                            }

                            // Row 16 starts as LDZJ, and row 1 adds row 15 on top of row 2; both
                            // are revised in the period loop below.
                            TZJHB[J][16][T] = LDZJ[J][T];
                            TZJHB[J][1][T] = TZJHB[J][2][T] + TZJHB[J][15][T];
                            ZJ25[T] = TZJHB[J][1][T];
                            ++T;
                        }

                        K = 1;

                        while(K <= 14) {
                            T = 1;

                            while(T <= JSQ) {
                                // TZGSB column K totals TZJHB row K + 1 over periods, for this
                                // group and into row 0.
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
                                // SYB1 per product: row 2 is income, row 3 YYFY row 12, rows 4 and
                                // 5 come from SR rows 7 and 16, and row 6 is what remains of row 2
                                // after rows 3–5.
                                SYB1[J][I][2][T] = SR[J][I][1][T];
                                SYB1[J][I][3][T] = YYFY[J][I][12][T];
                                SYB1[J][I][4][T] = SR[J][I][7][T];
                                SYB1[J][I][5][T] = SR[J][I][16][T];
                                SYB1[J][I][6][T] = SYB1[J][I][2][T] - SYB1[J][I][3][T] - SYB1[J][I][4][T] - SYB1[J][I][5][T];
                                // JYFS 1 and 4 products feed SYB rows 2, 8, 12 and 14, and JYFS 2
                                // products feed rows 3, 9 and 13. JYFS 3 products feed row 4 and
                                // assign rows 10 and 13 rather than adding to them.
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
                                    // In period CZJS, the adjustment for a JYFS 2 product depends
                                    // on ZZS. With 3, ZJB row 4 is added to rows 6 and 8 and taken
                                    // out of row 9. With 2, ZSSR goes to row 6, ZSSJ to row 12,
                                    // and ZJB row 4 moves from row 9 to row 8. With 1, nothing is
                                    // added.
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

                            // Row 1 = rows 2–6, row 7 = rows 8–10 and row 11 = rows 12–13.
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

                        while(T <= JSQ) {
                            SYB[J][2][0] = SYB[J][2][0] + SYB[J][2][T];
                            SYB[J][6][0] = SYB[J][6][0] + SYB[J][6][T];
                            SYB[J][8][0] = SYB[J][8][0] + SYB[J][8][T];
                            SYB[J][12][0] = SYB[J][12][0] + SYB[J][12][T];
                            // BYZJ[8] becomes the last period with positive SYB row 1, found by
                            // scanning from the end.
                            if (BYZJ[8] == 0.0D && SYB[J][1][JSQ - T + 1] > 0.0D) {
                                BYZJ[8] = JSQ - T + 1;
                            }

                            ++T;
                        }

                        // Ratio of (row 2 + row 6) to (row 8 + row 12), minus 1.
                        ZJ6[J] = MathHelper.computeDiv(SYB[J][2][0] + SYB[J][6][0], SYB[J][8][0] + SYB[J][12][0], 10) - 1.0D;
                        // Bands at 0.2, 0.5, 1 and 2 apply rates TDS[1]–TDS[5] to successive
                        // slices of ZJ6, and the sum is divided by 1 + ZJ6. With ZJ6 = 0.6 and TDS
                        // 30, 40 and 50, the result is (0.2 × 30 + 0.3 × 40 + 0.1 × 50) / 1.6 =
                        // 14.375.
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

                        // The last period of JHLB row 13 starts with the whole amount, SYB row 2
                        // total × ZJ5 / 100; the earlier periods' ZJ18 values are subtracted
                        // below.
                        JHLB[J][13][JSQ] = SYB[J][2][0] * ZJ5[J] / 100.0D;
                        ZJ18[J][0] = 0.0D;
                        SYB[J][14][0] = 0.0D;
                        SYB[J][6][0] = 0.0D;
                        SYB[J][2][0] = 0.0D;
                        T = 1;

                        while(T <= JSQ) {
                            // Each period's row 14 is recomputed as row 2 × ZJ5 / 100 but kept at
                            // least at the earlier value saved in ZJ18. The last period absorbs
                            // the difference, so periods 1..JSQ sum to the full amount.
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
                                SYB[J][14][T] = SYB[J][14][T] + SYB[J][2][0] * ZJ5[J] / 100.0D - SYB[J][14][0];
                            }

                            ++T;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            if (T < JSQ) {
                                // After this, JHLB row 13 holds ZJ18 in the earlier periods and
                                // the remainder in the last, so it also totals the full amount.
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
                            // Row 15 = row 1 − row 7 − row 11 − row 14.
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

                        // The row 16 total is JBXX2[4] percent of the row 15 total, floored at 0.
                        // ZJ22 and ZJ23 take the same percentage of the ZJ20 and ZJ21 totals.
                        SYB[J][16][0] = SYB[J][15][0] * JBXX2[4] / 100.0D;
                        ZJ22[J][0] = ZJ20[J][0] * JBXX2[4] / 100.0D;
                        ZJ23[J][0] = ZJ21[J][0] * JBXX2[4] / 100.0D;
                        ZJ21[J][0] = 0.0D;
                        if (SYB[J][16][0] < 0.0D) {
                            SYB[J][16][0] = 0.0D;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            // Only periods with positive ZJ21 count toward the total used to
                            // apportion ZJ23.
                            if (ZJ21[J][T] > 0.0D) {
                                ZJ21[J][0] = ZJ21[J][0] + ZJ21[J][T];
                            }

                            ++T;
                        }

                        // The last period starts with the full row 16 total and each earlier
                        // period's amount is subtracted from it, so the periods add up to the
                        // total.
                        SYB[J][16][JSQ] = SYB[J][16][0];
                        JHLB[J][12][JSQ] = SYB[J][16][0];
                        T = 1;

                        while(T <= JSQ) {
                            // ZJ22 is spread by each period's share of row 2 + row 6, and ZJ23
                            // only over periods with positive ZJ21. Before the last period, the
                            // amount is the larger of ZJ22 and ZJ19, plus ZJ23.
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

                            // Row 17 = row 15 − row 16.
                            SYB[J][17][T] = SYB[J][15][T] - SYB[J][16][T];
                            ++T;
                        }

                        ZJ8[65] = 0.0D;
                        T = 1;

                        while(T <= JSQ) {
                            // Sums the previous group's JHLB row 38 over this group's stage
                            // periods; only single mode reads the sum.
                            if (T <= ZJ2[J] && J > 1) {
                                ZJ8[65] = ZJ8[65] + JHLB[J - 1][38][T];
                            }

                            ++T;
                        }

                        T = 1;

                        while(T <= JSQ) {
                            // In single mode, a later group's stage periods add the previous
                            // group's JHLB row 38 to TZJHB row 17 when that sum is positive. Row
                            // 18 always takes ZJCCY row 3.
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

                        // Rows 1–7 of every loan, and of the totals row JKZL[J] + 1, are cleared
                        // for all periods before the period loop.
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

                        // Main period loop. It gathers the funding sources in ZJ8 slots 1–7, then
                        // pays uses from them in a fixed order: ZJ row 8, principal due, build
                        // interest, other finance cost, short-term repayment, ZJ row 9, then type
                        // 4 and type 5 loans. Finally it stores the leftovers in ZJ rows 1–6.
                        while(T <= JSQ) {
                            I = 1;

                            while(I < ZJ8.length) {
                                ZJ8[I] = 0.0D;
                                ++I;
                            }

                            // Rows 21 and 22 take this period's ZJCCY row 6 and the sum of ZJCCY
                            // rows 8 onward, one row per loan.
                            TZJHB[J][21][T] = ZJCCY[J][6][T];
                            TZJHB[J][22][T] = 0.0D;
                            I = 1;

                            while(I <= JKZL[J]) {
                                TZJHB[J][22][T] = TZJHB[J][22][T] + ZJCCY[J][7 + I][T];
                                ++I;
                            }

                            TZJHB[J][23][T] = 0.0D;
                            TZJHB[J][24][T] = 0.0D;
                            // ZJ row 9 is the amount to fund (rows 2 + 15 − 14). A negative row 17
                            // adds to it; a nonnegative one goes to source 2 together with rows 21
                            // and 22.
                            ZJ[9][T] = TZJHB[J][2][T] + TZJHB[J][15][T] - TZJHB[J][14][T];
                            ZJ8[2] = TZJHB[J][21][T] + TZJHB[J][22][T];
                            if (!(TZJHB[J][17][T] >= 0.0D)) {
                                ZJ[9][T] = ZJ[9][T] - TZJHB[J][17][T];
                            } else {
                                ZJ8[2] = ZJ8[2] + TZJHB[J][17][T];
                            }

                            if (SYB[J][17][T] > 0.0D && T < JSQ) {
                                // SYB row 18 is QTCS row 9 percent of a positive row 17, except in
                                // the last period.
                                SYB[J][18][T] = SYB[J][17][T] * QTCS[9][T] / 100.0D;
                                SYB[J][19][T] = 0.0D;
                                SYB[J][20][T] = 0.0D;
                            }

                            if (T > 1) {
                                // Row 21 carries over the previous period's row 24.
                                SYB[J][21][T] = SYB[J][24][T - 1];
                            }

                            SYB[J][22][T] = SYB[J][17][T] - SYB[J][18][T] - SYB[J][19][T] - SYB[J][20][T] + SYB[J][21][T];
                            ZJ24[J][T] = SYB[J][17][T] - SYB[J][18][T] - SYB[J][19][T] - SYB[J][20][T];
                            // During the stage, a share 1 − QTCS row 14 / 100 of a positive ZJ24
                            // is withheld into DJZJLJ[4]; with 100 and 30, 70 is withheld and 30
                            // stays. The withheld total is added back in period ZJ2 + 1 if ZJ24 is
                            // positive then.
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

                            // Source 4 is ZJ24, floored at 0 below. Source 3 sums YYFY row 11 over
                            // products; in the last period it also takes the JYFS 3 residuals and
                            // a positive previous cumulative JHLB row 39.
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

                            // Source 5 is SYB rows 14 + 16 less ZJ18 and ZJ19, source 6 is YYFY
                            // row 10, and source 7 is SYB rows 18–20.
                            ZJ8[5] = SYB[J][14][T] + SYB[J][16][T] - ZJ18[J][T] - ZJ19[J][T];
                            ZJ8[6] = 0.0D;
                            I = 1;

                            while(I <= CPZL[J]) {
                                ZJ8[6] = ZJ8[6] + YYFY[J][I][10][T];
                                ++I;
                            }

                            ZJ8[7] = SYB[J][18][T] + SYB[J][19][T] + SYB[J][20][T];
                            // During the stage the same withholding share applies to sources 3, 5
                            // and 7, collected in DJZJLJ slots 1–3.
                            if (T <= ZJ2[J]) {
                                ZJ[18][T] = ZJ8[3] * (1.0D - QTCS[14][T] / 100.0D);
                                ZJ[19][T] = ZJ8[5] * (1.0D - QTCS[14][T] / 100.0D);
                                ZJ[20][T] = ZJ8[7] * (1.0D - QTCS[14][T] / 100.0D);
                                DJZJLJ[1] = DJZJLJ[1] + ZJ[18][T];
                                DJZJLJ[2] = DJZJLJ[2] + ZJ[19][T];
                                DJZJLJ[3] = DJZJLJ[3] + ZJ[20][T];
                            }

                            // The previous period's leftovers in ZJ rows 1–6 are capped, in order,
                            // by the previous cumulative JHLB row 39. With a cap of 50 and
                            // leftovers of 30 and 40, the first keeps 30, the second is cut to 20
                            // and any later ones to 0.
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

                            if (T > 1) {
                                // The previous leftovers join this period's sources, and source 1
                                // also gets the previous ZJ row 24.
                                ZJ8[1] = ZJ[1][T - 1] + ZJ[24][T - 1];
                                ZJ8[3] = ZJ8[3] + ZJ[2][T - 1];
                                ZJ8[5] = ZJ8[5] + ZJ[3][T - 1];
                                ZJ8[6] = ZJ8[6] + ZJ[4][T - 1];
                                ZJ8[7] = ZJ8[7] + ZJ[5][T - 1];
                                ZJ8[4] = ZJ8[4] + ZJ[6][T - 1];
                            }

                            // After the stage, the withheld shares are added back, all at once in
                            // the first period after the end; during the stage they are taken out.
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

                            while(I <= JKZL[J]) {
                                // KXQ ends as the smallest column 3 value among the group's loans.
                                if (I <= 1) {
                                    KXQ = JKTJ[jkzl + I][3];
                                } else if (JKTJ[jkzl + I][3] <= KXQ) {
                                    KXQ = JKTJ[jkzl + I][3];
                                }

                                YJLXXS[J][I][T] = 1;
                                if (T > 1) {
                                    // The opening balance (row 2) is the previous closing balance
                                    // (row 7), and row 3 is this period's draw.
                                    JK[J][I][2][T] = JK[J][I][7][T - 1];
                                }

                                JK[J][I][3][T] = ZJCCY[J][7 + I][T];
                                if (JKTJ[jkzl + I][2] == 3.0D) {
                                    JK[J][I][4][T] = ZDHBL[J][(I - 1) * 5 + 3][T];
                                } else {
                                    JK[J][I][4][T] = (JK[J][I][2][T] + JK[J][I][3][T] / 2.0D) * JKTJ[jkzl + I][1] / (NFQS * 100) * (double)YJLXXS[J][I][T];
                                }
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
                                JK[J][JKZL[J] + 1][4][T] = JK[J][JKZL[J] + 1][4][T] + JK[J][I][4][T];
                                JK[J][JKZL[J] + 1][6][T] = JK[J][JKZL[J] + 1][4][T];
                                ++I;
                            }

                            ZJ3[J][3][T] = ZJ4[J][0][2][T];
                            if (T > 1) {
                                ZJ3[J][1][T] = ZJ3[J][1][T - 1];
                            }

                            ZJ3[J][2][T] = QTFY[J][12][T] - ZJCCY[J][5][T];
                            ZJ3[J][4][T] = (ZJ3[J][1][T] + ZJ3[J][2][T]) * QTCS[11][T] / (NFQS * 100);
                            ZJ3[J][3][T] = ZJ3[J][3][T] + ZJ3[J][4][T];
                            if (T > NFQS) {
                                JHLB[J][35][T] = JHLB[J][31][T - NFQS];
                            }

                            ZJ3[J][5][T] = JHLB[J][35][T] * QTCS[12][T] / 100.0D;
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
                            ZJ26[T] = TZJHB[J][22][T];
                            TZJHB[J][22][T] = 0.0D;
                            JHLB[J][28][T] = TZJHB[J][21][T];
                            JHLB[J][29][T] = 0.0D;
                            JHLB[J][30][T] = 0.0D;
                            JHLB[J][32][T] = 0.0D;
                            K = 1;
                            while (K <= 56) {
                                if (ZJ8[K] < 0.0D) {
                                    ZJ8[K] = 0.0D;
                                }

                                ++K;
                            }
                            if (SYB[J][17][T] < 0.0D) {
                                ZJ[8][T] = -SYB[J][17][T];
                            }

                            K = 1;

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

                                if (JKTJ[jkzl + I][2] <= 3.0D) {
                                    if (T == JKTJ[jkzl + I][3] + 1.0D) {
                                        if (JKTJ[jkzl + I][2] == 1.0D) {
                                            double growth = Math.pow(1.0D + MathHelper.computeDiv(JKTJ[jkzl + I][1], NFQS * 100, 8), JKTJ[jkzl + I][4]);
                                            ZJ7[I] = MathHelper.computeDiv((JK[J][I][2][T] + JK[J][I][3][T]) * JKTJ[jkzl + I][1] * MathHelper.computeDiv(growth, NFQS * 100, 10), growth - 1.0D, 8);
                                        }

                                        if (JKTJ[jkzl + I][2] == 2.0D) {
                                            ZJ7[I] = MathHelper.computeDiv(JK[J][I][2][T] + JK[J][I][3][T], JKTJ[jkzl + I][4]);
                                        }
                                    }

                                    if (T > JKTJ[jkzl + I][3] && T <= JKTJ[jkzl + I][3] + JKTJ[jkzl + I][4]) {
                                        if (JKTJ[jkzl + I][2] == 1.0D) {
                                            JK[J][I][5][T] = ZJ7[I] - JK[J][I][4][T];
                                        }

                                        if (JKTJ[jkzl + I][2] == 2.0D) {
                                            JK[J][I][5][T] = ZJ7[I];
                                        }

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
                                    JK[J][I][7][T] = JK[J][I][2][T] + JK[J][I][3][T] - JK[J][I][5][T] + JK[J][I][4][T] - JK[J][I][6][T];
                                    ZJ[7][T] = ZJ[7][T] + JK[J][I][5][T];
                                }

                                ++I;
                            }

                            ZJ[13][T] = ZJ[7][T];
                            JHLB[J][35][T] = JHLB[J][35][T] + ZJ[13][T];
                            K = 1;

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

                            ZJ8[6] = ZJ8[6] - ZJ4[J][0][2][T];
                            ZJ[11][T] = ZJ3[J][3][T] - ZJ4[J][0][2][T] + ZJ3[J][6][T];
                            K = 1;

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
                            if (JBXX2[10] < 100.0D) {
                                JBXX2[10] = 100.0D;
                            }

                            ZJ27 = ZJ8[22] + ZJ8[23] + ZJ8[29] + ZJ8[30] + ZJ8[37] + ZJ[10][T] + ZJ[11][T] + ZJ[12][T];
                            ZJ27 = ZJ27 + SYB[J][15][T] + ZJ3[J][3][T];
                            I = 1;

                            while (I <= CPZL[J]) {
                                ZJ27 += YYFY[J][I][11][T];
                                ++I;
                            }

                            ZJ27 = ZJ27 - JHLB[J][12][T] - ZJ8[17] - ZJ8[18];
                            ZJ27 = ZJ27 + ZJ[2][T - 1] + ZJ[3][T - 1] + ZJ[4][T - 1] + ZJ[5][T - 1] + ZJ[6][T - 1];
                            if (T > KXQ && T <= BYZJ[8]) {
                                ZJ27 = ZJ27 / JBXX2[10] * 100.0D;
                            }

                            ZJ27 = ZJ27 - ZJ8[44] - ZJ8[45] - ZJ8[46] - ZJ8[47] - ZJ8[48] - ZJ8[22] - ZJ8[23] - ZJ8[24] - ZJ8[25] - ZJ8[26] - ZJ8[28] - ZJ4[J][0][2][T] - ZJ8[31] - ZJ8[32] - ZJ8[33] - ZJ8[34] - ZJ8[37] - ZJ8[38] - ZJ8[39] - ZJ8[40] - ZJ8[41];
                            ZJ32 = 0.0D;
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
                                            JK[J][I][5][T] = ZJ[16][T] * (JK[J][I][2][T] + JK[J][I][3][T]) / ZJ[15][T];
                                        }

                                        JK[J][I][6][T] = JK[J][I][4][T];
                                    }

                                    JK[J][I][7][T] = JK[J][I][2][T] + JK[J][I][3][T] - JK[J][I][5][T] + JK[J][I][4][T] - JK[J][I][6][T];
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
                                if (!(Math.abs(JBXX2[12]) < 0.01D) || ZJ13[T] <= 0) {
                                    JHLB[J][31][T] = JHLB[J][31][T] + ZJ16;
                                    TZJHB[J][24][T] = ZJ[9][T] + ZJ[10][T];
                                } else {
                                    ZJ14 = MathHelper.computeDiv(ZJ16, 1.0D - MathHelper.computeDiv(JKTJ[jkzl + ZJ13[T]][1], NFQS * 100 * 2, 8));
                                    ZJ15 = ZJ14 - ZJ16;
                                    JK[J][ZJ13[T]][3][T] = JK[J][ZJ13[T]][3][T] + ZJ14;
                                    JK[J][ZJ13[T]][4][T] = JK[J][ZJ13[T]][4][T] + ZJ15;
                                    JK[J][ZJ13[T]][6][T] = JK[J][ZJ13[T]][6][T] + ZJ15;
                                    JK[J][ZJ13[T]][7][T] = JK[J][ZJ13[T]][7][T] + ZJ14;
                                    JHLB[J][34][T] = JHLB[J][34][T] + ZJ15;
                                    TZJHB[J][22][T] = ZJ[9][T] + ZJ[10][T] + ZJ15;
                                    ZJ4[J][0][1][T] += ZJ15;
                                }
                            }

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
                                        if (T == SMQ && HKZB[J][11 + I][0] == 0.0D) {
                                            HKZB[J][11 + I][0] = computeJkchq(T, ZJ[17][I]);
                                        }
                                    } else {
                                        HKZB[J][11 + I][0] = computeJkchq(T, ZJ[17][I]);
                                    }
                                }

                                ++I;
                            }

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

                            ZJ[1][T] = ZJ8[1] + ZJ8[2];
                            ZJ[2][T] = ZJ8[3];
                            ZJ[3][T] = ZJ8[5];
                            ZJ[4][T] = ZJ8[6];
                            ZJ[5][T] = ZJ8[7];
                            ZJ[6][T] = ZJ8[4];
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
                            ZJ[6][T] = ZJ[6][T] * (1.0D - JBXX[11] / 100.0D);
                            ZJ24[J][T] = ZJ24[J][T] * (1.0D - JBXX[11] / 100.0D);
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

                            I = 1;
                            while(I <= 38) {
                                JHLB[J][I][0] += JHLB[J][I][T];
                                ++I;
                            }
                            ++T;
                        }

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

                        if (SSCS == 1 || SSCS > 1 && Math.abs(ZJ11[SSCS] - ZJ11[SSCS - 1]) > 0.5D) {
                            tryCompute = true;
                        }
                    }

                    T = 1;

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

                while (I <= 2) {
                    JXZ[I] = 0.0D;
                    T = 1;

                    while(T <= JSQ) {
                        ZXXS[T] = 0.0D;
                        if (T == 0) {
                            ZXXS[T] = 1.0D;
                        }

                        if (T == 1) {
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

                T = 0;

                while(T <= HKJSNF) {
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
                ZB[18][J] = MathHelper.computeDiv((SYB[J][15][0] + JHLB[J][34][0]) * 100.0D, TZJHB[J][1][0], 8);
                ZB[19][J] = MathHelper.computeDiv(ZB[15][J] * 100.0D, ZB[3][J], 8);
                ZB[20][J] = HKZB[J][11][0];
                int loadCount = 0;
                for (int ii = 1; ii < J; ++ii) {
                    loadCount += JKZL[ii];
                }
                I = 1;

                while (I <= JKZL[J]) {
                    ZB[20 + I + loadCount][J] = HKZB[J][11 + I][0];
                    ++I;
                }

                ++J;
            }
    }
	/**
	 * 内含收益率
	 */
	private void computeInnerBenifitPercent() {
		JZSY = (Math.pow(1 + JBXX[12] / 100, (double) 1 / NFQS) - 1) * 100; //基准收益率折算为每期
		for (int II = 1; II <= 2; II++) { //1：所得税前，2：所得税后
			IC[1] = JZSY / 100; //计算的贴现率
			JXZS[1] = JXZ[II];
			if (!(Math.abs(JXZS[1]) < 0.5)) { //净现值未接近0，需试算
				CSJ = 2;
				if (JXZ[II] < 0)
					IC[CSJ] = JZSY / 100 - 0.001;
				else
					IC[CSJ] = JZSY / 100 + 0.001;
			
				for (K = 2; K <= 1000; K++) {
					JXZS[K] = 0;
				}
				SS1(II);
			} else {
				CSJ = 1;
				SS3(II);
			}
		}
	}


	/**
	 * 计算贴现率
	 * 
	 * @param II
	 *            第几种情况
	 */
	private void SS1(int II) {
		boolean blnContinue = true; //跳出While循环
		
		while(blnContinue) {
			blnContinue = false;
			for (int TT=1;TT<=SMQ;TT++) //利用现金流数组求贴现率对应的JXZ
			{
				JXZS[CSJ]=JXZS[CSJ]+MathHelper.computeDiv(JXJLL[II][TT], Math.pow(1+IC[CSJ], TT));
			}
			if (CSJ == 10000) {
				SS3(II);
				return;
			}
			if (JXZS[CSJ - 1] > 0) {
				if (JXZS[CSJ] > 0) { // NPV均大于0，继续试算
					IC[CSJ + 1] = IC[CSJ] + 0.001;
					CSJ = CSJ + 1;
					blnContinue = true;
					continue;
				} else if (JXZS[CSJ] < 0) { // 前一个NPV大于0，后一个NPV小于0
					double c = MathHelper.round(Math.abs(IC[CSJ]
							- IC[CSJ - 1]), 3);
					if (c > 0.001) {
						IC[CSJ + 1] = IC[CSJ] - 0.001;
						CSJ = CSJ + 1;
						blnContinue = true;
						continue;
					} else if (c == 0.001)
						SS3(II);
				}
			} else if (JXZS[CSJ - 1] < 0) { // 前一个NPV小于0
				if (JXZS[CSJ] < 0) { // NPV均小于0，继续试算
					if (CSJ == 1000) {//达到试算上限，结束计算
						SS3(II);
						continue;
					}
					IC[CSJ + 1] = IC[CSJ] - 0.001;
					CSJ = CSJ + 1;
					blnContinue = true;
					continue;
				} else if (JXZS[CSJ] > 0) { // NPV由负变正
					double c = MathHelper.round(Math.abs(IC[CSJ - 1]
							- IC[CSJ]), 3);
					if (c > 0.001) {
						IC[CSJ + 1] = IC[CSJ] - 0.001;
						CSJ = CSJ + 1;
						blnContinue = true;
						continue;
					} else if (c == 0.001)
						SS3(II);
				}
			}
		}
	}

	/**
	 * 程序出口
	 */
	private void SS3(int II) {
		if (Math.abs(JXZS[CSJ]) < 0.5 || CSJ >= 10000) { // 找到EIRR
			EIRR[II] = IC[CSJ] * 100;
			SS5();
		} else
			SS4(II);
	}

	/**
	 * 计算EIRR
	 */
	private void SS4(int II) {
		if (JXZS[CSJ-1] > 0 && JXZS[CSJ] < 0) {
			EIRR[II] = (IC[CSJ-1] + MathHelper.computeDiv(JXZS[CSJ - 1]
					* (IC[CSJ] - IC[CSJ - 1]), (JXZS[CSJ - 1] - JXZS[CSJ]), 10)) * 100;
		}
		if (JXZS[CSJ-1] < 0 && JXZS[CSJ] > 0) {
			EIRR[II] = ((IC[CSJ]) + JXZS[CSJ]
					* MathHelper.computeDiv((IC[CSJ-1] - IC[CSJ]), (JXZS[CSJ] - JXZS[CSJ-1]), 10)) * 100;
		}
		SS5();
	}
	
	/**
	 * 收尾
	 */
	private void SS5() { 
		ZB[16][J] = (Math.pow(1 + EIRR[1] / 100, NFQS) - 1) * 100; // 所得税前
		ZB[17][J] = (Math.pow(1 + EIRR[2] / 100, NFQS) - 1) * 100; // 所得税后
		QXJL[J][17][1] = ZB[16][J]; //全部投资现金流量表
		ZXJL[J][21][1] = ZB[17][J]; //自有资金现金流量表
	}
	
	/**
	 * 计算概率
	 * 
	 * @param fileGuid 文件Guid
	 * @throws Exception 
	 */
	public void probabilityCompute(String fileGuid) throws Exception {
		double[][] BL = new double[4][4];
		double[][] GLBL = new double[4][4];

		ZHJS = true; // 计算敏感度和风险度
		
		readTotalData(fileGuid); // 读入总表数据
		/*
		 * 确定随机概率分布
		 */
		double [][][] arrIncertitudeReason = buildArray.getIncertitudeReason(4, DXGC, CPZL); // 获取不确定性因素数组
		TZBH = arrIncertitudeReason[0];
		SLBH = arrIncertitudeReason[1];
		JGBH = arrIncertitudeReason[2];
		commonCompute(); 
		for (int j = 1; j <= 3; j++) {
			double totalBase=0;
			for (int k = 1; k <= DXGC[(int) JBXX[15] + 2]; k++) {
				totalBase += TZBH[k][0];
				BL[1][j] = BL[1][j] + TZBH[k][j];
			}
			BL[1][j] = MathHelper.computeDiv(BL[1][j], totalBase,4) * 100;
		}
		
		for (int j = 1; j <= 3; j++) {
			double totalBase=0;
			for (int k = 1; k < SLBH.length-1; k++) {
				totalBase += SR[1][k][2][0];
				BL[2][j] = BL[2][j] + SR[1][k][2][0] * (1 + SLBH[k][j] / 100);
			}
			BL[2][j] = MathHelper.computeDiv(BL[2][j], totalBase,4) * 100;
		}

		for (int j = 1; j <= 3; j++) {
			double totalBase=0;
			for (int k = 1; k < JGBH.length-1; k++) {
				totalBase += SR[1][k][2][0];
				BL[3][j] = BL[3][j] + SR[1][k][5][0] * JGBH[k][j];
			}
			BL[3][j] = MathHelper.computeDiv(BL[3][j], totalBase*10000,4) * 100; // 10,000
		}

		/*
		 *  开始替换变量进行计算
		 */
		double [][][][] SRG=deepCopy(SR);
		double [][][][] KFCBYG=deepCopy(KFCBY);
		
		double [] TZBHL = new double[TZBH.length];
		double [] SLBHL = new double[SLBH.length];
		double [] JGBHL = new double[JGBH.length];
		for (int j = 1; j <= 3; j++) {
			for (int i = 1; i <= 3; i++) {
				if((j == 2 && i != 1)) //基准情况只计算一次
					continue;
				
				SR = deepCopy(SRG);
				KFCBY = deepCopy(KFCBYG);
				for (int k = 1; k < JGBH.length; k++) {
					if(i == 3 || j ==2)
						JGBHL[k] = MathHelper.computeDiv(JGBH[k][j],JGBH[k][0],8);
					else
						JGBHL[k] = 1;
					
					if(i == 2 ||j == 2 )
						SLBHL[k] = 1 + SLBH[k][j] / 100;
					else
						SLBHL[k] = 1;
					
					for (int t=0;t<=SMQ;t++){
						SR[1][k][1][t] = SRG[1][k][1][t] * JGBHL[k] * SLBHL[k];
						SR[1][k][2][t] = SRG[1][k][2][t] * JGBHL[k] * SLBHL[k];
						SR[1][k][5][t] = SRG[1][k][5][t] * SLBHL[k];
						SR[1][k][3][t] = SRG[1][k][3][t] * JGBHL[k];
						SR[1][k][7][t] = SRG[1][k][7][t] * JGBHL[k] * SLBHL[k];
						SR[1][k][8][t] = SRG[1][k][8][t] * JGBHL[k] * SLBHL[k];
						SR[1][k][10][t] = SRG[1][k][10][t] * JGBHL[k] * SLBHL[k];
						SR[1][k][12][t] = SRG[1][k][12][t] * JGBHL[k] * SLBHL[k];
						SR[1][k][14][t] = SRG[1][k][14][t] * JGBHL[k] * SLBHL[k];
						SR[1][k][16][t] = SRG[1][k][16][t] * JGBHL[k] * SLBHL[k];
					}
				}
	
				for (int k = 1; k < TZBH.length-1; k++) {
					if (i == 1 || j ==2 )
						TZBHL[k] = MathHelper.computeDiv(TZBH[k][j],TZBH[k][0],8);
					else
						TZBHL[k] = 1;
					
					if(i == 2 ||j == 2 )
						SLBHL[k] = 1 + SLBH[k][j] / 100;
					else
						SLBHL[k] = 1;
					
					for (int t=0;t<=SMQ;t++){
						KFCBY[k][KFCBY[0].length-1][1][t] = KFCBYG[k][KFCBY[0].length-1][1][t] * TZBHL[k] * SLBHL[k];
						for (int l=3;l<=12;l++)
							KFCBY[k][KFCBY[0].length-1][l][t] = KFCBYG[k][KFCBY[0].length-1][l][t] * TZBHL[k] * SLBHL[k];
					}
				}
				
				/*
				 *  调用通用计算
				 */
				commonCompute();
	
				GLBL[i][j] = ZB[16][1];
			}
		}
		
		GLBL[2][2] = GLBL[1][2]; //基准情况各因素相同
		GLBL[3][2] = GLBL[1][2]; //基准情况各因素相同
		/*
		 * 计算项目风险度
		 */
		double dblBasic=JBXX[12]; // 基准IRR
		
		double [][] v=new double[2][4];
		double [][] r=new double[2][4];
		
		double v1=GLBL[1][2] - Math.sqrt(
				Math.pow(GLBL[1][1] - GLBL[1][2],2) + 
				Math.pow(GLBL[2][1] - GLBL[1][2],2) +
				Math.pow(GLBL[3][1] - GLBL[1][2],2)
				);
		double v2=GLBL[1][2];
		double v3=GLBL[1][2] + Math.sqrt(
				Math.pow(GLBL[1][3] - GLBL[1][2],2) + 
				Math.pow(GLBL[2][3] - GLBL[1][2],2) +
				Math.pow(GLBL[3][3] - GLBL[1][2],2)
				);
		r[1][1]=MathHelper.computeDiv(
				Math.pow(v1,3) * (v3-v2) + 
				Math.pow(v2,3) * (v1-v3) + 
				Math.pow(v3,3) * (v2-v1)
				,
				3*(v3-v1) * (v2-v1) * (v3-v2)
				);
		
		if (dblBasic < v1)
			r[1][2] = 0;
		if (dblBasic > v1 && dblBasic <= v2)
			r[1][2] = MathHelper.computeDiv(Math.pow(dblBasic - v1,2),((v3-v1) * (v2-v1)));
		if (dblBasic > v2 && dblBasic <= v3)
			r[1][2] = MathHelper.computeDiv(v2-v1,v3-v1) + MathHelper.computeDiv((dblBasic-v2) * (2*v3-v2-dblBasic),(v3-v1) * (v3-v2));
		if (dblBasic > v3)
			r[1][2] = 1;
		
		r[1][2]=1-r[1][2]; // 大于基准风险出现的概率
		
		if (0 < v1)
			r[1][3] = 0;
		if (0 > v1 && 0 <= v2)
			r[1][3] = MathHelper.computeDiv(Math.pow(0 - v1,2),((v3-v1) * (v2-v1)));
		if (0 > v2 && 0 <= v3)
			r[1][3] = MathHelper.computeDiv(v2-v1,v3-v1) + MathHelper.computeDiv((0-v2) * (2*v3-v2-0),(v3-v1) * (v3-v2));
		if (0 > v3)
			r[1][3] = 1;

		v[1][1]=v1;
		v[1][2]=v2;
		v[1][3]=v3;
		
		busSaveReportData.setFileGUID(fileGuid);
		busSaveReportData.saveProbabilityData(BL,GLBL,v,r);
	}
	
	/**
	 * 设置单位面积项目按单列指标
	 */
	private void setAreaQuoteProjectAccording() {
		int periodCount=(int) JBXX[15];
		int unitProjectCount=DXGC[periodCount+2];
		int productCount=CPZL[periodCount+2];
		
		// ----------------------------------------------- 指标数值：第1列 ------------------------------------------------
		JC1[1][1] = JBXX[16]; // 用地面积
		JC1[1][2] = MathHelper.round(JBXX[16] * 666.67, 2); // 用地面积换算(×666.67)

		// 单项工程面积及合计
		JC1[2][1] = 0;
		for (int i = 1; i <= unitProjectCount; i++) {
			JC1[2 + i][1] = DXGCAREA[i];
			JC1[2][1] = JC1[2][1] + DXGCAREA[i];
		}

		// 产品
		for (int i = 1; i <= CPZL[periodCount+2]; i++) {
			JC1[unitProjectCount + 3 + i][1] = SR[1][i][3][0];
		}

		// 投资
		int baseIndex = unitProjectCount + productCount + 4;
		for (int i = 1; i <= 13 + unitProjectCount; i++) {
			switch (i - unitProjectCount) {
			case 7:
				JC1[baseIndex + i][1] = TZJSHJ[i + 1];
				break;
			case 8:
				JC1[baseIndex + i][1] = TZJSHJ[i - 1];
				break;
			case 11:
				JC1[baseIndex + i][1] = TZJSHJ[i + 1];
				break;
			case 12:
				JC1[baseIndex + i][1] = JHLB[1][34][0];
				break;
			default:
				JC1[baseIndex + i][1] = TZJSHJ[i];
				break;
			}
		}

		JC1[unitProjectCount * 2 + productCount + 6][1] = JC1[unitProjectCount * 2 + productCount + 6][1] * (1 + JBXX[13] / 100);
		// 总投资
		double tzTotal = 0;
		for (int i = 1; i <= 12 + unitProjectCount - 1; i++) {
			tzTotal += JC1[baseIndex + 1 + i][1];
		}
		JC1[baseIndex][1] = tzTotal;

		// ---------------------------- 单位指标： 第2列 ----------------------------------------
		// 分单项投资指标：按单项工程面积
		for (int i = 1; i <= unitProjectCount; i++) {
			JC1[baseIndex + 1 + i][2] = MathHelper.computeDiv(JC1[baseIndex + 1 + i][1] * 10000,  JC1[2 + i][1]);
		}

		baseIndex = unitProjectCount * 2 + productCount + 5;
		JC1[baseIndex + 1][2] = MathHelper.computeDiv(JC1[baseIndex + 1][1] * 10000 , JC1[1][2]);

		double dblJAF=JC1[baseIndex-unitProjectCount][1];
		JC1[baseIndex + 2][2] = MathHelper.computeDiv(JC1[baseIndex + 2][1] * 100 , dblJAF);
		JC1[baseIndex + 3][2] = MathHelper.computeDiv(JC1[baseIndex + 3][1] * 10000 , JC1[2][1]);
		JC1[baseIndex + 4][2] = MathHelper.computeDiv(JC1[baseIndex + 4][1] * 100 , dblJAF);
		double totalIncome=0;
		for (int i=1;i<SR[0].length;i++) {
			if (JYFS[1][i]==1) {
				totalIncome+=SR[1][i][1][0];
			}
		}
		JC1[baseIndex + 5][2] = MathHelper.computeDiv(JC1[baseIndex + 5][1] * 100 , totalIncome);

		JC1[baseIndex + 6][2] = MathHelper.computeDiv(JC1[baseIndex + 6][1] * 100 , dblJAF);
		JC1[baseIndex + 7][2] = MathHelper.computeDiv(JC1[baseIndex + 7][1] * 100 , dblJAF);
		JC1[baseIndex + 8][2] = MathHelper.computeDiv(JC1[baseIndex + 8][1] * 100 , dblJAF);
		JC1[baseIndex + 9][2] = MathHelper.computeDiv(JC1[baseIndex + 9][1] * 100 , totalIncome);

		JC1[baseIndex + 10][2] = MathHelper.computeDiv(JC1[baseIndex + 10][1] * 100 , dblJAF);
		JC1[baseIndex + 11][2] = JKTJ[1][1];
	}

	/**
	 * 设置土地报价方案数据
	 */
	private void setAreaPriceVariableValue() {
		// ---------------------------- 土地报价：单位地价，单位面积地价 ----------------------------------------
		// TDBJ[2][FA]=TDBJ[1][FA]/JBXX[16]
		TDBJ[2][FA]=MathHelper.computeDiv(TDBJ[1][FA],JBXX[16],2);
		// TDBJ[3][FA]=TDBJ[2][FA]*10000/666.7
		TDBJ[3][FA]=MathHelper.round(TDBJ[2][FA]*10000/666.7, 2);
		// ---------------------------- 投资计划表结果 ----------------------------------------
		TDBJ[4][FA]=TZJHB[1][1][0];
		TDBJ[5][FA]=TZJHB[1][16][0];
		TDBJ[6][FA]=TZJHB[1][17][0];
		TDBJ[7][FA]=TZJHB[1][18][0];
		TDBJ[8][FA]=TZJHB[1][19][0];
		TDBJ[9][FA]=TZJHB[1][20][0];
		TDBJ[10][FA]=TZJHB[1][22][0];
		TDBJ[11][FA]=TZJHB[1][23][0];
		TDBJ[12][FA]=TZJHB[1][21][0]+TZJHB[1][24][0];

		// ---------------------------- 损益表结果 ----------------------------------------
		TDBJ[13][FA]=SYB[1][1][0];
		TDBJ[14][FA]=SYB[1][11][0];
		TDBJ[15][FA]=SYB[1][14][0];
		TDBJ[16][FA]=SYB[1][15][0];
		TDBJ[17][FA]=SYB[1][16][0];
		TDBJ[18][FA]=SYB[1][17][0];
		// EIRR(所得税前)
		TDBJ[19][FA]=ZB[16][1];
		// EIRR(所得税后)
		TDBJ[20][FA]=ZB[17][1];
		// [21][FA]=[18][FA]/[6][FA]*100
		TDBJ[21][FA]=MathHelper.computeDiv(TDBJ[18][FA]*100,TDBJ[6][FA]);

		// ---------------------------- 还款指标 ----------------------------------------
		TDBJ[22][FA]=HKZB[1][11][0];
		for (int i=1;i<CHQ.length;i++) {
			TDBJ[22+i][FA]=HKZB[1][11+i][0];
		}
	}
	
	/**
	 * 保存数据
	 */
	private void saveData(String fileGuid)throws Exception {
		busSaveReportData.setFileGUID(fileGuid);
		// 总表
		busSaveReportData.saveEconomyGuideTotal(ZB);
		
		// 产品损益表
		busSaveReportData.saveProductPAL(SYB1);
		
		//损益表
		busSaveReportData.savePALTotal(SYB);
		
		//借款还本付息表
		busSaveReportData.saveLendReturn(JK,HBZJ,HKZB,JKLX); 
		
		//财务计划现金流量表
		busSaveReportData.saveFinancePlanCashFlux(JHLB);
		
		//全部投资现金流量表
		busSaveReportData.saveAllInvestCashFlux(QXJL);
		
		//自有资金现金流量表
		busSaveReportData.saveFinancingCashFlux(ZXJL);
		
		//投资计划与资金筹措
		busSaveReportData.saveInvestPlanAndFinancingRaise(TZJHB);
		
		//折旧摊销
		busSaveReportData.saveDepreciationAmortize(ZJB);
		
		//总成本费用估算
		busSaveReportData.saveTotalCostFeeEstimate(YYFY);
		
		//经营成本估算
		busSaveReportData.saveDealCostEstimate(KFCB1,JYCB);
		
		//开发成本表
		busSaveReportData.saveExploitureCostEstimate(KFCB);
		
		//投资估算
		busSaveReportData.saveInvestEstimate(TZGSB);
		
		//资产负债表		
		busSaveReportData.saveBalanceAndSheet(ZCFZ);		
	}
	/**
	 * 保存总表的数据
	 * @param fileGuid 文件GUID
	 * @throws Exception 
	 */
	private void saveTotalData(String fileGuid) throws Exception {
		busSaveReportData.setFileGUID(fileGuid,true);
		// 总表
		busSaveReportData.saveEconomyGuideTotal(ZB);
		//损益表
		busSaveReportData.savePALTotal(SYB);
		//借款还本付息表
		busSaveReportData.saveLendReturn(JK,HBZJ,HKZB,JKLX); 
		//财务计划现金流量表
		busSaveReportData.saveFinancePlanCashFlux(JHLB);
		//全部投资现金流量表
		busSaveReportData.saveAllInvestCashFlux(QXJL);
		//自有资金现金流量表
		busSaveReportData.saveFinancingCashFlux(ZXJL);
		//投资计划与资金筹措
		busSaveReportData.saveInvestPlanAndFinancingRaise(TZJHB);
		//投资估算
		busSaveReportData.saveInvestEstimate(TZGSB);
		//资产负债表		
		busSaveReportData.saveBalanceAndSheet(ZCFZ);	
	}	
	
	/**
	 * 计算借款偿还期
	 * 
	 * @return double 结果
	 */
	private double computeJkchq(int xmzq,double jkqssj){
		double jkchq=0;
		switch ((int)JBXX[0]) {
			case 2:
				jkchq = (xmzq - jkqssj + 1) / NFQS;
				break;
			case 3:
				// 不按每年期数折算
				jkchq = xmzq - jkqssj + 1;
				break;
			default:
				jkchq = (xmzq - jkqssj + 1) / NFQS;
				break;
		}
		return jkchq;
	}
	
	/**
	 * 计算投资回收期
	 * @param T 第几期
	 * @param ljxjll 累计现金流量
	 * @param jxjll 当期现金流量
	 * @return
	 */
	private double computeTzhsq(int T,double ljxjll,double jxjll){
		double val=0;
		switch ((int)JBXX[0]) {
		case 2:
			val = (JSQ - T + MathHelper.computeDiv(0 - ljxjll,jxjll,10)) / NFQS;
			break;
		case 3:
			// 不按每年期数折算
			val = JSQ - T + MathHelper.computeDiv(0 - ljxjll, jxjll,10);
			break;
		default:
			val = (JSQ - T + MathHelper.computeDiv(0 - ljxjll,jxjll,10)) / NFQS;
			break;
		}
		return val;
	}
}
