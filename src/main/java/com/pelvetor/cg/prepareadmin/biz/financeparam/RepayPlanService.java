/*
 * Brings the repay-plan rows (type 3) in line with long-load conditions, then copies per-period
 * values from the type 2 rows. The first pass adds plans for conditions that lack rows. The second
 * deletes plans whose ProductGUID no longer matches a condition, using EstimatePlanService. Both
 * datasets are then reloaded, because the passes changed the table.
 */
package com.pelvetor.cg.prepareadmin.biz.financeparam;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrLongLoadConditionDAO;

public class RepayPlanService {

	public void initRepayPlanData(String fileGuid, int periodId) throws Exception {

		PrCommonDataInputDAO commonDataInput = new PrCommonDataInputDAO();
		Dataset dsCommonData = commonDataInput.getDataByFileGUID(fileGuid, 3, periodId);

		PrLongLoadConditionDAO longLoadDAO = new PrLongLoadConditionDAO();
		Dataset dsLongLoadCondition = longLoadDAO.getLongLoadConditionByFileGuid(fileGuid, periodId);

		// 然后pr_CommonDataInput里面的ProductGUID作为融资条件ID和保存的ProductGUID匹配，如果不存在，
		// 根据ProductGUID执行融资条件添加方法
		dsLongLoadCondition.moveFirst();
		while (!dsLongLoadCondition.isLast()) {
			// 使用ProductGUID关联
			Record[] arrRecord = dsCommonData.findAll("ProductGUID", dsLongLoadCondition.getString("strGUID"));
			if (arrRecord.length == 0) {
				commonDataInput.AddRepayPlanByLongLoad(dsLongLoadCondition.getString("strGUID"));
			}
			dsLongLoadCondition.moveNext();
		}

		// 直接commonDataInput和融资条件关联再删除掉融资条件中没有的ProductGuid
		String deleteGuid = "";
		String tempGuid = "";
		EstimatePlanService estimatePlan = new EstimatePlanService();
		dsCommonData.moveFirst();
		while (!dsCommonData.isLast()) {
			deleteGuid = dsCommonData.getString("ProductGUID");
			Record[] arrRecord = dsLongLoadCondition.findAll("strGUID", deleteGuid);
			// tempGuid skips only an adjacent repeat of the same GUID; a GUID that reappears after
			// another one is processed again.
			if (arrRecord.length == 0 && !tempGuid.equals(deleteGuid)) {
				tempGuid = deleteGuid;
				// 根据ProductGUID删除pr_CommonDataInput中的偿债计划数据
				// 3是偿债计划
				estimatePlan.deleteRepayPlanByLongLoadGuid(deleteGuid);
			}
			dsCommonData.moveNext();
		}

		// 获取项目周期数
		BasicInfoOneService basicInfoOne = new BasicInfoOneService();
		int periodCount = basicInfoOne.getProjectCycle(fileGuid);

		// 获取偿债计划数据
		DBDataset dsDes = commonDataInput.getDataByFileGUID(fileGuid, 3, periodId);

		// 获取产品融资数据
		DBDataset dsSource = commonDataInput.getDataByFileGUID(fileGuid, 2, periodId);

		int desCount = dsDes.recordSet().size();
		int sourceCount = dsSource.recordSet().size();
		Record desRecord = null;
		Record sourceRecord = null;
		// The copy runs only when the type 2 rows past the first seven match one for every five
		// type 3 rows. For example, with 10 source rows and 15 destination rows, 3 equals 3, so
		// source rows 7, 8 and 9 go to destination rows 1, 6 and 11.
		if (sourceCount - 7 == desCount / 5) {
			for (int i = 0; i < sourceCount - 7; i++) {
				desRecord = DatasetHelper.getRecord(dsDes, i * 5 + 1);
				sourceRecord = DatasetHelper.getRecord(dsSource, i + 7);

				// Only TimeSect001 up to the project cycle count are copied; Total and other
				// columns are left unchanged.
				for (int j = 1; j <= periodCount; j++) {
					desRecord.setValue("TimeSect" + StringHelper.padLeft(j, 3, '0'),
							sourceRecord.getValue("TimeSect" + StringHelper.padLeft(j, 3, '0')));
				}
			}
		}

		DatasetHelper.saveDataset(dsDes, "pr_CommonDataInput", "ID");
	}
}
