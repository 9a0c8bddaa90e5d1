package com.dornelia.quickclick.utils.variant;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 各种数据类型之间的转换。数字转换是宽松的: null、空串和无法识别的文字得 0; 日期无法识别时得 null。
 */
public final class VariantHelper {

	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS",
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy.MM.dd",
			"yyyyMMdd", "yyyy-MM", "HH:mm:ss" };

	private static final Pattern NUMBER = Pattern
			.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	private static final Pattern LONG = Pattern.compile("[+-]?\\d{1,18}");

	private VariantHelper() {
	}

	public static Object toObject(Object value) {
		return value;
	}

	/**
	 * True for a decimal number such as "12", "-3.5", ".5" or "1.2E7" (surrounding blanks allowed).
	 */
	public static boolean checkNumber(String s) {
		if (s == null) {
			return false;
		}
		return NUMBER.matcher(s.trim()).matches();
	}

	private static String numberText(Object value) {
		String s = value.toString().trim();
		if (s.indexOf(',') >= 0) {
			s = s.replaceAll(",", "");
		}
		return s;
	}

	public static double parseDouble(Object value) {
		if (value == null) {
			return 0;
		} else if (value instanceof Number) {
			return ((Number) value).doubleValue();
		} else if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? 1 : 0;
		} else if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		String s = numberText(value);
		if (!checkNumber(s)) {
			return 0;
		}
		return Double.parseDouble(s);
	}

	public static float parseFloat(Object value) {
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		}
		return (float) parseDouble(value);
	}

	public static long parseLong(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value instanceof String) {
			String s = numberText(value);
			if (LONG.matcher(s).matches()) {
				return Long.parseLong(s.startsWith("+") ? s.substring(1) : s);
			}
		}
		return (long) parseDouble(value);
	}

	public static int parseInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return (int) parseLong(value);
	}

	public static short parseShort(Object value) {
		return (short) parseInt(value);
	}

	public static byte parseByte(Object value) {
		return (byte) parseInt(value);
	}

	/**
	 * null, an empty or a non-numeric text give null.
	 */
	public static BigDecimal parseBigDecimal(Object value) {
		if (value == null) {
			return null;
		} else if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		} else if (value instanceof Double || value instanceof Float) {
			return new BigDecimal(value.toString());
		} else if (value instanceof Number) {
			return BigDecimal.valueOf(((Number) value).longValue());
		} else if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		String s = numberText(value);
		if (!checkNumber(s)) {
			return null;
		}
		return new BigDecimal(s.startsWith("+") ? s.substring(1) : s);
	}

	/**
	 * Numbers are true when not 0; texts "true", "1", "yes", "y", "on" and "t" (any case) are true.
	 */
	public static boolean parseBoolean(Object value) {
		if (value == null) {
			return false;
		} else if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		} else if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		String s = value.toString().trim().toLowerCase();
		return s.equals("true") || s.equals("1") || s.equals("yes")
				|| s.equals("y") || s.equals("on") || s.equals("t");
	}

	/**
	 * null stays null. Whole doubles lose their ".0" and no double is written in E notation
	 * (8.0 gives "8", 1.2E7 gives "12000000"); a date at midnight gives yyyy-MM-dd, any other date
	 * yyyy-MM-dd HH:mm:ss.
	 */
	public static String parseString(Object value) {
		if (value == null) {
			return null;
		} else if (value instanceof String) {
			return (String) value;
		} else if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return String.valueOf(d);
			}
			return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		} else if (value instanceof Date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) value);
			boolean midnight = calendar.get(Calendar.HOUR_OF_DAY) == 0
					&& calendar.get(Calendar.MINUTE) == 0
					&& calendar.get(Calendar.SECOND) == 0
					&& calendar.get(Calendar.MILLISECOND) == 0;
			return new SimpleDateFormat(midnight ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss")
					.format((Date) value);
		}
		return value.toString();
	}

	/**
	 * Dates stay as they are, numbers are milliseconds, texts are read in the usual forms
	 * (yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy/MM/dd, yyyyMMdd, Date.toString(), ...).
	 */
	public static Date parseDate(Object value) {
		if (value == null) {
			return null;
		} else if (value instanceof Date) {
			return (Date) value;
		} else if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		String s = value.toString().trim();
		if (s.length() == 0) {
			return null;
		}
		for (int i = 0; i < DATE_PATTERNS.length; i++) {
			Date date = parseDate(s, DATE_PATTERNS[i], Locale.getDefault());
			if (date != null) {
				return date;
			}
		}
		return parseDate(s, "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
	}

	/**
	 * Strict parse of the whole text in one pattern; null when it does not fit.
	 */
	static Date parseDate(String s, String pattern, Locale locale) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(s, position);
		if (date == null || position.getIndex() != s.length()) {
			return null;
		}
		return date;
	}

	/**
	 * Converts a value to the Java type of a data type code (see DataType). null and, for any type
	 * but string, an empty text give null; code 0 leaves the value as it is.
	 */
	public static Object translate(int dataType, Object value) {
		if (value == null || dataType == 0) {
			return value;
		}
		if (dataType != 1 && value instanceof String
				&& ((String) value).trim().length() == 0) {
			return null;
		}
		switch (dataType) {
		case 1:
			return parseString(value);
		case 2:
			return new Byte(parseByte(value));
		case 3:
			return new Short(parseShort(value));
		case 4:
			return new Integer(parseInt(value));
		case 5:
			return new Long(parseLong(value));
		case 6:
			return new Float(parseFloat(value));
		case 7:
			return new Double(parseDouble(value));
		case 8:
			return parseBigDecimal(value);
		case 9:
			return Boolean.valueOf(parseBoolean(value));
		case 10:
			return parseDate(value);
		case 11: {
			Date date = parseDate(value);
			return (date == null || date instanceof java.sql.Time) ? date : new java.sql.Time(date.getTime());
		}
		case 12: {
			Date date = parseDate(value);
			return (date == null || date instanceof java.sql.Timestamp) ? date : new java.sql.Timestamp(date.getTime());
		}
		default:
			return value;
		}
	}

}
