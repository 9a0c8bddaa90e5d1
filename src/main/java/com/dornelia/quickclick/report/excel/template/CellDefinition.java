/*
 * Records one template cell with its absolute sheet position, its position relative to a band, and
 * the names of the ranges it belongs to. The text of a Label cell is compiled as an expression
 * when the cell is set. A null compile result marks the cell as plain text.
 */
package com.dornelia.quickclick.report.excel.template;

import com.dornelia.quickclick.common.rtexpr.CompiledText;
import com.dornelia.quickclick.common.rtexpr.ExprHelper;

import java.util.HashSet;
import java.util.Set;

import jxl.Cell;
import jxl.write.Label;

import org.apache.commons.lang.builder.ToStringBuilder;

public class CellDefinition {

	private static final Set EMPTY_RANGE_NAMES = new HashSet();

	private Cell cell;
	private int column;
	private int row; 
	private int originColumn; 
	private int originRow;
	private Set rangeNames;
	private boolean isHasExpression;
	private CompiledText compiledText;	
	
	public CellDefinition(Cell cell, int column, int row, int originColumn,
			int originRow) {
		super();
		setCell(cell);
		this.column = column;
		this.row = row;
		this.originColumn = originColumn;
		this.originRow = originRow;
	}

	/**
	 * Column and row are taken relative to the band's origin.
	 */
	public CellDefinition(Cell cell, Band band ) { 
		super();
		setCell(cell);
		this.originColumn = cell.getColumn();
		this.originRow = cell.getRow();
		// E.g. a cell at column 4, row 10 in a band whose origin is column 1, row 8 is stored as
		// column 3, row 2.
		this.column = originColumn - band.getOriginColumn();
		this.row = originRow - band.getOriginRow();
	}

	protected void setCell(Cell cell) {
		this.cell = cell;
		// Non-label cells never get compiled text, so isHasExpression stays false for them.
		if (!(cell instanceof Label)) {
			return;
		}
		String content = cell.getContents();
		this.compiledText = ExprHelper.compile(content);
		this.isHasExpression = (this.compiledText != null);
	}

	public Cell getCell() {
		return cell;
	}

	public boolean isHasExpression() {
		return this.isHasExpression;
	}
	
	public CompiledText getCompiledText() {
		return this.compiledText;
	}

	/**
	 * The set is created on first use, and a repeated name is stored once.
	 */
	public void addRangeName(String rangeName) { 
		if( rangeNames==null){
			rangeNames = new HashSet();
		}
		rangeNames.add(rangeName);
	}
	
	public Set getRangeNames() {
		// With no names yet, every such cell returns the same shared static empty set, so callers
		// must treat it as read-only.
		if (rangeNames == null)
			return EMPTY_RANGE_NAMES;
		return rangeNames;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public int getOriginColumn() {
		return originColumn;
	}

	public int getOriginRow() {
		return originRow;
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
