package com.dornelia.quickclick.utils;

/**
 * 常量对象。
 *
 */
public class GlobalConstants {
	/**
	 * 日期格式。
	 */
	public static final String DATE_PATTERN = "dd/MM/yyyy";
	/**
	 * 时间格式。
	 */
	public static final String TIME_PATTERN = "HH:mm";
	/**
	 * 日期时间格式。
	 */
	public static final String DATE_TIME_PATTERN = DATE_PATTERN+" "+TIME_PATTERN;
}
