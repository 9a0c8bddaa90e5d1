/*
 * Adds year-dependent columns to the flow-fund table when it is built. The column ids and labels
 * come from the project's current year-month: two read-only columns for the two years before it,
 * then a read-only remarks column.
 */
package com.pelvetor.scfe.statisticdata.view;

import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class FlowFundViewModel extends AbstractViewModel {

	public FlowFundViewModel() {
		super();
	}
	
	protected void initControl(Control ctrl) throws Exception {
		super.initControl(ctrl);
		
		if (ctrl.getId().equals("tblFlowFund")) {
			Table table = (Table)ctrl;
			ViewDataset vds = table.getDatasetInstance();
			
			String softType = vds.parameters().getString("SoftType");
			
			//取系统项目年月
			String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
			
			//取系统当前年
			int curYear = 2009;
			// Only the first four characters are read as the year, and a shorter year-month keeps
			// the default. For example, 201503 gives curYear 2015, so the columns below are
			// Data_2013 and Data_2014.
			if (yearMonth.length()>=4)
				curYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
			
			//追加前两年的列
			EditableColumn sdc = (EditableColumn)table.addColumn("Data_" + String.valueOf(curYear-2));
			sdc.setLabel(String.valueOf(curYear-2));
			sdc.setSortable(false);
			sdc.setReadOnly(true);
			sdc.setWidth(100); 
			
			sdc = (EditableColumn)table.addColumn("Data_" + String.valueOf(curYear-1));
			sdc.setLabel(String.valueOf(curYear-1));
			sdc.setSortable(false);
			sdc.setReadOnly(true);
			sdc.setWidth(100); 
			
			sdc = (EditableColumn)table.addColumn("Description");
			sdc.setLabel("备注");
			sdc.setSortable(false);
			sdc.setReadOnly(true);
			sdc.setWidth(350);
		}
		
	}
	
}
