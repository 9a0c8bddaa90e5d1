/*
 * Sets up the admin tab set when it initialises. It hides tabs by company type and makes sure
 * FileGuid and ClientGuid properties are filled. It then appends those ids and a year or
 * year-month list to every tab's path. The base year comes from the project's current year-month
 * when that has at least four characters, otherwise from the current calendar year.
 */
package com.pelvetor.cg.projectestimate.hasno.actualitydata.view;

import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.common.helper.SessionHelper;

public class AdminViewModel extends EconomicEstimateViewModel{

	@Override
	protected void initControl(Control pControl) throws Exception{
		super.initControl(pControl);
		String softType = pControl.getViewModel().properties().getString("SoftType");
		String strComputeType = pControl.getViewModel().properties().getString("ComputeType");
		if (pControl.getId().equals("tabsetAdmin")){
			TabSet tabsetAdmin = (TabSet)pControl;
			
			String corpType = FileInfoHelper.getCorpType(softType); //按企业类型隐藏部分Tab
			// Company types 1 and 5 hide tab9, tab6 and tab12, and all other types hide tab3
			// through tab7 and tab12. So tab6 and tab12 are hidden in both cases.
			if (corpType.equals("1") || corpType.equals("5")){
				tabsetAdmin.getTab("tab9").setVisible(false);
				tabsetAdmin.getTab("tab6").setVisible(false);
				tabsetAdmin.getTab("tab12").setVisible(false);
			}
			else{
				tabsetAdmin.getTab("tab3").setVisible(false);
				tabsetAdmin.getTab("tab4").setVisible(false);
				tabsetAdmin.getTab("tab5").setVisible(false);
				tabsetAdmin.getTab("tab6").setVisible(false);
				tabsetAdmin.getTab("tab7").setVisible(false);
				tabsetAdmin.getTab("tab12").setVisible(false);
			}
			
			String strFileGuid = pControl.getViewModel().properties().getString("FileGuid");
			// Null, empty and "-1" are all treated as no file, and the found GUID is written back
			// so later reads see it.
			if (strFileGuid == null || strFileGuid.length() == 0 || strFileGuid.equals("-1")){ //正常来说文件是应该打开的
				strFileGuid = BizHelper.getOpenFileGuid(softType);
				pControl.getViewModel().properties().setValue("FileGuid", strFileGuid);		//若直接打开网页，则指定一个File
			}
			
			String strClientGuid = pControl.getViewModel().properties().getString("ClientGuid");
			if (strClientGuid == null || strClientGuid.length() == 0 || strClientGuid.equals("-1")){
				SessionHelper helper = new SessionHelper();
				strClientGuid = helper.getOpenedClientGuid();
				pControl.getViewModel().properties().setValue("ClientGuid", strClientGuid);		//若直接打开网页，则使用当前打开的客户
			}
			
			String strCurrentYearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
			int iCurrYear = DateUtils.getYear();
			// Only the first four characters are parsed as the year; a shorter value keeps the
			// calendar year.
			if (strCurrentYearMonth.length() >= 4)
				iCurrYear = NumberHelper.string2Int(strCurrentYearMonth.substring(0,4));
			// For base year Y this is (Y-3)12,(Y-2)12,(Y-1)12 followed by the unchanged current
			// year-month string.
			String strYearMonth = String.valueOf(iCurrYear - 3) + "12," + String.valueOf(iCurrYear - 2) + "12," + String.valueOf(iCurrYear - 1) + "12," + strCurrentYearMonth;
			// For base year Y this is (Y-2),(Y-1).
			String strYear = String.valueOf(iCurrYear - 2) + "," + String.valueOf(iCurrYear - 1);
			
			FrameTab tab;
			String url = "";
			// Every tab, hidden or not, is cast to FrameTab and has its path rewritten.
			for(int i = 0;i<tabsetAdmin.getTabCount();i++){
				tab = (FrameTab)tabsetAdmin.getTab(i);
				url = tab.getPath();
				// The file id is added under both spellings FileGuid and FileGUID.
				url += "&FileGuid=" + strFileGuid + "&FileGUID=" + strFileGuid+ "&ClientGUID=" + strClientGuid;
				
				// Tags 3, 5, 7 and 8 get Years, tag 13 gets a longer month-end list, and all
				// others get strYearMonth.
				if (!tab.getTag().equals("3")&&!tab.getTag().equals("5")&&!tab.getTag().equals("7")&&!tab.getTag().equals("8")){
					if(tab.getTag().equals("13")){
						String strYearEnds = String.valueOf(iCurrYear - 2) + "12";
						// Starting from (Y-2)12, j from -1 to 10 adds (Y-1)12 through (Y+10)12,
						// giving 13 entries.
						for(int j=-1;j<=10;j++){
							strYearEnds+= ","+String.valueOf(iCurrYear + j)+"12";
						}						
						url += "&YearMonth=" + strYearEnds;
					}else{
						url += "&YearMonth=" + strYearMonth;
					}
				}
				else
					url += "&Years=" + strYear;
				// The path is extended each time this runs, so the parameters pile up if
				// initControl is called again on the same tabs.
				tab.setPath(url);
			}
		}
	}
}
