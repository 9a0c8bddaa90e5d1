/*
 * Shows the tabs of the model content tab set that match the ModuleGuid request parameter. One
 * fixed GUID gets tab9 and tab10, and any other value gets tab1 to tab8; tabs are only made
 * visible here.
 */
package com.pelvetor.cg.template.view.fivecatalog;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;

// 主视图
public class MainViewModel extends DefaultViewModel {
	protected void initControl (Control control) throws Exception {
		super.initControl(control);
		if ("tabsetModelContent".equals(control.getId())) {
			TabSet tabset = (TabSet) control;
			String moduleGuid = StringHelper.toValidString(QuickClickContext.getContext().getParameter("ModuleGuid"));
			// String.equals is case-sensitive, so the same GUID in lower case falls to the else
			// branch.
			if (moduleGuid.equals("8F0113B0-0425-4B82-9454-78AAAB69715D")) {
			    setTabVisible(tabset, "tab9");
			    setTabVisible(tabset, "tab10");
			} else {
			    setTabVisible(tabset, "tab1");
                setTabVisible(tabset, "tab2");
                setTabVisible(tabset, "tab3");
                setTabVisible(tabset, "tab4");
                setTabVisible(tabset, "tab5");
                setTabVisible(tabset, "tab6");
                setTabVisible(tabset, "tab7");
                setTabVisible(tabset, "tab8");
			}
		}
	}
	
	/**
	 * There is no null check on the tab, so every name passed must exist in the tab set.
	 */
	private void setTabVisible (TabSet tabset, String tabName) {
	    tabset.getTab(tabName).setVisible(true);
    }
}
