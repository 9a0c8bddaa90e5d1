/*
 * Runs batch steps over the import-file records that IaImportFileDAO.getImportFileData(false)
 * returns. computeWarp stores three deviation percentages on each record. setImportType reads
 * those stored values back and classifies each record as type 1, 2 or 3, so it depends on
 * computeWarp having saved first. importFileData copies each file into a project → product → year
 * → main → data hierarchy, then sets IsImport to 2. For fileType 1 it also fills data rows from
 * the client's statistic input. Each step edits the loaded dataset in memory and calls saveData
 * once, after its loop.
 */
package com.pelvetor.infoadmin.biz.infodata;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.corpestimate.actualitydata.dao.CostFeeDao;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;
import com.pelvetor.cg.statisticadmin.dao.EsCostProductInfoDAO;
import com.pelvetor.cg.statisticadmin.dao.EsStatisticYearDAO;
import com.pelvetor.cg.template.dao.BsModuleFileInfoDataDAO;
import com.pelvetor.infoadmin.dao.IaImportFileDAO;
import com.pelvetor.infoadmin.dao.IaInfoDataDAO;
import com.pelvetor.infoadmin.dao.IaInfoDataMainDAO;
import com.pelvetor.infoadmin.dao.IaInfoDataProductDAO;
import com.pelvetor.infoadmin.dao.IaInfoDataProjectDAO;
import com.pelvetor.infoadmin.dao.IaInfoDataYearDAO;

/**
 * 输入数据管理
 *
 */
public class InfoDataService {
	/**
	 * Does no work of its own; it delegates entirely to the import-file DAO.
	 */
	public void initInfoDataRecord() throws Exception {
		IaImportFileDAO iaImportFileDAO = new IaImportFileDAO();
		iaImportFileDAO.initImportFileRecord();
	}

	// 计算偏离度
	public void computeWarp() throws Exception {
		double avg1 = 0;
		double avg2 = 0;
		double avg3 = 0;
		IaImportFileDAO iaImportFileDAO = new IaImportFileDAO();
		// The same getImportFileData(false) call feeds setImportType and importFileData.
		SqlDataset ds = iaImportFileDAO.getImportFileData(false);
		Record rd = null;
		RecordIterator ri = ds.recordIterator();
		while (ri.hasNext()) {
			rd = ri.nextRecord();
			String sourceGuid = rd.getString("FileGuid");
			double data1 = 0;
			double data2 = 0;
			double data3 = 0;
			// Each of the three warp columns comes from the private helper below, with its own
			// average and data pair.
			rd.setDouble("GuidelineWarp", computeWarp(avg1, data1));
			rd.setDouble("CostWarp", computeWarp(avg2, data2));
			rd.setDouble("InvestWarp", computeWarp(avg3, data3));
		}
		// One saveData call after the loop writes back the warp fields of every iterated record.
		iaImportFileDAO.saveData(ds);
	}

	/**
	 * Returns how far data sits above avg, in percent. For example, avg 50 and data 60 give (60/50
	 * − 1) × 100 = 20, and data 40 gives −20. When avg is zero or negative, the result is 0 and
	 * computeDiv is not called.
	 */
	private double computeWarp(double avg, double data) {
		double warp = 0;
		if (avg > 0) {
			warp = (MathHelper.computeDiv(data, avg) - 1) * 100;
		}
		return warp;
	}

	public void setImportType() throws Exception {
		IaImportFileDAO iaImportFileDAO = new IaImportFileDAO();
		SqlDataset ds = iaImportFileDAO.getImportFileData(false);
		Record rd = null;
		// Upper limits in the percent units that computeWarp stores: 100 for the guideline warp,
		// 30 each for the cost and invest warps.
		double _warp1 = 100;
		double _warp2 = 30;
		double _warp3 = 30;
		RecordIterator ri = ds.recordIterator();
		while (ri.hasNext()) {
			rd = ri.nextRecord();
			double warp1 = rd.getDouble("GuidelineWarp");
			double warp2 = rd.getDouble("CostWarp");
			double warp3 = rd.getDouble("InvestWarp");

			// 正常 1
			// 稍有偏离 2
			// 偏离度较大 3
			int importType = 1;
			// Type 1 needs all three warps at or under their limits, and type 3 needs all three
			// over them; any mix is type 2. For example, warps 120, 10, 10 give type 2. Only the
			// upper side is tested, so a large negative warp still counts as within its limit.
			if (warp1 <= _warp1 && warp2 <= _warp2 && warp3 <= _warp3) {
				importType = 1;
			} else if (warp1 > _warp1 && warp2 > _warp2 && warp3 > _warp3) {
				importType = 3;
			} else {
				importType = 2;
			}
			rd.setInt("ImportType", importType);
		}
		iaImportFileDAO.saveData(ds);
	}

