/*
 * Converts between calendar positions and counts of month, quarter or year periods;
 * computeInterval and computeEndDate share the same arithmetic, so each undoes the other for the
 * same unit and isIncludeBegin.
 */
package com.pelvetor.cg.prepareadmin.biz.common;

import java.util.Hashtable;

/**
 * 项目周期的时间计算。
 * 
 * 周期单位 unit：1 月，2 季，3 年。按季时"月"参数为季度号(1-4)，按年时"月"参数不参与计算。
 */
public class PrepareCommonService {

	/** 每年的单位数 */
	private static int unitsOfYear(int unit) {
		// Codes other than 2 and 3, including unknown ones, fall through to 12 monthly units.
		switch (unit) {
		case 2:
			return 4;
		case 3:
			return 1;
		default:
			return 12;
		}
	}

	/**
	 * 两个时间之间相隔的周期数
	 * 
	 * @param isIncludeBegin 为 true 时起始期算作第 1 期(结果加 1)
	 */
	public static int computeInterval(int unit, int beginYear, int beginMonth, int endYear, int endMonth,
			boolean isIncludeBegin) {
		int interval;
		if (unit == 3) {
			interval = endYear - beginYear;
		} else {
			// Unit 1 from 2020/11 to 2021/2 gives 1*12 + (2-11) = 3, or 4 with isIncludeBegin; an
			// end before the begin gives a negative count.
			interval = (endYear - beginYear) * unitsOfYear(unit) + (endMonth - beginMonth);
		}
		return isIncludeBegin ? interval + 1 : interval;
	}

	/**
	 * 从起始时间起第 count 个周期的时间，结果(年、月)以 "Year"、"Month" 返回，每次调用一个新表。
	 * endYear、endMonth 为调用方接收结果的变量，结果以返回的表为准。
	 * 
	 * @param isIncludeBegin 为 true 时起始期算作第 1 期
	 */
	public static Hashtable<String, Integer> computeEndDate(int unit, int count, int beginYear, int beginMonth, int endYear,
			int endMonth, boolean isIncludeBegin) {
		int offset = isIncludeBegin ? count - 1 : count;
		int year, month;
		if (unit == 3) {
			year = beginYear + offset;
			month = beginMonth;
		} else {
			int units = unitsOfYear(unit);
			int total = (beginMonth - 1) + offset;
			// floorDiv and floorMod keep month within 1..units even for a negative offset; unit 1,
			// begin 2020/11, count 4 including the begin gives total 10+3 = 13, so year 2021 and
			// month 2.
			year = beginYear + Math.floorDiv(total, units);
			month = Math.floorMod(total, units) + 1;
		}
		Hashtable<String, Integer> htTable = new Hashtable<String, Integer>();
		htTable.put("Year", year);
		htTable.put("Month", month);
		return htTable;
	}

	/**
	 * 把月数换算为周期单位的个数(不足一个单位的按一个计)，不超过项目周期 cycleCount(大于 0 时)
	 */
	public static int convertMonthUnit(int unit, int month, int cycleCount) {
		int result;
		switch (unit) {
		case 2:
			// The division rounds up: 7 months give (7+2)/3 = 3 quarters, and 13 months give
			// (13+11)/12 = 2 years.
			result = (month + 2) / 3;
			break;
		case 3:
			result = (month + 11) / 12;
			break;
		default:
			result = month;
			break;
		}
		// A cycleCount of 0 or less leaves the result uncapped.
		if (cycleCount > 0 && result > cycleCount) {
			result = cycleCount;
		}
		return result;
	}
}
