/*
 * Describes a rectangular area of a report template sheet: its origin cell, spans, first and last
 * row and column, the cells and ranges inside it, and its nested bands. Bands form a tree, and
 * setParentBand keeps a child's parent link and the parent's subBands set in step. That set is
 * ordered by TComparator, by position and then by area. Relative row and column are measured from
 * the parent's origin, and subclasses override validate to check which child kinds they accept.
 */
package com.dornelia.quickclick.report.excel.template;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class Band { 
	
	private String name;
	private int originRow; 
	private int originColumn; 
	private int rowSpan;
	private int columnSpan;
	private Band parentBand;
	private List cells = new ArrayList();
	private List ranges = new ArrayList();
	private int firstColumn;
	private int lastColumn;
	private int firstRow;
	private int lastRow;
	
	/**
	 * The set places and finds a band by its origin and spans, so these must be set before the
	 * band joins a parent and left unchanged while it is there. Bands with the same origin and
	 * area compare equal, and only the first one added is kept.
	 */
	private Set subBands = new TreeSet(new TComparator(this));//存储SubBands强制根据位置大小排序
	
	public Band(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object Band() {
		return null;
	}

	public int getOriginRow() {
		return originRow;
	}

	public int getRowSpan() {
		return rowSpan;
	}
	
	public void setRowSpan(int i) {
		rowSpan = i;
	}

	public void setOriginRow(int i) {
		originRow = i;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getCells() {
		return cells;
	}

	public List getRanges() {
		return ranges;
	}

	public Set getSubBands() {
		return subBands;
	}

	public Band getParentBand() {
		return parentBand;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}

	public int getFirstColumn() {
		return firstColumn;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public int getOriginColumn() {
		return originColumn;
	}

	public int getLastColumn() {
		return lastColumn;
	}

	/**
	 * Detaches from the old parent's set before linking the new one, and passing null just
	 * detaches; the same parent is a no-op.
	 */
	public void setParentBand(Band parentBand) {
		if( this.parentBand == parentBand ) {
			return;
		}

		if( this.parentBand != null ) {
			this.parentBand.getSubBands().remove(this);
		}
		
		this.parentBand = parentBand;
		
		if( this.parentBand == null ) {
			return;
		}
		
		parentBand.subBands.add(this);	
		
	}

	public void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	public void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}

	public void setFirstColumn(int firstColumn) {
		this.firstColumn = firstColumn;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public void setOriginColumn(int originColumn) {
		this.originColumn = originColumn;
	}

	public void setLastColumn(int lastColumn) {
		this.lastColumn = lastColumn;
	}
	
	public int getRelativeColumn(){
		if( parentBand == null ) {
			return 0;
		}
		// E.g. origin column 5 under a parent at column 2 gives 3; a band without a parent gives
		// 0.
		return originColumn - parentBand.getOriginColumn();
	}
	
	public int getRelativeRow() {
		if (parentBand == null)
			return 0;

		return originRow - parentBand.getOriginRow();
	}

	
	public void validate() {
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(super.getClass().getName());
		sb.append("[");

		sb.append("name="+name).append(", ");
		sb.append("originRow="+originRow).append(", ");
		sb.append("rowSpan="+rowSpan).append(", ");
		
		sb.append("\n\t");

		sb.append("cells="+ToStringBuilder.reflectionToString(cells)).append(", ");
		sb.append("\n\t");
		sb.append("ranges="+ToStringBuilder.reflectionToString(ranges)).append(", ");
		sb.append("\n\t");
		sb.append("subBand=[");
		// Sub-bands are listed by name only, in the set's position order, so their own contents
		// are not printed.
		Iterator itr = subBands.iterator();
		while (itr.hasNext()) {
			Band b = (Band) itr.next();
			sb.append(b.getName());
			if (itr.hasNext())
				sb.append(", ");
		}
		sb.append("], ");

		sb.append("]");
		return sb.toString();
	}
}