	// 导入数据到处理后的数据中
	public void importFileData() throws Exception {
		IaImportFileDAO iaImportFileDAO = new IaImportFileDAO();
		SqlDataset ds = iaImportFileDAO.getImportFileData(false);
		Record rd = null;

		IaInfoDataProjectDAO iaInfoDataProjectDAO = new IaInfoDataProjectDAO();
		IaInfoDataProductDAO iaInfoDataProductDAO = new IaInfoDataProductDAO();
		IaInfoDataYearDAO iaInfoDataYearDAO = new IaInfoDataYearDAO();
		IaInfoDataMainDAO iaInfoDataMainDAO = new IaInfoDataMainDAO();
		IaInfoDataDAO iaInfoDataDAO = new IaInfoDataDAO();
		BsModuleFileInfoDataDAO bsModuleFileInfoDataDAO = new BsModuleFileInfoDataDAO();

		EsCommonDataInputDAO esCommonDataInputDAO = new EsCommonDataInputDAO();

		CaClientInfoSqlDAO caClientInfoSqlDAO = new CaClientInfoSqlDAO();

		RecordIterator ri = ds.recordIterator();
		while (ri.hasNext()) {
			rd = ri.nextRecord();
			String fileGuid = rd.getString("FileGuid");
			String clientGuid = rd.getString("ClientGuid");
			int fileType = rd.getInt("FileType");
			String projectName = rd.getString("ProjectName");
			String projectCode = "";
			String estimateType = "";

			// The client type is resolved once per import record. Later it is compared against two
			// fixed GUID strings to decide which data columns get filled.
			String clientType = caClientInfoSqlDAO
					.getClientDetailType(clientGuid);

			// 项目信息
			String projectGuid = iaInfoDataProjectDAO.addData(fileGuid,
					projectCode, projectName, estimateType, clientType);

			// 产品信息
			Dataset dsProduct = getImportProductInfo(fileGuid, clientGuid,
					fileType);// 本地产品信息
			// Holds either one year or none. When empty, the year loop below never runs, so
			// product rows are still added but no year, main or data rows are created.
			String[] arrYear = getImportYearInfo(fileGuid, clientGuid, fileType);// 本地年份信息
			// The comma-joined years are the filter for every getStatisticData call below.
			String strYears = StringHelper.join(arrYear, ",");
			RecordIterator riProduct = dsProduct.recordIterator();
			while (riProduct.hasNext()) {
				Record rdProduct = riProduct.nextRecord();
				String sourceProductGuid = rdProduct.getString("ProductGuid");
				// 1、产品信息
				String productGuid = iaInfoDataProductDAO.addData(projectGuid,
						sourceProductGuid, rdProduct.getString("ProductCode"),
						rdProduct.getString("ProductName"));

				// These stay null unless fileType is 1; every later read of them sits inside a
				// fileType == 1 branch.
				Dataset dsStatisticData1 = null;
				Dataset dsStatisticData2 = null;
				Dataset dsStatisticData4 = null;
				Record[] arrRdStatisticData4 = null;
				Dataset dsStatisticData5 = null;
				// 读取原数据-客户指标填报
				if (fileType == 1) {
					dsStatisticData1 = esCommonDataInputDAO.getStatisticData(
							clientGuid, 8, sourceProductGuid, strYears);// 利润实现
					dsStatisticData4 = esCommonDataInputDAO.getStatisticData(
							clientGuid, 2, "", strYears);// 费用
					// Turned into an array so that sub-products can be picked by position in the
					// Field1..Field21 loop further down.
					arrRdStatisticData4 = DatasetHelper
							.getArrayRecord(dsStatisticData4);
					dsStatisticData5 = esCommonDataInputDAO.getStatisticData(
							clientGuid, 5, "", strYears);// 售价
				}
				for (int i = 0; i < arrYear.length; i++) {
					// 2、年份信息
					String yearGuid = iaInfoDataYearDAO.addData(productGuid,
							arrYear[i]);
					// 3+4
					// 读取3+4数据
					SqlDataset dsMain = iaInfoDataMainDAO.getData(yearGuid);

					// 在处理后的数据里，产生默认数据
					Dataset dsModule = bsModuleFileInfoDataDAO.getData(1);
					Record rdModule = null;
					RecordIterator riModule = dsModule.recordIterator();
					while (riModule.hasNext()) {
						rdModule = riModule.nextRecord();
						String moduleFileGuid = rdModule.getString("strGuid");
						// 产生一条空记录-默认记录
						Record rdMain = dsMain.insertRecord();
						// A fresh GUID per module row links the new main row to the data rows that
						// initRecord and getData handle under that same key.
						String mainGuid = StringHelper.getGUID();
						rdMain.setString("strGuid", mainGuid);
						rdMain.setString("YearGuid", yearGuid);
						rdMain.setInt("DataType", 1);
						rdMain.setString("ModuleGuid", moduleFileGuid);

						// The data rows are read back by mainGuid right after initRecord has been
						// called with it for this module.
						iaInfoDataDAO.initRecord(mainGuid, moduleFileGuid);

						// 本地有数据再进行转换
						SqlDataset dsData = iaInfoDataDAO.getData(mainGuid);
						Record rdData = null;
						if (fileType == 1) {
							Record rdStatisticData = null;
							RecordIterator riData = dsData.recordIterator();
							while (riData.hasNext()) {
								rdData = riData.nextRecord();
								String data_projectName = rdData
										.getString("ProjectName");
								// Matches the data row to the profit dataset by ProjectName. The
								// value comes from the column named "Data_" plus the year, e.g.
								// year 2015 reads Data_2015.
								rdStatisticData = dsStatisticData1.find(
										"ProjectName", data_projectName);
								if (rdStatisticData != null) {
									// The raw value goes to Data2 for the first client type and to
									// Data4 for the second. If no profit row matches, neither
									// column is set.
									if (clientType
											.equals("50b44f24-667f-432c-acab-33851caa1bbd")) {
										rdData.setDouble(
												"Data2",
												rdStatisticData
														.getDouble("Data_"
																+ arrYear[i]));
									}
									if (clientType
											.equals("b7651bcf-bd07-4c80-a11b-38663b4f1695")) {
										rdData.setDouble(
												"Data4",
												rdStatisticData
														.getDouble("Data_"
																+ arrYear[i]));
									}
								}
								// Data4 = 原数据 / 所选子产品平均售价的均值
								if (clientType
										.equals("50b44f24-667f-432c-acab-33851caa1bbd")) {
									// 读取产品线信息
									CostFeeDao costFeeDao = new CostFeeDao();
									Dataset dsCostProduct = costFeeDao
											.getProductInfoInCostStatistic(
													clientGuid, "");

									// If the product is not found in the cost-statistic product
									// list, Data4 is left untouched for this row.
									Record rdCostProduct = dsCostProduct.find(
											"strGuid", sourceProductGuid);

									Record rdPrice = null;
									if (rdCostProduct != null) {
										double dblSellPrice = 0;
										int subProductCount = 0;

										String subProductGuid = "";

										// Each true flag FieldJ selects the sub-product at
										// position J−1 in arrRdStatisticData4. That sub-product
										// always counts toward subProductCount, but its price is
										// added only when a matching 平均售价 row exists.
										for (int j = 1; j <= 21; j++) {
											if (rdCostProduct
													.getBoolean("Field" + j)) {
												subProductGuid = arrRdStatisticData4[j - 1]
														.getString("strGuid");
												subProductCount++;
												rdPrice = dsStatisticData5
														.find(new String[] {
																"ProductGUID",
																"ProjectName" },
																new String[] {
																		subProductGuid,
																		"平均售价" });
												if (rdPrice != null) {
													dblSellPrice += rdPrice
															.getDouble("Data_"
																	+ arrYear[i]);
												}
											}
										}
										// Example: flags 1 and 3 set, with prices 10 and 20, give
										// 30 / 2 = 15. A raw value of 300 then yields Data4 = 20,
										// while Data2 keeps the raw 300.
										dblSellPrice = MathHelper.computeDiv(
												dblSellPrice, subProductCount);
										if (rdStatisticData != null) {
											rdData.setDouble(
													"Data4",
													MathHelper
															.computeDiv(
																	rdStatisticData
																			.getDouble("Data_"
																					+ arrYear[i]),
																	dblSellPrice));
										}
									}
								}
							}
						}
						// The data rows are saved once per module, and the main rows once per year
						// after all modules (324).
						DatasetHelper.saveDataset(dsData, "ia_InfoData_Data", "ID");
					}
					DatasetHelper.saveDataset(dsMain, "ia_InfoData_DataMain", "ID");
				}
			}
			// The flag is only set in memory here; it reaches storage with the single saveData
			// call after the outer loop.
			rd.setInt("IsImport", 2);// 2为已导入
		}
		iaImportFileDAO.saveData(ds);
	}

