/*
 * Generates SQL text for auto-built datasets, loads JDBC result sets into dataset records with
 * paging, binds record fields and named parameters to prepared statements, builds key-based
 * retrieve, insert, update and delete statements, and reads table, column and key metadata through
 * JDBC. For queries, generateQuerySql and generateCountSql create a fresh SqlGenerationContext and
 * fill its table sets through initSqlGenerationContext, then call the clause builders. The call
 * order matters: getWhereSql records WHERE tables and may switch off context flags that getJoinSql
 * reads, and getJoinSql fills the joined-table set that getFullField checks while the columns are
 * rendered. The WHERE part is built by turning the flat match-rule list into helper objects, which
 * are then nested by level and rendered by the root AdvanceSqlHelper.
 */
package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.ds.ConnectionHelper;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.ReadRecord;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.AndOrMatchRule;
import com.dornelia.quickclick.data.db.AutoDBField;
import com.dornelia.quickclick.data.db.AutoSqlDataset;
import com.dornelia.quickclick.data.db.BaseMatchRule;
import com.dornelia.quickclick.data.db.CommonMatchRule;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.data.db.JoinTable;
import com.dornelia.quickclick.data.db.MatchRule;
import com.dornelia.quickclick.data.db.SortRule;
import com.dornelia.quickclick.data.db.SqlMatchRule;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.QuickClickRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class DefaultDialect implements Dialect {
	/**
	 * Written after every clause keyword and fragment, so changing it changes the layout of all
	 * generated SQL; being static, it is shared by every instance and subclass.
	 */
	protected static String lineDelimiter = "\n ";
	/**
	 * A match value, or resolved parameter value, equal to this marker makes getBaseMatchRuleSql
	 * emit IS NULL for "=", IS NOT NULL for "<>" and an empty IN list for "in" instead of
	 * comparing with a literal.
	 */
	public final static String NULL_VALUE = "$null";

	public boolean isCaseSensitive() {
		return false;
	}

	public String getDefaultJoinMode() {
		return "left_outer_join";
	}

	/**
	 * Logs the SQL at debug level, then prepares it with prepareCall, so the returned object is a
	 * CallableStatement.
	 */
	public PreparedStatement getStatement(Connection conn, String sql) throws SQLException {
		Log.debug(sql);
		return conn.prepareCall(sql);
	}

	/**
	 * Fields are created for unknown columns when the dataset asks for it or has no fields yet, so
	 * an empty dataset gets one field per column; JDBC column indexes run from 1 to colCount
	 * inclusive.
	 */
	public void createFields(Dataset dataset, ResultSetMetaData meta) throws SQLException {
		boolean autoCreate = dataset.isAutoCreateFields() || dataset.getFieldCount() == 0;
		int colCount = meta.getColumnCount();
		for (int i = 1; i <= colCount; i++) {
			createField(dataset, meta, i, autoCreate);
		}
	}

	/**
	 * A field already on the dataset keeps its declared data type unless that type is 0; a missing
	 * field is added only when autoCreate is set, otherwise the column is ignored. Only DBField
	 * instances receive the SQL type, nullability and the column properties below.
	 */
	protected void createField(Dataset dataset, ResultSetMetaData meta, int colIndex, boolean autoCreate) throws SQLException {
		Field datasetField;
		String colName = meta.getColumnName(colIndex);
		DBField dbField = null;
		datasetField = dataset.getField(colName);
		if (datasetField == null) {
			if (autoCreate) {
				datasetField = dataset.addField(colName);
				((BaseField) datasetField).setLabel(meta.getColumnLabel(colIndex));
				datasetField.setDataType(parseDataType(meta.getColumnType(colIndex), meta.getScale(colIndex)));
				if (datasetField instanceof DBField) {
					dbField = (DBField) datasetField;
					dbField.setOriginField(meta.getColumnName(colIndex));
					dbField.setTable(meta.getTableName(colIndex));
					dbField.setSqlDataType(meta.getColumnType(colIndex));
				}
			}
		} else {
			// A data type of 0 counts as unset, so only then is it derived from the column type
			// and scale.
			if (datasetField.getDataType() == 0) {
				datasetField.setDataType(parseDataType(meta.getColumnType(colIndex), meta.getScale(colIndex)));
			}
			if (datasetField instanceof DBField) {
				dbField = (DBField) datasetField;
				dbField.setSqlDataType(meta.getColumnType(colIndex));
			}
		}
		// Reached with null for a skipped column or for a field that is not a DBField; neither
		// gets nullability or metadata properties.
		if (dbField == null) {
			return;
		}
		dbField.setNullable(parseNullable(meta.isNullable(colIndex)));
		MetaData property = dbField.properties();
		property.setInt("columnDisplaySize", meta.getColumnDisplaySize(colIndex));
		property.setInt("precision", meta.getPrecision(colIndex));
		property.setInt("scale", meta.getScale(colIndex));
		property.setBoolean("isAutoIncrement", meta.isAutoIncrement(colIndex));
		property.setBoolean("isCaseSensitive", meta.isCaseSensitive(colIndex));
		property.setBoolean("isCurrency", meta.isCurrency(colIndex));
	}

	/**
	 * True when the driver reports the column as either possibly or definitely writable.
	 */
	protected boolean isFieldWritable(ResultSetMetaData meta, int i) throws SQLException {
		if (meta.isWritable(i) || meta.isDefinitelyWritable(i)) {
			return true;
		} else {
			return false;
		}
	}

	// Maps a JDBC type to the dataset data type code (0 when unknown).
	public int parseDataType(int sqlType, int scale) {
		int type = 0;
		switch (sqlType) {
			case Types.BIT:
			case Types.TINYINT:
				type = 9;
				break;
			case Types.BIGINT:
				type = 5;
				break;
			case Types.LONGVARCHAR:
			case Types.CHAR:
			case Types.VARCHAR:
				type = 1;
				break;
			case Types.NUMERIC:
			case Types.DECIMAL:
				// NUMERIC and DECIMAL are split on scale: DECIMAL(10,2) has scale 2 and maps to 7
				// like DOUBLE, while NUMERIC(10,0) has scale 0 and maps to 5 like BIGINT. This
				// mapping never returns 2, 8 or 20, even though loadFieldData and toSqlLiteral
				// handle those codes when a field declares them.
				if (scale > 0) {
					type = 7;
				} else {
					type = 5;
				}
				break;
			case Types.INTEGER:
				type = 4;
				break;
			case Types.SMALLINT:
				type = 3;
				break;
			case Types.FLOAT:
			case Types.DOUBLE:
				type = 7;
				break;
			case Types.REAL:
				type = 6;
				break;
			case Types.DATE:
				type = 10;
				break;
			case Types.TIME:
				type = 11;
				break;
			case Types.TIMESTAMP:
				type = 12;
				break;
			default:
				type = 0;
				break;
		}
		return type;
	}

	/**
	 * Only columnNoNulls gives false; columnNullableUnknown and any unrecognised value leave the
	 * default true.
	 */
	protected boolean parseNullable(int nullable) {
		boolean isNullable = true;
		switch (nullable) {
			case ResultSetMetaData.columnNoNulls:
				isNullable = false;
				break;
			case ResultSetMetaData.columnNullable:
				isNullable = true;
				break;
			case ResultSetMetaData.columnNullableUnknown:
				break;
			default:
				break;
		}
		return isNullable;
	}

	/**
	 * Loads one page of rows. With a page size, the page starts at pageSize * (pageIndex - 1)
	 * unless reset forces the first page, and at most pageSize rows are read. Without one, reading
	 * starts at the first row and is capped by the data.maxRecordCountInDataset setting, 5000 by
	 * default. For example, pageSize 20 and pageIndex 3 skip 40 rows and load rows 41 to 60. The
	 * result is the total row count when needCount is set, otherwise the number of records
	 * inserted.
	 */
	public int loadRecords(Dataset dataset, ResultSet rs, boolean reset, boolean needCount, String sourceCharset, String targetCharset) throws SQLException, UnsupportedEncodingException {
		int loadcount = 0;
		int recordCount = 0;
		boolean isGetAll = false;
		int startIndex = 0;
		int pageSize = dataset.getPageSize();
		int maxSize = 0;
		if (pageSize > 0) {
			if (reset) {
				startIndex = 0;
			} else {
				startIndex = pageSize * (dataset.getPageIndex() - 1);
			}
			maxSize = pageSize;
		} else {
			maxSize = Setting.getInt("data.maxRecordCountInDataset", 5000);
		}

		if (startIndex > 0) {
			// A forward-only cursor cannot jump, so the skipped rows are stepped over one by one
			// and counted toward the total.
			if (rs.getType() == ResultSet.TYPE_FORWARD_ONLY) {
				for (int i = 0; i < startIndex; i++) {
					rs.next();
					loadcount++;
				}
			} else if (needCount) {
				// On a scrollable cursor the total comes from the row number of the last row, and
				// isGetAll stops the page rows from being counted twice. absolute(startIndex)
				// places the cursor on the row before the page, so the first next() below lands on
				// row startIndex + 1. With 95 rows and startIndex 40, loadcount is 95 and rows 41
				// to 60 are loaded. When the total is not above startIndex, the cursor stays past
				// the end and no rows load.
				rs.last();
				loadcount = rs.getRow();
				isGetAll = true;
				if (loadcount > startIndex) {
					rs.absolute(startIndex);
				}
			} else {
				// With no count needed, a scrollable cursor jumps straight to the row before the
				// page.
				rs.absolute(startIndex);
			}
		}
		boolean isEnd = false;
		int deltaCount = 0;
		for (int i = 0; i < maxSize; i++) {
			if (rs.next()) {
				Record record = dataset.insertRecord();
				loadRecord(dataset, record, rs, sourceCharset, targetCharset);
				if (!isGetAll) {
					deltaCount += 1;
				}
			} else {
				isEnd = true;
				break;
			}
		}
		// Rows skipped plus rows loaded; on the scrollable counting path deltaCount stays 0 and
		// loadcount already holds the total.
		recordCount = loadcount + deltaCount;
		// The total is still unknown when the page filled up without reaching the end, so the
		// remaining rows are stepped through and counted. For example, a forward-only cursor with
		// 40 rows skipped, 20 loaded and 35 left gives 95.
		if (needCount && (!isGetAll) && (!isEnd)) {
			while (rs.next()) {
				recordCount += 1;
			}
		}
		// Leaves the dataset cursor on its first record after the inserts.
		dataset.moveFirst();
		if (needCount) {
			return recordCount;
		} else {
			return deltaCount;
		}
	}

	/**
	 * Rebuilds the column-name and type tables from the metadata on every call, so each row pays
	 * for the lookups. A column with no matching dataset field gets type 0 and is read as a
	 * string. Columns missing from the record's field set are skipped. An SQLException while
	 * reading values is printed and swallowed, so the remaining columns of that row stay unset and
	 * loading continues.
	 */
	public void loadRecord(Dataset dataset, Record record, ResultSet rs, String sourceCharset, String targetCharset) throws SQLException, UnsupportedEncodingException {
		ResultSetMetaData meta = rs.getMetaData();
		String[] columns = new String[meta.getColumnCount()];
		int types[] = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			String colName = meta.getColumnName(i + 1);
			columns[i] = colName;
			Field field = dataset.getField(colName);
			if (field != null) {
				types[i] = field.getDataType();
			} else {
				types[i] = 0;
			}
		}
		try {
			FieldSet fs = record.getFieldSet();
			for (int i = 0; i < columns.length; i++) {
				String name = columns[i];
				if (fs.getField(name) != null) {
					int type = types[i];
					loadFieldData(rs, record, name, type, sourceCharset, targetCharset);
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The dataset type code selects the typed ResultSet getter; codes 11 and 12 are stored through
	 * setDate with Time and Timestamp values. Any other code, including 0, is read as a string,
	 * and the string is charset-translated only when targetCharset is not empty.
	 */
	protected void loadFieldData(ResultSet rs, Record record, String name, int type, String sourceCharset, String targetCharset) throws SQLException, UnsupportedEncodingException {
		String value;
		switch (type) {
			case 9:
				record.setBoolean(name, rs.getBoolean(name));
				break;
			case 2:
				record.setByte(name, rs.getByte(name));
				break;
			case 3:
				record.setShort(name, rs.getShort(name));
				break;
			case 4:
				record.setInt(name, rs.getInt(name));
				break;
			case 5:
				record.setLong(name, rs.getLong(name));
				break;
			case 6:
				record.setFloat(name, rs.getFloat(name));
				break;
			case 7:
				record.setDouble(name, rs.getDouble(name));
				break;
			case 8:
				record.setBigDecimal(name, rs.getBigDecimal(name));
				break;
			case 10:
				record.setDate(name, rs.getDate(name));
				break;
			case 11:
				record.setDate(name, rs.getTime(name));
				break;
			case 12:
				record.setDate(name, rs.getTimestamp(name));
				break;
			case 1:
			default:
				value = rs.getString(name);
				if (StringHelper.isNotEmpty(targetCharset)) {
					value = StringHelper.translate(value, sourceCharset, targetCharset);
				}
				record.setString(name, value);
				break;
		}
	}

	/**
	 * Records which aliases the columns and grouped fields refer to, for getJoinSql. The scan
	 * stops at the first field with its own SQL expression and switches off join-table escaping,
	 * so the tables of fields after it are not collected. Count SQL has no ORDER BY, so sort
	 * tables are gathered only for the full query.
	 */
	protected void initSqlGenerationContext(SqlGenerationContext context, AutoSqlDataset dataset) {
		context.setDataset(dataset);
		Set selectRelatives = context.getSelectRelativeTables();
		Set groupRelatives = context.getGroupRelativeTables();

		FieldSet fields = dataset.fieldSet();
		int fieldCount = fields.getCount();
		for (int i = 0; i < fieldCount; i++) {
			Field f = fields.getField(i);
			if (f instanceof AutoDBField) {
				AutoDBField df = (AutoDBField) f;
				if (StringHelper.isNotEmpty(df.getSql())) {
					context.setEscapeJoinTableEnabled(false);
					break;
				}
				Object obj = df.getTable();
				if (obj != null) {
					selectRelatives.add(obj);
					if (df.isGroup()) {
						groupRelatives.add(obj);
					}
				}
			}
		}
		if (context.isForCountSql()) {
			return;
		}
		Set sortRelatives = context.getSortRelativeTables();
		List sortRules = dataset.sortRules();

		fieldCount = sortRules.size();
		for (int i = 0; i < fieldCount; i++) {
			SortRule sortRule = (SortRule) sortRules.get(i);
			String obj = sortRule.getTable();
			if (obj != null) {
				sortRelatives.add(obj);
			}
		}
	}

	/**
	 * The builders run in a fixed order: the WHERE pass records tables and may clear the escape
	 * and select-expression flags before getJoinSql reads them, and getJoinSql must run before
	 * getColumnsSql because getFullField checks which tables ended up joined. The DISTINCT keyword
	 * comes from the dataset, while the isDistinct argument only controls the always-false WHERE
	 * term.
	 */
	public String generateQuerySql(AutoSqlDataset dataset, boolean isDistinct) {
		StringBuffer ret = new StringBuffer();
		SqlGenerationContext context = new SqlGenerationContext();
		initSqlGenerationContext(context, dataset);

		StringBuffer whereSql = getWhereSql(context);
		StringBuffer fromSql = getFromSql(context);
		StringBuffer joinSql = getJoinSql(context);
		StringBuffer selectSql = getColumnsSql(context);
		StringBuffer sortSql = getSortSql(context);
		StringBuffer groupSql = getGroupSql(context);

		ret.append("SELECT ");
		if (dataset.isDistinct()) {
			ret.append("DISTINCT ");
		}
		ret.append(lineDelimiter);
		ret.append(selectSql);

		ret.append("FROM ").append(lineDelimiter);
		ret.append(fromSql);
		if (joinSql.length() > 0) {
			ret.append(joinSql);
		}

		// when the flag is off the query is made to return no rows
		if (whereSql.length() > 0) {
			ret.append("WHERE ").append(lineDelimiter);
			if (!isDistinct) {
				ret.append("(1=2) AND ");
			}
			ret.append(whereSql);
		} else if (!isDistinct) {
			ret.append("WHERE ").append(lineDelimiter);
			ret.append("(1=2) ").append(lineDelimiter);
		}

		if (groupSql.length() > 0) {
			ret.append("GROUP BY ").append(lineDelimiter);
			ret.append(groupSql);
		}

		if (sortSql.length() > 0) {
			ret.append("ORDER BY ").append(lineDelimiter);
			ret.append(sortSql);
		}

		return ret.toString();
	}

	/**
	 * The count flag is set before the context is initialised so sort tables are not collected and
	 * select-only tables do not force joins. A distinct dataset is counted by wrapping the
	 * DISTINCT column list in an outer query, giving SELECT COUNT(1) AS record_count FROM (SELECT
	 * DISTINCT ... ) distinct_rows; otherwise COUNT(1) is selected directly.
	 */
	public String generateCountSql(AutoSqlDataset dataset) {
		StringBuffer ret = new StringBuffer();
		SqlGenerationContext context = new SqlGenerationContext();
		context.setForCountSql(true);
		initSqlGenerationContext(context, dataset);
		StringBuffer whereSql = getWhereSql(context);
		StringBuffer fromSql = getFromSql(context);
		StringBuffer joinSql = getJoinSql(context);
		StringBuffer groupSql = getGroupSql(context);

		if (dataset.isDistinct()) {
			ret.append("SELECT COUNT(1) AS record_count FROM (").append(lineDelimiter);
		}
		ret.append("SELECT ").append(lineDelimiter);
		if (dataset.isDistinct()) {
			StringBuffer selectSql = getColumnsSql(context);
			ret.append("DISTINCT ").append(selectSql);
		} else {
			ret.append("COUNT(1) AS record_count ");
		}
		ret.append(lineDelimiter);

		ret.append("FROM ").append(lineDelimiter);
		ret.append(fromSql);
		if (joinSql.length() > 0) {
			ret.append(joinSql);
		}

		if (whereSql.length() > 0) {
			ret.append("WHERE ").append(lineDelimiter);
			ret.append(whereSql);
		}

		if (groupSql.length() > 0) {
			ret.append("GROUP BY ").append(lineDelimiter);
			ret.append(groupSql);
		}

		if (dataset.isDistinct()) {
			ret.append(lineDelimiter).append(") distinct_rows");
		}
		return ret.toString();
	}

	/**
	 * A value starting with ':' is a parameter reference and is returned unchanged for later
	 * binding; anything else becomes a literal.
	 */
	public String toSqlValue(int dataType, String value) {
		if ((value != null) && (value.length() > 0) && (value.charAt(0) == ':')) {
			return value;
		}
		return toSqlLiteral(dataType, value);
	}

	/**
	 * Codes 0, 1, 10, 11, 12 and 20 are always quoted, with single quotes doubled, so O'Neil
	 * becomes 'O''Neil'. Code 9 becomes true or false. Other codes pass the value through as
	 * written when its trimmed form is a number, so 12.5 with code 7 stays 12.5 and abc becomes
	 * 'abc'.
	 */
	private String toSqlLiteral(int dataType, String value) {
		switch (dataType) {
			case 0:
			case 1:
			case 10:
			case 11:
			case 12:
			case 20:
				return "'" + StringUtils.replace(StringHelper.validate(value), "'", "''") + "'";
			case 9:
				return BooleanUtils.toStringTrueFalse(VariantHelper.parseBoolean(value));
			default:
				if (value != null && NumberUtils.isNumber(value.trim())) {
					return value;
				}
				return "'" + StringUtils.replace(StringHelper.validate(value), "'", "''") + "'";
		}
	}

	/**
	 * In conditions a leading colon is data rather than a parameter reference: ":x" with code 1
	 * becomes ':x' instead of passing through toSqlValue unchanged.
	 */
	private String toConditionValue(int dataType, String value) {
		if ((value != null) && (value.length() > 0) && (value.charAt(0) == ':')) {
			return toSqlLiteral(dataType, value);
		}
		return toSqlValue(dataType, value);
	}

	/**
	 * Accepts both bare and single-quoted items. A quoted item is unwrapped and its doubled quotes
	 * are collapsed before it is quoted again, so nothing ends up quoted twice. With code 1, the
	 * list a, 'b''c', 3 becomes 'a','b''c','3'. StringUtils.split drops empty tokens between
	 * adjacent commas.
	 */
	private String toConditionValueList(int dataType, String values) {
		StringBuffer ret = new StringBuffer();
		String[] items = StringUtils.split(StringHelper.validate(values), ',');
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if ((item.length() >= 2) && (item.charAt(0) == '\'') && (item.charAt(item.length() - 1) == '\'')) {
				item = StringUtils.replace(item.substring(1, item.length() - 1), "''", "'");
			}
			if (i > 0) {
				ret.append(",");
			}
			ret.append(toConditionValue(dataType, item));
		}
		return ret.toString();
	}

	/**
	 * Only the origin table; joined tables are appended separately by getJoinSql.
	 */
	protected StringBuffer getFromSql(SqlGenerationContext context) {
		AutoSqlDataset dataset = context.getDataset();
		return new StringBuffer(dataset.getOriginTable() + lineDelimiter);
	}

	/**
	 * With select-all, origin.* comes first and only fields it cannot supply are added: those from
	 * another table or renamed from their origin column. A field named name on the origin table
	 * with no origin field is skipped, while a field whose table is the join alias d is appended.
	 * A field with its own SQL is written verbatim.
	 */
	protected StringBuffer getColumnsSql(SqlGenerationContext context) {
		StringBuffer ret = new StringBuffer();
		AutoSqlDataset dataset = context.getDataset();
		boolean selectAll = dataset.isSelectAllField();
		if (selectAll) {
			ret.append(dataset.getOriginTable()).append(".* ");
		}

		int addColumnCount = 0;
		FieldSet fields = dataset.fieldSet();
		int fieldCount = fields.getCount();
		for (int i = 0; i < fieldCount; i++) {
			Field f = fields.getField(i);
			if (f instanceof AutoDBField) {
				AutoDBField df = (AutoDBField) f;
				String fieldTable = df.getTable();
				String originTable = dataset.getOriginTable();
				String fieldOriginName = df.getOriginField();
				if (selectAll && (StringHelper.isEmpty(fieldTable) || fieldTable.equals(originTable)) && (StringHelper.isEmpty(fieldOriginName) || df.getName().equals(fieldOriginName))) {
					continue;
				}
				if (ret.length() > 0) {
					ret.append(",").append(lineDelimiter);
				}

				String sql = df.getSql();
				if (StringHelper.isNotEmpty(sql)) {
					ret.append(sql);
				} else {
					ret.append(getColumnSql(df, context));
				}
				addColumnCount++;
			}
		}
		// A dataset without select-all and without any AutoDBField column still returns every
		// origin column rather than an empty select list.
		if (!selectAll && (addColumnCount == 0)) {
			ret.append(dataset.getOriginTable()).append(".* ");
		}
		ret.append(lineDelimiter);
		return ret;
	}

	/**
	 * A field on a select_expression join that was not joined becomes a correlated sub-select;
	 * otherwise it becomes table.column, with the origin table and the field name as defaults. For
	 * join d with origin table dept, key fields id and source key fields dept_id, the result is
	 * (SELECT name FROM dept WHERE (id = emp.dept_id)). Key lists are matched by position and must
	 * have the same number of names.
	 */
	protected StringBuffer getFullField(AutoDBField dbField, SqlGenerationContext context) {
		StringBuffer ret = new StringBuffer();
		AutoSqlDataset dataset = context.getDataset();
		String fieldTable = dbField.getTable();
		JoinTable join = (JoinTable) dataset.joins().get(fieldTable);

		// Reads the joined-table set filled by getJoinSql, so this gives a sub-select only when
		// the columns are built after the joins.
		if (fieldTable != null && join != null && "select_expression".equals(join.getJoinMode()) && !context.getJoinRelativeTables().contains(join.getName())) {
			ret.append("(SELECT ");
			ret.append(StringUtils.defaultString(dbField.getOriginField(), dbField.getName()));
			ret.append(" FROM ");
			ret.append(join.getOriginTable());
			ret.append(" WHERE ");

			String keyFields = join.getKeyFields();
			String sourceKeyFields = join.getSourceKeyFields();

			if (StringHelper.isEmpty(keyFields) || StringHelper.isEmpty(sourceKeyFields)) {
				throw new QuickClickRuntimeException("Join table " + fieldTable + ": keyFields or sourceKeyFields undefined!");
			}
			String sourceTable = join.getSourceTable();
			if (StringHelper.isEmpty(sourceTable)) {
				sourceTable = dataset.getOriginTable();
			}
			String[] keys = StringUtils.split(keyFields, ',');
			String[] sourceKeys = StringUtils.split(sourceKeyFields, ',');
			for (int i = 0; i < keys.length; i++) {
				if (i > 0) {
					ret.append(" AND ").append(lineDelimiter);
				}
				ret.append("(").append(keys[i]).append(" = ").append(sourceTable).append(".").append(sourceKeys[i]).append(")");
			}
			ret.append(')');
		} else {
			String originTable = dataset.getOriginTable();
			String t = StringUtils.defaultString(fieldTable, originTable);
			ret.append(t);
			ret.append(".");
			ret.append(StringUtils.defaultString(dbField.getOriginField(), dbField.getName()));
		}
		return ret;
	}

	/**
	 * An aggregate wraps the full field and is always aliased with the field name. A plain column
	 * is aliased when it is a sub-select or when its name differs from its origin field; with name
	 * title and no origin field, this gives emp.title AS title.
	 */
	protected StringBuffer getColumnSql(AutoDBField dbField, SqlGenerationContext context) {
		StringBuffer ret = new StringBuffer();
		StringBuffer fullField = getFullField(dbField, context);
		String aggregate = dbField.getAggregate();
		if ("sum".equals(aggregate)) {
			ret.append("SUM(");
			ret.append(fullField);
			ret.append(")");
			ret.append(" AS ").append(dbField.getName());
		} else if ("count".equals(aggregate)) {
			ret.append("COUNT(");
			ret.append(fullField);
			ret.append(")");
			ret.append(" AS ").append(dbField.getName());
		} else if ("average".equals(aggregate)) {
			ret.append("AVG(");
			ret.append(fullField);
			ret.append(")");
			ret.append(" AS ").append(dbField.getName());
		} else if ("max".equals(aggregate)) {
			ret.append("MAX(");
			ret.append(fullField);
			ret.append(")");
			ret.append(" AS ").append(dbField.getName());
		} else if ("min".equals(aggregate)) {
			ret.append("MIN(");
			ret.append(fullField);
			ret.append(")");
			ret.append(" AS ").append(dbField.getName());
		} else {
			ret.append(fullField);
			if ((fullField.charAt(0) == '(') || (!dbField.getName().equals(dbField.getOriginField()))) {
				ret.append(" AS ").append(dbField.getName());
			}
		}
		return ret;
	}

	/**
	 * Groups by field names, which match the aliases that getColumnSql gives to aggregated and
	 * renamed columns, not by the qualified columns.
	 */
	protected StringBuffer getGroupSql(SqlGenerationContext context) {
		StringBuffer ret = new StringBuffer();
		AutoSqlDataset dataset = context.getDataset();
		FieldSet fields = dataset.fieldSet();
		int fieldCount = fields.getCount();
		for (int i = 0; i < fieldCount; i++) {
			Field f = fields.getField(i);
			if (f instanceof AutoDBField) {
				AutoDBField df = (AutoDBField) f;
				if (df.isGroup()) {
					if (ret.length() > 0) {
						ret.append(",").append(lineDelimiter);
					}
					ret.append(df.getName());
				}
			}
		}
		if (ret.length() > 0) {
			ret.append(lineDelimiter);
		}
		return ret;
	}

	/**
	 * Disabled rules are skipped. A rule's own SQL is used verbatim, and DESC is appended after
	 * either form.
	 */
	protected StringBuffer getSortSql(SqlGenerationContext context) {
		StringBuffer ret = new StringBuffer();
		AutoSqlDataset dataset = context.getDataset();
		List sortRules = dataset.sortRules();
		int ruleCount = sortRules.size();
		for (int i = 0; i < ruleCount; i++) {
			SortRule rule = (SortRule) sortRules.get(i);
			if (!rule.isEnabled()) {
				continue;
			}
			if ((ret.length() > 0) && (ret.length() > 0)) {
				ret.append(",").append(lineDelimiter);
			}
			boolean descend = rule.isDescent();
			if (StringHelper.isNotEmpty(rule.getSql())) {
				ret.append(rule.getSql());
			} else {
				String ruleTable = rule.getTable();
				// A rule on the origin table is used as is; an empty table name falls back to the
				// origin table, and any other name must be a declared join.
				if (!dataset.getOriginTable().equals(ruleTable)) {
					if (StringHelper.isEmpty(ruleTable)) {
						ruleTable = dataset.getOriginTable();
					} else {
						JoinTable joinTable = (JoinTable) dataset.joins().get(ruleTable);
						if (joinTable == null) {
							throw new QuickClickRuntimeException("Order by: invalid table \"" + ruleTable + "\"!");
						}
					}
				}
				String orderItem = ruleTable + "." + rule.getOriginField();
				ret.append(orderItem);
			}

			if (descend) {
				ret.append(" DESC");
			}
		}
		if (ret.length() > 0) {
			ret.append(lineDelimiter);
		}
		return ret;
	}

	/**
	 * With rules present, the flat list becomes helper objects, createAdvanceSql nests them by
	 * level under a root helper at level 0, and the root renders the final text with the context.
	 */
	protected StringBuffer getWhereSql(SqlGenerationContext context) {
		StringBuffer ret;
		AutoSqlDataset dataset = context.getDataset();
		List matchRules = dataset.matchRules();
		int rulecount = matchRules.size();
		if (rulecount == 0) {
			ret = new StringBuffer();
		} else {
			List bs = getAndOrSql(dataset, matchRules);
			int level = 0;
			AdvanceSqlHelper advHelper = new AdvanceSqlHelper(this, dataset, level, bs);
			createAdvanceSql(dataset, advHelper);
			ret = advHelper.getGenerateSql(context);
			if (ret.length() > 0) {
				ret.append(lineDelimiter);
			}
		}
		return ret;
	}

	/**
	 * Checks connector placement: an AndOrMatchRule may not come first, come last or follow
	 * another connector. Rules that are neither connectors nor CommonMatchRules produce no helper,
	 * but they still become prevRule. For example, A, B, OR, C becomes A, default connector, B,
	 * OR, C.
	 */
	final List getAndOrSql(AutoSqlDataset dataSet, List matchRules) throws IllegalArgumentException {
		MatchRule rule;
		MatchRule prevRule = null;
		List bs = new ArrayList();
		int ruleCount = matchRules.size();
		for (int i = 0; i < ruleCount; i++) {
			rule = (MatchRule) matchRules.get(i);
			if (rule instanceof AndOrMatchRule) {
				if (i == 0) {
					throw new IllegalArgumentException("Start with AndOrMatchRule!");
				}
				if (i == (ruleCount - 1)) {
					throw new IllegalArgumentException("End with AndOrMatchRule!");
				}
				if (prevRule instanceof AndOrMatchRule) {
					throw new IllegalArgumentException("Conjoint AndOrMatchRules!");
				}
				bs.add(new AndOrSqlHelper(this, dataSet, (AndOrMatchRule) rule));
			} else if (rule instanceof CommonMatchRule) {
				// two adjacent conditions get a default AND/OR rule at the level of the previous one
				if (prevRule instanceof CommonMatchRule) {
					AndOrMatchRule andorRule = new AndOrMatchRule();
					andorRule.setLevel(((CommonMatchRule) prevRule).getLevel());
					bs.add(new AndOrSqlHelper(this, dataSet, andorRule));
				}
				bs.add(new CommonSqlHelper(this, dataSet, (CommonMatchRule) rule));
			}
			prevRule = rule;
		}
		return bs;
	}

	/**
	 * Helpers at the lowest level stay at this level. Each run of deeper conditions is collected
	 * into one child helper, and the child is closed by a connector at the lowest level. Levels
	 * A1, OR1, B2, AND2, C2 give A, OR and a child holding B, AND, C, and each child is processed
	 * again the same way. Scanning for the lowest level stops at the first level of 1.
	 */
	final void createAdvanceSql(AutoSqlDataset dataset, AdvanceSqlHelper parent) {
		int minLevel = Integer.MAX_VALUE;
		List exprs;
		AdvanceSqlHelper helper = null;
		exprs = new ArrayList();
		List bs = parent.getBaseSqlHelpers();
		int count = bs.size();

		for (int i = 0; i < count; i++) {
			BaseSqlHelper b = (BaseSqlHelper) bs.get(i);
			int level = b.getIndex();
			if (level == 1) {
				minLevel = 1;
				break;
			}
			if (level < minLevel) {
				minLevel = level;
			}
		}

		for (int i = 0; i < count; i++) {
			BaseSqlHelper b = (BaseSqlHelper) bs.get(i);
			int level = b.getIndex();
			if (b instanceof AndOrSqlHelper) {
				if (level == minLevel) {
					if (helper != null) {
						exprs.add(helper);
						helper = null;
					}
					exprs.add(b);
				} else {
					if (helper == null) {
						// A deeper connector with no open group means it precedes every deeper
						// condition, which is rejected.
						throw new IllegalArgumentException("Group lead with AndOrMatchRule!");
					}
					helper.getBaseSqlHelpers().add(b);
				}
			} else if (b instanceof CommonSqlHelper) {
				if (level == minLevel) {
					exprs.add(b);
				} else {
					if (helper == null) {
						helper = new AdvanceSqlHelper(this, dataset, minLevel);
					}
					helper.getBaseSqlHelpers().add(b);
				}
			}
		}

		if (helper != null) {
			exprs.add(helper);
		}

		count = exprs.size();
		for (int i = 0; i < count; i++) {
			BaseSqlHelper b = (BaseSqlHelper) exprs.get(i);
			if (b instanceof AdvanceSqlHelper) {
				AdvanceSqlHelper helper1 = (AdvanceSqlHelper) b;
				createAdvanceSql(dataset, helper1);
			}
		}
		parent.setBaseSqlHelpers(exprs);
	}

	/**
	 * Returns an empty buffer, so the condition disappears, when the rule is disabled or when
	 * escaping is enabled and the resolved value equals the escape value. A value of ':name' is
	 * looked up in the dataset parameters. An unknown parameter gives an empty value, and a
	 * parameter with type 0 takes the rule's data type.
	 */
	protected StringBuffer getBaseMatchRuleSql(SqlGenerationContext context, CommonMatchRule matchRule) {
		StringBuffer ret = new StringBuffer();
		String value;
		String sqlTableName;
		String paramValue = null;

		if (!matchRule.isEnabled()) {
			return ret;
		}
		AutoSqlDataset dataset = context.getDataset();
		value = StringHelper.validate(matchRule.getValue());

		// Needs a colon followed by at least one character; a lone ':' is treated as a literal.
		boolean isParameter = (matchRule instanceof CommonMatchRule) && (value.length() > 1) && (value.charAt(0) == ':');

		if (isParameter) {
			String paramName = value.substring(1);
			ParameterSet parameterSet = dataset.parameters();
			if (parameterSet.exists(paramName)) {
				if (matchRule instanceof BaseMatchRule) {
					int ruleType = ((BaseMatchRule) matchRule).getDataType();
					if (parameterSet.getDataType(paramName) == 0) {
						parameterSet.setDataType(paramName, ruleType);
					}
				}
				paramValue = parameterSet.getString(paramName);
			}
		} else {
			paramValue = value;
		}
		paramValue = StringHelper.validate(paramValue);
		String escapeValue = StringHelper.validate(matchRule.getEscapeValue());

		// The escape comparison uses the resolved parameter value, so a parameter left at the
		// escape value removes the whole condition.
		if (matchRule.isEscapeEnabled() && StringUtils.equals(paramValue, escapeValue)) {
			return ret;
		}

		// Raw SQL conditions can reference any table, so they switch off join escaping and select
		// expressions, which makes getJoinSql keep every join it could need.
		if (matchRule instanceof SqlMatchRule) {
			String sql = ((SqlMatchRule) matchRule).getSql();
			if (StringHelper.isNotEmpty(sql.toString())) {
				ret.append(sql);
				context.setEscapeJoinTableEnabled(false);
				context.setSupportsSelectExpression(false);
			}
		} else if (matchRule instanceof BaseMatchRule) {
			BaseMatchRule rule = (BaseMatchRule) matchRule;
			String operator = rule.getOperator().toString();
			sqlTableName = rule.getTable();
			// The table is recorded as written, before the empty-name default below, for
			// getJoinSql to match against join names.
			context.getWhereRelativeTables().add(sqlTableName);
			if (!dataset.getOriginTable().equals(sqlTableName)) {
				if (StringHelper.isEmpty(sqlTableName)) {
					sqlTableName = dataset.getOriginTable();
				} else {
					JoinTable joinTable = (JoinTable) dataset.joins().get(sqlTableName);
					if (joinTable == null) {
						throw new IllegalArgumentException("WHERE: Invalid Table \"" + sqlTableName + "\"!");
					}
				}
			}
			String fullField = sqlTableName + "." + rule.getOriginField();

			if (NULL_VALUE.equals(paramValue)) {
				if ("=".equals(operator)) {
					ret.append("(" + fullField + " IS NULL)");
				} else if ("<>".equals(operator)) {
					ret.append("(" + fullField + " IS NOT NULL)");
				} else if ("in".equals(operator)) {
					ret.append("(" + fullField + " IN ())");
				}
			} else {
				// A parameter's value list is quoted item by item, while a literal value is
				// inserted exactly as written.
				if ("in".equals(operator)) {
					if (isParameter) {
						ret.append("(" + fullField + " IN (" + toConditionValueList(rule.getDataType(), paramValue) + "))");
					} else {
						ret.append("(" + fullField + " IN (" + value + "))");
					}
				} else if (isParameter) {
					// Here value is still ':name', so the parameter reference or function text
					// stays in the SQL for later binding instead of being inlined.
					if (rule.isUseSqlParameter() || rule.isHasFunction()) {
						ret.append("(" + fullField + " " + operator + " " + value + ")");
					} else {
						ret.append("(" + fullField + " " + operator + " " + toConditionValue(rule.getDataType(), paramValue) + ")");
					}
				} else {
					if (rule.isHasFunction()) {
						ret.append("(" + fullField + " " + operator + " " + value + ")");
					} else {
						ret.append("(" + fullField + " " + operator + " " + toConditionValue(rule.getDataType(), paramValue) + ")");
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Works in two passes: the first decides which joins are needed, and the second emits them in
	 * declaration order. A join with mode left_outer_join, alias d, origin table dept, key fields
	 * id and source key fields dept_id gives LEFT OUTER JOIN dept d on (emp.dept_id = d.id); any
	 * unknown mode gives INNER JOIN.
	 */
	protected StringBuffer getJoinSql(SqlGenerationContext context) {
		AutoSqlDataset dataset = context.getDataset();

		Set selectRelatives = context.getSelectRelativeTables();
		Set whereRelatives = context.getWhereRelativeTables();
		Set groupRelatives = context.getGroupRelativeTables();
		Set sortRelatives = context.getSortRelativeTables();
		Set joinRelatives = context.getJoinRelativeTables();
		ObjectCollection joins = dataset.joins();

		StringBuffer ret = new StringBuffer();
		int joinCount = joins.size();
		// When join escaping is off, every join is kept except a select_expression join on the
		// origin table while select expressions are supported. In count SQL, tables used only by
		// the columns do not force a join.
		for (int i = 0; i < joinCount; i++) {
			JoinTable joinTable = (JoinTable) joins.get(i);
			String joinTableName = joinTable.getName();
			String sourceTable = joinTable.getSourceTable();
			if (StringHelper.isEmpty(sourceTable)) {
				sourceTable = dataset.getOriginTable();
			}
			// a table is joined when WHERE, ORDER BY or GROUP BY need it, or when the selected columns
			// need it and it cannot be rendered as a sub-select expression
			if (whereRelatives.contains(joinTableName) || sortRelatives.contains(joinTableName) || groupRelatives.contains(joinTableName)
					|| ((!context.isExcapeJoinTableEnabled() || (!context.isForCountSql() && selectRelatives.contains(joinTableName)))
					&& !(context.isSupportsSelectExpression() && sourceTable.equals(dataset.getOriginTable()) && "select_expression".equals(joinTable.getJoinMode())))) {
				// A join sourced from another alias also marks that alias, so the intermediate
				// join is emitted; because the output follows declaration order, it must be
				// declared earlier.
				if (!sourceTable.equals(dataset.getOriginTable())) {
					joinRelatives.add(sourceTable);
				}
				joinRelatives.add(joinTableName);
			}
		}

		for (int i = 0; i < joinCount; i++) {
			JoinTable joinTable = (JoinTable) joins.get(i);
			String joinTableName = joinTable.getName();
			if (!joinRelatives.contains(joinTableName)) {
				continue;
			}

			String table_orig = joinTable.getOriginTable();
			String sourceTable = joinTable.getSourceTable();
			if (StringHelper.isEmpty(sourceTable)) {
				sourceTable = dataset.getOriginTable();
			}
			if (i > 0) {
				ret.append(lineDelimiter);
			}
			if ("left_outer_join".equalsIgnoreCase(joinTable.getJoinMode())) {
				ret.append("LEFT OUTER JOIN ").append(table_orig).append(" ").append(joinTableName).append(" on ");
			} else if ("right_outer_join".equalsIgnoreCase(joinTable.getJoinMode())) {
				ret.append("RIGHT OUTER JOIN ").append(table_orig).append(" ").append(joinTableName).append(" on ");
			} else {
				ret.append("INNER JOIN ").append(table_orig).append(" ").append(joinTableName).append(" on ");
			}
			String keyFields = joinTable.getKeyFields();
			String sourceKeyFields = joinTable.getSourceKeyFields();
			if (StringHelper.isEmpty(keyFields) || StringHelper.isEmpty(sourceKeyFields)) {
				throw new QuickClickRuntimeException("Join table " + joinTableName + ": keyFields or sourceKeyFields undefined!");
			}
			String[] keys = StringUtils.split(keyFields, ',');
			String[] sourceKeys = StringUtils.split(sourceKeyFields, ',');
			for (int k = 0; k < keys.length; k++) {
				if (k > 0) {
					ret.append(" AND ").append(lineDelimiter);
				}
				ret.append("(").append(sourceTable).append(".").append(sourceKeys[k]).append(" = ").append(joinTableName);
				ret.append(".").append(keys[k]).append(")");
			}
		}

		if (ret.length() > 0) {
			ret.append(lineDelimiter);
		}
		return ret;
	}

	/**
	 * Callers must check this before calling getPagingSql, which always throws here.
	 */
	public boolean supportsPagingSql() {
		return false;
	}

	public boolean supportsNestedSql() {
		return true;
	}

	public String getPagingSql(String sql, int start, int limit) {
		throw new UnsupportedOperationException("Paged query not supported");
	}

	/**
	 * Wraps any query in a row count, available only while supportsNestedSql returns true.
	 */
	public String getCountSql(String sql) {
		if (supportsNestedSql()) {
			return "SELECT count(1) AS record_count FROM (" + sql + ")";
		} else {
			throw new UnsupportedOperationException("Nested SQL not supported");
		}
	}

	/**
	 * Splits the comma list of key field names; StringUtils.split returns null for a null input.
	 */
	public String[] getKeyFieldArray(DBDataset dataset) {
		String keyStr = null;
		String[] ret = null;
		keyStr = dataset.getKeyFields();
		ret = StringUtils.split(keyStr, ",");
		return ret;
	}

	/**
	 * Collects updatable DBFields on the origin table, or with no table, compared
	 * case-insensitively, in dataset field order. This order sets the placeholder positions in the
	 * insert and modify SQL.
	 */
	public String[] getUpdateFieldArray(DBDataset dataset) {
		String name;
		String tableName;
		String originTable = dataset.getOriginTable();
		List fields = new ArrayList();
		String ret[];
		int fieldCount = dataset.getFieldCount();
		for (int i = 0; i < fieldCount; i++) {
			Field field = dataset.getField(i);
			if (field instanceof DBField) {
				DBField dbField = (DBField) field;
				tableName = dbField.getTable();
				if (!dbField.isUpdatable()) {
					continue;
				}
				if (StringHelper.isEmpty(tableName) || tableName.equalsIgnoreCase(originTable)) {
					name = field.getName();
					fields.add(name);
				}
			}
		}
		fieldCount = fields.size();
		ret = new String[fieldCount];
		for (int i = 0; i < fieldCount; i++) {
			name = (String) fields.get(i);
			ret[i] = name;
		}
		return ret;
	}

	/**
	 * One "=?" placeholder per key field in key-list order, using origin column names; values must
	 * be bound in the same order.
	 */
	public String generateRetrieveSql(DBDataset dataset) {
		DBField dbField;
		String keyFields[] = getKeyFieldArray(dataset);
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM ").append(dataset.getOriginTable()).append(" WHERE ");
		for (int i = 0; i < keyFields.length; i++) {
			dbField = (DBField) dataset.getField(keyFields[i]);
			if (dbField == null) {
				throw new IllegalArgumentException("Invalid key field \"" + keyFields[i] + "\"!");
			}
			if (i > 0) {
				sql.append(" AND ");
			}
			sql.append(dbField.getOriginField()).append("=?");
		}
		String ret = sql.toString();
		Log.debug("RETRIEVE-SQL: " + ret);
		return ret;
	}

	/**
	 * The column list and the "?" list both come from the same field array, so their counts always
	 * match.
	 */
	public String generateInsertSql(DBDataset dataset) {
		DBField dbField;
		String fields[] = getUpdateFieldArray(dataset);
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO ").append(dataset.getOriginTable()).append(" (");
		for (int i = 0; i < fields.length; i++) {
			dbField = (DBField) dataset.getField(fields[i]);
			if (dbField == null) {
				throw new IllegalArgumentException("Invalid update field \"" + fields[i] + "\"!");
			}
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(dbField.getOriginField());
		}
		sql.append(") VALUES (");
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				sql.append(",");
			}
			sql.append("?");
		}
		sql.append(")");
		String ret = sql.toString();
		Log.debug("INSERT-SQL: " + ret);
		return ret;
	}

	/**
	 * The SET placeholders come first, then the key placeholders. Fields name and age with key id
	 * give UPDATE t SET name=?, age=? WHERE id=?, bound at indexes 1, 2 and 3.
	 */
	public String generateModifySql(DBDataset dataset) {
		DBField dbField;
		String fields[] = getUpdateFieldArray(dataset);
		String keyFields[] = getKeyFieldArray(dataset);
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ").append(dataset.getOriginTable()).append(" SET ");
		for (int i = 0; i < fields.length; i++) {
			dbField = (DBField) dataset.getField(fields[i]);
			if (dbField == null) {
				throw new IllegalArgumentException("Invalid update field \"" + fields[i] + "\"!");
			}
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(dbField.getOriginField()).append("=?");
		}

		sql.append(" WHERE ");
		for (int i = 0; i < keyFields.length; i++) {
			dbField = (DBField) dataset.getField(keyFields[i]);
			if (dbField == null) {
				throw new IllegalArgumentException("Invalid key field \"" + keyFields[i] + "\"!");
			}
			if (i > 0) {
				sql.append(" AND ");
			}
			sql.append(dbField.getOriginField()).append("=?");
		}

		String ret = sql.toString();
		Log.debug("MODFIY-SQL: " + ret);
		return ret;
	}

	/**
	 * Key-only WHERE, with placeholders in key-list order as in generateRetrieveSql.
	 */
	public String generateDeleteSql(DBDataset dataset) {
		DBField dbField;
		String keyFields[] = getKeyFieldArray(dataset);
		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM ").append(dataset.getOriginTable()).append(" WHERE ");
		for (int i = 0; i < keyFields.length; i++) {
			dbField = (DBField) dataset.getField(keyFields[i]);
			if (dbField == null) {
				throw new IllegalArgumentException("Invalid key field \"" + keyFields[i] + "\"!");
			}
			if (i > 0) {
				sql.append(" AND ");
			}
			sql.append(dbField.getOriginField()).append("=?");
		}
		String ret = sql.toString();
		Log.debug("DELETE-SQL: " + ret);
		return ret;
	}

	/**
	 * The charset arguments come in target, source order, unlike loadRecords. An empty string
	 * value becomes SQL NULL of the field's type when the field is nullable; otherwise a zero
	 * value is bound: false, integer 0 for every numeric type, an empty string, or time 0 for
	 * dates. A non-empty value is bound with the typed record getter chosen by the JDBC type.
	 */
	public void resolveFieldData(PreparedStatement stmt, int index, ReadRecord record, DBField dbField, String targetCharset, String sourceCharset)
			throws SQLException, UnsupportedEncodingException {
		String name = dbField.getName();
		int type = dbField.getSqlDataType();

		String curString;
		curString = record.getString(name);
		// Emptiness is judged on the string form, so a field whose string form is empty counts as
		// empty for every type.
		if (StringHelper.isEmpty(curString)) {
			if (dbField.isNullable()) {
				stmt.setNull(index, type);
				return;
			}
			switch (type) {
				case Types.BIT:
				case Types.TINYINT:
					stmt.setBoolean(index, false);
					return;
				case Types.BIGINT:
				case Types.NUMERIC:
				case Types.DECIMAL:
				case Types.INTEGER:
				case Types.SMALLINT:
				case Types.FLOAT:
				case Types.REAL:
				case Types.DOUBLE:
					stmt.setInt(index, 0);
					return;
				case Types.CHAR:
				case Types.VARCHAR:
				case Types.LONGVARCHAR:
					stmt.setString(index, "");
					return;
				case Types.DATE:
					stmt.setDate(index, new Date(0L));
					return;
				case Types.TIME:
					stmt.setTime(index, new Time(0L));
					return;
				case Types.TIMESTAMP:
					stmt.setTimestamp(index, new Timestamp(0L));
					return;
				default:
					stmt.setString(index, "");
					return;
			}
		}

		switch (type) {
			case Types.BIT:
			case Types.TINYINT:
				stmt.setBoolean(index, record.getBoolean(name));
				break;
			case Types.SMALLINT:
				stmt.setShort(index, record.getShort(name));
				break;
			case Types.INTEGER:
				stmt.setInt(index, record.getInt(name));
				break;
			case Types.BIGINT:
				stmt.setLong(index, record.getLong(name));
				break;
			case Types.REAL:
				stmt.setFloat(index, record.getFloat(name));
				break;
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				stmt.setDouble(index, record.getDouble(name));
				break;
			case Types.DATE:
				stmt.setDate(index, new Date(record.getDate(name).getTime()));
				break;
			case Types.TIME:
				stmt.setTime(index, new Time(record.getDate(name).getTime()));
				break;
			case Types.TIMESTAMP:
				stmt.setTimestamp(index, new Timestamp(record.getDate(name).getTime()));
				break;
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			default:
				curString = record.getString(name);
				if (StringHelper.isNotEmpty(targetCharset)) {
					curString = StringHelper.translate(curString, sourceCharset, targetCharset);
				}
				stmt.setString(index, curString);
				break;
		}
	}

	/**
	 * Delegates to doResolveParameter, which subclasses can override.
	 */
	public void resolveParameters(PreparedStatement stmt, String[] params, VariantSet parameters, String targetCharset, String sourceCharset)
			throws SQLException, UnsupportedEncodingException {
		doResolveParameter(stmt, params, parameters, targetCharset, sourceCharset);
	}

	/**
	 * Binds params by position, at index i + 1. An unknown name binds VARCHAR NULL, and a null
	 * value binds NULL with a SQL type picked from the data type code. A date parameter with no
	 * value is bound as time 0 rather than NULL.
	 */
	protected void doResolveParameter(PreparedStatement stmt, String[] params, VariantSet parameters, String targetCharset, String sourceCharset)
			throws SQLException, UnsupportedEncodingException {
		for (int i = 0; i < params.length; i++) {
			int index = i + 1;
			String name = params[i];
			if (!parameters.exists(name)) {
				stmt.setNull(index, Types.VARCHAR);
			} else {
				int type = parameters.getDataType(name);
				String value;

				boolean isNull = parameters.isNull(name);
				if (isNull) {
					switch (type) {
						case 2:
						case 9:
							stmt.setNull(index, Types.TINYINT);
							break;
						case 3:
							stmt.setNull(index, Types.SMALLINT);
							break;
						case 4:
							stmt.setNull(index, Types.INTEGER);
							break;
						case 5:
							stmt.setNull(index, Types.BIGINT);
							break;
						case 6:
						case 7:
							stmt.setNull(index, Types.REAL);
							break;
						case 8:
							stmt.setNull(index, Types.NUMERIC);
							break;
						case 10:
							stmt.setNull(index, Types.DATE);
							break;
						case 11:
							stmt.setNull(index, Types.TIME);
							break;
						case 12:
							stmt.setNull(index, Types.TIMESTAMP);
							break;
						case 1:
						default:
							stmt.setNull(index, Types.VARCHAR);
							break;
					}
				} else {
					switch (type) {
						case 2:
						case 9:
							stmt.setBoolean(index, parameters.getBoolean(name));
							break;
						case 3:
							stmt.setShort(index, parameters.getShort(name));
							break;
						case 4:
							stmt.setInt(index, parameters.getInt(name));
							break;
						case 5:
							stmt.setLong(index, parameters.getLong(name));
							break;
						case 6:
							stmt.setFloat(index, parameters.getFloat(name));
							break;
						case 7:
							stmt.setDouble(index, parameters.getDouble(name));
							break;
						case 8:
							stmt.setBigDecimal(index, parameters.getBigDecimal(name));
							break;
						case 10:
							java.util.Date date = parameters.getDate(name);
							stmt.setDate(index, new Date(date != null ? date.getTime() : 0L));
							break;
						case 11:
							date = parameters.getDate(name);
							stmt.setTime(index, new Time(date != null ? date.getTime() : 0L));
							break;
						case 12:
							date = parameters.getDate(name);
							stmt.setTimestamp(index, new Timestamp(date != null ? date.getTime() : 0L));
							break;
						case 1:
						default:
							value = parameters.getString(name);
							if (StringHelper.isNotEmpty(targetCharset)) {
								value = StringHelper.translate(value, sourceCharset, targetCharset);
							}
							stmt.setString(index, value);
							break;
					}
				}
			}
		}
	}

	/**
	 * Returns the name unchanged; getTableColumns and getTableKeyColumns pass table names through
	 * it before the metadata lookup.
	 */
	protected String validateTableNameForMetaData(String name) {
		return name;
	}

	protected String validateColumnNameForMetaData(String name) {
		return name;
	}

	/**
	 * Each call opens its own connection and closes it in finally. Tables and views from all
	 * catalogs and schemas are listed; names containing '$' and system or temporary types are
	 * skipped. Each row becomes a Properties of its non-null columns, keyed by metadata column
	 * name.
	 */
	public List getTables(String dataSourceName) throws Exception {
		List ret = new ArrayList();
		Connection conn = ConnectionHelper.getConnection(dataSourceName);
		try {
			DatabaseMetaData metaData = conn.getMetaData();
			ResultSet rs;
			String types[] = { "TABLE", "VIEW" };
			rs = metaData.getTables(null, null, null, types);
			ResultSetMetaData rsMeta = rs.getMetaData();
			int colCount = rsMeta.getColumnCount();
			while (rs.next()) {
				String name = rs.getString("TABLE_NAME");
				if (name.indexOf("$") >= 0) {
					continue;
				}
				String tableType = rs.getString("TABLE_TYPE");
				if ("SYSTEM TABLE".equals(tableType) || "GLOBAL TEMPORARY".equals(tableType) || "LOCAL TEMPORARY".equals(tableType)) {
					continue;
				}
				Properties columnData = new Properties();
				for (int i = 1; i <= colCount; i++) {
					String colName = rsMeta.getColumnName(i);
					String value = rs.getString(colName);
					if (value != null) {
						columnData.setProperty(colName, value);
					}
				}
				ret.add(columnData);
			}
		} finally {
			conn.close();
		}
		return ret;
	}

	/**
	 * Column rows for the table across all catalogs and schemas, each as a Properties of its
	 * non-null values.
	 */
	public List getTableColumns(String dataSourceName, String table) throws Exception {
		List ret = new ArrayList();
		Connection conn = ConnectionHelper.getConnection(dataSourceName);
		try {
			DatabaseMetaData metaData;
			ResultSet rs;
			metaData = conn.getMetaData();
			rs = metaData.getColumns(null, null, validateTableNameForMetaData(table), null);
			ResultSetMetaData rsMeta = rs.getMetaData();
			int colCount = rsMeta.getColumnCount();
			while (rs.next()) {
				Properties columnData = new Properties();
				for (int i = 1; i <= colCount; i++) {
					String name = rsMeta.getColumnName(i);
					String value = rs.getString(name);
					if (value != null) {
						columnData.setProperty(name, value);
					}
				}
				ret.add(columnData);
			}
		} finally {
			conn.close();
		}
		return ret;
	}

	/**
	 * Asks the driver for the best row identifier valid for a transaction, with nullable columns
	 * included, and returns each row as Properties.
	 */
	public List getTableKeyColumns(String dataSourceName, String table) throws Exception {
		List ret = new ArrayList();
		Connection conn = ConnectionHelper.getConnection(dataSourceName);
		try {
			DatabaseMetaData metaData;
			ResultSet rs;
			metaData = conn.getMetaData();
			rs = metaData.getBestRowIdentifier(null, null, validateTableNameForMetaData(table), DatabaseMetaData.bestRowTransaction, true);
			ResultSetMetaData rsMeta = rs.getMetaData();
			int colCount = rsMeta.getColumnCount();
			while (rs.next()) {
				Properties columnData = new Properties();
				for (int i = 1; i <= colCount; i++) {
					String name = rsMeta.getColumnName(i);
					String value = rs.getString(name);
					if (value != null) {
						columnData.setProperty(name, value);
					}
				}
				ret.add(columnData);
			}
		} finally {
			conn.close();
		}
		return ret;
	}

	public boolean supportsMultiStatement() {
		return true;
	}
}
