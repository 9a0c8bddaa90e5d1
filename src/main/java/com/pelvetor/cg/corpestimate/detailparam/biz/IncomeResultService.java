/*
 * Keeps the per-product revenue rows of a forecast or valuation in step with the product parameter
 * list. The first initData walks the edited product records and, depending on each record's state,
 * either deletes a product's rows or refills them through the second initData. The second initData
 * writes the product's ten rows year by year, recomputes summary row 0 and the per-product totals,
 * and saves the dataset to ee_CommonDataInput keyed on ID. The getData overloads read the same
 * rows through IncomeResultDao.
 */
package com.pelvetor.cg.corpestimate.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.dao.IncomeResultDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.SellProductParamDao;

public class IncomeResultService {

	/**
	 * 获取预测或估值收入结果数据
	 */
	public Dataset getData(String fileGuid,String dataType, String computeType, String softType,
			String projectGuid) throws Exception {
		IncomeResultDao dao = new IncomeResultDao();
		return dao.getData(fileGuid, dataType, computeType, softType, projectGuid);

	}

	/**
	 * 获取预测或估值收入某行数据
	 */
	public Dataset getData(String fileGuid, String dataType,
			String computeType, String softType, String projectGuid,
			String productGuid) throws Exception {
		IncomeResultDao dao = new IncomeResultDao();
		return dao.getData(fileGuid, dataType, computeType, softType,
				projectGuid, productGuid);
	}

