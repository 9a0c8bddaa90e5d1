/*
 * Adjusts control setup for the schedule audit index view, locking the audit table's AuditGuid
 * column when the view is opened read-only.
 */
package com.pelvetor.workflow.plan.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;

public class SchduleAuditIndexViewModel extends DefaultViewModel {

	/**
	 * 只读时禁止编辑审核人列
	 */
	@Override
	protected void initControl(Control ctrl) throws Exception {
		super.initControl(ctrl);
		if (ctrl.getId().equals("tblSchduleAudit") == true) {
			com.dornelia.quickclick.utils.MetaData properties = this.properties();
			// Only the value 1 locks the column; any other value leaves its editability as the
			// base class set it.
			int readonly = properties.getInt("ReadOnly");
			DataTable tableSchduleDetail = (DataTable) ctrl;
			if (readonly == 1) {
				DataTableHelper.setDataTableFieldsEditable(tableSchduleDetail,
						"AuditGuid", false);
			}
		}
	}

}
