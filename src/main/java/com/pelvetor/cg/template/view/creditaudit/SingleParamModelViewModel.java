/*
 * Relabels the Item, ParamData and Average columns of the module data table for DataType 1, 2 or
 * 3; any other value keeps the declared labels.
 */
package com.pelvetor.cg.template.view.creditaudit;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;

// 单一指标及参数管理
public class SingleParamModelViewModel extends DefaultViewModel {
	protected void initControl (Control control) throws Exception {
		super.initControl(control);
		if (control.getId().equals("tblModuleData")) {
			DataTable table = (DataTable) control;
			int dataType = this.properties().getInt("DataType");
			// Each type uses its own letter in the value and average labels: 1 uses Pi, 2 uses Di
			// and 3 uses Gi. The Item column names the variety, the term or the guarantee method
			// in turn.
			if (dataType == 1) {
				table.getColumn("Item").setLabel("品种细分");
				table.getColumn("ParamData").setLabel("Pi值");
				table.getColumn("Average").setLabel("Pi平均值");
			}
			if (dataType == 2) {
				table.getColumn("Item").setLabel("授信期限");
				table.getColumn("ParamData").setLabel("Di值");
				table.getColumn("Average").setLabel("Di平均值");
			}
			if (dataType == 3) {
				table.getColumn("Item").setLabel("担保方式");
				table.getColumn("ParamData").setLabel("Gi值");
				table.getColumn("Average").setLabel("Gi平均值");
			}
		}
	}
}
