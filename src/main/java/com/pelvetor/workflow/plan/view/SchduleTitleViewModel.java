/*
 * Backs the schedule title admin view: initDataset seeds the title datasets with session user data
 * and the current time, initControl marks the title and audit tabs read-only once the title's
 * status is 2, 4 or 5, and public server actions create, update, delete, release and reset titles
 * through SchduleTitleBiz. Create and update take their values from the dsOneSchduleTitle dataset
 * instead of the request.
 */
package com.pelvetor.workflow.plan.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.workflow.plan.biz.SchduleTitleBiz;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.annotations.common.util.StringHelper;

public class SchduleTitleViewModel extends DefaultViewModel {

	/**
	 * dataset的处理
	 */
	@Override
	protected void initDataset(ViewDataset ds) throws Exception {
		super.initDataset(ds);
		if (ds.getId().equals("dsOneSchduleTitle") == true) {
			// 设置登录用户
			ds.parameters().setValue("LoginedUserGuid", new SessionHelper().getUserGUID());
			ds.parameters().setValue("LoginedUserName", new SessionHelper().getTrueName());
			ds.parameters().setValue("CreateTime", DateUtils.getSystemCurrentDateTime());
		}
		if (ds.getId().equals("dsSchduleTitle") == true) {
			// 设置登录用户
			ds.parameters().setValue("Creator", new SessionHelper().getUserGUID());
		}
	}
	
	/**
	 * 显示控件
	 */
	@Override
	protected void initControl(Control ctrl) throws Exception {
		
		super.initControl(ctrl);

		// 选项卡控件
		if (ctrl.getId().equals("tabsetSchduleTitleAdmin")) {
			TabSet tabsetSchduleTitleAdmin = (TabSet)ctrl;
			// 获取计划标题GUID
			String schduleTitleGuid = this.properties().getString("SchduleTitleGuid");
			// With an empty or missing title GUID the tabs stay editable and no status lookup is
			// made.
			if (StringHelper.isNotEmpty(schduleTitleGuid)) {
				SchduleTitleBiz biz = new SchduleTitleBiz();
				// 根据计划标题GUID，获取计划的状态
				int planStatus = biz.getSchduleTitleStatus(schduleTitleGuid);
				if (planStatus == 2
						|| planStatus == 4
						|| planStatus == 5) {
					// Both tabs' frame paths get the read-only flag appended; other tabs are left
					// as configured.
					this.setTabReadonly(tabsetSchduleTitleAdmin, "schduleTitle", true);
					this.setTabReadonly(tabsetSchduleTitleAdmin, "schduleAudit", true);
				}
			}
		}
	}
	
	/**
	 * 新建计划
	 */
	public void newSchduleTitle(ParameterSet inParams, ParameterSet outParams) {
		
		try {
			// 取得dataset
			Dataset ds = this.getDataset("dsOneSchduleTitle");
			
			// Values come from the view model's dsOneSchduleTitle dataset, not inParams, and the
			// creator is always the session user.
			String title = ds.getString("Title");
			String description = ds.getString("Description");
			String templateGuid = ds.getString("TemplateGuid");
			String catalogGuid = ds.getString("CatalogGuid");
			String creator = new SessionHelper().getUserGUID();
			String createTime = ds.getString("CreateTime");
			String status = ds.getString("Status");
			
			// An empty audit list is passed, so no audit entries are supplied at creation.
			List auditData = new ArrayList();
			
			SchduleTitleBiz biz = new SchduleTitleBiz();
			String schduleTitleGuid = biz.newData(catalogGuid, title, description, templateGuid, creator, createTime, status, auditData);
			
			// On success the output carries the GUID returned by newData; any exception is printed
			// and returned as success=false with its message.
			outParams.setBoolean("success", true);
			outParams.setString("schduleTitleGuid", schduleTitleGuid);
			
		}
		catch (Exception e) {
			e.printStackTrace();
			outParams.setBoolean("success", false);
			outParams.setString("msg", e.getMessage());
		}
		
	}

	public void saveSchduleTitleAudit(ParameterSet inParams, ParameterSet outParams) throws Exception {

	}
	
	/**
	 * 更新计划
	 */
	public void updateSchduleTitle(ParameterSet inParams, ParameterSet outParams) {
		
		// 取得dataset
		Dataset ds = this.getDataset("dsOneSchduleTitle");
		
		// These reads sit outside the try, so failures here propagate instead of being reported in
		// outParams.
		String schduleTitleGuid = ds.parameters().getString("SchduleTitleGuid");
		String title = ds.getString("Title");
		String description = ds.getString("Description");
		String templateGuid = ds.getString("TemplateGuid");

		try {
			
			SchduleTitleBiz biz = new SchduleTitleBiz();
			biz.updateData(schduleTitleGuid, title, description, templateGuid);
			
			outParams.setBoolean("success", true);
			outParams.setString("schduleTitleGuid", schduleTitleGuid);
		}
		catch (Exception e) {
			e.printStackTrace();
			outParams.setBoolean("success", false);
			outParams.setString("msg", e.getMessage());
		}
		
	}

	/**
	 * 删除计划
	 */
	public void deleteSchduleTitle(ParameterSet inParams, ParameterSet outParams) throws Exception {

		// Reads the GUID from the request parameters, unlike create and update; delete failures
		// propagate to the caller with no result flags.
		String schduleTitleGuid = inParams.getString("SchduleTitleGuid");

		SchduleTitleBiz biz = new SchduleTitleBiz();
		biz.deleteData(schduleTitleGuid);
		
	}
	
	/**
	 * 发布计划
	 */
	public void doRelease(ParameterSet params, ParameterSet finnalResult) throws Exception {
		String schduleTitleGuid = params.getString("SchduleTitleGuid");
		try {
			SchduleTitleBiz biz = new SchduleTitleBiz();
			// The single-argument release takes only the title GUID; errors come back as
			// success=false with the message.
			biz.release(schduleTitleGuid);
			finnalResult.setBoolean("success", true);
		}
		catch (Exception e) {
			finnalResult.setBoolean("success", false);
			finnalResult.setString("msg", e.getMessage());
		}
	}
	
	/**
	 * 在选项卡的页面路径后追加只读参数
	 */
	private void setTabReadonly(TabSet tabset, String tabName, boolean readonly) {
		// The flag is joined with &, so the tab path is expected to already carry a query string,
		// and each call appends it again.
		FrameTab tab = (FrameTab)tabset.getTab(tabName);
		String path = tab.getPath();
		tab.setPath(path + "&RO=1");
	}

	/**
	 * 重置计划的审核状态
	 */
	public void doResetStatus(ParameterSet params, ParameterSet finnalResult) throws Exception {
		// Resets the title's audit status through SchduleTitleBiz; exceptions propagate and
		// nothing is written to the result set.
		String schduleTitleGuid = params.getString("SchduleTitleGuid");
		SchduleTitleBiz biz = new SchduleTitleBiz();
		biz.resetShculeTitleAuditStatus(schduleTitleGuid);
	}
	
}
