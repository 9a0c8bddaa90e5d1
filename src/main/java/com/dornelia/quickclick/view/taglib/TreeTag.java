/*
 * Placeable control tag that only reports the control type Tree.
 */
package com.dornelia.quickclick.view.taglib;

public class TreeTag extends PlaceableControlTag {

	protected String getControlType() {
		return "Tree";
	}

}
