/*
 * Wraps CommonDataInputDao for the common data input rows and fills default year values into them.
 * The pass-through methods build a new dao on each call, so this service keeps no state between
 * calls. initIncomeDistributeData shapes the dataType 1 dataset to 13 fixed rows plus one load row
 * per period. It fills the load rows through initProductBalance from schedule plan and product
 * balance data, then writes tax and distribution values into rows 0 to 3. initProductPercent later
 * copies those load rows into dataType 2 rows whose Code ends in .3, and initInterestParamData
 * fills interest year fractions from loan repayment terms matched row by row.
 */
package com.pelvetor.cg.corpestimate.common.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.dao.CommonDataInputDao;
import com.pelvetor.cg.corpestimate.common.dao.EstimateModuelDao;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.SchdulePlanService;
import com.pelvetor.cg.corpestimate.forecastparam.dao.LoanRepaymentTermsDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.SchdulePlanDao;

/**
 * 通用数据录入Service
 */
public class CommonDataInputService {

	public void initRecord(String fileGuid, String dataType,
			String computeType, String softType, String callingGuid,
			String period, String productGuid) throws Exception {
		// Each pass-through method creates its own dao and returns or discards its result
		// unchanged.
		CommonDataInputDao dao = new CommonDataInputDao();
		dao.initRecord(fileGuid, dataType, computeType, softType, callingGuid,
				period, productGuid);
	}

	// 获取利息调整参数用的配置记录
	public void initInterestParamRecord(String fileGuid, String dataType,
			String computeType, String softType, String callingGuid)
			throws Exception {
		CommonDataInputDao dao = new CommonDataInputDao();
		dao.initInterestParamRecord(fileGuid, dataType, computeType, softType,
				callingGuid);

	}

	public void updateRecord(String fileGuid, String dataType,
			String computeType, String softType, String callingGuid,
			String period, String productGuid) throws Exception {
		CommonDataInputDao dao = new CommonDataInputDao();
		dao.updateRecord(fileGuid, dataType, computeType, softType,
				callingGuid, period, productGuid);

	}

	public Dataset getData(String fileGuid, String dataType,
			String computeType, String softType, String callingGuid,
			String period, String productGuid) throws Exception {
		CommonDataInputDao dao = new CommonDataInputDao();
		return dao.getData(fileGuid, dataType, computeType, softType,
				callingGuid, period, productGuid);
	}

	/**
	 * 根据差异tableName，更新从不同表中查出的指标所在的title信息
	 */
	public void updateDifferTableRecord(String fileGuid, String dataType,
			String computeType, String softType, String callingGuid,
			String period, String productGuid, String sourceTableName)
			throws Exception {

		CommonDataInputDao dao = new CommonDataInputDao();
		dao.updateDifferTableRecord(fileGuid, dataType, computeType, softType,
				callingGuid, period, productGuid, sourceTableName);
	}

	/**
	 * 根据销售配比参数（产品销售明细表）获取相应标题记录（如有不同则进行更新）
	 */
	public void initSellDetailRecord(String fileGuid, String dataType,
			String computeType, String softType, String callingGuid,
			Dataset dsProduct) throws Exception {
		CommonDataInputDao dao = new CommonDataInputDao();
		dao.initSellDetailRecord(fileGuid, dataType, computeType, softType,
				callingGuid, dsProduct);
	}

	// 获取销售产品配比 对应产品年百分比数据
	public Dataset getSellProductPercentData(String fileGuid, String dataType,
			String computeType, String softType, String callingGuid)
			throws Exception {
		CommonDataInputDao dao = new CommonDataInputDao();
		return dao.getSellProductPercentData(fileGuid, dataType, computeType,
				softType, callingGuid);
	}

