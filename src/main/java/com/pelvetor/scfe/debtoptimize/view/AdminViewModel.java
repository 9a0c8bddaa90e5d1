/*
 * Configures the admin page's tab set at initialization: the client type is resolved from the
 * request's SoftType parameter, passed with the code "1" to the project-type check, and then
 * decides which tabs stay visible.
 */
package com.pelvetor.scfe.debtoptimize.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

/**
 * 项目评级-管理页面
 */
public class AdminViewModel extends AbstractViewModel{

	public AdminViewModel() {
		super();
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		
		// SoftType comes from the request context rather than from a dataset, and it is read for
		// every control even though only tabsetAdmin uses it.
		QuickClickContext qc = QuickClickContext.getContext();
		String softType = qc.getParameter("SoftType");
		
		if(control.getId().equals("tabsetAdmin")) {
			TabSet tab = (TabSet)control;
			String clientType = FileInfoHelper.getClientType(softType);
			
			//检查项目类型
			ExceptionHelper.checkCorpEstimateProjectType(clientType,"1");
			
			//非企业客户隐藏tab11、tab12
			if(!clientType.equals("1")) {
				tab.getTab("tab11").setVisible(false);
				tab.getTab("tab12").setVisible(false);
			}

		}
		
	}
	
}
