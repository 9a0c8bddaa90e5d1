/*
 * Pairs a sheet range with a rectangle, given either directly or derived from the range relative
 * to an owning band.
 */
package com.dornelia.quickclick.report.excel.template;

import jxl.Cell;
import jxl.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RangeDefinition {

	private Range range;
	private Rect rect;

	public RangeDefinition(Range range, Rect rect) {
		super();
		this.range = range;
		this.rect = rect;
	}

	public RangeDefinition(Range range, Band owner) {
		super(); 
		
		this.range = range;
		
		//整个范围Range的行坐标转成相对于band起始单元格的
		int rowRef = owner.getOriginRow();
		
		Cell c1 = range.getTopLeft();
		Cell c2 = range.getBottomRight(); 
		// Only rows are shifted by the band's origin row, while columns keep their absolute sheet
		// values; e.g. a range from row 12 to row 14 in a band starting at row 10 gives rows 2 to
		// 4.
		this.rect = new Rect(c1.getColumn(),c1.getRow() - rowRef, 
				c2.getColumn(), c2.getRow() - rowRef );
	}

	public Range getRange() {
		return range;
	}

	public Rect getRect() {
		return rect;
	}
 
	public void setRange(Range range) {
		this.range = range;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public String toString() { 
		return ToStringBuilder.reflectionToString(this);
	}
}