	// 初始化收益分配参数
	public void initIncomeDistributeData(String fileGuid, String computeType,
			String softType, String callingGuid,boolean isForce) throws Exception {
		// The row layout is 13 fixed rows followed by one load row per period, so period + 13 is
		// the target row count.
		int period = BasicInfoHelper.getProjectPeriodCount(softType, computeType);

		CommonDataInputDao inputDao = new CommonDataInputDao();

		Dataset ds = inputDao.getData(fileGuid, "1", computeType, softType,
				callingGuid, "");

		//更新待分配润标题
		if (FileInfoHelper.getProjectInOrOutType(softType) == 1) {
			DatasetHelper.getRecord(ds, 2).setValue("Name", "提取法定盈余公积金");
			DatasetHelper.getRecord(ds, 3).setValue("Name", "项目履约保证金");
			DatasetHelper.getRecord(ds, 4).setValue("Name", "任意公积金");
		} else {
			DatasetHelper.getRecord(ds, 2).setValue("Name", "储备基金");
			DatasetHelper.getRecord(ds, 3).setValue("Name",
					"职工奖励基金和发展基金");
			DatasetHelper.getRecord(ds, 4).setValue("Name", "企业发展基金");
		}

		int oldRowCount = DatasetHelper.getDatasetRowsCount(ds);
		// Surplus rows from index 13 + period upward are set to state 2, walking down from the
		// last row; e.g. 18 rows with period 3 touches indexes 17 and 16.
		if (oldRowCount > period + 13) {
			for (int i = oldRowCount - 1; i >= 13 + period; i--) {
				DatasetHelper.getRecord(ds, i).setState(2);
			}
		}

		if (oldRowCount < period + 13) {
			// Each missing row gets product number i - 13, and initProductBalance writes that
			// product to row 12 + (i - 13) = i - 1, just past the old rows; e.g. 13 rows with
			// period 2 adds products 1 and 2 on rows 13 and 14.
			for (int i = oldRowCount + 1; i <= period + 13; i++) {

				Record newRecord = ds.insertRecord();
				newRecord.setValue("Name", "第"
						+ Integer.valueOf(i - 13).toString() + "期生产负荷（%）");
				newRecord.setValue("Code", i);
				newRecord.setValue("Unit", "%");
				newRecord.setValue("ComputeType", computeType);
				newRecord.setValue("DataType", 1);
				newRecord.setValue("FileGuid", fileGuid);
				newRecord.setValue("SoftType", softType);
				newRecord.setValue("InputType", "|1|2|");
				newRecord.setValue("Period", "1");
				newRecord.setValue("Sort", 0);
				newRecord.setValue("CallingGuid", callingGuid);
				newRecord.setValue("strGuid", StringHelper.getGUID());

				initProductBalance(ds, i - 13, fileGuid,
						computeType, softType, callingGuid);
			}
		}

		// The dataset is saved and then reloaded, so the check below and the later writes see the
		// resized rows.
		DatasetHelper.saveDataset((DBDataset) ds, "ee_CommonDataInput", "ID");

		ds = inputDao.getData(fileGuid, "1", computeType, softType, callingGuid,
				"");

		int ssqnx = BasicInfoHelper.getProjectComputeYear(softType,
				computeType);

		if(!isForce){
			//检查用户是否已经设置了数据
			int rowCount = DatasetHelper.getDatasetRowsCount(ds);
			// isForce is reused here as a "data found" flag. Rows 0 to rowCount - period - 1 are
			// scanned; e.g. 16 rows and period 3 scans indexes 0..12. Any nonzero
			// Year1..Year{ssqnx} makes the method return without resetting. break only leaves the
			// inner year loop.
			for (int i = 0; i < rowCount  - period; i++) {
				Record record = DatasetHelper.getRecord(ds,i);
				for (int n = 1; n <= ssqnx; n++) {
					if(record.getInt("Year" + n) != 0){
						isForce = true;
						break;
					}
				}
			}
			
			//不是强制重置且已有数据时不进行初始化
			if(isForce){
				return;
			}
		}
		
		// 否则从新处理一下

		for (int i = 1; i <= period; i++) {
			initProductBalance(ds, i, fileGuid, computeType, softType,
					callingGuid);
		}

		int incomeTaxRelief = BasicInfoHelper.getIncomeTaxRelief(softType,
				computeType);
		double taxPercent = BasicInfoHelper.getTaxRateInNormalYear(softType,
				computeType);

		// zhousYear stays 0 when the schedule plan has no rows, so every year then counts as after
		// construction in the relief rules below.
		int zhousYear = 0;

		SchdulePlanService schdulePlanService = new SchdulePlanService();

		// 获取建设期限
		Dataset dsSchdule = schdulePlanService.getData(fileGuid, computeType, softType);
		if (DatasetHelper.getDatasetRowsCount(dsSchdule) > 0) {
			zhousYear = DatasetHelper.getRecord(dsSchdule, 0).getInt("BuildPeriod");
		}
		
		int[] buildPeriodYear = schdulePlanService.getBuildPeriodYear(fileGuid, computeType, softType);
		
		// Only the first entry is used below; years up to it get zero distribution values.
		int JSQ = buildPeriodYear[0];
		int TCQ = buildPeriodYear[1];
		int DCQ = buildPeriodYear[2];
		
		// 根据情况设置所得税减免
		double[] taxRatio = new double[ssqnx];
		// Relief 1 exempts years up to zhousYear; 2 exempts up to zhousYear + 2 and halves the
		// rate through zhousYear + 5; 3 exempts up to zhousYear + 5; any other value leaves every
		// entry 0. E.g. relief 2, zhousYear 2 and rate 25 give 0 for years 1-4, 12.5 for years 5-7
		// and 25 from year 8.
		for (int year = 1; year <= ssqnx; year++) {
			if (incomeTaxRelief == 1) {
				if (year <= zhousYear) {
					taxRatio[year - 1] = 0d;
				} else {
					taxRatio[year - 1] = taxPercent;
				}
			}
			if (incomeTaxRelief == 2) {
				if (year <= zhousYear) {
					taxRatio[year - 1] = 0d;
				}
				if (year > zhousYear && year <= zhousYear + 2) {
					taxRatio[year - 1] = 0d;
				}
				if (year > zhousYear + 2 && year <= zhousYear + 5) {
					taxRatio[year - 1] = taxPercent / 2;
				}
				if (year > zhousYear + 5) {
					taxRatio[year - 1] = taxPercent;
				}
			}
			if (incomeTaxRelief == 3) {
				if (year <= zhousYear + 5) {
					taxRatio[year - 1] = 0d;
				} else {
					taxRatio[year - 1] = taxPercent;
				}
			}
		}

		// With computeType 1 no year counts as construction, so rows 1 to 3 get 100, 10 and 0 in
		// every year.
		if("1".equals(computeType)){
			JSQ = 0;
		}
		
		// 录入实际值
		for (int year = 1; year <= ssqnx; year++) {

			// Row 0 holds the tax ratio; rows 1 to 3 get 100, 10 and 0 after JSQ and 0 up to and
			// including it.
			DatasetHelper.getRecord(ds, 0).setValue("Year" + year,
					taxRatio[year - 1]);

			if (year > JSQ) {
				DatasetHelper.getRecord(ds, 1).setValue("Year" + year, 100);
				DatasetHelper.getRecord(ds, 2).setValue("Year" + year, 10);
				DatasetHelper.getRecord(ds, 3).setValue("Year" + year, 0);
			} else {
				DatasetHelper.getRecord(ds, 1).setValue("Year" + year, 0);
				DatasetHelper.getRecord(ds, 2).setValue("Year" + year, 0);
				DatasetHelper.getRecord(ds, 3).setValue("Year" + year, 0);
			}

		}

		DatasetHelper.saveDataset((DBDataset) ds, "ee_CommonDataInput", "ID");

	}

