package com.pelvetor.cg.prepareadmin.biz.compute;

import com.dornelia.quickclick.utils.MathHelper;

/**
 * 运算服务类
 */
public class MainComputeService {
	BuildComputeArray buildArray = new BuildComputeArray();
	SaveReportData busSaveReportData = new SaveReportData();
	boolean ZHJS = false; // 是否敏感度计算或风险度计算
	int CSJ; // 迭代试算变量
	int J;
	int K;
	
	double [] JBXX; // 基本信息
	
	double [][] JYFS; // 经营方式
	double [][][][] SR; // 收入
	double [][][][] KFCBY; //开发成本与费用
	double [][] JKTJ; //借款统计
	double [] TZJSHJ; //总投资计算合计
	double [][] TZBH; //投资不确定因素(0：基准值，1-3：变化值)
	double [][] JGBH; //不确定因素(0：基准值，1-3：变化值)
	double [][] SLBH; //不确定因素(1-3：变化百分数)
	double [][] JC1; //单位指标表(1：数值，2：单位指标)
	double [][] ZB; //总表(16：所得税前EIRR，17：所得税后EIRR)
	double [][] TDBJ; //土地报价
	int FA; //方案
	double [][][][] SYB1; //产品损益表
	double [][][] SYB; //损益表
	double [][][][] JK; //借款表
	double [][][] HBZJ; //还本本金
	double [][][] HKZB; //还款指标
	double [][][] JHLB; //财务计划现金流量
	double [][][] QXJL; //全部投资现金流量
	double [][][] ZXJL; //自有资金现金流量
	double [][][] TZJHB; //投资计划与资金筹措
	double [][][][] ZJB; //折旧摊销表
	double [][][][] YYFY; //总成本费用
	double [][]  KFCB1; //开发成本汇总
	double [][][][] JYCB; //经营成本
	double [][][][] KFCB; //开发成本
	double [][] TZGSB; //投资估算
	double [][][] ZCFZ; //资产负债
	int JSQ;
	int NFQS;
	int[] CPZL;
	int[] DXGC;
	double[] DXGCAREA;
	int SMQ; //计算期数
	double[] CHQ; //偿还期
	
	double JZSY;
	
	double[] JXZ; //净现值
	double[][] JXJLL; //净现金流量
	double[] EIRR; //EIRR
	double[] IC; //试算的贴现率
	double[] JXZS; // 试算的净现值
	
