/*
 * Sets the frame paths of four tabs for the client opened in the session. Each path points to the
 * same financedata page with a different DataType (1, 2, 3 or 8), the client GUID and the
 * statistic years from StatisticAdminService. An exception stops setup when no client is opened.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class FinanceViewModel extends OceanViewModel {
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		// Only the control with id "tabsetMain" is changed; every other control keeps what the
		// superclass set up.
		if ("tabsetMain".equals(control.getId())){
			TabSet tabset=(TabSet)control;
			String clientGuid=new SessionHelper().getOpenedClientGuid();
			if (StringHelper.isEmpty(clientGuid)){
				throw new Exception("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
			}
			StatisticAdminService statisticAdminService=new StatisticAdminService();
			String years=statisticAdminService.getStatisticYear(clientGuid,true);
			String path="../financedata/{0}.jsp?QueryType=year&DataType={1}&ClientGUID={2}&Years={3}";
			setTabpath(tabset,"tabDebt",StringHelper.simpleFormat(path,"financedata",1,clientGuid,years));
			setTabpath(tabset,"tabProfit",StringHelper.simpleFormat(path,"financedata",2,clientGuid,years));
			setTabpath(tabset,"tabCash",StringHelper.simpleFormat(path,"financedata",3,clientGuid,years));
			setTabpath(tabset,"tabFZ",StringHelper.simpleFormat(path,"financedata",8,clientGuid,years));
		}
	}
	
	/**
	 * The named tab is cast to FrameTab, so each tab named here must be a frame tab.
	 */
	private void setTabpath(TabSet tabset,String tabName,String path){
		((FrameTab)tabset.getTab(tabName)).setPath(path);		
	}
	
}