	/*
	 * 初始化项目负荷率数据
	 */
	private void initProductBalance(Dataset ds, int product,
			String fileGuid, String computeType, String softType,
			String callingGuid) throws Exception {
		// Schedule plan rows are indexed by product, with product 1 at row 0; the plan is read
		// again on each call.
		SchdulePlanDao schdulePlanDao = new SchdulePlanDao();
		Dataset dsBalanceRate = schdulePlanDao.getData(fileGuid, computeType, softType);

		// 出错判断，如果基础数据没有维护完，则返回
		if (DatasetHelper.getVisibleCount(dsBalanceRate) < product) {
			return;
		}
		Record balanceRecord = DatasetHelper.getRecord(dsBalanceRate, product - 1);
		int pcsyNum = balanceRecord.getInt("BuildPeriod");
		int scqNum = balanceRecord.getInt("ProductPeriod");
		int scqBeginYear = balanceRecord.getInt("BuildBeginYear");

		// More than ten production years also returns before any write.
		if (scqNum > 10) {
			return;
		}

		int ssqnx = BasicInfoHelper.getProjectComputeYear(softType,
				computeType);

		Record rt = null;
		// Load rows sit at 12 + product, so product 1 is row 13; all computed years are zeroed
		// first so stale values outside the new ramp don't remain.
		rt = DatasetHelper.getRecord(ds, 12 + product);
		for (int n = 1; n <= ssqnx; n++) {
			rt.setValue("Year" + n, 0);
		}

		EstimateModuelDao moduelDao = new EstimateModuelDao();
		// The balance row depends on callingGuid and the production year count; if no rows come
		// back, the ramp years stay 0.
		Dataset dsBalance = moduelDao.getProductBalance(callingGuid, scqNum);

		rt = DatasetHelper.getRecord(ds, 12 + product);
		
		int count = scqBeginYear - 1;
		
		if (DatasetHelper.getDatasetRowsCount(dsBalance) > 0) {
			Record rtBalance = DatasetHelper.getRecord(dsBalance, 0);
			// Ramp years run from pcsyNum + BuildBeginYear to pcsyNum + scqNum and take balance
			// Year(n - pcsyNum); e.g. BuildPeriod 2, ProductPeriod 3 and BuildBeginYear 1 give
			// count 0 and copy balance Year1..Year3 into Year3..Year5.
			for (int n = pcsyNum + 1 + count; n <= pcsyNum
					+ scqNum; n++) {
				rt.setValue("Year" + n, rtBalance.getValue("Year" + (n - pcsyNum)));
			}
		}
		// Full load of 100 starts right after the ramp end. With the numbers above, Year6
		// onward get 100.
		for (int n = pcsyNum + scqNum + 1; n <= ssqnx; n++) {
			rt.setValue("Year" + n, 100);
		}
	}

