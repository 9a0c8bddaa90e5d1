/*
 * Prepares the main check tab set when the framework initialises each control. It first appends
 * the ModuleGUID view property to the path of every tab, then makes visible the group of tabs that
 * matches the CheckType property. Tabs are only ever made visible here, never hidden.
 */
package com.pelvetor.cg.template.view.creditaudit;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;

import org.hibernate.annotations.common.util.StringHelper;

// 主检查
public class CheckMainViewModel extends DefaultViewModel {
	/**
	 * Only the control with id tabsetMain is changed. A CheckType other than 1 to 4 still gets the
	 * GUID on every path but shows no extra tabs; for example, CheckType 3 shows tab3 alone.
	 */
	protected void initControl (Control control) throws Exception {
		if (control.getId().equals("tabsetMain")) {
			TabSet tabset = (TabSet) control;
			int checkType = this.properties().getInt("CheckType");
			String moduleGUID = this.properties().getString("ModuleGUID");
			// The GUID is added to every tab before visibility is chosen, so tabs that stay hidden
			// carry it as well.
			for (int i = 0; i < tabset.getTabCount(); i++) {
				setModuleGUID(tabset, tabset.getTab(i).getName(), moduleGUID);
			}
			switch (checkType) {
				case 1: {
					tabset.getTab("tab1_1").setVisible(true);
					tabset.getTab("tab1_2").setVisible(true);
					tabset.getTab("tab1_3").setVisible(true);
					tabset.getTab("tab1_4").setVisible(true);
					tabset.getTab("tab1_5").setVisible(true);
					break;
				}
				case 2: {
					tabset.getTab("tab2_1").setVisible(true);
					tabset.getTab("tab2_4").setVisible(true);
					tabset.getTab("tab2_5").setVisible(true);
					break;
				}
				case 3: {
					tabset.getTab("tab3").setVisible(true);
					break;
				}
				case 4: {
					tabset.getTab("tab4_1").setVisible(true);
					tabset.getTab("tab4_2").setVisible(true);
					tabset.getTab("tab4_3").setVisible(true);
					tabset.getTab("tab4_4_1").setVisible(true);
					tabset.getTab("tab4_4_2").setVisible(true);
					tabset.getTab("tab4_4_3").setVisible(true);
					tabset.getTab("tab4_4").setVisible(true);
					tabset.getTab("tab4_5").setVisible(true);
					tabset.getTab("tab4_6").setVisible(true);
					break;
				}
			}
		}
	}
	
	/**
	 * Every tab must be a FrameTab or the cast fails, and a null or empty path is left unchanged.
	 * The separator depends on whether a query already exists: "a.jsp" becomes
	 * "a.jsp?ModuleGUID=G", while "a.jsp?x=1" becomes "a.jsp?x=1&ModuleGUID=G".
	 */
	private void setModuleGUID (TabSet tabset, String tabName, String moduleGuid) {
		FrameTab ft = (FrameTab) tabset.getTab(tabName);
		if (ft != null) {
			String path = ft.getPath();
			if (StringHelper.isNotEmpty(path)) {
				if (path.indexOf("?") >= 0) {
					path += "&";
				} else {
					path += "?";
				}
				path += "ModuleGUID=" + moduleGuid;
				ft.setPath(path);
			}
		}
	}
}
