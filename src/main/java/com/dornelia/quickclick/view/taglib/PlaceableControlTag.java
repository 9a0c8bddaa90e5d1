package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.view.control.AbstractControl;
import com.dornelia.quickclick.view.control.Placeable;

/**
 * Base class for tags of placeable controls. Every attribute is held as a string so that an
 * omitted one stays null and keeps the control's own value (from the view file or its default).
 */
public abstract class PlaceableControlTag extends BaseControlTag {
	private String left;
	private String top;
	private String width;
	private String height;
	private String style;
	private String title;

	/**
	 * Applies placement and style when the control is placeable, and the title as the control's
	 * label.
	 */
	protected void initControl() {
		super.initControl();
		if (control instanceof Placeable) {
			Placeable placeable = (Placeable) control;
			if (left != null) placeable.setLeft(left);
			if (top != null) placeable.setTop(top);
			if (width != null) placeable.setWidth(width);
			if (height != null) placeable.setHeight(height);
			if (style != null) placeable.setStyle(style);
		}
		if (title != null && control instanceof AbstractControl) {
			((AbstractControl) control).setLabel(title);
		}
	}

	public String getLeft() {
		return left;
	}
	public void setLeft(String left) {
		this.left = left;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