	/**
	 * 初始化营业收入数据
	 * 
	 * @param fileGuid
	 *            项目档案号
	 * @param softType
	 *            项目软件类型
	 * @param computeType
	 *            项目分期类型
	 */
	public void initData(String fileGuid, String dataType,
			String computeType, String softType, String projectGuid,
			Dataset dsNew, boolean isForce) throws Exception {
		// The stored product parameters are read back here so that records in state 3 can be
		// compared field by field against them.
		Dataset dsOld = new SellProductParamDao().getData(fileGuid,
				computeType, softType, projectGuid);
		int newProductCount = DatasetHelper.getDatasetRowsCount(dsNew);
		for (int i = 0; i < newProductCount; i++) {
			Record recordNew = DatasetHelper.getRecord(dsNew, i);
			String productGuid = recordNew.getString("strGuid");
			// find can return null for a product that is missing from the old data, and such a
			// record is then skipped when its state is 3.
			Record recordOld = dsOld.find("strGuid", productGuid);
			// 记录状态: 1新建 2删除 3修改
			if (recordNew.getState() == 2) {
				IncomeResultDao dao = new IncomeResultDao();
				dao.deleteData(fileGuid, dataType, computeType, softType,
						projectGuid, productGuid);
			} else {
				// 新建或强制性初始化
				if (recordNew.getState() == 1 || isForce) {
					// New products, or any product not being deleted when isForce is set, get all
					// eight items initialized.
					initData(fileGuid, dataType, computeType, softType,
							projectGuid, recordNew, "1,1,1,1,1,1,1,1", true);
				} else if (recordNew.getState() == 3) {
					// Builds eight comma-separated flags in the order the second initData reads
					// them; for example, a change to SellPrice alone gives "1,0,0,0,0,0,0,0".
					String initItems = "";
					if (recordOld != null) {
						//销售价格
						if (recordOld.getDouble("SellPrice") != recordNew.getDouble("SellPrice")) {
							initItems += "1";
						} else {
							initItems += "0";
						}
						//设计产能
						if (recordOld.getDouble("DesignAbility") != recordNew.getDouble("DesignAbility")) {
							initItems += ",1";
						} else {
							initItems += ",0";
						}
						//产品系数
						if (recordOld.getDouble("ProductSum") != recordNew.getDouble("ProductSum")) {
							initItems += ",1";
						} else {
							initItems += ",0";
						}
						//销售价格税率
						if (recordOld.getDouble("SellTaxPercent") != recordNew.getDouble("SellTaxPercent")) {
							initItems += ",1";
						} else {
							initItems += ",0";
						}
						//营业税率
						if (recordOld.getDouble("BusinessTaxPercent") != recordNew.getDouble("BusinessTaxPercent")) {
							initItems += ",1";
						} else {
							initItems += ",0";
						}
						//消费税金额
						if (recordOld.getDouble("ConsumeTaxMoney") != recordNew.getDouble("ConsumeTaxMoney")) {
							initItems += ",1";
						} else {
							initItems += ",0";
						}
						//消费税率
						if (recordOld.getDouble("ConsumeTaxPercent") != recordNew.getDouble("ConsumeTaxPercent")) {
							initItems += ",1";
						} else {
							initItems += ",0";
						}
						//销售价格税率
						if (recordOld.getDouble("SellTaxPercent") != recordNew.getDouble("SellTaxPercent")) {
							initItems += ",1";
						} else {
							initItems += ",0";
						}
						// Rows are rewritten only when at least one flag is 1, and the call passes
						// isForce true, so every item is then filled.
						if (initItems.indexOf( "1" ) >= 0) {
							initData(fileGuid, dataType, computeType,
									softType, projectGuid, recordNew, initItems, true);
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化营业收入数据,initItems,由8个值组成,0表示不需要初始化,1表示需要初始化
	 * 
	 * @param fileGuid
	 *            项目档案号
	 * @param softType
	 *            项目软件类型
	 * @param computeType
	 *            项目分期类型
	 */
	public void initData(String fileGuid, String dataType,
			String computeType, String softType, String projectGuid,
			Record recordProduct, String initItems, boolean isForce)
			throws Exception {
		// initItems must split into at least eight entries, because each flag is read before
		// isForce is checked, so a shorter string throws even when forced.
		String[] arrInitItem = initItems.split(",");
		IncomeResultDao dao = new IncomeResultDao();
		Dataset dsDes = dao.getData(fileGuid, dataType, computeType, softType,
				projectGuid);
		// The years run from 0 to computeYear inclusive, so the columns Year0 through
		// Year{computeYear} are written.
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType,
				computeType);

		// A null product returns after the rows were loaded, without saving anything.
		if (recordProduct == null) {
			return;
		}

		String productGuid = recordProduct.getString("strGuid");
		// 产品数量
		int productCount = (DatasetHelper.getVisibleCount(dsDes) - 1) / 10;
		Record[] records;

		if (recordProduct != null) {
			records = dsDes.findAll("ProductGuid", productGuid);
		} else {
			return;
		}
		// A product with fewer than ten rows is left unchanged and nothing is saved.
		if (records.length < 10) {// 行不完整直接返回
			return;
		}
		// Row roles by index: 0 carries Code, 1 revenue, 2 price, 3 a yearly percentage, 4 output,
		// 5 sell tax rate, 6 business tax rate, 7 consumption tax amount, 8 consumption tax rate,
		// 9 value-added tax.
		for (int j = 0; j <= computeYear; j++) {
			// 初始化销售价格
			if (arrInitItem[0].equals("1") || isForce) {
				records[2].set("Year" + j, recordProduct.getDouble("SellPrice"));//销售价格
			}
			// 初始化生产负荷
			if (arrInitItem[1].equals("1") || isForce) {
				// Output is the design capacity scaled by that year's percentage in row 3; for
				// example, 200 × 80 / 100 = 160.
				records[4].set("Year" + j, recordProduct.getDouble("DesignAbility")
						* (records[3].getDouble("Year" + j)) / 100);
			}
			// 进行新建或产品规模调整，进行收入初始化
			if (arrInitItem[0].equals("1") || arrInitItem[1].equals("1") || arrInitItem[2].equals("1") || isForce) {
				String code = records[0].getString("Code");
				// The product whose Code equals productCount takes its revenue as ProductSum times
				// the row 3 percentage, while the other products multiply price by output.
				if (code.equals(String.valueOf(productCount))) {// 最后一行
					// 初始化产品系数数
					if (arrInitItem[2].equals("1") || isForce) {
						records[1].set("Year" + j, recordProduct.getDouble("ProductSum")
								* records[3].getDouble("Year" + j) / 100);
					}
				} else {
					// 计算比例系数
					double divGrade = 0.0001;
					// divGrade starts at 0.0001 and gains a factor of 10000 for a price unit of 万元
					// and another for an output unit starting with 万; for example, price 50 with
					// output 2 in a 万 unit gives 50 × 2 × 1 = 100.
					if (records[2].getEmptyString("Unit").equals("万元")) {
						divGrade *= 10000;
					} // 单位系数
					if (records[4].getEmptyString("Unit").indexOf("万") == 0) {
						divGrade *= 10000;
					} // 单位系数
					records[1].set("Year" + j, records[2].getDouble("Year" + j) * records[4].getDouble("Year" + j) * divGrade);
				}
			}
			// 根据产品加载销售税率
			if (arrInitItem[3].equals("1") || isForce) {
				records[5].set("Year" + j, recordProduct.getDouble("SellTaxPercent"));
			}
			// 根据产品加载营业税率
			if (arrInitItem[4].equals("1") || isForce) {
				records[6].set("Year" + j, recordProduct.getDouble("BusinessTaxPercent"));
			}
			// 根据产品加载消费税金额
			if (arrInitItem[5].equals("1") || isForce) {
				records[7].set("Year" + j, recordProduct.getDouble("ConsumeTaxMoney"));
			}
			//根据产品加载消费税率
			if (arrInitItem[6].equals("1") || isForce) {
				records[8].set("Year" + j, recordProduct.getDouble("ConsumeTaxPercent"));
			}
			//根据产品加载增值税额  收入金额*销售价格税率
			if (arrInitItem[7].equals("1") || isForce) {
				// This uses row 1 as already set in this iteration, so revenue has to be computed
				// before this step within the same year.
				records[9].set("Year" + j, records[1].getDouble("Year" + j) * recordProduct.getDouble("SellTaxPercent") / 100);
			}
			
		}

		// 处理第0行数据-根据第2行的总收入求和
		double[] rowTotal = new double[computeYear + 1];
		Record recordIncome;

		// 求每年度的产品销售收入合计
		for (int i = 0; i < productCount; i++) {
			recordIncome = DatasetHelper.getRecord(dsDes, i * 10 + 2); // 销售收入行
			for (int j = 0; j <= computeYear; j++) {
				rowTotal[j] += recordIncome.getDouble("Year" + j);
			}
		}

		recordIncome = DatasetHelper.getRecord(dsDes, 0);
		for (int j = 0; j <= computeYear; j++) {
			// Row 0 holds, for each year, the sum of every product's revenue, including products
			// that this call did not touch.
			recordIncome.set("Year" + j, rowTotal[j]);
		}

		// 分别对每个产品进行汇总
		double colTotal = 0;
		for (int i = 0; i < productCount; i++) {
			colTotal = 0;
			recordIncome = DatasetHelper.getRecord(dsDes, i * 10 + 2); // 销售收入行
			for (int j = 0; j <= computeYear; j++) {
				colTotal += recordIncome.getDouble("Year" + j);
			}
			recordIncome.set("Total", colTotal);

			colTotal = 0;
			// Row i * 10 + 5 is product i's output row, which is records[4].
			recordIncome = DatasetHelper.getRecord(dsDes, i * 10 + 5);
			for (int j = 0; j <= computeYear; j++) {
				colTotal += recordIncome.getDouble("Year" + j);
			}
			recordIncome.set("Total", colTotal);
			
			colTotal = 0;
			recordIncome = DatasetHelper.getRecord(dsDes, i * 10 + 10); // 增值税
			for (int j = 0; j <= computeYear; j++) {
				colTotal += recordIncome.getDouble("Year" + j);
			}
			recordIncome.set("Total", colTotal);
		}

		// 对合计列进行汇总:第0行
		colTotal = 0;
		// Row 0's Total is summed from the yearly totals written above.
		recordIncome = DatasetHelper.getRecord(dsDes, 0);
		for (int j = 0; j <= computeYear; j++) {
			colTotal += recordIncome.getDouble("Year" + j);
		}
		recordIncome.set("Total", colTotal);
		// The cast needs dsDes to be a DBDataset, otherwise a ClassCastException is thrown before
		// anything is saved.
		DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput", "ID");
	}
}
