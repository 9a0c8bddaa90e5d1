/*
 * Stand-in for Microsoft SQL Server (see TsqlDriver): rewrites the T-SQL forms that H2's
 * MSSQLServer mode does not parse into H2 forms of the same meaning.
 * - CONVERT(varchar, date, style) becomes FORMATDATETIME(date, pattern of the style);
 * - UPDATE a SET ... FROM t a {INNER JOIN t2 b ON c | , t2 b} [WHERE w] becomes
 *   MERGE INTO t a USING t2 b ON (c AND w) WHEN MATCHED THEN UPDATE SET ...
 * - any other UPDATE x SET c1 = e1, ... FROM f [WHERE w] (x a table of f, its alias, or a table
 *   not in f; f of one or more tables) becomes MERGE INTO x t__ USING (SELECT the row id of x and
 *   e1, ... FROM f [, x] [WHERE w], one row per row id) s__ ON (row id) WHEN MATCHED THEN
 *   UPDATE SET c1 = s__.v1__, ... (the parameters keep their order);
 * - IF (NOT EXISTS (...)) ALTER TABLE t ADD c type becomes ALTER TABLE t ADD COLUMN IF NOT EXISTS c type;
 * - ALTER TABLE t ADD c1 type, c2 type (several columns) becomes ALTER TABLE t ADD (c1 type, c2 type);
 * - SUBSTRING(x, 0, n) becomes SUBSTRING(x, 1, n - 1): SQL Server counts the start 0 as the place
 *   before the first character, H2 as the first character;
 * - a column alias written as a string (select x as 'name') becomes a quoted name (x AS "name");
 * - SELECT ... INTO ##t FROM ... (a temporary table) becomes CREATE GLOBAL TEMPORARY TABLE ##t AS
 *   SELECT ... FROM ... (LOCAL for #t): H2 has no SELECT INTO; the table is visible to the
 *   other connections of the pool, as a SQL Server global temporary table is to other sessions;
 * - an empty string literal '' becomes CAST('' AS VARCHAR): H2 with IGNORECASE=TRUE types it as a
 *   text of length 0 and then refuses it inside a derived table ("select ... from (select ... where
 *   Code = '') t").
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
	private static final Pattern IF_ADD_COLUMN = Pattern.compile(
			"(?is)^\\s*if\\s*\\(\\s*not\\s+exists\\s*\\(.*\\)\\s*\\)\\s*alter\\s+table\\s+([\\w\\[\\]]+)\\s+add\\s+(?!column\\b)(.+?)\\s*;?\\s*$");
	private static final Pattern ADD_COLUMNS = Pattern.compile(
			"(?is)^\\s*alter\\s+table\\s+([\\w\\[\\]]+)\\s+add\\s+(?!column\\b|\\()([^()]+,[^()]+?)\\s*;?\\s*$");
	private static final Pattern SUBSTRING_FROM_0 = Pattern.compile(
			"(?i)\\bsubstring\\s*\\(\\s*([\\w\\.\\[\\]]+)\\s*,\\s*0\\s*,\\s*(\\d+)\\s*\\)");
	private static final Pattern FROM_TABLE = Pattern.compile(
			"(?i)(?:^|,|\\bjoin)\\s*([\\w\\[\\]]+)(?:\\s+(?:as\\s+)?(?!(?:inner|left|right|full|outer|cross|join|on|where)\\b)(\\w+))?");
	private static final Pattern INSERT_NO_COLUMNS = Pattern.compile(
			"(?is)^\\s*insert\\s+(?:into\\s+)?([\\w\\[\\]]+)\\s+(?:select|values)\\b.*");
	private static final Pattern STRING_ALIAS = Pattern.compile(
			"(?i)\\bas\\s+'([^',]+)'(?=\\s*(?:,|\\)|\\bfrom\\b|$))");
	private static final Pattern SELECT_INTO_TEMP = Pattern.compile(
			"(?is)^\\s*select\\s+(.+?)\\s+into\\s+(#(#?)\\w+)\\s+(from\\s.*)$");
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
		String[] statements = splitStatements(sql);
		if (statements.length > 1) {
			// statements joined by ';' (e.g. two UPDATE ... FROM in one call): each on its own
			StringBuilder all = new StringBuilder();
			for (int i = 0; i < statements.length; i++) {
				all.append(i > 0 ? ";" : "").append(translate(statements[i]));
			}
			return all.toString();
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
			String merged = translateUpdateFrom(sql);
			sql = merged != sql ? merged : translateUpdateFromByRowId(sql);
		}
		if (indexOfIgnoreCase(sql, "as '") > 0) {
			sql = STRING_ALIAS.matcher(sql).replaceAll("AS \"$1\"");
		}
		Matcher into = SELECT_INTO_TEMP.matcher(sql);
		if (into.matches()) {
			sql = "CREATE " + (into.group(3).length() > 0 ? "GLOBAL" : "LOCAL") + " TEMPORARY TABLE " + into.group(2)
					+ " AS SELECT " + into.group(1) + " " + into.group(4);
		}
		if (sql.indexOf("''") >= 0) {
			sql = castEmptyStrings(sql);
		}
		Matcher m = IF_ADD_COLUMN.matcher(sql);
		if (m.matches()) {
			sql = "ALTER TABLE " + m.group(1) + " ADD COLUMN IF NOT EXISTS " + m.group(2);
		}
		if (indexOfIgnoreCase(sql, "substring") >= 0) {
			m = SUBSTRING_FROM_0.matcher(sql);
			StringBuffer buf = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(buf, Matcher.quoteReplacement("SUBSTRING(" + m.group(1) + ", 1, " + (Integer.parseInt(m.group(2)) - 1) + ")"));
			}
			m.appendTail(buf);
			sql = buf.toString();
		}
		m = ADD_COLUMNS.matcher(sql);
		if (m.matches()) {
			sql = "ALTER TABLE " + m.group(1) + " ADD (" + m.group(2) + ")";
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

	private static String translateUpdateFromByRowId(String sql) {
		String text = sql.trim();
		if (text.endsWith(";")) {
			text = text.substring(0, text.length() - 1);
		}
		int set = topLevelKeyword(text, "set", 0);
		int from = set < 0 ? -1 : topLevelKeyword(text, "from", set);
		if (from < 0) {
			return sql;
		}
		int where = topLevelKeyword(text, "where", from);
		String target = text.substring(6, set).trim();
		String fromList = text.substring(from + 4, where < 0 ? text.length() : where).trim();
		String rowOf = null;
		Matcher t = FROM_TABLE.matcher(fromList);
		while (t.find() && rowOf == null) {
			String table = t.group(1).replace("[", "").replace("]", "");
			if (target.equalsIgnoreCase(t.group(2)) || target.replace("[", "").replace("]", "").equalsIgnoreCase(table)) {
				rowOf = t.group(2) != null ? t.group(2) : t.group(1);
			}
		}
		if (rowOf == null) {
			fromList = fromList + ", " + target;
			rowOf = target;
		}
		String targetTable = target;
		t = FROM_TABLE.matcher(fromList);
		while (t.find()) {
			if (target.equalsIgnoreCase(t.group(2))) {
				targetTable = t.group(1);
			}
		}
		StringBuilder select = new StringBuilder("SELECT ").append(rowOf).append("._ROWID_ AS rid__");
		StringBuilder group = new StringBuilder("SELECT rid__");
		StringBuilder update = new StringBuilder();
		String[] items = splitTopLevel(text.substring(set + 3, from));
		for (int i = 0; i < items.length; i++) {
			int eq = items[i].indexOf('=');
			if (eq < 0) {
				return sql;
			}
			String column = items[i].substring(0, eq).trim();
			column = column.substring(column.lastIndexOf('.') + 1);
			select.append(", ").append(items[i].substring(eq + 1).trim()).append(" AS v").append(i).append("__");
			group.append(", MAX(v").append(i).append("__) AS v").append(i).append("__");
			update.append(i > 0 ? ", " : "").append(column).append(" = s__.v").append(i).append("__");
		}
		select.append(" FROM ").append(fromList);
		if (where >= 0) {
			select.append(" ").append(text.substring(where));
		}
		return "MERGE INTO " + targetTable + " t__ USING (" + group + " FROM (" + select + ") GROUP BY rid__) s__"
				+ " ON (t__._ROWID_ = s__.rid__) WHEN MATCHED THEN UPDATE SET " + update;
	}

	private static String castEmptyStrings(String sql) {
		StringBuilder buf = new StringBuilder(sql.length() + 32);
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			if (c != '\'') {
				buf.append(c);
				i++;
				continue;
			}
			int end = i + 1;
			while (end < sql.length()) {
				if (sql.charAt(end) == '\'') {
					if (end + 1 < sql.length() && sql.charAt(end + 1) == '\'') {
						end += 2;
						continue;
					}
					break;
				}
				end++;
			}
			if (end == i + 1 && end < sql.length()) {
				buf.append("CAST('' AS VARCHAR)");
			} else {
				buf.append(sql, i, Math.min(end + 1, sql.length()));
			}
			i = end + 1;
		}
		return buf.toString();
	}

	/** The table of an INSERT that lists no columns ("insert into t select ..." or "... values"), else null. */
	public static String insertTable(String sql) {
		if (sql == null || !sql.trim().regionMatches(true, 0, "insert", 0, 6)) {
			return null;
		}
		Matcher m = INSERT_NO_COLUMNS.matcher(sql);
		return m.matches() ? m.group(1) : null;
	}

	/** Start of the keyword at parenthesis depth 0 and outside quotes, from index start; -1 if none. */
	private static int topLevelKeyword(String s, String word, int start) {
		int depth = 0;
		boolean quoted = false;
		for (int i = start; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			} else if (!quoted && depth == 0 && s.regionMatches(true, i, word, 0, word.length())
					&& (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)) && s.charAt(i - 1) != '_')
					&& (i + word.length() >= s.length() || !Character.isLetterOrDigit(s.charAt(i + word.length()))
							&& s.charAt(i + word.length()) != '_')) {
				return i;
			}
		}
		return -1;
	}

	private static String[] splitTopLevel(String s) {
		java.util.List<String> parts = new java.util.ArrayList<String>();
		int depth = 0, begin = 0;
		boolean quoted = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			} else if (!quoted && depth == 0 && c == ',') {
				parts.add(s.substring(begin, i));
				begin = i + 1;
			}
		}
		parts.add(s.substring(begin));
		return parts.toArray(new String[parts.size()]);
	}

	/** The statements of s split at ';' outside quotes and parentheses; a last empty one is dropped. */
	private static String[] splitStatements(String s) {
		java.util.List<String> parts = new java.util.ArrayList<String>();
		int depth = 0, begin = 0;
		boolean quoted = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			} else if (!quoted && depth == 0 && c == ';') {
				parts.add(s.substring(begin, i));
				begin = i + 1;
			}
		}
		if (s.substring(begin).trim().length() > 0) {
			parts.add(s.substring(begin));
		}
		return parts.toArray(new String[parts.size()]);
	}

	private static int indexOfIgnoreCase(String s, String part) {
		return s.toLowerCase().indexOf(part);
	}
}
