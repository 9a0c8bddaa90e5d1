/*
 * Adds one column group for each of the two years before the project's current year to the
 * tech-economic guide table. Within each group the quantity column stays editable and the
 * unit-revenue column is read-only. Saves go through the base class's update handling.
 */
package com.pelvetor.scfe.statisticdata.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class TechEconomicGuideViewModel extends AbstractViewModel {

	public TechEconomicGuideViewModel() {
		super();
	}
	
	protected void initControl(Control ctrl) throws Exception {
		super.initControl(ctrl);
		
		if (ctrl.getId().equals("tblTechEconomicGuide")) {
			Table table = (Table)ctrl;
			ViewDataset vds = table.getDatasetInstance();
			
			String fileGuid = vds.parameters().getString("FileGuid");
			String softType = vds.parameters().getString("SoftType");
			String dataType = vds.parameters().getString("DataType");
			
			//取系统项目年月
			String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
			
			//取系统当前年
			int curYear = 2009;
			// A year-month shorter than four characters keeps the default year. For 201503 the
			// groups are Group_2013 and Group_2014, each holding Data_ and Data2_ columns with the
			// same year suffix.
			if (yearMonth.length()>=4)
				curYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
			
			//追加前两年的列
			ColumnGroup cg= table.addColumnGroup("Group_" + String.valueOf(curYear-2));
			cg.setLabel(String.valueOf(curYear-2));
			EditableColumn sdc = (EditableColumn)cg.addColumn("Data_" + String.valueOf(curYear-2));
			sdc.setLabel("数量");
			sdc.setSortable(false);
			
			sdc = (EditableColumn)cg.addColumn("Data2_" + String.valueOf(curYear-2));
			sdc.setLabel("单位营业收入"); 
			sdc.setReadOnly(true);
			sdc.setSortable(false);
			sdc.setWidth(100);
			
			cg= table.addColumnGroup("Group_" + String.valueOf(curYear-1));
			cg.setLabel(String.valueOf(curYear-1));
			sdc = (EditableColumn)cg.addColumn("Data_" + String.valueOf(curYear-1));
			sdc.setLabel("数量");
			sdc.setSortable(false);
			
			sdc = (EditableColumn)cg.addColumn("Data2_" + String.valueOf(curYear-1));
			sdc.setLabel("单位营业收入"); 
			sdc.setReadOnly(true);
			sdc.setSortable(false); 
			sdc.setWidth(100);

		}
		
	}
	
	/**
	 * Save requests are handed to the inherited doUpdateData with the same in and out parameter
	 * sets.
	 */
	public void doSave(ParameterSet inP, ParameterSet outP) throws Exception {
		super.doUpdateData(inP, outP);
	}
	

}
