/*
 * Sets up the main statistics tab set when the framework initialises its controls. The client
 * opened in the session supplies a client detail type and a statistic-years string, both read from
 * StatisticAdminService. Every tab is first hidden and gets the years appended to its page path.
 * The StatisticType view property and the client detail type then decide which tabs are shown
 * again. Types 1 and 2 throw a CommonRuntimeException for any client type they do not list, type 3
 * shows a fixed set of tabs for any client, and any other type leaves every tab hidden.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabElement;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class MainViewModel extends OceanViewModel
{
	@Override
	protected void initControl(Control control) throws Exception
	{
		// Every control passes through here; only the tab set with id tabsetMain is changed.
		if(control.getId().equals("tabsetMain"))
		{
			TabSet tabset = (TabSet)control;
			int statisticType = properties().getInt("StatisticType");
			String clientGuid = getClientGUID();
			String clientTypeGUID = "";//功能类型
			StatisticAdminService statisticAdminService = new StatisticAdminService();
			clientTypeGUID = statisticAdminService.getClientDetailType(clientGuid);
			// The years are read once here and the same string is appended to every tab below.
			String years = statisticAdminService.getStatisticYear(clientGuid, true);
			
			int tabCount = tabset.getTabCount();
			ObjectCollection tabs = tabset.getTabs();
			// Hiding every tab first turns the switch below into an allow-list: a tab ends up
			// visible only if its case turns it on.
			for(int i=0;i<tabCount;i++)
			{
				TabElement te = (TabElement)tabs.get(i);
				te.setVisible(false);
				setTabYears(tabset,te.getName(), years);
			}
			//根据统计类型和客户类型显示对应的标签页
			switch(statisticType)
			{
				case 1:
					if (clientTypeGUID.equals("50b44f24-667f-432c-acab-33851caa1bbd") 
						|| clientTypeGUID.equals("e8baed49-1914-4724-a4ab-29ca4a1682ab"))
					{
						tabset.getTab("tab2").setVisible(true);
						tabset.getTab("tab4").setVisible(true);
						tabset.getTab("tab5").setVisible(true);
						tabset.getTab("tab21").setVisible(true);
					}
					else if(clientTypeGUID.equals("2667a622-f7b5-4e57-8e4b-44b5f85f9d9a"))
					{
						tabset.getTab("tab3").setVisible(true);
						tabset.getTab("tab4").setVisible(true);
					}
					else
					{
						// Thrown after every tab has already been hidden, so a client type not
						// matched above gets an error instead of an empty tab set.
						throw new CommonRuntimeException("当前客户没有生产统计数据！");
					}
					break;
				case 2:
					if (clientTypeGUID.equals("50b44f24-667f-432c-acab-33851caa1bbd")
						|| clientTypeGUID.equals("e8baed49-1914-4724-a4ab-29ca4a1682ab"))
					{
						tabset.getTab("tab1").setVisible(true);
						tabset.getTab("tab6").setVisible(true);
						tabset.getTab("tab7").setVisible(true);
						tabset.getTab("tab8").setVisible(true);
					}
					else if (clientTypeGUID.equals("b7651bcf-bd07-4c80-a11b-38663b4f1695")
							|| clientTypeGUID.equals("1b62141f-790c-4b79-91dd-b978bf160f96"))
					{
						tabset.getTab("tab7").setVisible(true);
						tabset.getTab("tab9").setVisible(true);
					}
					else if (clientTypeGUID.equals("2667a622-f7b5-4e57-8e4b-44b5f85f9d9a"))
					{
						tabset.getTab("tab7").setVisible(true);
					}
					else
					{
						throw new CommonRuntimeException("当前客户没有成本统计数据！");
					}
					break;
				case 3:
					tabset.getTab("tabFlowFund").setVisible(true);
					tabset.getTab("tab10").setVisible(true);
					tabset.getTab("tab11").setVisible(true);
					tabset.getTab("tab12").setVisible(true);
					break;
			}
		}
	}
	
	/**
	 * 取得当前打开的客户
	 */
	private String getClientGUID()
	{
		// An empty session value stops initialisation with a message asking the user to choose a
		// client first.
		String clientGuid = new SessionHelper().getOpenedClientGuid();
		if(StringHelper.isEmpty(clientGuid))
			throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
		return clientGuid;
	}
	
	/**
	 * Appends Years to a frame tab's path using the right separator. For example, list.jsp becomes
	 * list.jsp?Years= plus the years string, and list.jsp?a=1 becomes list.jsp?a=1&Years= plus the
	 * years string. An empty path is written back unchanged, and a name with no tab is skipped.
	 */
	private void setTabYears(TabSet tabset,String tabName,String years)
	{
		FrameTab ft = (FrameTab)tabset.getTab(tabName);
		if(ft != null)
		{
			String path = ft.getPath();
			if(StringHelper.isNotEmpty(path))
			{
				if(path.indexOf("?") >= 0)
					path += "&";
				else
					path += "?";
				path += "Years="+ years;
			}
			ft.setPath(path);
		}
	}
}
