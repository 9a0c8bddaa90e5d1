/*
 * Column bound to a single field. It adds width, alignment, wrapping, footer text and the filter
 * and group flags to the base column settings.
 */
package com.dornelia.quickclick.view.control.table;

/**
 * 显示一个字段的表格列。width为像素宽度，0表示由表格决定；noWrap默认为true（不折行）。
 */
public abstract class DataColumn extends Column {
	private String field;
	private int width;
	private String align;
	private boolean isNoWrap = true;
	private String footerValue;
	/**
	 * Columns can be filtered by default but not grouped, and align and footerValue start null.
	 */
	private boolean isFilterable = true;
	private boolean isGroupable;

	public DataColumn(String name) {
		super(name);
	}

	/**
	 * 未设置时与列名相同
	 */
	public String getField() {
		// For a column named "amount" with no field set, the field is "amount", and setField(null)
		// restores that fallback.
		return (field == null) ? getName() : field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public boolean isNoWrap() {
		return isNoWrap;
	}
	public void setNoWrap(boolean isNoWrap) {
		this.isNoWrap = isNoWrap;
	}
	public String getFooterValue() {
		return footerValue;
	}
	public void setFooterValue(String footerValue) {
		this.footerValue = footerValue;
	}
	public boolean isFilterable() {
		return isFilterable;
	}
	public void setFilterable(boolean isFilterable) {
		this.isFilterable = isFilterable;
	}
	public boolean isGroupable() {
		return isGroupable;
	}
	public void setGroupable(boolean isGroupable) {
		this.isGroupable = isGroupable;
	}
}
