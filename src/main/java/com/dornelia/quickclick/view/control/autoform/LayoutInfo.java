/*
 * Grid placement of a form element. Row and column are 0 until set, and the spans start at 1. The
 * setters store any int without checking the ranges the class comment states.
 */
package com.dornelia.quickclick.view.control.autoform;

/**
 * 表单元素在FormGroupGround网格中的位置：行、列从1开始，跨行跨列至少为1。
 * element为null时表示补齐的空白单元格。
 */
public class LayoutInfo {
	private int row;
	private int col;
	private int rowSpan = 1;
	private int colSpan = 1;
	private FormElement element;

	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}
	public int getCol() {
		return col;
	}
	public void setCol(int col) {
		this.col = col;
	}
	public int getRowSpan() {
		return rowSpan;
	}
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}
	public int getColSpan() {
		return colSpan;
	}
	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}
	public FormElement getElement() {
		return element;
	}
	public void setElement(FormElement element) {
		this.element = element;
	}
}
