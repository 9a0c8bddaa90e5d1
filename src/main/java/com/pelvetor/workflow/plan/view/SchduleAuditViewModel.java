/*
 * Prepares the single-audit dataset by binding the logged-in user's GUID as the auditor parameter
 * and exposing the schedule title's current status as a view property.
 */
package com.pelvetor.workflow.plan.view;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.workflow.plan.biz.SchduleTitleBiz;

public class SchduleAuditViewModel extends DefaultViewModel {

	
	@Override
	protected void initDataset(ViewDataset ds) throws Exception {
		super.initDataset(ds);
		if (ds.getId().equals("dsOneSchduleAudit") == true) {
			// 设置登录用户
			ds.parameters().setString("AuditGuid", new SessionHelper().getUserGUID());
			// 设置显示条件
			SchduleTitleBiz biz = new SchduleTitleBiz();
			// The status lookup uses the SchduleTitleGuid parameter, so that parameter must
			// already be set when initDataset runs.
			int planStatus = biz.getSchduleTitleStatus(ds.parameters().getString("SchduleTitleGuid"));
			this.properties().setInt("SchduleTitleStatus", planStatus);
		}
	}
	
	
	
}
