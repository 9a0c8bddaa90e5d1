/*
 * Adds left, top, width, height and style as free-form strings to AbstractControl. None of the
 * values is parsed or checked here. PlaceableDataControl repeats the same fields for data-bound
 * controls because that class extends DataControl instead.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 可放置控件的基类：在AbstractControl上增加位置、大小与样式。
 * 位置与大小均为字符串，可使用"100%"之类的CSS值；未设置时为null，不输出。
 */
public abstract class PlaceableControl extends AbstractControl implements Placeable {
	private String left;
	private String top;
	private String width;
	private String height;
	private String style;

	public PlaceableControl(ViewModel viewModel, String id) {
		super(viewModel, id);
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
}
