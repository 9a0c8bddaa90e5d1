/*
 * Declares position, size and style accessors for controls that can be placed; every value is a
 * String, so values with units such as "100%" pass through unchanged.
 */
package com.dornelia.quickclick.view.control;

public interface Placeable {
	public String getLeft();
	public void setLeft(String left);
	public String getTop();
	public void setTop(String top);
	public String getWidth();
	public void setWidth(String width);
	public String getHeight();
	public void setHeight(String height);
	public void setStyle(String style);
	public String getStyle();
}
