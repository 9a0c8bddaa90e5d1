package com.dornelia.quickclick.report.excel.template;

/**
 * A cell rectangle given by its left and right columns and top and bottom rows (inclusive).
 */
public class Rect {

	private int left;
	private int top;
	private int right;
	private int bottom;

	public Rect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}
}
