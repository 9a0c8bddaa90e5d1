/*
 * Adapts the generic SQL dialect to Oracle. Paged queries are wrapped in ROWNUM subqueries, and
 * the helper column this adds is dropped again when result sets are read back. INSERT statements
 * fill fields that carry an "oracle.sequence" property from that sequence's nextval. SELECT and
 * COUNT statements are built from a SqlGenerationContext as a comma-separated FROM list, with join
 * and outer-join (+) predicates placed in the WHERE clause. getFromSql records the join tables it
 * keeps in the context, and getJoinSql reads that set, so getFromSql must run first. Record values
 * are bound to prepared statements with per-type defaults, and table and key metadata are read
 * through JDBC.
 */
package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.common.ds.ConnectionHelper;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.ReadRecord;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.AutoSqlDataset;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.data.db.JoinTable;
import com.dornelia.quickclick.utils.QuickClickRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class OracleDialect extends DefaultDialect {

	// 处理虚拟字段Rownum_
	protected void createField(Dataset dataset, ResultSetMetaData meta, int index, boolean caseInsensitive)
			throws SQLException {//去掉Oracle里分页产生的虚拟字段Rownum_
		// The offset form of getPagingSql adds a column aliased rownum_; it is skipped so it never
		// becomes a dataset field, and the match ignores case because Oracle reports unquoted
		// aliases in upper case.
		String fieldName = meta.getColumnName(index);
		if("Rownum_".equalsIgnoreCase(fieldName)){
			return;
		}
		super.createField(dataset, meta, index, caseInsensitive);
	}
	
	protected void loadFieldData(ResultSet resultSet, Record record, String fieldName, //去掉Oracle里分页产生的虚拟字段Rownum_
			int index, String fromCharset, String toCharset)
	throws SQLException, UnsupportedEncodingException {
		// Mirrors createField: no value is loaded for the paging column, which has no matching
		// field in the record.
		if("Rownum_".equalsIgnoreCase(fieldName)){
			return;
		}
		super.loadFieldData(resultSet, record, fieldName, index, fromCharset, toCharset);
	}

	/**
	 * pages is the page size and page is 1-based; for example, pages=20 and page=3 give start=40
	 * and keep rownum_ 41 to 60, while page 1 or less uses a single wrapper with rownum <= 20.
	 */
	public String getPagingSql(String sql, int pages, int page) {
		int start = pages * (page - 1);
		boolean useOffset = (page > 1);

		StringBuffer pagingSelect = new StringBuffer(sql.length() + 100);

		if (useOffset) {
			// ROWNUM is numbered as rows are returned, so a "rownum > start" filter at the same
			// level would match nothing; the number is therefore frozen as rownum_ in a middle
			// level and filtered one level out.
			pagingSelect.append("SELECT * FROM ( SELECT row_.*, rownum rownum_ FROM ( ");
		} else {
			pagingSelect.append("SELECT * FROM ( ");
		}

		pagingSelect.append(sql);

		if (useOffset) {
			pagingSelect.append(" ) row_ ) WHERE rownum_ <= " + (start + pages)
					+ " AND " + "rownum_" + " > " + start);
		} else {
			pagingSelect.append(" ) WHERE rownum <= " + pages);
		}

		return pagingSelect.toString();
	}

	/**
	 * Tells callers this dialect can page through getPagingSql.
	 */
	public boolean supportsPagingSql() {
		return true;
	}

	/**
	 * A non-empty value is taken as a sequence name, and getNotEmptyOracleSequence uses it to
	 * decide whether a field is filled by that sequence.
	 */
	private String getOracleSequence(DBField f) {
		return f.properties().getString("oracle.sequence");
	}

	private boolean getNotEmptyOracleSequence(DBField f) {
		String s = getOracleSequence(f);
		return StringHelper.isNotEmpty(s);
	}

	/**
	 * Keeps DBFields that are updatable, are not sequence-filled, and belong to the origin table
	 * (an empty table name counts as the origin); the order follows dataset field order, and this
	 * is the order of the ? placeholders in generateInsertSql and generateModifySql.
	 */
	public String[] getUpdateFieldArray(DBDataset dataset) { // 获取有效的可更新字段列表
		String tableName = dataset.getOriginTable();
		List fieldList = new ArrayList();
		Field field;
		int count = dataset.getFieldCount();
		for (int i = 0; i < count; i++) {
			field = dataset.getField(i);
			if (field instanceof DBField) {
				DBField df = (DBField) field;
				String fTable = df.getTable();
				if (df.isUpdatable() && !getNotEmptyOracleSequence(df)) {// oracle sequence字段不参加insert	
					if (StringHelper.isEmpty(fTable) || fTable.equalsIgnoreCase(tableName)) {  
						fieldList.add(field.getName());
					}
				}
			}
		}

		// count is reused here as the number of collected names.
		String[] fields = new String[count = fieldList.size()];
		for (int i = 0; i < count; i++) {
			fields[i] = (String) fieldList.get(i);
		}
		return fields;
	}

	/**
	 * Uses the same table filter as getUpdateFieldArray but ignores isUpdatable, so a read-only
	 * sequence field is still inserted.
	 */
	protected String[] getSequenceFieldArray(DBDataset dataset) { //获取使用Oracle Sequence的字段列表
		String tableName = dataset.getOriginTable();
		List fieldList = new ArrayList();
		Field field;
		int count = dataset.getFieldCount();
		for (int i = 0; i < count; i++) {
			field = dataset.getField(i);
			if (field instanceof DBField) {
				DBField df = (DBField) field;
				String fTable = df.getTable();
				if (getNotEmptyOracleSequence(df)) {
					if (StringHelper.isEmpty(fTable) || fTable.equalsIgnoreCase(tableName)) {
						fieldList.add(field.getName());
					}
				}
			}
		}

		String[] fields = new String[count = fieldList.size()];
		for (int i = 0; i < count; i++) {
			fields[i] = (String) fieldList.get(i);
		}
		return fields;
	}
	
	/**
	 * For example, plain fields NAME and AGE plus a field ID with sequence SEQ_X produce INSERT
	 * INTO T (NAME, AGE, ID) VALUES (?,?,SEQ_X.nextval); only the plain fields take parameters.
	 */
	public String generateInsertSql(DBDataset dataset) {
		String[] fields = getUpdateFieldArray(dataset);
		String[] seqs=getSequenceFieldArray(dataset);//Oracle Sequence字段的处理

		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO " + dataset.getOriginTable() + " (");
		for (int i = 0; i < fields.length; i++) {
			DBField df = (DBField) dataset.getField(fields[i]);
			// Column names come from getOriginField, so a field name that does not resolve in the
			// dataset is reported instead of producing broken SQL.
			if (df == null) {
				throw new IllegalArgumentException("Invalid update field \""
						+ fields[i] + "\"!");
			}
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(df.getOriginField());
		}
		for (int i = 0; i < seqs.length; i++) {//Oracle Sequence字段的处理
			DBField df = (DBField) dataset.getField(seqs[i]);
			if (df == null) {
				throw new IllegalArgumentException("Invalid sequence field \""+ seqs[i] + "\"!");
			}
			// A comma is needed before the first sequence column whenever at least one plain
			// column has already been written.
			if (fields.length>0 || i > 0) {
				sql.append(", ");
			}
			sql.append(df.getOriginField());
		}
		
		sql.append(") VALUES (");
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				sql.append(",");
			}
			sql.append("?");
		}
		for (int i = 0; i < seqs.length; i++) {//Oracle Sequence字段的处理
			// No null check is needed here, because the column loop above has already thrown for
			// any unresolved sequence field.
			DBField df = (DBField) dataset.getField(seqs[i]);
			if (fields.length>0 || i > 0) {
				sql.append(",");
			}
			sql.append(getOracleSequence(df)+".nextval");
		}
		sql.append(")");
		String result = sql.toString();
		Log.debug("INSERT-SQL: " + result);
		return result;
	}
	
	
	public String generateQuerySql(AutoSqlDataset dataset, boolean activeOnly) {
		StringBuffer sql = new StringBuffer();
		SqlGenerationContext context= new SqlGenerationContext();
		initSqlGenerationContext(context,dataset);
		
		StringBuffer whereSql = getWhereSql(context);
		// getFromSql must run before getJoinSql, because it adds the join tables it keeps to the
		// context set that getJoinSql reads.
		StringBuffer fromSql = getFromSql(context);
		StringBuffer joinSql = getJoinSql(context);
		StringBuffer columnsSql = getColumnsSql(context);
		StringBuffer sortSql = getSortSql(context);
		StringBuffer groupSql = getGroupSql(context);
		
		sql.append("SELECT ");
		if(dataset.isDistinct()){
			sql.append("DISTINCT ");
		}
		sql.append(lineDelimiter);
		sql.append(columnsSql);
		sql.append("FROM "+lineDelimiter);
		sql.append(fromSql);
		
		// With activeOnly false, joins and filters are dropped and the query returns the column
		// structure with no rows.
		if (!activeOnly) {//activeOnly为false, 构造一个假条件
			sql.append("WHERE "+ lineDelimiter);
			sql.append("(1=2) "+lineDelimiter);
		} else if(joinSql.length()>0 || whereSql.length()>0){
			sql.append("WHERE "+lineDelimiter);
			if(joinSql.length()>0){
				sql.append(joinSql);
				sql.append(lineDelimiter);
			}
			if(whereSql.length() > 0){
				// The user conditions are parenthesised so that an OR inside them cannot escape
				// the AND that ties them to the join predicates.
				if(joinSql.length()>0){
					sql.append(" AND ("+lineDelimiter);
					sql.append(whereSql);
					sql.append(")"+lineDelimiter);
				}else{
					sql.append(whereSql);
				}
			}
		}
		
		if (groupSql.length() > 0) {
			sql.append("GROUP BY "+lineDelimiter);
			sql.append(groupSql);
		}
		if (sortSql.length() > 0) {
			sql.append("ORDER BY "+lineDelimiter);
			sql.append(sortSql);
		}
		return sql.toString();
	}
	
	
	/**
	 * Without DISTINCT this gives SELECT COUNT(1) AS record_count FROM ...; with DISTINCT the
	 * distinct column list is wrapped in an outer count, because the number of distinct rows
	 * cannot be counted at the same level; ORDER BY is never added.
	 */
	public String generateCountSql(AutoSqlDataset dataset) {
		StringBuffer sql = new StringBuffer();
		SqlGenerationContext context= new SqlGenerationContext();
		// The count flag is set before the context is initialised, and getFromSql reads it to drop
		// join tables that only selected columns need.
		context.setForCountSql(true);
		initSqlGenerationContext(context,dataset);
		
		StringBuffer whereSql = getWhereSql(context);
		StringBuffer fromSql = getFromSql(context);
		StringBuffer joinSql =getJoinSql(context);
		StringBuffer groupSql = getGroupSql(context);
		
		if(dataset.isDistinct()){
			sql.append("SELECT COUNT(1) as record_count FROM ("+ lineDelimiter);
		}
		sql.append("SELECT "+ lineDelimiter);
		if (dataset.isDistinct()) {			
			StringBuffer columnsSql =getColumnsSql(context);
			sql.append("DISTINCT "+ columnsSql);
		} else {
			sql.append("COUNT(1) AS record_count ");
		}
		sql.append(lineDelimiter);
		sql.append("FROM "+ lineDelimiter);
		sql.append(fromSql);
		
		if(joinSql.length()>0 || whereSql.length()>0){
			sql.append("WHERE "+lineDelimiter);
			if(joinSql.length()>0){
				sql.append(joinSql);
				sql.append(lineDelimiter);
			}
			if(whereSql.length() > 0){
				if(joinSql.length()>0){
					sql.append(" AND ("+lineDelimiter);
					sql.append(whereSql);
					sql.append(")"+lineDelimiter);
				}else{
					sql.append(whereSql);
				}
			}
		}
		if (groupSql.length() > 0) {
			sql.append("GROUP BY "+lineDelimiter);
			sql.append(groupSql);
		}	
		if (dataset.isDistinct()) {
			sql.append(lineDelimiter + ")");
		}
		return sql.toString();
	}
	
	protected StringBuffer getFromSql(SqlGenerationContext context){
		StringBuffer fromSql = new StringBuffer();
		AutoSqlDataset dataset= context.getDataset();
		Set selectTables = context.getSelectRelativeTables();
		Set whereTables= context.getWhereRelativeTables();
		Set groupTables= context.getGroupRelativeTables();
		Set sortTables = context.getSortRelativeTables();		
		Set joinTables= context.getJoinRelativeTables();
		
		// The origin table is always listed first and is not aliased; join tables follow as
		// "originTable alias".
		fromSql.append(dataset.getOriginTable());
		ObjectCollection joins = dataset.joins();
		int joinCount = joins.size();
		
		//处理被关联主表
		for(int i = 0; i < joinCount; i++){
			// First pass: decide which join tables the statement needs and record them in the
			// context's join set.
			JoinTable joinTable = (JoinTable) joins.get(i);
			String joinTableName = joinTable.getName();
			String sourceTableName = joinTable.getSourceTable();
			// A join with no source table hangs off the origin table.
			if (StringHelper.isEmpty(sourceTableName))
				sourceTableName = dataset.getOriginTable();

			// 假如Where和OrderBy内使用了，就不参考Excape值，直接用
			if (whereTables.contains(joinTableName)
					|| sortTables.contains(joinTableName)
					|| groupTables.contains(joinTableName)) {			
				//nothing...	
			} else if ((context.isExcapeJoinTableEnabled()
					&& (context.isForCountSql() || !selectTables.contains(joinTableName)))
					//强制表达式类型的JoinTable,不被Where,Sort和Group引用时被略过
					|| (context.isSupportsSelectExpression() && sourceTableName.equals(dataset.getOriginTable())
							&& "select_expression".equals(joinTable.getJoinMode()))) {
				// Reached only for tables not used in WHERE, ORDER BY or GROUP BY: they are
				// dropped when escaping is enabled and the SQL is a count or the table is not
				// selected, or when select expressions are supported and the join is in
				// select_expression mode directly off the origin table.
				continue;		
			}

			// 只有被依赖的表和被本次sql引用的连接表才需要加入
			if (!sourceTableName.equals(dataset.getOriginTable())) {
				// A kept join whose source is another join also pulls in that source, so the alias
				// its predicate refers to appears in FROM; only this one level of dependency is
				// followed.
				joinTables.add(sourceTableName);// 增加依赖的表
			}
			joinTables.add(joinTableName);
		}
		
		// Second pass: tables are emitted in the dataset's join order, not in set order.
		for(int i = 0; i < joinCount; i++){
			JoinTable joinTable= (JoinTable)joins.get(i);
			String jName =joinTable.getName();
			if(joinTables.contains(jName)){
				fromSql.append(",\n"+joinTable.getOriginTable()
						+" "+ jName);
			}
		}
			
		fromSql.append("\n");
		return  fromSql;
	}
	
	/**
	 * Builds one equality per key pair, matched by position after splitting both lists on commas;
	 * for example, keys "ID,TYPE" and source keys "CUST_ID,CUST_TYPE" in left_outer_join mode give
	 * (ORDERS.CUST_ID = CUST.ID(+)) AND (ORDERS.CUST_TYPE = CUST.TYPE(+)).
	 */
	protected StringBuffer getJoinSql(SqlGenerationContext context){
		AutoSqlDataset dataset= context.getDataset();
		Set joinTables= context.getJoinRelativeTables();
		ObjectCollection joins =dataset.joins();
		StringBuffer sql = new StringBuffer();
		int size = joins.size();

		for (int i = 0; i < size; i++) {
			JoinTable joinTable = (JoinTable) joins.get(i);
			String joinTableName = joinTable.getName();
			if (!joinTables.contains(joinTableName)) {
				continue;
			}
			String sourceTableName = joinTable.getSourceTable();
			if (StringHelper.isEmpty(sourceTableName)) {
				sourceTableName = dataset.getOriginTable();
			}
			String keyFields = joinTable.getKeyFields();
			String sourceKeyFields = joinTable.getSourceKeyFields();
			if (StringHelper.isEmpty(keyFields) || StringHelper.isEmpty(sourceKeyFields)) {
				throw new QuickClickRuntimeException("Join table "+joinTableName+": keyFields or sourceKeyFields undefined!");
			}
			String[] kkeyFields = StringUtils.split(keyFields,',');
			String[] ssourceKeyFields = StringUtils.split(sourceKeyFields,',');

			// Predicates of successive join tables are joined by AND, so all joins must hold
			// together.
			if (sql.length() > 0) sql.append(" AND \n");
			
			for (int j = 0; j < kkeyFields.length; j++) {
				if (j > 0) sql.append(" AND \n");
				// Oracle's (+) marks the side that may be missing: here it is on the join table,
				// so every source row is kept. Extra source keys are ignored, and a shorter source
				// list raises ArrayIndexOutOfBoundsException.
				if("left_outer_join".equalsIgnoreCase(joinTable.getJoinMode())) 
					sql.append("("+sourceTableName+"." 
						+ ssourceKeyFields[j]
						+ " = " + joinTableName +"."
						+ kkeyFields[j] 
						+ "(+))");
				else if("right_outer_join".equalsIgnoreCase(joinTable.getJoinMode())) 
					sql.append("("+sourceTableName+"." 
						+ ssourceKeyFields[j]
						+ "(+) = " + joinTableName +"."
						+ kkeyFields[j] 
						+ ")");
				else
					sql.append("("+sourceTableName+"." 
						+ ssourceKeyFields[j]
						+ " = " + joinTableName +"."
						+ kkeyFields[j] 
						+ ")");	
			}
		}
		return sql;		
	}
	
	/**
	 * Metadata lookups match names exactly, and Oracle stores unquoted names in upper case, so
	 * names are upper-cased unless the dialect is case-sensitive.
	 */
	protected String validateTableNameForMetaData(String tableName){
		if(isCaseSensitive()) return tableName;
		else return tableName.toUpperCase(); // oracle 大小写不敏感, 内部为大写字符
	}

	protected String validateColumnNameForMetaData(String colName){
		if(isCaseSensitive()) return colName;
		else return colName.toUpperCase(); // oracle 大小写不敏感, 内部为大写字符
	}

	/**
	 * Lists the tables and views in the schema named after the connected user, with each row
	 * copied into Properties keyed by the metadata column name; null values are left out, and the
	 * connection is closed in every case.
	 */
	public List getTables(String sourceServiceName) throws Exception {
		List result = new ArrayList();
		Connection conn = ConnectionHelper.getConnection(sourceServiceName);
		try {
			DatabaseMetaData dbmd = conn.getMetaData();
			ResultSet rs = dbmd.getTables(null, dbmd.getUserName(), "%",new String[] { "TABLE", "VIEW" });
			ResultSetMetaData rsmd = rs.getMetaData();
			int c = rsmd.getColumnCount();
			while (rs.next()) {
				// Rows from the SYSTEM schema are not reported.
				if(StringUtils.equalsIgnoreCase("SYSTEM",rs.getString("TABLE_SCHEM")))continue;
				Properties props = new Properties();
				for (int i = 1; i <= c; i++) {
					String cname = rsmd.getColumnName(i);
					String cvalue = rs.getString(cname);
					if (cvalue != null)props.setProperty(cname, cvalue);
				}
				result.add(props);
			}
		} finally {
			conn.close();
		}
		return result;
	}

	/**
	 * Asks JDBC for the best row identifier that stays valid for a transaction, allowing nullable
	 * columns, and returns one Properties object per key column.
	 */
	public List getTableKeyColumns(String sourceServiceName, String tableName) throws Exception {
		List keys = new ArrayList();
		Connection conn = ConnectionHelper.getConnection(sourceServiceName);
		try {
			DatabaseMetaData dbmd = conn.getMetaData();
			int scopeOfRowIdentifier = DatabaseMetaData.bestRowTransaction;
			boolean nullable = true;
			ResultSet rs = dbmd.getBestRowIdentifier(null, null,
					validateTableNameForMetaData(tableName), scopeOfRowIdentifier, nullable);
			ResultSetMetaData rsmd = rs.getMetaData();
			int c = rsmd.getColumnCount();
			while (rs.next()) {
				// Oracle can report its ROWID pseudo-column as the row identifier; it is not a
				// real table column, so it is skipped.
				if("ROWID".equalsIgnoreCase(rs.getString("COLUMN_NAME"))) continue;
				Properties props = new Properties();
				for (int i = 1; i <= c; i++) {
					String cname = rsmd.getColumnName(i);
					String cvalue = rs.getString(cname);
					if (cvalue != null)
						props.setProperty(cname, cvalue);
				}
				keys.add(props);
			}
		} finally {
			conn.close();
		}
		return keys;
	}
	
	/**
	 * Type 9 becomes the literal 1 or 0 through VariantHelper.parseBoolean; every other type uses
	 * the default conversion.
	 */
	public String toSqlValue(int fieldType, String value) {
		String result = value;
		switch (fieldType) {
		case 9: // 布尔类型, 以1/0表示
			if (VariantHelper.parseBoolean(value)) {
				result = "1";
			} else {
				result = "0";
			}
			break;
		default:
			result = super.toSqlValue(fieldType, value);
			break;
		}
		return result;
	}

	/**
	 * Binds field f of record r to parameter index. Empty values become SQL NULL if the field is
	 * nullable, and a type default otherwise; non-empty values are read with the typed getter that
	 * matches the field's SQL type.
	 */
	public void resolveFieldData(PreparedStatement pstmt, int index, ReadRecord r,
			DBField f, String local, String remote) throws SQLException,
			UnsupportedEncodingException {
		String fn = f.getName();
		int ft = f.getSqlDataType();
		String s = r.getString(fn);
		if (StringHelper.isEmpty(s)) {
			if (f.isNullable()) {
				pstmt.setNull(index, ft);
				return;
			} else {
				// Defaults for non-nullable empty values: an empty string, 0, false, or the epoch
				// instant (time 0) for date and time types.
				switch (ft) {
				case Types.VARCHAR:
				case Types.CHAR:
				case Types.LONGVARCHAR:
					pstmt.setString(index, "");
					return;
				case Types.NUMERIC:
				case Types.DECIMAL:
				case Types.INTEGER:
				case Types.SMALLINT:
				case Types.BIGINT:
					pstmt.setInt(index, 0);
					return;
				case Types.FLOAT:
				case Types.REAL:
				case Types.DOUBLE:
					pstmt.setInt(index, 0);
					return;
				case Types.BIT:
				case Types.TINYINT:
					pstmt.setBoolean(index, false);
					return;
				case Types.DATE:
					pstmt.setDate(index, new java.sql.Date(0));
					return;
				case Types.TIME:
					pstmt.setTime(index, new Time(0));
					return;
				case Types.TIMESTAMP:
					pstmt.setTimestamp(index, new java.sql.Timestamp(0));
					return;
				default:
					pstmt.setString(index, "");
					return;
				}
			}
		} else {
			// String values are converted with StringHelper.translate from remote to local only
			// when local is non-empty.
			switch (ft) {
			case Types.VARCHAR:
			case Types.CHAR:
			case Types.LONGVARCHAR:
				s = r.getString(fn);
				if (StringHelper.isNotEmpty(local))
					s = StringHelper.translate(s, remote, local);
				pstmt.setString(index, s);
				return;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				// DATE, TIME and TIMESTAMP values are all bound as a full Timestamp taken from the
				// record's date.
				pstmt.setTimestamp(index, new java.sql.Timestamp(r.getDate(fn)
						.getTime()));
				return;
			case Types.NUMERIC:
			case Types.DECIMAL:
				// NUMERIC and DECIMAL values go through double, so they carry only double
				// precision.
				pstmt.setDouble(index, r.getDouble(fn));
				return;
			case Types.INTEGER:
				pstmt.setInt(index, r.getInt(fn));
				return;
			case Types.SMALLINT:
				pstmt.setShort(index, r.getShort(fn));
				return;
			case Types.BIGINT:
				pstmt.setLong(index, r.getLong(fn));
				return;
			case Types.FLOAT:
				pstmt.setDouble(index, r.getDouble(fn));
				return;
			case Types.DOUBLE:
				pstmt.setDouble(index, r.getDouble(fn));
				return;
			case Types.REAL:
				pstmt.setFloat(index, r.getFloat(fn));
				return;
			case Types.BIT:
			case Types.TINYINT:
				pstmt.setBoolean(index, r.getBoolean(fn));
				return;
			default:
				s = r.getString(fn);
				if (StringHelper.isNotEmpty(local))
					s = StringHelper.translate(s, remote, local);
				pstmt.setString(index, s);
				return;
			}
		}
	}

	/**
	 * All SET placeholders come first and the key placeholders after them, so parameters must be
	 * bound in that order; sequence fields are never in the SET list, because getUpdateFieldArray
	 * leaves them out.
	 */
	public String generateModifySql(DBDataset dataset) {
		String[] fields = getUpdateFieldArray(dataset);
		String[] keys= getKeyFieldArray(dataset);

		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE " + dataset.getOriginTable() + " SET ");
		for (int i = 0; i < fields.length; i++) {
			DBField df = (DBField) dataset.getField(fields[i]);
			if (df == null) {
				throw new IllegalArgumentException("Invalid update field \""
						+ fields[i] + "\"!");
			}
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(df.getOriginField() + "=?");
		}
		sql.append(" WHERE ");
		for (int i = 0; i < keys.length; i++) {
			DBField df = (DBField) dataset.getField(keys[i]);
			if (df == null) {
				throw new IllegalArgumentException("Invalid key field \""
						+ keys[i] + "\"!");
			}
			if (i > 0) {
				sql.append(" AND ");
			}
			// CHAR columns are padded with spaces, so a value 'AB' in CHAR(5) is stored as 'AB
			// '; RTRIM makes it match a parameter of 'AB'.
			if(ifTrimCharTypeKeyFields() && df.getSqlDataType() == Types.CHAR){//CHAR类型主键去掉右侧填充空格后比较
				sql.append("RTRIM(" + df.getOriginField() + ")=?");
			}else{
				sql.append(df.getOriginField() + "=?");
			}
		}
		String result = sql.toString();
		Log.debug("MODFIY-SQL: " + result);
		return result;
	}
	
	/**
	 * Only key placeholders are used, in the order given by getKeyFieldArray.
	 */
	public String generateDeleteSql(DBDataset dataset) {
		String[] keys = getKeyFieldArray(dataset);

		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM " + dataset.getOriginTable() + " WHERE ");
		for (int i = 0; i < keys.length; i++) {
			DBField df = (DBField) dataset.getField(keys[i]);
			if (df == null) {
				throw new IllegalArgumentException("Invalid key field \""
						+ keys[i] + "\"!");
			}
			if (i > 0) {
				sql.append(" AND ");
			}
			if(ifTrimCharTypeKeyFields() && df.getSqlDataType() == Types.CHAR){ //CHAR类型主键去掉右侧填充空格后比较
				sql.append("RTRIM(" + df.getOriginField() + ")=?");
			}else{
				sql.append(df.getOriginField() + "=?");
			}
		}
		String result = sql.toString();
		Log.debug("DELETE-SQL: " + result);
		return result;
	}
	
	/**
	 * Returning true makes the update and delete builders wrap CHAR key columns in RTRIM; a
	 * subclass can return false to compare padded values directly.
	 */
	protected boolean ifTrimCharTypeKeyFields(){
		return true;
	}
}
