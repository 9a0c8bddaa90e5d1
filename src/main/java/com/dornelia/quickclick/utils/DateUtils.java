package com.dornelia.quickclick.utils;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.dornelia.quickclick.utils.variant.VariantHelper;

/**
 * 日期工具。Months given to and taken from getMonth are 0-based (as Calendar.MONTH); every other
 * month argument (getDate(y, m, d), seasons, texts) is 1-based. Texts that can not be read give
 * null.
 */
public final class DateUtils {

	public static final String DATE_FORMAT_YYYYMMDD = "yyyy-MM-dd";

	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	private DateUtils() {
	}

	private static Calendar calendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Strict parse of the whole text in the first fitting pattern; null when none fits.
	 */
	private static Date parse(String text, String[] patterns) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		text = text.trim();
		for (int i = 0; i < patterns.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(patterns[i]);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}

	public static int getYear() {
		return getYear(new Date());
	}

	public static int getYear(Date date) {
		return calendar(date).get(Calendar.YEAR);
	}

	/**
	 * 0 for January.
	 */
	public static int getMonth() {
		return getMonth(new Date());
	}

	public static int getMonth(Date date) {
		return calendar(date).get(Calendar.MONTH);
	}

	public static int getDay() {
		return getDay(new Date());
	}

	public static int getDay(Date date) {
		return calendar(date).get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Midnight of the given day; month 1 is January.
	 */
	public static Date getDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}

	/**
	 * The date in the pattern, "" for null.
	 */
	public static String getDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String parseDate(Date date, String pattern) {
		return getDate(date, pattern);
	}

	/**
	 * yyyy-M-d (or yyyy/M/d), or yyyy-M for the first of the month.
	 */
	public static Date getDateByString(String text) {
		Date date = parse(text, new String[] { "yyyy-M-d", "yyyy/M/d", "yyyy-M" });
		// a date followed by other text ("2025-06-20-1", "2025-01-10.0") is the date it starts with
		return date != null || text == null ? date : parse(text.trim().replaceFirst("^(\\d+-\\d+-\\d+)\\D.*$", "$1"), new String[] { "yyyy-M-d" });
	}

	/**
	 * yyyy-M-d H:m:s, yyyy-M-d H:m or a date alone.
	 */
	public static Date getDateTimeByString(String text) {
		return parse(text, new String[] { "yyyy-M-d H:m:s", "yyyy-M-d H:m:s.S",
				"yyyy-M-d H:m", "yyyy-M-d", "yyyy/M/d H:m:s", "yyyy/M/d" });
	}

	public static Date toDate(String text, String pattern) {
		return parse(text, new String[] { pattern });
	}

	public static Date convertStringToDate(String text) {
		return VariantHelper.parseDate(text);
	}

	public static Date convertStringToDate(String pattern, String text) {
		return toDate(text, pattern);
	}

	public static String convertDateToString(Date date) {
		return getDate(date, DATE_FORMAT_YYYYMMDD);
	}

	public static String convertDateToString(String pattern, Date date) {
		return getDate(date, pattern);
	}

	public static String getStringByDate(Date date) {
		return getDate(date, DATE_FORMAT_YYYYMMDD);
	}

	/**
	 * True when the text is a real calendar date in yyyy-M-d (or yyyy/M/d), with or without a
	 * time: "2008-2-29" is, "2007-2-29" and "2008-13-1" are not.
	 */
	public static boolean isRealDate(String text) {
		return parse(text, new String[] { "yyyy-M-d", "yyyy/M/d", "yyyy-M-d H:m:s",
				"yyyy/M/d H:m:s" }) != null;
	}

	public static Date addYearsToDate(Date date, int years) {
		Calendar calendar = calendar(date);
		calendar.add(Calendar.YEAR, years);
		return calendar.getTime();
	}

	/**
	 * Jan 31 plus one month gives the last day of February.
	 */
	public static Date addMonthsToDate(Date date, int months) {
		Calendar calendar = calendar(date);
		calendar.add(Calendar.MONTH, months);
		return calendar.getTime();
	}

