/*
 * Builds the URLs for the three frame tabs of the main tab set when that control is initialised.
 * Each tab points at the same page with a different DataType and the client's default month
 * selection. The client comes from the request or, failing that, the session. The months come from
 * FinanceDataService, which maps the user's stored default month GUIDs to month strings.
 */
package com.pelvetor.cg.financedata.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class MainViewModel extends OceanViewModel {

	
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		// Only the control with id tabsetMain is handled; every other control gets just the base
		// initialisation.
		if("tabsetMain".equals(control.getId())){
			TabSet tabset = (TabSet)control;
			final QuickClickContext context = QuickClickContext.getContext();
			SessionHelper seh = new SessionHelper();
			String userGuid = seh.getUserGUID();
			String clientGuid = context.getParameter("ClientGuid");
			// A request parameter that is null or zero length falls back to the client opened in
			// the session, and a blank result aborts with an exception.
			if(clientGuid == null || clientGuid.length() == 0)
			  clientGuid = seh.getOpenedClientGuid();
			if(clientGuid.equals(""))
			    throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
			   
			String yearMonth="";
			String yearMonth1="";
			String yearMonth2="";
			String yearMonth3="";
			String fileGuid="";
			FinanceDataService fds = new FinanceDataService();
			// 取当前用户对该客户默认选择的月份
			String yearMonthGUID = fds.getDefaultClientYearMonth(userGuid,clientGuid);
			// With no stored default the YearMonth stays empty; otherwise the comma-separated GUID
			// list is split, mapped to months and rejoined with commas.
			if(yearMonthGUID.length()>0){
				String[] arrYearMonth = fds.getMonthByGUID(clientGuid,StringHelper.split(yearMonthGUID, ","));
				yearMonth = StringHelper.join(arrYearMonth, ",");
			}
			String path="{0}.jsp?DataType={1}&ClientGUID={2}&FileGUID={3}&YearMonth={4}";
			String pageName = "financedata";
			yearMonth3 = yearMonth;
			yearMonth2 = yearMonth;
			yearMonth1 = yearMonth;
			// Placeholders fill in order, so tabDebt gets
			// financedata.jsp?DataType=1&ClientGUID=<client>..., tabProfit DataType=2 and tabCash
			// DataType=3, all with the same YearMonth.
			setTabpath(tabset, "tabDebt", StringHelper.simpleFormat(path, pageName, 1, clientGuid, fileGuid,yearMonth1));
			setTabpath(tabset, "tabProfit", StringHelper.simpleFormat(path, pageName, 2, clientGuid, fileGuid,yearMonth2));
			setTabpath(tabset, "tabCash", StringHelper.simpleFormat(path, pageName, 3, clientGuid, fileGuid,yearMonth3));
		}
		
	}
	private void setTabpath(TabSet tabset ,String tabName, String path){
		// A missing tab is skipped without error, but a tab that is not a FrameTab makes the cast
		// throw ClassCastException.
		FrameTab ft = (FrameTab)tabset.getTab(tabName);
		if(ft != null){
			ft.setPath(path);
		}
	}

}
