/*
 * Drives the schedule detail view: initDataset stores the schedule title's status on the version
 * dataset's parameters, and initControl reads it back to decide whether to lock the detail table's
 * columns. The other methods are server actions that complete, create or re-release a version
 * through SchduleTitleBiz.
 */
package com.pelvetor.workflow.plan.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.workflow.plan.biz.SchduleTitleBiz;

public class SchduleDetailIndexViewModel extends DefaultViewModel {

	@Override
	public void initDataset(ViewDataset ds) throws Exception {
		super.initDataset(ds);
		if (ds.getId().equals("dsSchduleVersion") == true) {
			// 设置显示条件
			String schduleTitleGuid = StringHelper.toValidString(ds.parameters().getString("SchduleTitleGuid"));
			SchduleTitleBiz biz = new SchduleTitleBiz();
			int schduleTitleStatus = biz.getSchduleTitleStatus(schduleTitleGuid);
			// Kept on the dataset's own parameters so initControl can read it back through
			// getDataset.
			ds.parameters().setInt("SchduleTitleStatus", schduleTitleStatus);
		}
		if (ds.getId().equals("dsSchduleDetail") == true) {
		}
	}
	
	/**
	 * 只读时，或最新版本处于状态2、4、5时，计划明细表格不可编辑
	 */
	@Override
	public void initControl(Control ctrl) throws Exception {
		super.initControl(ctrl);
		if (ctrl.getId().equals("tableSchduleDetail") == true) {
			DataTable tableSchduleDetail = (DataTable) ctrl;
			// Pipe-separated columns that are locked together under both the read-only rule and
			// the status rule.
			String columns = "ManageNode|Period|PreWorkingProcedure|WorkSystem|PlanBeginDate|PlanEndDate|TaskTypeName|DepartmentName|PositionName|Operator|PhaseResult|FeedbackAddress|ExecuteFunction|SearchInfo|FeeEstimate";
			com.dornelia.quickclick.utils.MetaData properties = this.properties();
			int readonly = properties.getInt("Readonly");
			if (readonly == 1) {
				DataTableHelper.setDataTableFieldsEditable(tableSchduleDetail, columns, false);
			} else {
				// When not read-only, the columns lock only if the current version record is the
				// last one and the title status is 2, 4 or 5.
				ViewDataset dsSchduleVersion = this.getDataset("dsSchduleVersion");
				// 取得最新版本
				if (dsSchduleVersion.getCurrent() == dsSchduleVersion.recordSet().getLast()) {
					// 取得状态
					int status = dsSchduleVersion.parameters().getInt("SchduleTitleStatus");
					if (status == 2 || status == 4 || status == 5) {
						DataTableHelper.setDataTableFieldsEditable(tableSchduleDetail, columns, false);
					}
				}
			}
		}
	}

	/**
	 * 保存数据，然后把版本设置为完成
	 */
	public void doComplete (ParameterSet params, ParameterSet finnalResult) throws Exception {
		// Saving runs first and its exceptions propagate; only failures from complete are caught
		// and reported as success=false with the message.
		this.doUpdateData(params, finnalResult);
		String schduleVersionGuid = StringHelper.toValidString(params.getString("SchduleVersionGuid"));
		try {
			SchduleTitleBiz biz = new SchduleTitleBiz();
			biz.complete(schduleVersionGuid);
			finnalResult.setBoolean("success", true);
		}
		catch (Exception e) {
			finnalResult.setBoolean("success", false);
			finnalResult.setString("msg", e.getMessage());
		}
	}
	
	/**
	 * 新建一个新的版本了
	 */
	public void doCreateVersion(ParameterSet params, ParameterSet finnalResult) throws Exception {
		String schduleTitleGuid = params.getString("SchduleTitleGuid");
		String schduleVersionGuid = params.getString("SchduleVersionGuid");
		// The logged-in user's login name is recorded as the new version's creator; errors
		// propagate and no result flags are set.
		String creatorName = new SessionHelper().getLoginName();
		SchduleTitleBiz biz = new SchduleTitleBiz();
		biz.createNewVersion(schduleTitleGuid, schduleVersionGuid, creatorName);
	}
	
	/**
	 * 重新发布指定版本
	 */
	public void doRerelease(ParameterSet params, ParameterSet finnalResult) throws Exception {
		String schduleTitleGuid = params.getString("SchduleTitleGuid");
		String schduleVersionGuid = params.getString("SchduleVersionGuid");
		SchduleTitleBiz biz = new SchduleTitleBiz();
		// Releases the given version through the two-argument overload; exceptions propagate and
		// the result set stays untouched.
		biz.release(schduleTitleGuid, schduleVersionGuid);
	}
	
}
