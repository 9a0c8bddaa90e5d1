/*
 * Shows only those tabs of the estimate guide tabset that belong to the module named by the
 * ModuleGUID request parameter. Four fixed module GUIDs each map to their own tab group, of three,
 * three, two and one tabs. Any other value makes no tab visible here and leaves the tabset as
 * defined.
 */
package com.pelvetor.cg.template.view.rateprice;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;

public class EstimateGuideMainViewModel extends DefaultViewModel {

	@Override
	protected void initControl(Control control) throws Exception {		
		super.initControl(control);
		
		if ("tabsetMain".equals(control.getId())) {//根据传入的模块ID动态显示tab 
			TabSet tabset = (TabSet)control;
			
			// Matched by exact string comparison against fixed GUIDs; a value that matches none of
			// them reveals no tab.
			String moduleGuid = StringHelper.toValidString(QuickClickContext.getContext().getParameter("ModuleGUID"));
			if (moduleGuid.equals("F130D125-9B19-44FB-A36E-938F623FC902")) {
				//tab1_1 - tab1_3
				setTabVisible(tabset, "tab1_1");
				setTabVisible(tabset, "tab1_2");
				setTabVisible(tabset, "tab1_3");
			}else if (moduleGuid.equals("DA5BB0C4-4374-4910-BD82-164538E65D82")) {
				//tab2_1 - tab2_3
				setTabVisible(tabset, "tab2_1");
				setTabVisible(tabset, "tab2_2");
				setTabVisible(tabset, "tab2_3");
			}else if (moduleGuid.equals("3C9C9907-D3D4-4AE6-8972-B87687BD054C")) {
				//tab3_1 - tab3_2
				setTabVisible(tabset, "tab3_1");
				setTabVisible(tabset, "tab3_2");
			}else if (moduleGuid.equals("5DD452BF-A048-4E44-9C7F-E2E8CE9880E5")) {
				//tab4_1
				setTabVisible(tabset, "tab4_1");
			}
		}
	}

	/**
	 * The result of getTab is used without a check, so each name passed here must be a tab in the
	 * tabset.
	 */
	private void setTabVisible(TabSet tabset,String tabName) {
		tabset.getTab(tabName).setVisible(true);
	}
	
}