	// 获取产品信息
	public Dataset getImportProductInfo(String fileGuid, String clientGuid,
			int fileType) throws Exception {
		// Always returns the same three-column layout. Rows are added only for fileType 1, so any
		// other type gets an empty dataset.
		Dataset ds = new SqlDataset();
		DatasetHelper.addDatasetField(ds, "ProductGuid", 1);
		DatasetHelper.addDatasetField(ds, "ProductCode", 1);
		DatasetHelper.addDatasetField(ds, "ProductName", 1);

		// 读取本地的产品
		if (fileType == 1) {
			EsCostProductInfoDAO esCostProductInfoDAO = new EsCostProductInfoDAO();
			Dataset dsSource = esCostProductInfoDAO.getDataByClient(clientGuid);
			Record rdSource = null;
			Record rd = null;
			RecordIterator ri = dsSource.recordIterator();
			while (ri.hasNext()) {
				rdSource = ri.nextRecord();
				rd = ds.insertRecord();
				rd.setString("ProductGuid", rdSource.getString("strGuid"));
				// Code and name both pass through StringHelper.validate before storage; the GUID
				// is copied as read.
				rd.setString("ProductCode",
						StringHelper.validate(rdSource.getString("ProductCode")));
				rd.setString("ProductName",
						StringHelper.validate(rdSource.getString("Name")));
			}
			return ds;
		}
		return ds;
	}

