/*
 * Sets the dsSchduleTitle dataset's AuditGuid parameter to the logged-in user's GUID once the base
 * class's own dataset setup has run; other datasets are left as the base class configured them.
 */
package com.pelvetor.workflow.plan.view;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;

public class SchduleTitleAuditViewModel extends DefaultViewModel {

	/**
	 * 初始化Dataset
	 */
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if (dataset.getId().equals("dsSchduleTitle") == true) {
			// 设置登录用户
			dataset.parameters().setString("AuditGuid", new SessionHelper().getUserGUID());
		}
	}
	
}
