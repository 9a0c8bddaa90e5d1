/*
 * Fits the module data table's columns to the DataType view property. The checks overlap rather
 * than exclude each other, so one type can pass several branches and collect all of their changes.
 */
package com.pelvetor.cg.template.view.creditaudit;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;

// 输入数据分析表
public class CommonDataInputModelViewModel extends DefaultViewModel {
	protected void initControl (Control control) throws Exception {
		if (control.getId().equals("tblModuleData")) {
			DataTable table = (DataTable) control;
			int dataType = this.properties().getInt("DataType");
			// Types 2 to 8 hide Guide, while type 9 keeps it and relabels it instead.
			if (dataType == 2 || dataType == 3 || dataType == 4 || dataType == 5
			        || dataType == 6 || dataType == 7 || dataType == 8) {
                table.getColumn("Guide").setVisible(false);
            }
			if (dataType == 2 || dataType == 3 || dataType == 4 || dataType == 5) {
				table.getColumn("ProjectName").setLabel("名称");
				table.getColumn("ParamName").setVisible(false);
			}
			// For example, DataType 6 passes the first, third and fourth checks. It hides Guide,
			// ParamName, Unit, Data, List, Code and Formula, whereas 7 and 8 keep Code and
			// Formula.
			if (dataType == 6 || dataType == 7 || dataType == 8) {
				table.getColumn("ProjectName").setLabel("项目名称");
				table.getColumn("ParamName").setVisible(false);
				table.getColumn("Unit").setVisible(false);
				table.getColumn("Data").setVisible(false);
				table.getColumn("List").setVisible(false);
			}
			if (dataType == 6) {
				table.getColumn("Code").setVisible(false);
				table.getColumn("Formula").setVisible(false);
			}
			// Type 9 relabels five columns for credit products and hides only List. Type 1 and
			// values outside 2 to 9 leave the table untouched.
			if (dataType == 9) {
				table.getColumn("ProjectName").setLabel("授信产品名称");
				table.getColumn("ParamName").setLabel("测算方法");
				table.getColumn("Unit").setLabel("基数");
				table.getColumn("Guide").setLabel("指标");
				table.getColumn("Data").setLabel("授信额度");
				table.getColumn("List").setVisible(false);
            }
		}
	}
}