	// 获取年份信息
	public String[] getImportYearInfo(String fileGuid, String clientGuid,
			int fileType) throws Exception {
		// Finds the client's statistic year whose strGUID equals fileGuid and returns its YearName
		// as a one-element array. If no year matches, or the fileType is not 1, it returns an
		// empty array.
		if (fileType == 1) {
			EsStatisticYearDAO esStatisticYearDAO = new EsStatisticYearDAO();
			Dataset dsYear = esStatisticYearDAO.getStatisticYear(clientGuid);
			Record rd = dsYear.find("strGUID", fileGuid);
			if (rd != null) {
				return new String[] { rd.getString("YearName") };
			}
		}
		return new String[0];
	}

	// 导入成本表
	private void importCostData(String yearGuid, int fileType)
			throws Exception {
		// Repeats, for a single year, the per-module default-row step of importFileData: one new
		// main row and an initRecord call per module of type 1.
		IaInfoDataMainDAO iaInfoDataMainDAO = new IaInfoDataMainDAO();
		SqlDataset dsMain = iaInfoDataMainDAO.getData(yearGuid);
		IaInfoDataDAO iaInfoDataDAO = new IaInfoDataDAO();

		BsModuleFileInfoDataDAO bsModuleFileInfoDataDAO = new BsModuleFileInfoDataDAO();
		Dataset dsModule = bsModuleFileInfoDataDAO.getData(1);
		Record rdModule = null;
		RecordIterator ri = dsModule.recordIterator();
		while (ri.hasNext()) {
			rdModule = ri.nextRecord();
			String moduleFileGuid = rdModule.getString("strGuid");
			// 产生一条空记录-默认记录
			Record rdMain = dsMain.insertRecord();
			String mainGuid = StringHelper.getGUID();
			rdMain.setString("strGuid", mainGuid);
			rdMain.setString("YearGuid", yearGuid);
			rdMain.setInt("DataType", 1);
			rdMain.setString("ModuleGuid", moduleFileGuid);
			
			iaInfoDataDAO.initRecord(mainGuid, moduleFileGuid);
			
			//  本地有数据再进行转换
			SqlDataset dsData = iaInfoDataDAO.getData(mainGuid);
			if (fileType == 1) {
				// 本身有成本
				EsCommonDataInputDAO esCommonDataInputDAO = new EsCommonDataInputDAO();
				
			}
		}
	}

	// 导入固投表
	private void importConstructInvestData(String yearGuid, int fileType)
			throws Exception {

	}

	// 导入流动资金表
	private void importFlowFundData(String yearGuid, int fileType)
			throws Exception {

	}

	// 导入售价表
	private void importSellData(String yearGuid, int fileType)
			throws Exception {

	}

	// 导入售价指导表
	private void importGuidelineData(String yearGuid, int fileType)
			throws Exception {

	}
}
