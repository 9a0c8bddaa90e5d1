package com.dornelia.quickclick.report.excel.engine;

/**
 * Run state of one band within a context: col counts the passes made over the band since its
 * parent last started it, so a value above zero means the band's rows are being repeated.
 */
public class BandInfo {

	private int col;

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public void addOne() {
		col++;
	}
}
