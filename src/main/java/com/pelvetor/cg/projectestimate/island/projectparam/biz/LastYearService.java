/*
 * Computes the single Year1 column of the last-year enterprise data from financial statements: the
 * current-period balance sheet, the previous year's balance sheet and the current income
 * statement. An income tax rate is taken from the distribution parameters as a scalar. Unless
 * isForce is set, the work is skipped when any row already has a positive Year1. Otherwise all
 * three statements are linked to Year1, the Formula column is evaluated, and the dataset is saved
 * to ee_CommonDataInput.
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
 * 经济测算填报：企业上年数据用的服务
 */
public class LastYearService {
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
		// 检查是否需要重新报表设置，如果不是强置，则看是否已经有结果，如果有则不处理
		if (!isForce) {
			// Only Year1 is checked, because it is the only column this service computes.
			for (int i = 0; i < desCount; i++) {

				Record record = DatasetHelper.getRecord(dsDes, i);

				if (record.getDouble("Year1") > 0) {
					return;
				}

			}
		}

		FinanceDataService financeDataService = new FinanceDataService();
		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.setDebug(true);
		datasetFormulaComputer.setForce(true);
		datasetFormulaComputer.addTargetDataset("企业上年数据", "Name", dsDes);

		// 资产负债表,去年资产负债表
		String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
		// The full year-month is passed as a number, e.g. "202406" gives 202406. A non-numeric
		// value throws NumberFormatException.
		Dataset dsSource = financeDataService.getFinanaceData(fileGuid, "1",
				Integer.valueOf(yearMonth), softType);
		datasetFormulaComputer.addSourceDataset("资产负债表", "ProjectName",
				dsSource);
		datasetFormulaComputer.setDataRelation("企业上年数据", "Year1", "资产负债表",
				"Data");
		// The previous balance sheet is requested by year alone. For example, "202406" gives 2023,
		// not a year-month.
		int lastYear = Integer.valueOf(yearMonth.substring(0, 4)).intValue() - 1;
		dsSource = financeDataService
				.getFinanaceData(fileGuid, "1", lastYear, softType);
		datasetFormulaComputer.addSourceDataset("去年资产负债表", "ProjectName",
				dsSource);
		// All three statements feed the same target column through their Data column. Formulas
		// tell them apart by the registered names.
		datasetFormulaComputer.setDataRelation("企业上年数据", "Year1", "去年资产负债表",
				"Data");
		// 利润表,当前年
		dsSource = financeDataService.getFinanaceData(fileGuid, "2",
				Integer.valueOf(yearMonth), softType);
		datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsSource);
		datasetFormulaComputer.setDataRelation("企业上年数据", "Year1", "利润表",
				"Data");
		// 收益分配参数中所得税税率
		Dataset dsParam = commonDataInputService.getData(fileGuid,
				"1", computeType, softType, callingGuid, period, "");
		// 建设年数 + 投产年数 + 1
		int reachYear = BasicInfoHelper.getProjectBuildingYear(softType,
				computeType)
				+ BasicInfoHelper.getProjectPuIntoProductionYear(
						softType, computeType) + 1;
		// Only the first parameter row is read. With an empty parameter dataset the record is null
		// and no tax rate parameter is added.
		Record record = DatasetHelper.getRecord(dsParam, 0);
		if (record != null) {
			// The column is Year{building + production + 1}. For example, 2 building years and 3
			// production years read Year6, and the double is passed as text, e.g. "0.25".
			datasetFormulaComputer.addSourceParam("收益分配参数中所得税税率",
					String.valueOf(record.getDouble("Year"
							+ String.valueOf(reachYear))));
		}
		// 计算
		datasetFormulaComputer.compute("企业上年数据", "Year1", "Formula");
		// 保存数据到中间表
		DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput",
				"ID");

	}
}
