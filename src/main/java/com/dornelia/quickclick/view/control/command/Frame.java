/*
 * Window or frame settings for the page a request command opens. Each AbstractRequestCommand owns
 * one instance, populated from its Frame child node.
 */
package com.dornelia.quickclick.view.control.command;

/**
 * 请求命令打开页面的目标框架。target为空时打开新窗口；left、top、width、height为窗口的像素位置与大小，0表示不指定。
 */
public class Frame {
	/**
	 * Null by default, which per the class contract opens a new window.
	 */
	private String target;
	private boolean isCachable;
	/**
	 * Position and size all start at 0, meaning unspecified, so a Frame with only width 400 set
	 * leaves left, top and height unspecified.
	 */
	private int left;
	private int top;
	private int width;
	private int height;
	private boolean isCenter;
	private boolean isResizable;
	private boolean isStatusbar;

	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public boolean isCachable() {
		return isCachable;
	}
	public void setCachable(boolean isCachable) {
		this.isCachable = isCachable;
	}
	public int getLeft() {
		return left;
	}
	public void setLeft(int left) {
		this.left = left;
	}
	public int getTop() {
		return top;
	}
	public void setTop(int top) {
		this.top = top;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public boolean isCenter() {
		return isCenter;
	}
	public void setCenter(boolean isCenter) {
		this.isCenter = isCenter;
	}
	public boolean isResizable() {
		return isResizable;
	}
	public void setResizable(boolean isResizable) {
		this.isResizable = isResizable;
	}
	public boolean isStatusbar() {
		return isStatusbar;
	}
	public void setStatusbar(boolean isStatusbar) {
		this.isStatusbar = isStatusbar;
	}
}
