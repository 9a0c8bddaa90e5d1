/*
 * Computes the two columns of the current funding capacity table. Year1 is always recomputed from
 * the current balance sheet and the basic parameters. Year2 is computed from the balance sheet,
 * but when Year2 already holds results and isForce is off, rows whose analyzed formula contains
 * "!" have that formula cleared, so those rows are not computed again. Each column is analyzed
 * into TempFormula before it is computed. The dataset is saved to ee_CommonDataInput.
 */
package com.pelvetor.cg.projectestimate.island.projectparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.BasicParamService;
import com.pelvetor.cg.financedata.biz.FinanceDataService;

/**
 * 经济测算：企业现有出资能力服务
 */
public class NowDataService {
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

		FinanceDataService financeDataService = new FinanceDataService();
		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.setDebug(true);
		datasetFormulaComputer.setForce(true);
		datasetFormulaComputer.addTargetDataset("企业现有出资能力", "Name", dsDes);

		// 第1列，公式 [资产负债表]+[基本参数]

		// 资产负债表
		String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
		Dataset dsSource = financeDataService.getFinanaceData(fileGuid, "1",
				Integer.valueOf(yearMonth), softType);
		datasetFormulaComputer.addSourceDataset("资产负债表", "ProjectName",
				dsSource);
		datasetFormulaComputer.setDataRelation("企业现有出资能力", "Year1", "资产负债表",
				"Data");
		// 基本参数
		BasicParamService basicParamService = new BasicParamService();
		Dataset dsBasicParam = basicParamService.getData(fileGuid, computeType);
		datasetFormulaComputer.addSourceDataset("基本参数", "Name", dsBasicParam);
		datasetFormulaComputer
				.setDataRelation("企业现有出资能力", "Year1", "基本参数", "DataValue");
		// Mode 0 analysis fills TempFormula for the Year1 computation that follows.
		datasetFormulaComputer.analyzeFormula(dsDes, 0);
		datasetFormulaComputer.compute("企业现有出资能力", "Year1", "TempFormula");
		// 第2列
		boolean needInit = true;

		// 检查是否需要重新报表设置，如果不是强置，则看是否已经有结果
		if (!isForce) {
			// Unlike the other services this does not return early, because Year1 has already been
			// recomputed. One positive Year2 in any row turns needInit off for all rows.
			for (int i = 0; i < desCount; i++) {
				Record record = DatasetHelper.getRecord(dsDes, i);
				if (record.getDouble("Year2") > 0) {
					needInit = false;
				}
			}
		}
		datasetFormulaComputer.setDataRelation("企业现有出资能力", "Year2", "资产负债表",
				"Data");
		// Mode 1 analysis rewrites TempFormula for Year2, so the "!" clearing below has to come
		// after it.
		datasetFormulaComputer.analyzeFormula(dsDes, 1);
		// 已有结果时，清除带"!"的公式，不再重新计算
		for (int i = 0; i < desCount; i++) {
			Record record = DatasetHelper.getRecord(dsDes, i);
			// Rows whose formula has no "!" are still recomputed even when results exist. Cleared
			// rows have nothing to compute in Year2.
			if (record.getEmptyString("TempFormula").indexOf("!") >= 0
					&& !needInit) {
				record.setValue("TempFormula", "");
			}
		}
		datasetFormulaComputer.compute("企业现有出资能力", "Year2", "TempFormula");
		// 保存数据到中间表
		DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput",
				"ID");

	}
}
