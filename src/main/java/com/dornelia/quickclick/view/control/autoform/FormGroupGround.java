/*
 * Lays form elements onto a grid with a fixed number of columns, recording a LayoutInfo for each
 * with its 1-based column, row and spans. rows holds one boolean array per row marking occupied
 * cells, and it grows as lower cells are filled. A cursor (maxColumnCount, maxRows) moves left to
 * right and wraps to a new row. putElement skips cells already taken by earlier row spans and
 * fills gaps with empty 1x1 cells. getLayoutInfos then pads the remaining free cells down to the
 * lowest filled row.
 */
package com.dornelia.quickclick.view.control.autoform;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Description: 表单分组的底版，用于确定表单元素的布局
 * </p>
 */
public class FormGroupGround {

	private int columnCount; // 分组的列数

	private List rows; // 行，其中每一个单元格的值表示 false:该单元格空闲；true:该单元格被占用

	private List layoutInfos; // 布局信息数组

	private int maxColumnCount; // 当前放置位置的列

	private int maxRows; // 当前放置位置的行

	private int tempMaxRows; // 已被占用的最大行号

	public FormGroupGround(int count) {
		columnCount = count;
		rows = new Vector(); // 行
		layoutInfos = new ArrayList(); // 布局信息数组
		startNewRow();
	}

	/**
	 * Coordinates are 1-based; a cell past the last column or below the last row counts as free.
	 */
	public boolean isPointFilled(int column, int row) {
		if (column > columnCount)
			return false;
		if (row > rows.size())
			return false;
		boolean[] columns = (boolean[]) rows.get(row - 1);
		return columns[column - 1];
	}

	public void fillPoint(int column, int row) {
		addRows(row);
		if ((columnCount < column) || (rows.size() < row))
			return;

		boolean[] columns = (boolean[]) rows.get(row - 1);
		columns[column - 1] = true;
		if (row <= tempMaxRows)
			return;

		// tempMaxRows tracks the lowest row ever filled, which bounds the padding in
		// getLayoutInfos.
		tempMaxRows = row;
	}

	private void addRow() {
		boolean[] columns = new boolean[columnCount];
		rows.add(columns);
	}

	private void addRows(int row) {
		for (int i = rows.size(); i < row; ++i) {
			addRow();
		}
	}

	private void startNewRow() { // 开始一个新行
		++maxRows;
		maxColumnCount = 1;
		addRows(maxRows);
	}

	private void advanceColumn() {
		++maxColumnCount;
		if (maxColumnCount <= columnCount)
			return;

		startNewRow();
	}

	private boolean isAreaFree(int column, int row, int columnSpan,
			int rowSpan) {
		for (int i = 0; i < columnSpan; ++i) {
			for (int j = 0; j < rowSpan; ++j) {
				if (isPointFilled(column + i, row + j))
					return false;
			}
		}

		return true;
	}

	/**
	 * 区域是否空闲
	 */
	private boolean isAreaFree(int columnSpan, int rowSpan) {
		return isAreaFree(maxColumnCount, maxRows, columnSpan, rowSpan);
	}

	/**
	 * 填充区域
	 */
	private void fillArea(int column, int row, int columnSpan, int rowSpan) {
		for (int i = 0; i < columnSpan; ++i)
			for (int j = 0; j < rowSpan; ++j)
				fillPoint(column + i, row + j);
	}

	private void fillArea(int columnSpan, int rowSpan) {
		fillArea(maxColumnCount, maxRows, columnSpan, rowSpan);
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * 放置布局点
	 */
	private LayoutInfo placeLayout(int columnSpan, int rowSpan) {
		// The span is clipped to the columns left in the current row. The cursor then moves by the
		// clipped span and wraps to a new row once it passes the last column.
		if (maxColumnCount + columnSpan - 1 > columnCount)
			columnSpan = columnCount - maxColumnCount + 1;

		LayoutInfo layoutInfo = createLayoutInfo(maxColumnCount, maxRows,
				columnSpan, rowSpan);
		layoutInfos.add(layoutInfo);
		fillArea(columnSpan, rowSpan);
		for (int i = 0; i < columnSpan; ++i) {
			advanceColumn();
		}

		return layoutInfo;
	}

	private LayoutInfo createLayoutInfo(int column, int row, int columnSpan,
			int rowSpan) {
		LayoutInfo layoutInfo = new LayoutInfo();
		layoutInfo.setCol(column);
		layoutInfo.setRow(row);
		layoutInfo.setColSpan(columnSpan);
		layoutInfo.setRowSpan(rowSpan);
		return layoutInfo;
	}

	public void putElement(FormElement element) {
		int columnSpan = element.getColSpan();
		int rowSpan = element.getRowSpan();

		if (columnSpan > columnCount) {
			columnSpan = columnCount; // 特殊情况处理，控件的列宽大于底版的列宽
		}

		// Example with 3 columns: A at (1,1) with rowSpan 2, then B with colSpan 2 at (2,1), leave
		// the cursor at (1,2). C with colSpan 2 finds (1,2) taken by A, advances to (2,2) and is
		// placed there. When the full span is blocked but the cursor cell is free, an empty 1x1
		// LayoutInfo is placed there and the search goes on.
		while (true) {
			if (maxColumnCount + columnSpan - 1 > columnCount) { // 换行
				startNewRow();
			}
			if (isAreaFree(columnSpan, rowSpan)) {
				LayoutInfo layoutInfo = placeLayout(columnSpan, rowSpan);
				layoutInfo.setElement(element);
				return;
			}
			if (isAreaFree(1, 1)) {
				placeLayout(1, 1);
				continue;
			}
			advanceColumn();
		}
	}

	/**
	 * 获取布局信息对象
	 * 
	 * @return 布局信息列表，包含补齐的空白单元格
	 */
	public List getLayoutInfos() {
		// Works on a copy, so repeated calls don't add the padding to layoutInfos. Example with 3
		// columns: A at (1,1) with rowSpan 2 and the cursor at (2,1) give blank cells (2,1),
		// (3,1), (2,2) and (3,2).
		List list = new ArrayList(layoutInfos);

		int column = maxColumnCount;
		int row = maxRows;

		while (row <= tempMaxRows) {
			if (isAreaFree(column, row, 1, 1)) {
				LayoutInfo layoutInfo = createLayoutInfo(column, row, 1, 1);
				list.add(layoutInfo);
			}
			++column;
			if (column <= columnCount)
				continue;

			++row;
			column = 1;
		}

		return list;
	}
}
