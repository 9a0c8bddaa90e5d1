/*
 * After the default control set-up, appends the ModuleGUID view property as a query parameter to
 * the path of every tab in tabsetMain, so each framed page receives the module.
 */
package com.pelvetor.cg.template.view.creditaudit;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;

import org.hibernate.annotations.common.util.StringHelper;

// 主逻辑控制
public class MainViewModel extends DefaultViewModel {
	protected void initControl (Control control) throws Exception {
		super.initControl(control);
		if (control.getId().equals("tabsetMain")) {
			TabSet tabset = (TabSet) control;
			String moduleGUID = this.properties().getString("ModuleGUID");
			for (int i = 0; i < tabset.getTabCount(); i++) {
				setModuleGUID(tabset, tabset.getTab(i).getName(), moduleGUID);
			}
		}
	}
	
	/**
	 * The cast needs every tab to be a FrameTab, and a null or empty path is skipped. "p?a=1"
	 * gains "&ModuleGUID=G" and "p" gains "?ModuleGUID=G".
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
