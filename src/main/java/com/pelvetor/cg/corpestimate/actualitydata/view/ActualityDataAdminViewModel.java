/*
 * When tabsetAdmin is initialised, adds query parameters to the path of each of its frame tabs.
 * Every tab gets the session's client GUID, plus the opened file GUID when the request carries
 * SoftType. Each tab's tag is read as a DataType and picks which year or month list, if any, it
 * receives. All years are derived from the project's current year-month for "11".
 */
package com.pelvetor.cg.corpestimate.actualitydata.view;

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

public class ActualityDataAdminViewModel extends DefaultViewModel {

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		
		String clientGuid = new SessionHelper().getOpenedClientGuid();
		if(control.getId().equals("tabsetAdmin")){
			TabSet tabsetAdmin = (TabSet)control;

			String lastYear = FileInfoHelper.getProjectCurrentYearMonth("11");			
			// Falls back to 2010 when the year-month string has four characters or fewer.
			int currentYear = 2010;			
			if(lastYear.length()>4){
				currentYear = NumberHelper.string2Int(lastYear.substring(0, 4));
			}
			// E.g. lastYear "201106" gives currentYear 2011, last2Year "200912,201012" and
			// last3Year "200812,200912,201012,201106".
			String last2Year = StringHelper.null2String(currentYear - 2) + "12," +  StringHelper.null2String(currentYear - 1) + "12";
			String last3Year = StringHelper.null2String(currentYear - 3) + "12," + last2Year + "," + lastYear;
			int lastYear0 = (currentYear - 1);
			QuickClickContext context = QuickClickContext.getContext();
			String softType = context.getParameter("SoftType");
			String openedFileGuid = "";
			if(softType.length()>0){
				openedFileGuid = BizHelper.getOpenFileGuid(softType);
			}
			for(int i=0;i<tabsetAdmin.getTabCount();i++){
				FrameTab tab = (FrameTab)tabsetAdmin.getTab(i);
				String path = tab.getPath();
				path += "&ClientGUID=" + clientGuid;
				if(openedFileGuid.length()>0){
					path += "&FileGUID=" + openedFileGuid;
				}
				String dataType = tab.getTag();
				if(dataType.equals("1") || dataType.equals("2") || dataType.equals("3") || dataType.equals("8")){ //节点（申报前准备）、评估结果、建议售价、实际售价
					path += "&YearMonth=" + last3Year;
				}else if(dataType.equals("9")){//现金流系数
					path += "&YearMonth=";
					// Lists the twelve months of the previous year, e.g. 201001 to 201012 when
					// currentYear is 2011.
					for(int j=1;j<=12;j++){
						if(j>1){
							path += ",";
						}
						path += lastYear0 + StringHelper.padLeft(String.valueOf(j), 2, '0');
					}
				}else if(dataType.equals("21") || dataType.equals("6")){//销售、成本
					// E.g. currentYear 2011 adds "&Years=2009,2010"; CostFeeViewModel splits a
					// Years value like this to name its two Data_ columns.
					path += "&Years=" + (lastYear0 - 1) + "," + lastYear0;
				}
				tab.setPath(path);
			}
		}
	}

}