	public static Date addDaysToDate(Date date, int days) {
		Calendar calendar = calendar(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	public static Date addMinutesToDate(Date date, int minutes) {
		Calendar calendar = calendar(date);
		calendar.add(Calendar.MINUTE, minutes);
		return calendar.getTime();
	}

	/**
	 * Shifts the date by count units: 'y' years, 'M' months, 'd' days, 'w' weeks, 'h' hours,
	 * 'm' minutes, 's' seconds, 'S' milliseconds; any other unit leaves it as it is.
	 */
	public static Date getRelativeDate(Date date, char unit, int count) {
		int field;
		switch (unit) {
		case 'y':
			field = Calendar.YEAR;
			break;
		case 'M':
			field = Calendar.MONTH;
			break;
		case 'd':
			field = Calendar.DAY_OF_MONTH;
			break;
		case 'w':
			field = Calendar.WEEK_OF_YEAR;
			break;
		case 'h':
			field = Calendar.HOUR_OF_DAY;
			break;
		case 'm':
			field = Calendar.MINUTE;
			break;
		case 's':
			field = Calendar.SECOND;
			break;
		case 'S':
			field = Calendar.MILLISECOND;
			break;
		default:
			return date;
		}
		Calendar calendar = calendar(date);
		calendar.add(field, count);
		return calendar.getTime();
	}

	private static long localDay(Date date) {
		long millis = date.getTime();
		millis += TimeZone.getDefault().getOffset(millis);
		return (long) Math.floor((double) millis / MILLIS_PER_DAY);
	}

	/**
	 * date1 minus date2 in the unit: "year" and "month" count calendar years and months, "day"
	 * calendar days (times of day ignored), "hour", "minute" and "second" whole elapsed units.
	 * So dateDiff("month", 2008-03-31, 2008-02-01) is 1 and dateDiff("second", now, earlier) is
	 * positive.
	 */
	public static long dateDiff(String unit, Date date1, Date date2) {
		if ("year".equalsIgnoreCase(unit)) {
			return getYear(date1) - getYear(date2);
		} else if ("month".equalsIgnoreCase(unit)) {
			return (getYear(date1) - getYear(date2)) * 12L + getMonth(date1)
					- getMonth(date2);
		} else if ("day".equalsIgnoreCase(unit)) {
			return localDay(date1) - localDay(date2);
		}
		long millis = date1.getTime() - date2.getTime();
		if ("hour".equalsIgnoreCase(unit)) {
			return millis / (60L * 60 * 1000);
		} else if ("minute".equalsIgnoreCase(unit)) {
			return millis / (60L * 1000);
		} else if ("second".equalsIgnoreCase(unit)) {
			return millis / 1000;
		}
		throw new IllegalArgumentException("Unknown date unit \"" + unit + "\"!");
	}

	/**
	 * -1, 0 or 1 as date1 is before, equal to or after date2.
	 */
	public static int compareDates(Date date1, Date date2) {
		long diff = date1.getTime() - date2.getTime();
		return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
	}

	public static Date getSystemDate() {
		return new Date();
	}

	public static String getSystemCurrentDateTime() {
		return getDate(new Date(), DATE_TIME_FORMAT);
	}

	public static Timestamp getSystemTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static Calendar getToday() {
		return Calendar.getInstance();
	}

	/**
	 * The first month (1, 4, 7 or 10) of the season holding the month (1-based).
	 */
	public static int getFirstMonthBySeason(int month) {
		return (month - 1) / 3 * 3 + 1;
	}

	/**
	 * The season (1 to 4) of the month (1-based).
	 */
	public static int getSeaonByMonth(int month) {
		return (month - 1) / 3 + 1;
	}

	/**
	 * The last month (3, 6, 9 or 12) of the season of a date given as text, "" when the text is
	 * no date.
	 */
	public static String getSeasonLastMonth(String date) {
		Date value = VariantHelper.parseDate(date);
		if (value == null) {
			return "";
		}
		return String.valueOf(getSeaonByMonth(getMonth(value) + 1) * 3);
	}

	public static Date getFirstDateOfMonth(Date date) {
		Calendar calendar = calendar(date);
		return getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
	}

	/**
	 * The last day of a month given as "year.month", e.g. "2008.2" gives 2008-02-29.
	 */
	public static Date getLastDateOfMonth(String yearMonth) {
		int pos = yearMonth.indexOf('.');
		int year = Integer.parseInt(yearMonth.substring(0, pos).trim());
		int month = Integer.parseInt(yearMonth.substring(pos + 1).trim());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getDate(year, month, 1));
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

}
