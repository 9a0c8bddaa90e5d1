/*
 * Sets up the admin page's controls: each control passed in triggers a read of SoftType from the
 * request context and checks of the session and project type through ExceptionHelper. For client
 * type 3, the tab4 tab of tabsetAdmin is hidden.
 */
package com.pelvetor.scfe.analyzecheck.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class AnalyzeCheckAdmin extends AbstractViewModel {
	public AnalyzeCheckAdmin() {
		super();
	}

	protected void initControl(Control c) throws Exception {
		super.initControl(c);
		QuickClickContext context = QuickClickContext.getContext();
		String softType = context.getParameter("SoftType");
		ExceptionHelper.checkSession(softType);

		// The lookup and both checks run for every control, not only the tab set.
		String clientType = FileInfoHelper.getClientType(softType);
		ExceptionHelper.checkCorpEstimateProjectType(clientType, "1");

		// client type 3 hides the fourth tab
		if (clientType.equals("3")) {
			if (c.getId().equals("tabsetAdmin")) {
				TabSet tab = (TabSet) c;
				tab.getTab("tab4").setVisible(false);
			}
		}
	}
}
