/*
 * Serializable bean for a table layout, holding display flags, sizing numbers and a list of
 * columns, each behind an accessor that stores its argument as given with no checks.
 */
package org.evnoto.framework.profile.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Stored layout of a DataTable (userId null: the default layout), its columns in order.
 */
public class DataTable implements Serializable {
	private static final long serialVersionUID = -4204123879143852634L;

	private String id;
	private String userId;
	private String tableName;
	private boolean readOnly;
	/**
	 * Int with no bounds check against the number of columns; it is 0 on a new instance.
	 */
	private int fixedColumn;
	/**
	 * This and the other boolean options are all false on a new instance until set.
	 */
	private boolean showFilterBar;
	private boolean showFooter;
	private boolean columnDraggable;
	/**
	 * Plain int; a new instance holds 0 until a height is set, and negative values are accepted.
	 */
	private int rowHeight;
	/**
	 * Raw List held by reference: the getter returns the stored instance, so edits made by a
	 * caller change this layout.
	 */
	private List columns;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public int getFixedColumn() {
		return fixedColumn;
	}

	public void setFixedColumn(int fixedColumn) {
		this.fixedColumn = fixedColumn;
	}

	public boolean isShowFilterBar() {
		return showFilterBar;
	}

	public void setShowFilterBar(boolean showFilterBar) {
		this.showFilterBar = showFilterBar;
	}

	public boolean isShowFooter() {
		return showFooter;
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	public boolean isColumnDraggable() {
		return columnDraggable;
	}

	public void setColumnDraggable(boolean columnDraggable) {
		this.columnDraggable = columnDraggable;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public List getColumns() {
		return columns;
	}

	public void setColumns(List columns) {
		this.columns = columns;
	}
}
