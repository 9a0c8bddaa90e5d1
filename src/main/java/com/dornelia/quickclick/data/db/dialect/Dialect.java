/*
 * Declares what one kind of database has to supply: SQL text for querying, counting, paging,
 * retrieving and saving datasets, the building of fields and records from JDBC result sets, the
 * binding of record values and parameters to prepared statements, and table, column and key
 * lookups by data source name. DialectFactory keeps a single instance per implementing class, so
 * one object serves every caller that asks for that class name.
 */
package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ReadRecord;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.AutoSqlDataset;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * 数据库方言: generates the SQL of datasets, loads result sets into datasets and binds values
 * to statements for one kind of database.
 */
public interface Dialect {

	boolean isCaseSensitive();

	String getDefaultJoinMode();

	PreparedStatement getStatement(Connection conn, String sql) throws SQLException;

	void createFields(Dataset dataset, ResultSetMetaData meta) throws SQLException;

	int parseDataType(int sqlType, int scale);

	/**
	 * The result is an int while records go into the dataset; needCount and reset are passed
	 * through to the implementation unchanged.
	 */
	int loadRecords(Dataset dataset, ResultSet rs, boolean reset, boolean needCount, String sourceCharset, String targetCharset)
			throws SQLException, UnsupportedEncodingException;

	void loadRecord(Dataset dataset, Record record, ResultSet rs, String sourceCharset, String targetCharset)
			throws SQLException, UnsupportedEncodingException;

	String generateQuerySql(AutoSqlDataset dataset, boolean isDistinct);

	String generateCountSql(AutoSqlDataset dataset);

	String toSqlValue(int dataType, String value);

	boolean supportsPagingSql();

	boolean supportsNestedSql();

	String getPagingSql(String sql, int start, int limit);

	String getCountSql(String sql);

	String[] getKeyFieldArray(DBDataset dataset);

	String[] getUpdateFieldArray(DBDataset dataset);

	String generateRetrieveSql(DBDataset dataset);

	String generateInsertSql(DBDataset dataset);

	String generateModifySql(DBDataset dataset);

	String generateDeleteSql(DBDataset dataset);

	/**
	 * Unlike loadRecords and loadRecord, the two charset arguments come target first, then source.
	 * Keep that order when implementing or calling.
	 */
	void resolveFieldData(PreparedStatement stmt, int index, ReadRecord record, DBField dbField, String targetCharset, String sourceCharset)
			throws SQLException, UnsupportedEncodingException;

	/**
	 * Same charset order as resolveFieldData. Each entry of params names a value in the parameters
	 * set.
	 */
	void resolveParameters(PreparedStatement stmt, String[] params, VariantSet parameters, String targetCharset, String sourceCharset)
			throws SQLException, UnsupportedEncodingException;

	List getTables(String dataSourceName) throws Exception;

	List getTableColumns(String dataSourceName, String table) throws Exception;

	List getTableKeyColumns(String dataSourceName, String table) throws Exception;

	boolean supportsMultiStatement();
}
