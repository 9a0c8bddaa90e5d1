/*
 * After the dataset's data is updated, reads the SchduleTitleGuid parameter and passes it to
 * SchduleTitleBiz, which sets that schedule title's audit status.
 */
package com.pelvetor.workflow.plan.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.workflow.plan.biz.SchduleTitleBiz;

public class DsOneSchduleAuditDatasetListener extends AbstractDatasetListener {

	@Override
	public void afterUpdateData(Dataset ds) throws Exception {
		String schduleTitleGuid = ds.parameters().getString("SchduleTitleGuid");
		SchduleTitleBiz biz = new SchduleTitleBiz();
		biz.setSchduleTitleAuditStatus(schduleTitleGuid);
	}
	
}
