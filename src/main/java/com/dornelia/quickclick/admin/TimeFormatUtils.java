/*
 * Formats milliseconds as seconds with three decimals and grouping, e.g. 1234567 becomes
 * "1,234.567" in an English locale.
 */
package com.dornelia.quickclick.admin;

import java.text.DecimalFormat;

public class TimeFormatUtils
{

	public TimeFormatUtils()
	{
	}

	public static String format(long millis)
	{
		DecimalFormat decimalformat = new DecimalFormat("#,##0.000");
		return decimalformat.format((double)millis / 1000D);
	}
}
