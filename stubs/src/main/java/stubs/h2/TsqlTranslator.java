/*
 * Stand-in for Microsoft SQL Server (see TsqlDriver): rewrites the T-SQL forms that H2's
 * MSSQLServer mode does not parse into H2 forms of the same meaning.
 * - CONVERT(varchar, date, style) becomes FORMATDATETIME(date, pattern of the style);
 * - UPDATE a SET ... FROM t a {INNER JOIN t2 b ON c | , t2 b} [WHERE w] becomes
 *   MERGE INTO t a USING t2 b ON (c AND w) WHEN MATCHED THEN UPDATE SET ...
 * Any other text is passed on unchanged.
 */
package stubs.h2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TsqlTranslator {
	private static final Pattern CONVERT = Pattern.compile(
			"(?i)convert\\s*\\(\\s*n?(?:var)?char\\s*(?:\\(\\s*\\d+\\s*\\))?\\s*,\\s*([^,()]+(?:\\([^()]*\\))?)\\s*,\\s*(\\d+)\\s*\\)");
	private static final Pattern UPDATE_FROM = Pattern.compile(
			"(?is)^\\s*update\\s+(\\w+)\\s+set\\s+(.+?)\\s+from\\s+([\\w\\[\\]]+)\\s+(?:as\\s+)?(\\w+)\\s*"
					+ "(?:,\\s*([\\w\\[\\]]+)\\s+(?:as\\s+)?(\\w+)|(?:inner\\s+)?join\\s+([\\w\\[\\]]+)\\s+(?:as\\s+)?(\\w+)\\s+on\\s+(.+?))"
					+ "(?:\\s+where\\s+(.+?))?\\s*;?\\s*$");
	private static final Map<String, String> STYLES = new HashMap<String, String>();

	static {
		STYLES.put("120", "yyyy-MM-dd HH:mm:ss");
		STYLES.put("20", "yyyy-MM-dd HH:mm:ss");
		STYLES.put("121", "yyyy-MM-dd HH:mm:ss.SSS");
		STYLES.put("23", "yyyy-MM-dd");
		STYLES.put("102", "yyyy.MM.dd");
		STYLES.put("111", "yyyy/MM/dd");
		STYLES.put("112", "yyyyMMdd");
		STYLES.put("108", "HH:mm:ss");
	}

	private TsqlTranslator() {
	}

	public static String translate(String sql) {
		if (sql == null) {
			return null;
		}
		if (indexOfIgnoreCase(sql, "convert") >= 0) {
			Matcher m = CONVERT.matcher(sql);
			StringBuffer buf = new StringBuffer();
			while (m.find()) {
				String pattern = STYLES.get(m.group(2));
				String replacement = pattern == null ? m.group(0)
						: "FORMATDATETIME(" + m.group(1).trim() + ", '" + pattern + "')";
				m.appendReplacement(buf, Matcher.quoteReplacement(replacement));
			}
			m.appendTail(buf);
			sql = buf.toString();
		}
		if (indexOfIgnoreCase(sql, "from") > 0 && sql.trim().regionMatches(true, 0, "update", 0, 6)) {
			sql = translateUpdateFrom(sql);
		}
		return sql;
	}

	private static String translateUpdateFrom(String sql) {
		Matcher m = UPDATE_FROM.matcher(sql);
		if (!m.matches()) {
			return sql;
		}
		String alias = m.group(1);
		String target, source, sourceAlias, on;
		if (alias.equalsIgnoreCase(m.group(4))) {
			target = m.group(3);
			source = m.group(5) != null ? m.group(5) : m.group(7);
			sourceAlias = m.group(5) != null ? m.group(6) : m.group(8);
		} else if (alias.equalsIgnoreCase(m.group(6)) || alias.equalsIgnoreCase(m.group(8))) {
			target = m.group(5) != null ? m.group(5) : m.group(7);
			source = m.group(3);
			sourceAlias = m.group(4);
		} else {
			return sql;
		}
		on = m.group(9);
		String where = m.group(10);
		if (on == null) {
			on = where != null ? where : "1=1";
		} else if (where != null) {
			on = "(" + on + ") AND (" + where + ")";
		}
		return "MERGE INTO " + target + " " + alias + " USING " + source + " " + sourceAlias + " ON (" + on
				+ ") WHEN MATCHED THEN UPDATE SET " + m.group(2);
	}

	private static int indexOfIgnoreCase(String s, String part) {
		return s.toLowerCase().indexOf(part);
	}
}
