/*
 * Orders ProcessInfo objects by spent time, longest first, for Category's slow set.
 */
package com.dornelia.quickclick.common.monitor;

import java.util.Comparator;

public class ProcessInfoComparator implements Comparator {
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;
		
		return false;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object point1, Object point2) {
		ProcessInfo p1 = (ProcessInfo)point1; 
		ProcessInfo p2 = (ProcessInfo)point2;
		// Subtracting p1 from p2 gives descending order. Comparing 500 with 200 yields 200 - 500 =
		// -300, so the 500 process sorts first. Equal times yield 0, and a TreeSet then treats the
		// two processes as the same element.
		return (int)(p2.getSpentTime() - p1.getSpentTime());
	}

}
