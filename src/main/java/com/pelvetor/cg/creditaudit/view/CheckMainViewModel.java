/*
 * Sets up the main tabset of a check page. It makes the tab group chosen by the CheckType property
 * visible, then appends the open file's GUID to every frame tab URL and the project year to two of
 * them. An opened client and an open file are required. For CheckType 2, tab2_3 is first pointed
 * at the common data input page with a DataType picked from getFlowfundStatisticMethod.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.creditaudit.biz.CommonDataInputService;
import com.pelvetor.common.helper.SessionHelper;

import org.hibernate.annotations.common.util.StringHelper;

public class CheckMainViewModel extends DefaultViewModel{
	@Override
    protected void initControl(Control control) throws Exception
    {
		if(control.getId().equals("tabsetMain"))
		{
			TabSet tabset = (TabSet)control;
			//获取当前操作的客户信息的客户GUID
			SessionHelper sessionHelper = new SessionHelper();
			String clientGuid = sessionHelper.getOpenedClientGuid();
			if(clientGuid.equals(""))
			{
				throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
			}
			//获取当前打开的文件的信息
			String userGuid = sessionHelper.getUserGUID();
			FileAdminService fileAdminService = new FileAdminService();
			String fileGuid = fileAdminService.getOpenFileGUID(userGuid,clientGuid,10);
			// StringHelper here is the Hibernate utility imported at the top, not the quickclick
			// one used by the other views in this package.
			if(StringHelper.isEmpty(fileGuid))
			{
				throw new CommonRuntimeException("没有打开的文件，请先进入文件管理中选择要打开的文件！");
			}
			// Only the first four characters of this year-month string are kept, as currentYear,
			// which becomes the Years parameter below.
			String yearMonth = FileInfoHelper.getProjectCurrentYearMonth("10");
			//当前年份
			String currentYear = yearMonth.substring(0,4);
			
			//设置tab的页签参数
			int checkType = properties().getInt("CheckType");
			// The tab2_3 path is replaced before the parameter loop runs, so the parameters
			// appended below follow it. DataType is 11 by default and 12 when the method returns
			// 2, giving for example "...?DataType=12&FileGUID=...&Years=...".
			if(checkType==2)
			{
				int datatype = 11;
				int kj = new CommonDataInputService().getFlowfundStatisticMethod(fileGuid);
				if(kj==2)
				{
					datatype = 12;
				}
				((FrameTab)tabset.getTab("tab2_3")).setPath("../statisticadmin/commondatainput.jsp?DataType="+datatype);
			}
			
			// Tabs are only made visible here, never hidden, so any CheckType other than 1 to 4
			// leaves the tabset as configured.
			switch(checkType)
			{
				case 1:
					tabset.getTab("tab1_1").setVisible(true);
					tabset.getTab("tab1_2").setVisible(true);
					tabset.getTab("tab1_3").setVisible(true);
					tabset.getTab("tab1_4").setVisible(true);
					tabset.getTab("tab1_5").setVisible(true);
					break;
				case 2:
					tabset.getTab("tab2_1").setVisible(true);
					tabset.getTab("tab2_2").setVisible(true);
					tabset.getTab("tab2_3").setVisible(true);
					tabset.getTab("tab2_4").setVisible(true);
					tabset.getTab("tab2_5").setVisible(true);
					break;
				case 3:
					tabset.getTab("tab3").setVisible(true);
					break;
				case 4:
					tabset.getTab("tab4_1").setVisible(true);
					tabset.getTab("tab4_2").setVisible(true);
					tabset.getTab("tab4_3").setVisible(true);
					tabset.getTab("tab4_4").setVisible(true);
					tabset.getTab("tab4_5").setVisible(true);
					break;
			}
			
			
			//传递参数
			for(int i=0;i<tabset.getTabCount();i++)
			{
				// Every tab gets FileGUID, and tabs whose path is empty are skipped inside
				// addParamToTabPath.
				String tabName = tabset.getTab(i).getName();
				addParamToTabPath(tabset,tabName,"FileGUID",fileGuid);
			}
			//传递项目年度
			addParamToTabPath(tabset,"tab2_2","Years",currentYear);
			addParamToTabPath(tabset,"tab2_3","Years",currentYear);
		}
    }
	
	
	//在tabset标签的参数后面加上相应的参数和参数值
	private void addParamToTabPath(TabSet tabset,String tabName,String paramName,String paramValue)
	{
		// Uses "?" for the first parameter and "&" after that, e.g. "a.jsp" becomes
		// "a.jsp?FileGUID=x" and then "a.jsp?FileGUID=x&Years=y". A missing tab or an empty path
		// is left untouched.
		FrameTab ft = (FrameTab)tabset.getTab(tabName);
		if(ft!=null)
		{
			String path = ft.getPath();
			if(StringHelper.isNotEmpty(path))
			{
				if(path.indexOf("?")>=0) path+="&";
				else path += "?";
				path += paramName +"="+paramValue;
				ft.setPath(path);
			}
		}
	}
}
