/*
 * Builds the existing loan repayment plan year by year, Year0 through the compute year. It reads
 * last-year data, and it reads the plan itself, registered a second time as a source, so each year
 * can use the column computed just before it. In every iteration the formulas are analyzed into
 * TempFormula, the relations for that year are set, and then that column is computed. Unless
 * isForce is set, any positive stored value skips the whole run. The result is saved to
 * ee_CommonDataInput.
 */
package com.pelvetor.cg.projectestimate.island.projectparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;

/**
 * 经济测算填报：现有借款还本付息用的服务
 */
public class LoanPlanService {
	/**
	 * 初始化数据
	 * 
	 * @throws Exception
	 */
	public void initData(String fileGuid, String softType, String dataType,
			String computeType, String callingGuid, String titleGuid,
			String period, boolean isForce) throws Exception {

		CommonDataInputService commonDataInputService = new CommonDataInputService();
		Dataset dsDes = commonDataInputService.getData(fileGuid,
				dataType, computeType, softType, callingGuid, period, "");
		int desCount = DatasetHelper.getDatasetRowsCount(dsDes);
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType,
				computeType);
		// 检查是否需要重新设置，如果不是强置，则看是否已经有结果，如果有则不处理
		if (!isForce) {
			// Any value above zero in Year0 to Year{computeYear} of any row returns without
			// changing or saving anything.
			for (int i = 0; i < desCount; i++) {

				Record record = DatasetHelper.getRecord(dsDes, i);
				for (int j = 0; j <= computeYear; j++) {
					if (record.getDouble("Year" + j) > 0) {
						return;
					}
				}
			}
		}

		FileInfoHelper.getProjectCurrentYearMonth(softType).substring(0, 4);
		FileInfoHelper.getProjectBeginYearMonth(softType).substring(0, 4);

		// 建立报表关联
		FinanceDataService financeDataService = new FinanceDataService();
		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.setDebug(true);
		datasetFormulaComputer.setForce(true);

		datasetFormulaComputer.addTargetDataset("现有借款还本付息计划", "Name", dsDes);

		// 企业上年数据[Year1]
		Dataset dsLastYear = commonDataInputService.getData(
				fileGuid, "202", computeType, softType, callingGuid, period, "");
		datasetFormulaComputer.addSourceDataset("企业上年数据", "Name", dsLastYear);
		// 取上年现有借款还本付息计划
		datasetFormulaComputer.addSourceDataset("上年现有借款还本付息计划", "Name",
				dsDes);

		datasetFormulaComputer.setSpecialString("|");
		// 以上是外部数据源，其它是取内部数据，按年多次计算刷新
		for (int T = 0; T <= computeYear; T++) {

			// Analysis only has two modes, the first year and every later year. It must run before
			// compute in each iteration because compute reads TempFormula.
			if (T == 0) {
				// 公式分析只区分T=0与T>0两种情况
				datasetFormulaComputer.analyzeFormula(dsDes, 0);
			} else {
				datasetFormulaComputer.analyzeFormula(dsDes, 1);
			}
			// 企业上年数据[Year1]
			datasetFormulaComputer.setDataRelation("现有借款还本付息计划", "Year" + T,
					"企业上年数据", "Year1");
			// 与上面一样的数据表，但取上一年的列，主要供TempFormula中使用
			if (T > 0) {
				// The previous-year relation starts at T=1. For example, at T=3 the plan's Year3
				// reads its own Year2.
				datasetFormulaComputer.setDataRelation("现有借款还本付息计划", "Year" + T,
						"上年现有借款还本付息计划", "Year" + (T - 1));
			}
			datasetFormulaComputer.compute("现有借款还本付息计划", "Year" + T,
					"TempFormula");
		}

		// 保存数据到中间表
		DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput",
				"ID");

	}
}
