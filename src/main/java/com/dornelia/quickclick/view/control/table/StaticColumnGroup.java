/*
 * A column group whose addColumn(String) creates StaticColumn children, stored under their
 * lowercased names.
 */
package com.dornelia.quickclick.view.control.table;

public class StaticColumnGroup extends ColumnGroup{

	public StaticColumnGroup(String name) {
		super(name);
		
	}

	public Column addColumn(String columnName) {
		StaticColumn column= new StaticColumn(columnName);
		return this.addColumn(column);
	}


	
}
