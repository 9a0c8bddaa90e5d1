package com.dornelia.quickclick.report.excel.engine;

import jxl.Sheet;

public abstract class ExcelUtils {

	private static char toLetter(int i) {
		return (char)(i + 65);
	}
	
	/**
	 * Column index is zero-based: 0 is "A", 25 is "Z", 26 is "AA", 27 is "AB". Two letters cover
	 * indices up to 701 ("ZZ").
	 */
	public static String getColumnName(int column) {
		String name = "";
		if (column < 26) {
			name += toLetter(column);
		} else {
			// two-letter names start at "AA", so the first letter is offset by one
			char c1 = toLetter(column / 26 - 1);
			char c2 = toLetter(column % 26);
			name += c1;
			name += c2;
		}
		return name;
	}
	
	/**
	 * Absolute reference with a one-based row. For example, sheet "Data", column 2, row 0 gives
	 * "'Data'!$C$1".
	 */
	public static String getCellReferenceFormula(Sheet sheet, int column, int row) {
		return "'" + sheet.getName().replace("'", "''") + "'!$" 
				+ getColumnName(column) + "$" + (row + 1);
	}
	
}
