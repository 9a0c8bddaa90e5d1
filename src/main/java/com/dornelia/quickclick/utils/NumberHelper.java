/*
 * Converts text to numbers without throwing, trimming surrounding whitespace first. string2Int
 * accepts whole numbers only, while string2Int2 also reads decimals and cuts off the fraction.
 */
package com.dornelia.quickclick.utils;

/**
 * 字符串转数字, 转换不了时返回缺省值(未给出时为 0)。
 */
public final class NumberHelper {

	private NumberHelper() {
	}

	/**
	 * An integer text such as "12" or " -3 "; anything else (null, "", "1.5", "abc") gives the
	 * default.
	 */
	public static int string2Int(Object value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			// Any object is read through toString, so an Integer 5 gives 5 but a Double 5.0 gives
			// the default.
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int string2Int(String value) {
		return string2Int(value, 0);
	}

	/**
	 * Also takes a decimal text, cutting off its fraction ("10.00" gives 10, "3.9" gives 3).
	 */
	public static int string2Int2(String value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			// The cast truncates toward zero, so "-3.9" gives -3. Values outside the int range
			// clamp to Integer.MAX_VALUE or MIN_VALUE, "NaN" gives 0, and "1e3" gives 1000.
			return (int) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int string2Int2(String value) {
		return string2Int2(value, 0);
	}

	public static Integer getIntegerValue(String value) {
		// Null or non-integer text becomes 0, never null.
		return Integer.valueOf(string2Int(value));
	}

	public static float string2Float(String value, float defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static float string2Float(String value) {
		return string2Float(value, 0f);
	}

	/**
	 * There is no overload with a default: null or unreadable text gives 0.
	 */
	public static double string2Double(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
