/*
 * Fills in missing file and client identifiers for the "tabsetAdmin" tab set, then adds them and a
 * list of year-months to the path of every frame tab, so each embedded page gets the same context.
 * Any fallback FileGuid or ClientGuid is written back into the view model properties, so later
 * reads of those properties see the resolved value. Every other control gets only the base class
 * initialization.
 */
package com.pelvetor.cg.projectestimate.island.actualitydata.view;

import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.common.helper.SessionHelper;

public class AdminViewlModel extends EconomicEstimateViewModel {

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		String softType = control.getViewModel().properties().getString("SoftType");
		String computeType=control.getViewModel().properties().getString("ComputeType");
		// Only the control with id tabsetAdmin is changed. For any other id the method ends after
		// super.initControl.
		if (control.getId().equals("tabsetAdmin")) {
			String fileGuid = control.getViewModel().properties().getString("FileGuid");
			// A value that is null, empty or "-1" counts as unset. The file opened for the soft
			// type is used in its place and stored back in the properties.
			if (fileGuid == null || fileGuid.length() == 0 || fileGuid.equals("-1")){
				fileGuid=BizHelper.getOpenFileGuid(softType);
				control.getViewModel().properties().setValue("FileGuid", fileGuid);
			}
			String clientGuid = control.getViewModel().properties().getString("ClientGuid");
			// The same unset rule applies here. The session's opened client fills the gap.
			if (clientGuid == null || clientGuid.length() == 0 || clientGuid.equals("-1")){
				SessionHelper sessionHelper = new SessionHelper();
				clientGuid=sessionHelper.getOpenedClientGuid();
				control.getViewModel().properties().setValue("ClientGuid", clientGuid);
			}
			
			// 前两年的12月加上当前年月
			String yearMonth=FileInfoHelper.getProjectCurrentYearMonth(softType);
			// The year defaults to the calendar year and is only replaced when the project
			// year-month has at least four characters. For example, "202406" gives year 2024 and
			// the list "202212,202312,202406".
			int year=DateUtils.getYear();
			if (yearMonth.length()>=4)
				year=NumberHelper.string2Int(yearMonth.substring(0,4));
			yearMonth=String.valueOf(year-2)+"12,"+String.valueOf(year-1)+"12,"+yearMonth;
			
			TabSet tabsetAdmin=(TabSet)control;
			String path="";
			for (int m=0; m<tabsetAdmin.getTabCount();m++){
				FrameTab frameTab=(FrameTab)tabsetAdmin.getTab(m);
				// The parameters are added after whatever path the tab already holds. Running this
				// again would add them a second time.
				path=frameTab.getPath()+"&FileGuid="+fileGuid+"&ClientGUID="+clientGuid;
				path=path+"&YearMonth="+yearMonth;
				frameTab.setPath(path);
			}
			return;
		}
	}

}
