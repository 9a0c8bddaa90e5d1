/*
 * Relabels and shows or hides columns of the module data table by the DataType view property,
 * after the default control set-up has run.
 */
package com.pelvetor.cg.template.view.creditaudit;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;

// 综合指标管理
public class ColligateParamModelViewModel extends DefaultViewModel {
	protected void initControl (Control control) throws Exception {
		super.initControl(control);
		if (control.getId().equals("tblModuleData")) {
			DataTable table = (DataTable) control;
			int dataType = this.properties().getInt("DataType");
			// DataType 1 names rows by industry and shows CallingName in place of Description.
			// Types 2 and 3 differ only in the Data label and show Description instead. Any other
			// value leaves the table as declared.
			if (dataType == 1) {
				table.getColumn("Name").setLabel("行业");
				table.getColumn("Data").setLabel("Rm");
				table.getColumn("CallingName").setVisible(true);
				table.getColumn("Description").setVisible(false);
			}
			if (dataType == 2) {
				table.getColumn("Name").setLabel("开发银行信用评级");
				table.getColumn("Data").setLabel("C");
				table.getColumn("CallingName").setVisible(false);
				table.getColumn("Description").setVisible(true);
			}
			if (dataType == 3) {
				table.getColumn("Name").setLabel("开发银行信用评级");
				table.getColumn("Data").setLabel("N");
				table.getColumn("CallingName").setVisible(false);
				table.getColumn("Description").setVisible(true);
			}
		}
	}
}
