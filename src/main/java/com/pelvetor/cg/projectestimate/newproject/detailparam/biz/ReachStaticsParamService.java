/*
 * Loads reach-year statistics for a file and product, then derives each cost row's unit cost and
 * unit consumption from the reach-year output held in row 0. It saves the changed rows to
 * ee_CostReachYear, keyed by ID, and returns the same dataset.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.ReachStaticsParamDao;

public class ReachStaticsParamService {

	public Dataset getStaticsParam(String fileGuid, String softType, String computeType, String period,
			String productGuid) throws Exception {
		ReachStaticsParamDao reachStaticsParamDao = new ReachStaticsParamDao();
		Dataset ds = reachStaticsParamDao.getStaticsParam(fileGuid, softType, computeType, period, productGuid);
		int recordCount = DatasetHelper.getDatasetRowsCount(ds);
		if (recordCount > 0) {
			//合计达产统计结果, 根据达产年实物量计算单位成本和单位能耗
			Record record = DatasetHelper.getRecord(ds, 0);
			double account = record.getDouble("Account");
			if (record.getString("YearUnitGrade").equals("万")) {
				// A yearly unit grade of 万 converts the output to ten-thousands, so 50000 becomes
				// 5.
				account = account / 10000;
			}
			double price = 0.0d;
			// Row 0 is the output row and is skipped. Example: ReachYear 300 with an account of 5
			// gives a UnitCost of 300 × 10000 ÷ 5 = 600000, and a Price of 1000 then gives a
			// UnitConsume of 600.
			for (int i = 1; i < recordCount; i++) {
				record = DatasetHelper.getRecord(ds, i);
				if (account > 0) {
					record.set("UnitCost", record.getDouble("ReachYear") * 10000 / account);
				} else {
					record.set("UnitCost", 0);
				}
				price = record.getDouble("Price");
				if (price > 0) {
					record.set("UnitConsume", record.getDouble("UnitCost") / price);
				} else {
					record.set("UnitConsume", 0);
				}
			}
			//保存数据
			DBField dbField = (DBField) ds.getField("ComputeMethodName");
			// ComputeMethodName is marked not updatable, so the save does not write that column
			// back.
			dbField.setUpdatable(false);
			DatasetHelper.saveDataset((DBDataset) ds, "ee_CostReachYear", "ID");
		}
		return ds;
	}
}
