/*
 * Sets up the admin tab set. Each frame tab's path gets the client id, the open file id and a year
 * filter chosen by the tab's tag. Tabs that do not apply to the client type are then hidden. Every
 * year filter comes from the project's current year-month, so all tab pages load data around the
 * same period.
 */
package com.pelvetor.scfe.statisticdata.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.common.helper.SessionHelper;

public class TaxApplyAdminViewModel extends EconomicEstimateViewModel {

	public TaxApplyAdminViewModel() {
		super();
	}
	
	protected void initControl(Control ctrl) throws Exception {
		super.initControl(ctrl);
		QuickClickContext qc = QuickClickContext.getContext();
		String softType = qc.getParameter("SoftType");
		String clientGuid = new SessionHelper().getOpenedClientGuid();
		
		if (ctrl.getId().equals("tabsetAdmin")) {
			TabSet tset = (TabSet)ctrl;

			String clientType = FileInfoHelper.getClientType(softType);
			
			//异常检查
			ExceptionHelper.checkCorpEstimateProjectType(clientType, "1"); //生产
			
			//取系统项目年月
			String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
			int curYear = 2010;
			// The year is parsed only when there are more than four characters, otherwise curYear
			// keeps its default. Likewise curMonth stays 01 unless at least six characters are
			// present.
			if (yearMonth.length()>4)
				curYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
			String curMonth = "01";
			if (yearMonth.length() >=6)
				curMonth = yearMonth.substring(4, 6);

			//取系统当前两年的年月
			String yearMonths = StringHelper.null2String(curYear-2) + "12" + "," + StringHelper.null2String(curYear-1) + "12";
			
			//取系统当前五年的年月
			String yearMonths2 = StringHelper.null2String(curYear-3) + "12," + yearMonths;
			// For example, yearMonth 201506 gives yearMonths 201312,201412 and yearMonths2
			// 201212,201312,201412,201406,201506. When the month is 12, last year's same-month
			// entry is skipped because it is already in the list.
			if (curMonth.equals("12")==false)
				yearMonths2 += "," + String.valueOf(curYear-1) + curMonth;
			yearMonths2 += "," + yearMonth;

			//最近两年
			String years = StringHelper.null2String(curYear-2) + "," + StringHelper.null2String(curYear-1);
			
			// This is the filter for tabs whose tag matches no branch below: the last two year
			// ends plus the current year-month, e.g. 201312,201412,201506.
			String datasetParam = "";
			//分析模型，均用上两年和当前的年份
			datasetParam = yearMonths + "," + yearMonth;

			// Stays empty when SoftType is empty, and then no FileGUID is appended to any path.
			String fileGuid = "";
			//得到本项目已打开的文件
			if (softType.length()>0)
				fileGuid = BizHelper.getOpenFileGuid(softType);
				
			//检测每一页
			FrameTab ftab;
			String path;
			String dataType;
			// Each tab's path is rebuilt by appending query parameters. The tag picks the year
			// filter, and a null tag falls through to the default datasetParam.
			for (int i=0; i<tset.getTabCount(); i++) {
				ftab = (FrameTab)tset.getTab(i);
				path = ftab.getPath();
				//追加上项目 guid条件
				path += "&ClientGUID=" + clientGuid;
				if (fileGuid.length()>0)
					path += "&FileGUID=" + fileGuid;
				
				//取Tag值
 				dataType = ftab.getTag();
				//如果该页需要指定年，则追加
				if (dataType!=null && 
					(   dataType.equals("1") //企业财务资料 - 利润表
					 || dataType.equals("2") //企业财务资料 - 资产负债表
					 || dataType.equals("3") //企业财务资料 - 经营财务指标
					 )
				   ) {
					path += "&YearMonth=" + yearMonths2;
				}
				else if (dataType!=null && 
					(   dataType.equals("21") //基础数据 - 收入费用
					 || dataType.equals("6") //基础数据 - 产品结构
					 || dataType.equals("7") //基础数据 - 开工情况
					 )
				   ) {
					path += "&Years=" + years;
				}
				else if (dataType!=null && 
						(   dataType.equals("103") //成本测算 - 利基值测算
						)
				   ) {
						String years10 = "";
						//前两年至后八年
						for (int j=-2; j<9; j++) {
							// Builds eleven year ends from curYear-2 to curYear+8, comma-separated
							// with no leading comma. For curYear 2015 this runs from 201312 to
							// 202312.
							if (j>-2)
								years10 += ",";
							years10 += String.valueOf(curYear+j) + "12";
						}
						path += "&YearMonth=" + years10;
				}
				else { //指定部分配置文件的年份过滤条件
					path += "&YearMonth=" + datasetParam;
				}

				ftab.setPath(path);
			}
			
			//根据企业类型，显示不同的设置信息
			if (clientType.equals("1")) {
				tset.getTab("tab14").setVisible(false);
				tset.getTab("tab15").setVisible(false);
			}
			else {
				tset.getTab("tab6").setVisible(false);
				tset.getTab("tab7").setVisible(false);
				tset.getTab("tab8").setVisible(false);
				tset.getTab("tab9").setVisible(false);
				tset.getTab("tab13").setVisible(false);
				if (clientType.equals("3")) {
					tset.getTab("tab15").setVisible(false);
					tset.getTab("tab14").setLabel("成本估算参数统计表");
				}
			}
		}
		
	}
	
}
