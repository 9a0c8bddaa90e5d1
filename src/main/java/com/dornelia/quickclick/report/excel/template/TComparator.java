/*
 * Orders bands by origin row, then origin column, then area (column span times row span), with
 * smaller values first.
 */
package com.dornelia.quickclick.report.excel.template;

import java.util.Comparator;

final class TComparator implements Comparator{

	public TComparator(Band band) {
	}

	public final int compare(Object o1, Object o2) {
		Band band0 = (Band ) o1;
		Band band1 = (Band ) o2;
		
		//A[actual] = Row * 65535 + Column
		long A0 = (((long) band0.getOriginRow()- band1.getOriginRow()) * 65535 +band0.getOriginColumn() - band1.getOriginColumn()) * 10;
		
		// Equal origins fall back to comparing area; equal area as well gives 0, so a sorted set
		// treats the two bands as duplicates.
		if (A0 == 0){ //when A0 == 0 then B compare
			//B[actual] = columnSpan * rowSpan
			A0 = (long) band0.getColumnSpan() * band0.getRowSpan() - 
			 (long) band1.getColumnSpan() * band1.getRowSpan(); 
		}
		return (A0 > 0) ? 1 : ((A0 < 0) ? -1 : 0);
	}

	
}
