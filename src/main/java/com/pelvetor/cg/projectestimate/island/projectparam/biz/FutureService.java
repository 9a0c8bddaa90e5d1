/*
 * Computes the future operating income table column by column, Year0 through the compute year,
 * from three sources: last-year data (type "202"), the existing loan repayment plan ("203") and
 * income distribution parameters (type "1", read through the DAO). The finished target dataset is
 * then saved to ee_CommonDataInput. Unless isForce is set, any positive stored value stops the
 * work, which keeps earlier results. Each source must be registered with the formula computer
 * before a relation names it. The relations for a column must be set before that column is
 * computed.
 */
package com.pelvetor.cg.projectestimate.island.projectparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.dao.CommonDataInputDao;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

/**
 * 经济测算填报：未来经营收益专用
 */
public class FutureService {
	/**
	 * 初始化数据
	 * 
	 * @throws Exception
	 */
	public void initData(String fileGuid, String softType, String dataType,
			String computeType, String callingGuid, String titleGuid,
			String period, boolean isForce) throws Exception {

		// dsDes is the computation target and also the dataset saved at the end, so its records
		// are changed in place.
		CommonDataInputService commonDataInputService = new CommonDataInputService();
		Dataset dsDes = commonDataInputService.getData(fileGuid,
				dataType, computeType, softType, callingGuid, period, "");
		int desCount = DatasetHelper.getDatasetRowsCount(dsDes);
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType,
				computeType);
		// 检查是否需要重新取设置，如果不是强置，则看是否已经有结果，如果有则不处理
		if (!isForce) {
			// Scans Year0 to Year{computeYear} inclusive in every row. A single value above zero
			// returns without computing or saving, while an all-zero or negative table is
			// recomputed.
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

		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.setDebug(true);
		datasetFormulaComputer.setForce(true);
		// The source and target names used in setDataRelation below must match these registration
		// names exactly.
		datasetFormulaComputer.addTargetDataset("企业未来经营收益", "Name", dsDes);

		// 企业上年数据，现有借款还本付息计划，收益分配参数
		Dataset dsLastYear = commonDataInputService.getData(
				fileGuid, "202", computeType, softType, callingGuid, period, "");
		datasetFormulaComputer.addSourceDataset("企业上年数据", "Name", dsLastYear);
		// 现有借款还本付息计划
		Dataset dsLoanPlan = commonDataInputService.getData(fileGuid,
				"203", computeType, softType, callingGuid, period, "");
		datasetFormulaComputer.addSourceDataset("现有借款还本付息计划", "Name",
				dsLoanPlan);
		// 收益分配参数，直接通过Dao取
		CommonDataInputDao commonDataInputDao = new CommonDataInputDao();
		// This call takes no period argument, unlike the service calls above.
		Dataset dsIncome = commonDataInputDao.getData(fileGuid, "1",
				computeType, softType, callingGuid, "");
		datasetFormulaComputer.addSourceDataset("收益分配参数", "Name", dsIncome);
		// 建立关联
		for (int T = 0; T <= computeYear; T++) {

			// Every year column reads the Year1 column of last-year data, but the same-numbered
			// column of the loan plan. For example, Year3 reads loan plan Year3.
			datasetFormulaComputer.setDataRelation("企业未来经营收益", "Year" + T,
					"企业上年数据", "Year1");
			datasetFormulaComputer.setDataRelation("企业未来经营收益", "Year" + T,
					"现有借款还本付息计划", "Year" + T);
			// Year0 has no relation to the distribution parameters; they are only linked from
			// Year1 on.
			if (T > 0) {
				datasetFormulaComputer.setDataRelation("企业未来经营收益", "Year" + T,
						"收益分配参数", "Year" + T);

			}
			// 按年逐列计算
			datasetFormulaComputer.compute("企业未来经营收益", "Year" + T, "Formula");
		}
		// 保存数据到中间表
		DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput",
				"ID");

	}
}