	// 初始化产品百分比数据
	public void initProductPercent(String fileGuid, String computeType,
			String softType, String callingGuid,  boolean force) throws Exception {
		// Passing null makes the overload load the dataType 2 rows itself.
		this.initProductPercent(fileGuid, computeType, softType, callingGuid, null, force);
	}
	
	// 初始化产品百分比数据
	public void initProductPercent(String fileGuid, String computeType,
			String softType, String callingGuid, Dataset ds,  boolean force) throws Exception {

		Dataset dsDestination = null;
		
		if(ds == null){
			dsDestination = getData(fileGuid, "2", computeType, softType, callingGuid,
					"", "");
		}else {
			dsDestination = ds;
		}

		Dataset dsProductPercent = getData(fileGuid, "1", computeType, softType,
				callingGuid, "", "");

		int datasetRowsCount = DatasetHelper.getDatasetRowsCount(dsDestination);
		Record recProduct = null;
		int ssqnx = BasicInfoHelper.getProjectComputeYear(softType,
				computeType);
		for (int i = 0; i < datasetRowsCount; i++) {
			boolean isBeak = false;
			Record rt = DatasetHelper.getRecord(dsDestination, i);
			String code = rt.getEmptyString("Code");
			// Only codes whose text after the first dot is exactly 3 are filled, e.g. 4.3 but not
			// 4.3.1, and a dot at index 0 fails the check.
			if (code.indexOf(".") > 0
					&& code.substring(code.indexOf(".") + 1, code.length())
							.equals("3")) {
				
				if(!force){
					// Without force, a row with any positive value from Year0 to Year{ssqnx} is
					// kept as entered.
					for (int k = 0; k <= ssqnx; k++) {
						if (rt.getDouble("Year" + k) > 0) {
							isBeak = true;
							break;
						}
					}
				}
				
				if (!isBeak) {
					// A Period of 0 or less falls back to product 1.
					int period = 1;
					if (rt.getInt("Period") > 0) {
						period = rt.getInt("Period");
					}

					// Source row 13 + period - 1 is the load row initProductBalance fills for that
					// product; if the source is shorter, the row is left as it is.
					if (DatasetHelper.getDatasetRowsCount(dsProductPercent) >= 13
							+ period) {
						recProduct = DatasetHelper.getRecord(dsProductPercent,
								13 + period - 1);
						for (int k = 0; k <= ssqnx; k++) {
							rt.setValue("Year" + k,
									recProduct.getValue("Year" + k));
						}
					}
				}
			}
		}
		// The dataset is saved even when no row changed.
		DatasetHelper.saveDataset((DBDataset) dsDestination,
				"ee_CommonDataInput", "ID");
	}

