package com.dornelia.quickclick.report.excel.template;

/**
 * A column of an exported table header. The name is shown unless a label is set. Col and row are
 * the place given by the layout (relative to the header start); a plain column spans one column
 * and one row, a group spans its sub-columns and its real row span adds the rows below it.
 */
public class ColumnTemplate {

	private String name;
	private String label;
	private GroupColumnTemplate parentColumn;
	private int col;
	private int row;
	private int colSpan = 1;
	private int rowSpan = 1;
	private int realRowSpan = 1;

	public ColumnTemplate(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return (label == null) ? name : label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public GroupColumnTemplate getParentColumn() {
		return parentColumn;
	}

	public void setParentColumn(GroupColumnTemplate parentColumn) {
		this.parentColumn = parentColumn;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getRealRowSpan() {
		return realRowSpan;
	}

	public void setRealRowSpan(int realRowSpan) {
		this.realRowSpan = realRowSpan;
	}
}
