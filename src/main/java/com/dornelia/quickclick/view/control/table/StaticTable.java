/*
 * A table whose columns and groups are StaticColumn and StaticColumnGroup, with its style set to
 * "StaticTable" on construction.
 */
package com.dornelia.quickclick.view.control.table;

import com.dornelia.quickclick.view.ViewModel;

public class StaticTable extends Table {
	 

	public StaticTable(ViewModel context, String name) {
		super(context, name);
		this.setStyle("StaticTable");
	}
 

	protected Column createColumn(String columnName) {
		return new StaticColumn(columnName);
	}

	protected ColumnGroup createColumnGroup(String columnGroupName) {
		return new StaticColumnGroup(columnGroupName);
	}

}