	/**
	 * 初始化利息调整参数数据
	 */
	public void initInterestParamData(String fileGuid, String dataType,
			String computeType, String softType, String callingGuid,  boolean force) throws Exception {
		LoanRepaymentTermsDao termsDao = new LoanRepaymentTermsDao();
		Dataset dsLoan = termsDao.getData(fileGuid, computeType, softType);

		// The dataset is loaded with an empty callingGuid, unlike the other loads in this service.
		Dataset ds = getData(fileGuid, dataType, computeType, softType, "",
				"", "");

		// 标题记录与借款条件记录数不一致时不处理
		if (DatasetHelper.getDatasetRowsCount(ds) == DatasetHelper
				.getDatasetRowsCount(dsLoan)) {

			int ssqnx = BasicInfoHelper.getProjectComputeYear(softType,
					computeType);

			int nfrom = 0;

			int datasetRowsCount = DatasetHelper.getDatasetRowsCount(ds);
			for (int i = 0; i < datasetRowsCount; i++) {
				Record rt = DatasetHelper.getRecord(ds, i);
				// Rows are paired with loan terms by index, so both datasets have to list loans in
				// the same order.
				Record rtLoan = DatasetHelper.getRecord(dsLoan, i);
				boolean isEmbty = true;

				if(!force){
					// Because nfrom is 0, Year0 is checked and filled as well.
					for (int k = nfrom; k <= ssqnx; k++) {
						if (rt.getDouble("Year" + k) > 0) {
							isEmbty = false;
							break;
						}
					}
				}
				
				if (force || isEmbty) {
					// For 1302, years before LoadBeginYear get 0, the start year gets the months
					// left (counting the start month) over 12, and later years get 1; e.g.
					// LoadBeginMonth 4 gives (12 - 4 + 1) / 12 = 0.75 through
					// MathHelper.computeDiv with 2 as its last argument.
					if (dataType.equals("1302")) {
						for (int j = nfrom; j <= ssqnx; j++) {
							if (j < rtLoan.getInt("LoadBeginYear")) {
								rt.set("Year" + j, 0);
							}
							if (j == rtLoan.getInt("LoadBeginYear")) {
								rt.set(
										"Year" + j,
										MathHelper.computeDiv((12 - rtLoan
												.getInt("LoadBeginMonth")) + 1,
												12.0, 2));
							}
							if (j > rtLoan.getInt("LoadBeginYear")) {
								rt.set("Year" + j, 1);
							}
						}
					}
					// For 1303, every year is reset to 0; years from LoadBeginYear up to but
					// excluding BuildingInterestEndYear then get 1, and the end year gets
					// BuildingInterestEndMonth / 12, e.g. month 6 gives 0.5. Any other dataType
					// leaves the rows unchanged.
					if (dataType.equals("1303")) {
						for (int j = nfrom; j <= ssqnx; j++) {
							rt.set("Year" + j, 0);
							if (j >= rtLoan.getInt("LoadBeginYear")
									&& j < rtLoan
											.getInt("BuildingInterestEndYear")) {
								rt.set("Year" + j, 1);
							}
							if (j == rtLoan.getInt("BuildingInterestEndYear")) {
								rt.set(
										"Year" + j,
										MathHelper.computeDiv(
												rtLoan.getInt("BuildingInterestEndMonth"), 12.0, 2));
							}
						}
					}
				}
			}
		}
		// The dataset is saved even when the row counts differ and nothing was set.
		DatasetHelper.saveDataset((DBDataset) ds, "ee_CommonDataInput", "ID");
	}

	/*
	 * 项目建设相关--计息参数
	 */
	public void initFixedInputInterestRecord(String fileGuid, String dataType,
			String computeType, String softType, String callingGuid)
			throws Exception {
		CommonDataInputDao dao = new CommonDataInputDao();
		dao.initFixedInputInterestRecord(fileGuid, dataType, computeType, softType, 
				callingGuid);
	}
}
