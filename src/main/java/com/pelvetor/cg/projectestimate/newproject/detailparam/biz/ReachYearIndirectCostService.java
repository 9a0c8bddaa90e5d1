/*
 * Sets up and reads reach-year indirect cost rows through ReachYearIndirectCostDao, and gathers
 * the figures that feed them from other services. getComputeData returns a ten-slot array in which
 * only slots 2, 3, 6 and 7 are filled. They hold total salary, the investment estimate total,
 * total profit, and reach-year depreciation and amortisation; the other slots stay 0.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.DepreciationAndAmortizeService;
import com.pelvetor.cg.corpestimate.detailparam.biz.IncomeResultService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.ReachYearIndirectCostDao;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestModuleService;

public class ReachYearIndirectCostService {

	public void initRecord(String fileGuid, String softType, String computeType, String period) throws Exception {
		//得到模块标题
		String[] moduleTitle = CostModuelService.getModuleTitleGuid(softType, computeType);
		//初始化
		ReachYearIndirectCostDao reachYearIndirectCostDao = new ReachYearIndirectCostDao();
		// Only the first module title guid from CostModuelService is used to seed the records.
		reachYearIndirectCostDao.initRecord(fileGuid, softType, computeType, moduleTitle[0], period);
	}
	
	public double[] getComputeData(String fileGuid, String softType, String computeType, String period) throws Exception {
		double[] data = new double[10];
		//得到工资福利费
		data[2] = new CostFeeReachYearService().getTotalSalary(fileGuid, softType, computeType);
		//得到投资估算结果
		InvestModuleService investModuleService = new InvestModuleService();
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		// The fee-catalogue title guid is looked up with the calling guid in both guid arguments,
		// plus the estimate format and load type for this soft type and compute type.
		String titleGuid = investModuleService.getModuleTitleGuid(
				"ee_Invest_FeeCatalog", callingGuid, callingGuid,
				String.valueOf(BasicInfoHelper.getInvestEstimateFormat(softType, computeType)),
				FileInfoHelper.getLoadType(softType));
		com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestEstimateService investEstimateService =
				new com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestEstimateService();
		Dataset dsResult = investEstimateService.computeInvestEstimateResult(fileGuid, softType, computeType, period, titleGuid);
		int recordCount = DatasetHelper.getDatasetRowsCount(dsResult);
		// At least two rows are needed, and the total is taken from the second-to-last row, for
		// example row index 8 of 10.
		if (recordCount > 1) {
			//取倒数第二行的合计
			data[3] = DatasetHelper.getRecord(dsResult, recordCount - 2).getDouble("Total");
		}
		//利润总额
		IncomeResultService incomeResultService = new IncomeResultService();
		// Total profit comes from the first income result row, if there is one.
		dsResult = incomeResultService.getData(fileGuid, "2", computeType, softType, callingGuid);
		if (DatasetHelper.getDatasetRowsCount(dsResult) > 0) {
			data[6] = DatasetHelper.getRecord(dsResult, 0).getDouble("Total");
		}
		//折旧与摊销
		DepreciationAndAmortizeService depreciationAndAmortizeService = new DepreciationAndAmortizeService();
		dsResult = depreciationAndAmortizeService.getData(fileGuid, "1401", computeType, softType, callingGuid, "");
		// The reach year is the building years plus the years to enter production plus one; for
		// example, 2 + 1 + 1 = 4 selects column Year4.
		int reachYear = BasicInfoHelper.getProjectBuildingYear(softType, computeType) + 
				BasicInfoHelper.getProjectPuIntoProductionYear(softType, computeType) + 1;
		// More than three rows are required even though only index 2 is read. The YearN column is
		// checked first, so a reach year past the table's last column leaves slot 7 at 0.
		if (DatasetHelper.getDatasetRowsCount(dsResult) > 3) {
			Record record = DatasetHelper.getRecord(dsResult, 2);
			if (record.getFieldSet().getField("Year" + reachYear) != null) {
				data[7] = DatasetHelper.getRecord(dsResult, 2).getDouble("Year" + reachYear);
			}
		}
		return data;
	}
	
	public Dataset getData(String fileGuid, String softType, String period, String computeType) throws Exception {
		ReachYearIndirectCostDao reachYearIndirectCostDao = new ReachYearIndirectCostDao();
		return reachYearIndirectCostDao.getData(fileGuid, softType, period, computeType);
	}
}
