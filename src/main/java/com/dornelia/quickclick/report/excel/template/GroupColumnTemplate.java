/*
 * A column template that groups child columns in insertion order.
 */
package com.dornelia.quickclick.report.excel.template;

import java.util.ArrayList;
import java.util.List;

public class GroupColumnTemplate extends ColumnTemplate  {

	private List subColumns = new ArrayList();
	
	public GroupColumnTemplate(String name) {
		super(name);
	}

	/**
	 * Sets this group as the column's parent before adding it; adding the same column twice lists
	 * it twice.
	 */
	public void addSubColumn( ColumnTemplate column ) {
		column.setParentColumn(this);
		subColumns.add(column);
	}
	
	public List getSubColumns() {
		return subColumns;
	}
}
