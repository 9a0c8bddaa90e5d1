/*
 * Adjusts the tblCreditLimit table's columns according to the view's DataType property as the
 * control is initialised.
 */
package com.pelvetor.scfe.creditlimit.view;

import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;

public class AdminViewModel extends DefaultViewModel {

	@Override
	public void initControl(Control control) throws Exception {
		if(control.getId().equals("tblCreditLimit")){
			int dataType = this.properties().getInt("DataType");
			DataTable table = (DataTable)control;
			String fieldsLabel = "";
			// Labels are pipe-separated field|label pairs; DataType 1 hides Data3 and relabels
			// Data5 alone, 2 and 3 relabel both Data3 and Data5, and any other value passes an
			// empty string to the helper.
			switch(dataType){
			case 1:
				table.getColumn("Data3").setVisible(false);
				fieldsLabel = "Data5|累计使用额度";
				break;
			case 2:
				fieldsLabel = "Data3|偿还贷款|Data5|贷款余额";
				break;
			case 3:
				fieldsLabel = "Data3|到期用信|Data5|用信余额";
				break;
			}
			DataTableHelper.setDataTableFieldsLabel(table, fieldsLabel);
		}
	}

}
