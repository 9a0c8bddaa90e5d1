/*
 * Data table tag whose only change is reporting the control type TreeGrid.
 */
package com.dornelia.quickclick.view.taglib;

public class TreeGridTag extends DataTableTag {

	protected String getControlType() {
		return "TreeGrid";
	}

}
