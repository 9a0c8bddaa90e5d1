/*
 * Holds a named column index and a mutable current row that starts at 1.
 */
package com.dornelia.quickclick.report.excel.template;

public class NamedRangeDefinition {

	private String name;
	private int column;
	private int currentRow ; 

	public NamedRangeDefinition(String name, int column ) {
		super();  
		// Only columns 0 through 675 are accepted; anything outside throws
		// IllegalArgumentException before any field is set.
		if (column < 0 || column > 675) {
			throw new IllegalArgumentException("Column out of range [0-675].");
		}
		
		this.currentRow = 1;
		this.name = name;
		this.column = column;
	}

	public int getColumn() {
		return column;
	}

	public String getName() {
		return name;
	}

	public int getCurrentRow() {
		return currentRow;
	}

	public void setCurrentRow(int currentRow) {
		this.currentRow = currentRow;
	}

}
