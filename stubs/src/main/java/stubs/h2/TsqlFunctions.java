/*
 * Stand-in for Microsoft SQL Server (see TsqlDriver): T-SQL functions that H2 lacks, declared in
 * db/h2-functions.sql with CREATE ALIAS.
 */
package stubs.h2;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class TsqlFunctions {
	private TsqlFunctions() {
	}

	/** STR(number): the number rounded to an integer, right-aligned in 10 characters. */
	public static String str(BigDecimal value) {
		return str(value, 10, 0);
	}

	public static String str(BigDecimal value, int length) {
		return str(value, length, 0);
	}

	/** STR(number, length, decimals); "*" * length when the number does not fit. */
	public static String str(BigDecimal value, int length, int decimals) {
		if (value == null) {
			return null;
		}
		String s = value.setScale(Math.max(0, decimals), RoundingMode.HALF_UP).toPlainString();
		StringBuilder buf = new StringBuilder();
		if (s.length() > length) {
			for (int i = 0; i < length; i++) {
				buf.append('*');
			}
			return buf.toString();
		}
		for (int i = s.length(); i < length; i++) {
			buf.append(' ');
		}
		return buf.append(s).toString();
	}
}