	double[] JKLX;
	/**
	 * 内含收益率
	 */
	private void computeInnerBenifitPercent() {
		// Converts the annual benchmark percent to a per-period rate. 12% with NFQS = 4 gives
		// (1.12^0.25 - 1) * 100 ≈ 2.874.
		JZSY = (Math.pow(1 + JBXX[12] / 100, (double) 1 / NFQS) - 1) * 100; //基准收益率折算为每期
		for (int II = 1; II <= 2; II++) { //1：所得税前，2：所得税后
			IC[1] = JZSY / 100; //计算的贴现率
			JXZS[1] = JXZ[II];
			// An NPV within 0.5 of zero accepts the benchmark rate as EIRR without trial rates.
			// Otherwise the first trial moves 0.001 toward the root.
			if (!(Math.abs(JXZS[1]) < 0.5)) { //净现值未接近0，需试算
				CSJ = 2;
				if (JXZ[II] < 0)
					IC[CSJ] = JZSY / 100 - 0.001;
				else
					IC[CSJ] = JZSY / 100 + 0.001;
			
				// SS1 adds into JXZS[CSJ] with +=, so entries left by the other pass must be
				// zeroed first. JXZS therefore needs at least 1001 slots.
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
			// Period 0 is not discounted into the NPV; the sum covers periods 1..SMQ.
			for (int TT=1;TT<=SMQ;TT++) //利用现金流数组求贴现率对应的JXZ
			{
				JXZS[CSJ]=JXZS[CSJ]+MathHelper.computeDiv(JXJLL[II][TT], Math.pow(1+IC[CSJ], TT));
			}
			if (CSJ == 10000) {
				SS3(II);
				return;
			}
			// If either NPV is exactly zero, no branch matches and the loop ends without calling
			// SS3.
			if (JXZS[CSJ - 1] > 0) {
				if (JXZS[CSJ] > 0) { // NPV均大于0，继续试算
					IC[CSJ + 1] = IC[CSJ] + 0.001;
					CSJ = CSJ + 1;
					blnContinue = true;
					continue;
				} else if (JXZS[CSJ] < 0) { // 前一个NPV大于0，后一个NPV小于0
					// Rounding to 3 places makes a one-step gap compare equal to 0.001. Only then
					// do the two trials bracket the root tightly enough to interpolate.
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
			// Linear interpolation between bracketing trials. 0.020 with NPV 3 and 0.021 with NPV
			// -1 give 0.020 + 3*0.001/4 = 0.02075, or 2.075%.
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
		// Per-period EIRR is compounded back to annual, so 2.874 with NFQS = 4 gives about 12.
		// Both rows are rewritten after each pass; the second pass sets the final pre-tax and
		// after-tax values.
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
			// Scenario investment as a percent of base. A base of 100 against 110 gives 110.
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
			// The divisor is scaled by 10000 against the price-weighted sum.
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
		// j picks the low, base or high column (1-3). i picks the factor varied alone: 1
		// investment, 2 quantity, 3 price. With j == 2 all three factors are applied together, and
		// only once.
		for (int j = 1; j <= 3; j++) {
			for (int i = 1; i <= 3; i++) {
				if((j == 2 && i != 1)) //基准情况只计算一次
					continue;
				
				// Each scenario restarts from the saved originals, so factor scaling never
				// compounds across scenarios.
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
						// Column 5 scales by quantity only and column 3 by price only. The other
						// listed columns take both factors.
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
						// The last entry of each investment row is scaled, using row 0's length
						// for every k. Column 2 is left unscaled.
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
		
		// The base column was computed only for i = 1, so the other factor rows copy it.
		GLBL[2][2] = GLBL[1][2]; //基准情况各因素相同
		GLBL[3][2] = GLBL[1][2]; //基准情况各因素相同
		/*
		 * 计算项目风险度
		 */
		double dblBasic=JBXX[12]; // 基准IRR
		
		double [][] v=new double[2][4];
		double [][] r=new double[2][4];
		
		// v1 and v3 are the base result minus or plus the combined deviation of the low or high
		// scenarios.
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
		// This is the mean of a triangular distribution with minimum v1, mode v2 and maximum v3;
		// for 0, 1, 3 it gives 4/3. It needs v1, v2 and v3 all different, or the divisor is zero.
		r[1][1]=MathHelper.computeDiv(
				Math.pow(v1,3) * (v3-v2) + 
				Math.pow(v2,3) * (v1-v3) + 
				Math.pow(v3,3) * (v2-v1)
				,
				3*(v3-v1) * (v2-v1) * (v3-v2)
				);
		
		// Triangular cumulative probability at the benchmark rate. For v1=0, v2=1, v3=2 and a
		// benchmark of 0.5 it is 0.25/2 = 0.125. A benchmark exactly equal to v1 matches no branch
		// and leaves 0.
		if (dblBasic < v1)
			r[1][2] = 0;
		if (dblBasic > v1 && dblBasic <= v2)
			r[1][2] = MathHelper.computeDiv(Math.pow(dblBasic - v1,2),((v3-v1) * (v2-v1)));
		if (dblBasic > v2 && dblBasic <= v3)
			r[1][2] = MathHelper.computeDiv(v2-v1,v3-v1) + MathHelper.computeDiv((dblBasic-v2) * (2*v3-v2-dblBasic),(v3-v1) * (v3-v2));
		if (dblBasic > v3)
			r[1][2] = 1;
		
		// This is now the probability that the result exceeds the benchmark.
		r[1][2]=1-r[1][2]; // 大于基准风险出现的概率
		
		// Same cumulative probability at zero. Unlike r[1][2] it is not complemented, so it is the
		// probability that the result falls below zero.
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
	 * 深拷贝四维数组
	 */
	private static double[][][][] deepCopy(double[][][][] source) {
		// Null sub-arrays stay null. Innermost arrays are cloned so the copy shares no rows with
		// the source.
		double[][][][] copy = new double[source.length][][][];
		for (int a = 0; a < source.length; a++) {
			if (source[a] == null)
				continue;
			copy[a] = new double[source[a].length][][];
			for (int b = 0; b < source[a].length; b++) {
				if (source[a][b] == null)
					continue;
				copy[a][b] = new double[source[a][b].length][];
				for (int c = 0; c < source[a][b].length; c++) {
					copy[a][b][c] = source[a][b][c] == null ? null : source[a][b][c].clone();
				}
			}
		}
		return copy;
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
		// Converts the land area by 666.67 per unit.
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
			// Rows 7 and 8 after the unit projects swap their TZJSHJ entries. Row 11 takes the
			// following entry and row 12 comes from JHLB.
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

		// This row is raised by JBXX[13] percent.
		JC1[unitProjectCount * 2 + productCount + 6][1] = JC1[unitProjectCount * 2 + productCount + 6][1] * (1 + JBXX[13] / 100);
		// 总投资
		double tzTotal = 0;
		// The total sums rows baseIndex+2 to baseIndex+unitProjectCount+12, so the first and last
		// investment rows are left out.
		for (int i = 1; i <= 12 + unitProjectCount - 1; i++) {
			tzTotal += JC1[baseIndex + 1 + i][1];
		}
		JC1[baseIndex][1] = tzTotal;

		// ---------------------------- 单位指标： 第2列 ----------------------------------------
		// 分单项投资指标：按单项工程面积
		for (int i = 1; i <= unitProjectCount; i++) {
			JC1[baseIndex + 1 + i][2] = MathHelper.computeDiv(JC1[baseIndex + 1 + i][1] * 10000,  JC1[2 + i][1]);
		}

		// Moves past the per-project rows. dblJAF is the first investment row and serves as the
		// percentage base.
		baseIndex = unitProjectCount * 2 + productCount + 5;
		JC1[baseIndex + 1][2] = MathHelper.computeDiv(JC1[baseIndex + 1][1] * 10000 , JC1[1][2]);

		double dblJAF=JC1[baseIndex-unitProjectCount][1];
		JC1[baseIndex + 2][2] = MathHelper.computeDiv(JC1[baseIndex + 2][1] * 100 , dblJAF);
		JC1[baseIndex + 3][2] = MathHelper.computeDiv(JC1[baseIndex + 3][1] * 10000 , JC1[2][1]);
		JC1[baseIndex + 4][2] = MathHelper.computeDiv(JC1[baseIndex + 4][1] * 100 , dblJAF);
		double totalIncome=0;
		// Only products with JYFS[1][i] == 1 count toward the income base.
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
		// One repayment indicator per CHQ entry from index 1, placed after row 22.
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
				// Periods from jkqssj to xmzq inclusive, in years. xmzq = 12, jkqssj = 5 and NFQS
				// = 4 give 2.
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
			// JSQ = 10, T = 6, cumulative -20, current 40 and NFQS = 2 give (4 + 0.5) / 2 = 2.25.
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
