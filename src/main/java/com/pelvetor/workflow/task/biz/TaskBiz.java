/*
 * Copies actual start and end dates and status from execution records into the matching plan
 * detail records, saves them, then sets each execution record's PrevEndDate from its predecessor
 * detail's FactEndDate and saves the execution data. The second pass follows the first so that
 * predecessor end dates just copied in are used; task GUIDs with no matching record are skipped.
 */
package com.pelvetor.workflow.task.biz;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.workflow.plan.dao.SchduleDetailDao;
import com.pelvetor.workflow.task.dao.SchduleExecuteDao;

import org.hibernate.annotations.common.util.StringHelper;

public class TaskBiz {
	
	/**
	 * 把实时执行信息同步到计划明细，并更新前驱完成时间
	 */
	public void realtime(String schduleTitleGuid, String[] taskGuids) throws Exception {
		SchduleExecuteDao schduleExecuteDao = new SchduleExecuteDao();
		// 取得实时信息
		SqlDataset dsExecute = schduleExecuteDao.getDataBySchduleTitleGuid(schduleTitleGuid);
		// The version GUID is taken once from the execution dataset, so all detail lookups search
		// that one version's details.
		String schduleVersionGuid = dsExecute.getString("SchduleVersionGuid");
		SchduleDetailDao schduleDetailDao = new SchduleDetailDao();
		SqlDataset dsDetail = schduleDetailDao.getData(schduleVersionGuid);
		for (int i = 0; i < taskGuids.length; i++) {
			// 实时数据
			Record rdExecute = dsExecute.find("strGuid", taskGuids[i]);
			if (rdExecute != null) {
				// 计划数据
				String detailGuid = rdExecute.getString("SchduleDetailGuid");
				Record rdDetail = dsDetail.find("strGuid", detailGuid);
				if (rdDetail != null) {
					// 保存
					rdDetail.setDate("FactBeginDate", rdExecute.getDate("FactBeginDate"));
					rdDetail.setDate("FactEndDate", rdExecute.getDate("FactEndDate"));
					rdDetail.setString("Status", rdExecute.getString("Status"));
				}
			}
		}
		// 更新计划
		schduleDetailDao.saveData(dsDetail);
		
		// 更新【前驱完成时间】
		for (int i = 0; i < taskGuids.length; i++) {
			Record rdExecute = dsExecute.find("strGuid", taskGuids[i]);
			if (rdExecute != null) {
				String detailGuid = rdExecute.getString("PrevSchduleDetailGuid"); 
				// Tasks without a predecessor detail GUID keep their existing PrevEndDate.
				if (StringHelper.isNotEmpty(detailGuid)) {
					Record rdDetail = dsDetail.find("strGuid", detailGuid);
					if (rdDetail != null) {
						rdExecute.setDate("PrevEndDate", rdDetail.getDate("FactEndDate"));
					}
				}
			}
		}
		// 保存
		schduleExecuteDao.saveData(dsExecute);
		
	}
	
}
