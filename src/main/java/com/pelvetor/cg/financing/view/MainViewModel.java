/*
 * Appends query parameters to every tab of the tabsetMain tab set. Each framed page then opens on
 * the session's client, on the open file for the current SoftType, and on the periods it needs.
 * All periods come from the project's current year, and each tab's tag picks the kind: year-end
 * months, twelve monthly periods or a pair of years.
 */
package com.pelvetor.cg.financing.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.common.helper.SessionHelper;

public class MainViewModel extends DefaultViewModel  {

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		QuickClickContext context = QuickClickContext.getContext();
		String strSoftType = context.getParameter("SoftType");
		SessionHelper helper = new SessionHelper();
		String strClientGUID = helper.getOpenedClientGuid();
		if (control.getId().equals("tabsetMain")) {
			TabSet tabsetAdmin = (TabSet) control;
			String strFileGUID = BizHelper.getOpenFileGuid(strSoftType);
			String strYearMonth = FileInfoHelper.getProjectCurrentYearMonth(strSoftType);
			// This is 2010 unless the year-month has at least four characters; its first four are
			// then read as the year.
			int CurrentYear = 2010;
			if(strYearMonth.length() >= 4){
				CurrentYear = NumberHelper.string2Int(strYearMonth.substring(0,4));
			}			
			String strPrevYearMonth = "";
			String strPrevPrevYearMonth = "";
			// For CurrentYear 2012 this gives "201012,201112", and the next line prepends 200912
			// to make three year-ends.
			strPrevYearMonth = StringHelper.null2String(CurrentYear - 2)+"12,"+StringHelper.null2String(CurrentYear - 1)+"12";
			strPrevPrevYearMonth = StringHelper.null2String(CurrentYear - 3)+"12,"+ strPrevYearMonth;
			// The monthly and Years parameters refer to the year before the current one, e.g. 2011
			// when CurrentYear is 2012.
			int year = CurrentYear - 1;
			for (int i = 0; i < tabsetAdmin.getTabCount(); i++) {
				FrameTab tab = (FrameTab) tabsetAdmin.getTab(i);
				String strPath = tab.getPath();
				strPath = strPath + "&ClientGUID=" + strClientGUID + "&FileGUID=" + strFileGUID;
				String strType = tab.getTag();
				// Tags 1 to 3 get three year-ends and tag 9 gets the twelve months of year. Tags 7
				// and 21 get a Years pair such as 2010,2011 when year is 2011, and every other tag
				// gets two year-ends. Tags are compared as strings.
				if(strType.equals("1") || strType.equals("2") || strType.equals("3"))
				{					
					strPath = strPath + "&YearMonth=" + strPrevPrevYearMonth;
				}
				else if(strType.equals("9"))
				{
					strPath = strPath + "&YearMonth=";
					// With year 2011 this yields 201101,201102 through 201112; padLeft makes each
					// month two digits, and a comma goes before every month but the first.
					for(int m=1; m<=12; m++)//组装成模型指标期间，如201101,201102,201103,.....
					{
						if(m > 1) strPath =	strPath + ",";
						strPath = strPath + year + StringHelper.padLeft(String.valueOf(m),2,'0');
					}
				}
				else if(strType.equals("7") || strType.equals("21"))
				strPath = strPath + "&Years=" + String.valueOf(year - 1) + "," + String.valueOf(year);
				else
				{
					strPath = strPath + "&YearMonth=" + strPrevYearMonth;
				}
				tab.setPath(strPath);
			}
		}
	}

}
