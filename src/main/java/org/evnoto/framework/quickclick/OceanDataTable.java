package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.table.DataTable;

public class OceanDataTable extends DataTable {
	private String oceanProfileKey;
	
	public OceanDataTable(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	/**
	 * @return Returns the oceanProfileKey.
	 * @uml.property  name="oceanProfileKey"
	 */
	public String getOceanProfileKey() {
		return oceanProfileKey;
	}

	/**
	 * @param oceanProfileKey The oceanProfileKey to set.
	 * @uml.property  name="oceanProfileKey"
	 */
	public void setOceanProfileKey(String oceanProfileKey) {
		this.oceanProfileKey = oceanProfileKey;
	}
	
}
