package com.dornelia.quickclick.utils.variant;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 数据类型代码: 1 string, 2 byte, 3 short, 4 int, 5 long, 6 float, 7 double, 8 bigdecimal,
 * 9 boolean, 10 date, 11 time, 12 datetime (0 = unknown). Variant and the dialects use the same
 * codes.
 */
public final class DataType {

	private static final String[] NAMES = { "", "string", "byte", "short",
			"int", "long", "float", "double", "bigdecimal", "boolean", "date",
			"time", "datetime" };

	private DataType() {
	}

	/**
	 * Case-insensitive; "integer", "decimal" and "timestamp" are accepted as well. Unknown or
	 * empty names give 0.
	 */
	public static int nameToType(String name) {
		if (name == null) {
			return 0;
		}
		name = name.trim().toLowerCase();
		for (int i = 1; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				return i;
			}
		}
		if ("integer".equals(name)) {
			return 4;
		} else if ("decimal".equals(name)) {
			return 8;
		} else if ("timestamp".equals(name)) {
			return 12;
		}
		return 0;
	}

	public static String typeToName(int type) {
		if (type < 0 || type >= NAMES.length) {
			return "";
		}
		return NAMES[type];
	}

	public static boolean isDateType(int type) {
		return type >= 10 && type <= 12;
	}

	public static boolean isNumberType(int type) {
		return type >= 2 && type <= 8;
	}

	public static boolean isBaseDataType(Class clazz) {
		return parse(clazz) != 0;
	}

	/**
	 * The data type code of a Java class (primitive or wrapper), 0 when it has none.
	 */
	public static int parse(Class clazz) {
		if (clazz == null) {
			return 0;
		} else if (clazz == String.class) {
			return 1;
		} else if (clazz == Byte.class || clazz == byte.class) {
			return 2;
		} else if (clazz == Short.class || clazz == short.class) {
			return 3;
		} else if (clazz == Integer.class || clazz == int.class) {
			return 4;
		} else if (clazz == Long.class || clazz == long.class) {
			return 5;
		} else if (clazz == Float.class || clazz == float.class) {
			return 6;
		} else if (clazz == Double.class || clazz == double.class) {
			return 7;
		} else if (BigDecimal.class.isAssignableFrom(clazz)) {
			return 8;
		} else if (clazz == Boolean.class || clazz == boolean.class) {
			return 9;
		} else if (java.sql.Time.class.isAssignableFrom(clazz)) {
			return 11;
		} else if (java.sql.Timestamp.class.isAssignableFrom(clazz)) {
			return 12;
		} else if (Date.class.isAssignableFrom(clazz)) {
			return 10;
		}
		return 0;
	}

}
