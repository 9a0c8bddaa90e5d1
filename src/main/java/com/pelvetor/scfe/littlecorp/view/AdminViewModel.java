/*
 * Hides six tabs of the admin tab set when the client type is 14. The client type comes from the
 * request's SoftType parameter through FileInfoHelper. Every other control and client type keeps
 * the default setup done by super.initControl.
 */
package com.pelvetor.scfe.littlecorp.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class AdminViewModel extends AbstractViewModel {
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		// Only the control with id tabsetAdmin is touched, and the project-type check runs before
		// any tab is hidden.
		if(control.getId().equals("tabsetAdmin")){
			QuickClickContext context=QuickClickContext.getContext();
			String SoftType=context.getParameter("SoftType");
			String ClientType=FileInfoHelper.getClientType(SoftType);
			ExceptionHelper.checkCorpEstimateProjectType(ClientType, "2");
			if(ClientType.equals("14")){//农户
				TabSet tabset= (TabSet)control;
				tabset.getTab("tab1").setVisible(false);
				tabset.getTab("tab3").setVisible(false);
				tabset.getTab("tab4").setVisible(false);
				tabset.getTab("tab5").setVisible(false);
				tabset.getTab("tab7").setVisible(false);
				tabset.getTab("tab8").setVisible(false);
			}
		}
	}
}
