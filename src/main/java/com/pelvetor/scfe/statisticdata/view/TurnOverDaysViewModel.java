/*
 * Adds columns to the turnover-days table: read-only figures for the two years before the
 * project's current year, three read-only averages, an editable forecast parameter and a remarks
 * column. Only the first two column ids depend on the year-month.
 */
package com.pelvetor.scfe.statisticdata.view;

import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class TurnOverDaysViewModel extends AbstractViewModel {

	public TurnOverDaysViewModel() {
		super();
	}
	
	protected void initControl(Control ctrl) throws Exception {
		super.initControl(ctrl);
		
		if (ctrl.getId().equals("tblTurnOverDays")) {
			Table table = (Table)ctrl;
			ViewDataset vds = table.getDatasetInstance();
			
			String fileGuid = vds.parameters().getString("FileGuid");
			String softType = vds.parameters().getString("SoftType");
			String dataType = vds.parameters().getString("DataType");
			
			//取系统项目年月
			String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
			
			//取系统当前年
			int curYear = 2009;
			// For year-month 201503, curYear is 2015 and the first two columns are Data_2013 and
			// Data_2014. A string under four characters keeps the default year.
			if (yearMonth.length()>=4)
				curYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
			
			//追加前两年的列
			EditableColumn sdc = (EditableColumn)table.addColumn("Data_" + String.valueOf(curYear-2));
			sdc.setLabel(String.valueOf(curYear-2));
			sdc.setReadOnly(true);
			sdc.setSortable(false);
			
			sdc = (EditableColumn)table.addColumn("Data_" + String.valueOf(curYear-1));
			sdc.setLabel(String.valueOf(curYear-1));
			sdc.setReadOnly(true);
			sdc.setSortable(false); 
			
			// The ids Data2_2006 to Data2_2009 are fixed strings that do not follow curYear; only
			// their labels say what each holds.
			sdc = (EditableColumn)table.addColumn("Data2_2006"); //上两年平均周转天数
			sdc.setLabel("上两年平均<br>周转天数");
			sdc.setReadOnly(true);
			sdc.setSortable(false);

			sdc = (EditableColumn)table.addColumn("Data2_2007"); //企业历史平均周转天数  
			sdc.setLabel("企业历史平均<br>周转天数");
			sdc.setReadOnly(true);
			sdc.setSortable(false);

			sdc = (EditableColumn)table.addColumn("Data2_2008"); //行业平均周转天数
			sdc.setLabel("行业平均<br>周转天数");
			sdc.setReadOnly(true);
			sdc.setSortable(false);

			// This is the only column in the method not set read-only, so the forecast parameter
			// is the one value the user can edit in this table.
			sdc = (EditableColumn)table.addColumn("Data2_2009"); //预测参数
			sdc.setLabel("预测参数");
			sdc.setSortable(false);

			sdc = (EditableColumn)table.addColumn("Description"); //备注
			sdc.setLabel("备注");
			sdc.setReadOnly(true);
			sdc.setSortable(false); 
			sdc.setWidth(250);
		}
		
	}
	
}
