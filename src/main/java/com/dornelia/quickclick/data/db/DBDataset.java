package com.dornelia.quickclick.data.db;

import com.dornelia.quickclick.common.TransactionManager;
import com.dornelia.quickclick.common.ds.ConnectionHelper;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.common.log.Logger;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.common.monitor.ProcessInfo;
import com.dornelia.quickclick.data.AbstractDataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.ReadRecord;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFactory;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.dialect.Dialect;
import com.dornelia.quickclick.data.db.utils.PoolableUpdateStatementFacotry;
import com.dornelia.quickclick.data.db.utils.StatementHelper;
import com.dornelia.quickclick.data.impl.DefaultRecordFactory;
import com.dornelia.quickclick.utils.InvalidPropertyValueException;
import com.dornelia.quickclick.utils.QuickClickRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.pool.impl.GenericKeyedObjectPool;

/**
 * The base class to load data from database
 * 
 */
public abstract class DBDataset extends AbstractDataset {
	
    protected String dataSource;
    
    /**
     * holding current DBDataset's dialect
     */
	protected Dialect dialect;
    
	/**
	 * The main table this dataset operating on
	 */
	protected String originTable;
	
	
	
	
    protected String keyFields;
    private boolean retrieveAfterUpdate;
    
    private String charSet;  // database character set
    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor's setDataSource call recomputes isSameCharSet.
     */
    private String fileEncoding = System.getProperty("file.encoding");
    /**
     * True only when both encodings are known and differ. Then both names are passed to the
     * dialect for conversion; otherwise null is passed for both.
     */
    private boolean isSameCharSet;
	
    private GenericKeyedObjectPool statementPool;
    
    private boolean fieldsCreated = false;
    

    /**
     * Runs the same dialect and charset lookup as setDataSource, with no data source name.
     */
    public DBDataset() {
    	setDataSource(null);
    }
    
	protected RecordFactory getRecordFactory() {
		return new DefaultRecordFactory();
	}
	
	/**
	 * @return Returns the dialect.
	 */
	public Dialect getDialect() {
		return dialect;
	}

	/**
	 * @param newDialect The dialect to set.
	 */
	public void setDialect(Dialect newDialect) {
		this.dialect = newDialect;
	}
	
	protected Dialect doGetDialect() {
		setDialect(ConnectionHelper.getDialect(this.dataSource));
		return this.dialect;
	}
	
	/**
	 * The flag is recomputed on every call, so charSet and isSameCharSet always agree.
	 */
	public void setCharSet(String newCharSet){
		this.charSet = newCharSet;
		setIsSameCharSet();
	}
	
	/**
	 * get the current database character set
	 * @return current sql's dbCharSet
	 */
	protected String doGetCharSet(){
		setCharSet(ConnectionHelper.getCharSet(this.dataSource));
		return this.charSet;
	}
	
	private void setIsSameCharSet(){
		this.isSameCharSet = StringHelper.isNotEmpty(this.charSet) && 
			StringHelper.isNotEmpty(this.fileEncoding) && 
			!this.charSet.equals(this.fileEncoding);
	}

	/**
	 * @return Returns the dataSource.
	 */
	public String getDataSource() {
		return dataSource;
	}

	/**
	 * @param newDataSource The dataSource to set.
	 */
	public void setDataSource(String newDataSource) {
		this.dataSource = newDataSource;
		doGetDialect();
		doGetCharSet();
	}
	
	protected abstract String doGetSql(boolean realTime);
	
	protected abstract String doGetCountSql();
	
	/**
	 * @return Returns the originTable.
	 */
	public String getOriginTable() {
		return originTable;
	}

	/**
	 * @param newOriginTable The originTable to set.
	 */
	public void setOriginTable(String newOriginTable) {
		this.originTable = newOriginTable;
	}
	
	/**
	 * @return Returns the keyFields.
	 */
	public String getKeyFields() {
		return keyFields;
	}

	/**
	 * @param newKeyFields The keyFields to set.
	 */
	public void setKeyFields(String newKeyFields) {
		this.keyFields = newKeyFields;
	}

	/**
	 * @return the retrieveAfterUpdate
	 */
	public boolean isRetrieveAfterUpdate() {
		return retrieveAfterUpdate;
	}

	/**
	 * @param retrieveAfterUpdate the retrieveAfterUpdate to set
	 */
	public void setRetrieveAfterUpdate(boolean retrieveAfterUpdate) {
		this.retrieveAfterUpdate = retrieveAfterUpdate;
	}

	/**
	 * The dialect builds this dataset's fields from the result set's column metadata.
	 */
	protected void createFields(ResultSet rs) throws SQLException {
		dialect.createFields(this, rs.getMetaData());
	}
	
	/**
	 * get a connection of current data source
     * @return connection
     * @throws Exception
     */
    protected Connection getConnection() throws Exception {
        Connection conn = TransactionManager.getTransaction().getConnection(
                dataSource);
        return conn;
    }
    
    /**
     * load data from database
     * @param realTime not used here
     * @param multiPage is load multiple page rows in records collection
     * @throws Exception
     */
	protected void doLoad(boolean realTime,boolean multiPage)
			throws Exception {
		String countSql = null;
		String sql = doGetSql(multiPage);
		// An empty query loads nothing, not even the field definitions.
		if (StringHelper.isEmpty(sql))
			return;
		countSql = doGetCountSql();
		String actualSql = sql;
		int pageSize = getPageSize();
		int viewCurPage = getPageIndex();
		boolean pagingSql = false;
		// Paging only applies to a positive page size. A count query comes from the subclass, or
		// the dialect derives one when it supports nested SQL.
		if(pageSize > 0){				
			if(StringHelper.isEmpty(countSql)){
				if (dialect.supportsNestedSql())
					countSql = dialect.getCountSql(actualSql);				
			}
			boolean hasCountSql = StringHelper.isNotEmpty(countSql);			
			// The query is rewritten for paging only when a count query exists. Otherwise the
			// whole result is read and the dialect counts the rows.
			pagingSql = dialect.supportsPagingSql() && hasCountSql;		
			if(pagingSql)
				actualSql = dialect.getPagingSql(actualSql, pageSize, viewCurPage);		
		}
		Connection con = getConnection();
		PreparedStatement ps = null; 
		ResultSet rs = null; 
		PreparedStatement psCount = null;
		ResultSet rsCount = null;
		try {
			StatementHelper stmtHelper = new StatementHelper(actualSql, dialect);			
			ps = stmtHelper.getPreparedStatement(con);
			// Parameters take the logic encoding first and the database charset second. Record
			// loading passes them in the reverse order.
			stmtHelper.resolveParameters(ps, parameters(),
					this.isSameCharSet ? this.fileEncoding : null,
					this.isSameCharSet ? this.charSet : null);
            // here ps already resolved parameters, so we begin to record
            // executing time
			long beginTime = System.currentTimeMillis();
			rs = ps.executeQuery();			
			long executingTime = System.currentTimeMillis() - beginTime;
			
			// process performance logging
			ProcessInfo performance = PerformanceLogger.log("sql", sql,executingTime);
			if (performance != null && !actualSql.equals(sql)) {
				// set optimized sql
				performance.setDescription("Optimized: " + actualSql);
			}
			
			// Fields come from the first result's metadata only. Later loads reuse them, so the
			// query's columns must stay the same between loads.
			if (!fieldsCreated) {
				createFields(rs);
				fieldsCreated = true;
			}
			if (multiPage) {
				if (Log.getLevel() <= Logger.LEVEL_DEBUG) {
					// if debug level,log params value
					ParameterSet ps1 = parameters();
					for (int x = 0; x < ps1.count(); x++) {
						Log.debug("DBDataset parameter: "
								+ ps1.indexToName(x) + "="+ ps1.getString(x));
					}
				}
				int _possibleRecordCounts = -1;
				if (pageSize > 0) {
					if (pagingSql) {
						int loadedCount = dialect.loadRecords(this, rs,
								pagingSql, false, this.isSameCharSet ? this.charSet : null,
								this.isSameCharSet ? this.fileEncoding : null);
						_possibleRecordCounts = loadedCount;
						// only count the records when a full page was loaded
						// or a later page is viewed
						if (loadedCount >= pageSize || viewCurPage > 1) {
							if (countSql != null) {
								stmtHelper = new StatementHelper(countSql, dialect);
								psCount = stmtHelper.getPreparedStatement(con);
								stmtHelper.resolveParameters(psCount,parameters(), 
															 this.isSameCharSet ? this.fileEncoding : null,
															 this.isSameCharSet ? this.charSet : null);
								rsCount = psCount.executeQuery();
								if (rsCount.next())
									_possibleRecordCounts = rsCount.getInt(1);
							} else {
								_possibleRecordCounts = loadedCount;
							}
						} 
					} else {
						_possibleRecordCounts = dialect.loadRecords(this, rs,
								pagingSql, true, this.isSameCharSet ? this.charSet : null,
								this.isSameCharSet ? this.fileEncoding : null);// 获取真实可能的记录数
						Log.debug("DBDataset possibleRecordCount: "
										+ _possibleRecordCounts);
					}
					// Java division truncates toward zero. For example, 25 rows with page size 10
					// give 24/10+1 = 3 pages, and 0 rows give -1/10+1 = 1 page.
					int pageCount = ((_possibleRecordCounts - 1) / pageSize) + 1;
					setPageCount(pageCount);
				} else {
					_possibleRecordCounts = dialect.loadRecords(this, rs,
							pagingSql, true, this.isSameCharSet ? this.charSet : null,
							this.isSameCharSet ? this.fileEncoding : null);
					Log.debug("DBDataset possibleRecordCount: "+ _possibleRecordCounts);
				}
				this.setPossibleRecordCount(_possibleRecordCounts);
			}
		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
			if (rsCount != null)
				rsCount.close();
			if (psCount != null)
				psCount.close();
			con.close();
		}
	}

    /**
     * Description:   post dataset's change records to database .
     */
	public void doUpdate() throws Exception {
		// originTable and keyFields are both required, and they are checked before a connection is
		// taken.
		if (!StringHelper.isNotEmpty(originTable))
			throw new InvalidPropertyValueException("DBDataset.originTable",
					originTable);
		if (!StringHelper.isNotEmpty(keyFields))
			throw new InvalidPropertyValueException("DBDataset.keyFields",
					keyFields);

		int state = 0;
		int cursor = 0;
		// A new statement pool is built for each update. It is bound to this call's connection and
		// keyed by SQL text, so each distinct statement is prepared once and reused across
		// records.
		statementPool = new GenericKeyedObjectPool();
		Connection con = getConnection();
		try {
			statementPool.setFactory(new PoolableUpdateStatementFacotry(con));

			// Dialects that allow several open statements get a pool of up to 3
			// active statements; otherwise only one statement is active at a time.
			if (dialect.supportsMultiStatement()) {
				// Set the maximum number of active objects that can be allocated
				// from this pool at the same time, or negative for no limit. Default
				// is 8.
				statementPool.setMaxActive(3);
				// Sets the cap on the number of "sleeping" statements or
				// PreparedStatements in the pool.
				// Default is 8. A negative value allows that pool to grow unbounded.
				statementPool.setMaxIdle(3000);
			} else {
				// no idle statements are kept and only one statement may be
				// active at the same time
				statementPool.setMaxIdle(0);
				statementPool.setMaxActive(1);
			}

			// The generated SQL and field lists are built once and shared by all records in this
			// update.
			UpdateSqlInfo sqlInfo = new UpdateSqlInfo();
			sqlInfo.setKeyFields(dialect.getKeyFieldArray(this));
			sqlInfo.setUpdateFields(dialect.getUpdateFieldArray(this));
			sqlInfo.setRetrieveSql(dialect.generateRetrieveSql(this));
			sqlInfo.setDeleteSql(dialect.generateDeleteSql(this));
			sqlInfo.setModifySql(dialect.generateModifySql(this));
			sqlInfo.setInsertSql(dialect.generateInsertSql(this));

			// deleted records first, then modified, then new ones
			RecordIterator iterator = recordIterator();
			Record rec;
			iterator.setVisibility(FILTER_CHANGED);
			while (iterator.hasNext()) {
				rec = iterator.nextRecord();
				state = rec.getState();
				if (state == Record.STATE_DELETED) {
					updateDeletedRecord(sqlInfo, rec);
				}
			}

			iterator = recordIterator();
			iterator.setVisibility(FILTER_CHANGED);
			while (iterator.hasNext()) {
				rec = iterator.nextRecord();
				state = rec.getState();
				if (state == Record.STATE_MODIFIED) {
					updateModifiedRecord(sqlInfo, rec);
				}
			}
			iterator = recordIterator();
			iterator.setVisibility(FILTER_CHANGED);
			while (iterator.hasNext()) {
				rec = iterator.nextRecord();
				state = rec.getState();
				if (state == Record.STATE_NEW) {
					updateNewRecord(sqlInfo, rec);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			con.close();
		}
	}
	
	/**
	 * Key values come from the old record, so a row whose key was edited is still deleted by its
	 * stored key.
	 */
	protected void updateDeletedRecord(UpdateSqlInfo sqlInfo, Record rec) throws Exception {
		String sql = sqlInfo.getDeleteSql();
		String[] keyFields = sqlInfo.getKeyFields();
		PreparedStatement ps = (PreparedStatement)statementPool.borrowObject(sql);
		try {
			ReadRecord record = getOldRecord(rec);
			if (record==null)
				throw new QuickClickRuntimeException("Old record missing!");
			String logData = "DELETE RECORD [" + getId() + "]: ";
			for (int i=0;i<keyFields.length;i++)
				logData += record.getString(keyFields[i]) + ",";
            Log.debug(logData);
			resolveFieldData(ps, record, keyFields, 0);
			int ret = ps.executeUpdate();
			// Zero affected rows pass without error. More than one throws after the key values are
			// logged.
			if (ret > 1) {
				this.getReadRecordString(keyFields,record);
				throw new QuickClickRuntimeException(
								"More than one record have been deleted!");
			}
		} finally {
			// The statement is always returned, even on failure, so the pool's active limit is not
			// exhausted.
			statementPool.returnObject(sql, ps);
		}
	}
	
	
	/**
	 * This only writes the key values to the debug log, for example id="7". It returns nothing.
	 */
	private void getReadRecordString(String[] keyFields,ReadRecord record){
		StringBuffer content = new StringBuffer();
		String fieldName = null;
		for(int i=0;i<keyFields.length;i++){
			fieldName = keyFields[i];
			content.append(fieldName).append("=\"");
			content.append(record.getString(fieldName)).append("\"");
		}
		Log.debug(content);	
	}

	protected void updateModifiedRecord(UpdateSqlInfo sqlInfo, Record rec)
			throws Exception {
		String sql = sqlInfo.getModifySql();
		String[] updateFields = sqlInfo.getUpdateFields();
		String[] keyFields = sqlInfo.getKeyFields();
		PreparedStatement ps = (PreparedStatement)statementPool
				.borrowObject(sql);
		try {
			ReadRecord record = getOldRecord(rec);
			if (record==null)
				throw new QuickClickRuntimeException("Old record missing!");
            String logData = "UPDATE RECORD [" + getId() + "]: ";
            for (int i=0;i<updateFields.length;i++)
				logData += rec.getString(updateFields[i]) + ",";
            for (int i=0;i<keyFields.length;i++)
				logData += record.getString(keyFields[i]) + ",";
            Log.debug(logData);
			// Parameter order is update fields first, then keys. With 3 update fields and 2 keys,
			// the keys bind to positions 4 and 5.
			resolveFieldData(ps, rec, updateFields, 0);
			// New values come from the current record. The WHERE key values come from the old
			// record.
			resolveFieldData(ps, record, keyFields, updateFields.length);
			int ret = ps.executeUpdate();
			if (ret > 1) {
				this.getReadRecordString(keyFields,record);
				throw new QuickClickRuntimeException(
								"More than one record have been changed!");
			}
			// Passes no insert statement, so generated keys are not read after an update.
			if (retrieveAfterUpdate)
				retrieveRecord(sqlInfo, rec, null);
		} finally {
			statementPool.returnObject(sql, ps);
		}
	}
	

	protected void updateNewRecord(UpdateSqlInfo sqlInfo, Record rec)
			throws Exception {
		String sql = sqlInfo.getInsertSql();
		String[] updateFields = sqlInfo.getUpdateFields();
		PreparedStatement ps = (PreparedStatement)statementPool
				.borrowObject(sql);
		try {
            String logData = "INSERT RECORD [" + getId() + "]: ";
            for (int i=0;i<updateFields.length;i++)
				logData += rec.getString(updateFields[i]) + ",";
            Log.debug(logData);
			resolveFieldData(ps, rec, updateFields, 0);
			int ret = ps.executeUpdate();
			if (ret > 1)
				throw new QuickClickRuntimeException(
							"More than one record have been added!");
			// The insert statement is passed on so that a generated key can be read back. This
			// happens before the statement is returned to the pool.
			if (retrieveAfterUpdate)
				retrieveRecord(sqlInfo, rec, ps);
		} finally {
			statementPool.returnObject(sql, ps);
		}
	}
	
	protected void retrieveRecord(UpdateSqlInfo sqlInfo, Record rec,
			PreparedStatement insertStatement) throws Exception {
		String retrieveSql = sqlInfo.getRetrieveSql();
		String[] keyFields = sqlInfo.getKeyFields();
		ResultSet rs;

		// 如果是单主键字段直接通过setString的方式设置主键值
		if (insertStatement!=null && keyFields.length==1) {
			rs = insertStatement.getGeneratedKeys();
			try {
				if (rs.next()) {
					rec.setString(keyFields[0], rs.getString(1));
				}
			} finally {
				rs.close();
			}
		}

		// The record is reloaded by key. If no row matches, the record is left unchanged.
		PreparedStatement ps = (PreparedStatement)statementPool
				.borrowObject(retrieveSql);
		try {
			resolveFieldData(ps, rec, keyFields, 0);
			rs = ps.executeQuery();
			try {
				if (rs.next()) {
					dialect.loadRecord(this, rec, rs, this.isSameCharSet ? this.charSet : null,
														this.isSameCharSet ? this.fileEncoding : null);
				}
			} finally {
				rs.close();
			}
		} finally {
			statementPool.returnObject(retrieveSql, ps);
		}
	}
	
	/**
	 * JDBC parameters are 1-based, so field i binds at startParamIdx + i + 1. Every named field
	 * must be a DBField, or the cast fails.
	 */
	private void resolveFieldData(PreparedStatement ps, ReadRecord rec,
			String[] fields, int startParamIdx) throws SQLException,
			UnsupportedEncodingException {
		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i];
			dialect.resolveFieldData(ps, i + startParamIdx + 1, rec,
									 (DBField) getField(fieldName), 
									 this.isSameCharSet ? this.charSet : null,
									 this.isSameCharSet ? this.fileEncoding : null);
		}
	}
	
	/**
	 * get the current db character set
	 * @return the dbCharSet
	 */
	public String getDbCharSet(){
		return this.charSet;
	}
	/**
	 * get the current logic character set (default by server'os file encoding)
	 * @return the logic character set
	 */
	public String getLogicCharSet(){
		return this.fileEncoding;
	}
	
	/**
	 * Fills a dataset from jdbc resultset and resolves the page count
	 * @param rs
	 * @throws UnsupportedEncodingException
	 * @throws SQLException
	 * @see com.dornelia.quickclick.data.db.DBDataset#load(java.sql.ResultSet, boolean)
	 */
	public void load(ResultSet rs) throws UnsupportedEncodingException, SQLException{
		load(rs, true);
	}
	
	/**
	 * Fills a dataset from jdbc resultset
	 * @param rs   ResultSet
	 * @param resolveCount whether the page count is taken from the record count
	 * @throws UnsupportedEncodingException 
	 * @throws SQLException 
	 */
	public void load(ResultSet rs,boolean resolveCount)  throws UnsupportedEncodingException, SQLException{
		// Fields are rebuilt from this result's metadata on every call.
		createFields(rs);
		int possibleRecordCount = 0;
		possibleRecordCount = dialect.loadRecords(this, rs,false,resolveCount, 
								  this.isSameCharSet ? this.charSet : null,
								  this.isSameCharSet ? this.fileEncoding : null);
		// Page size must be positive here, or the integer division throws. This branch sets the
		// page count but not the possible record count.
		if(resolveCount){
			int pageRows = this.getPageSize();
			int pageCount = ((possibleRecordCount - 1) / pageRows) + 1;
			this.setPageCount(pageCount);	
		}else{
			this.setPossibleRecordCount(possibleRecordCount);
			// Without counting, the page count is set to the current page index.
			this.setPageCount(this.getPageIndex());
		}			
	}
	
	/**
	 * Fills a page of a dataset from jdbc resultset
	 * @param rs ResultSet
	 * @throws UnsupportedEncodingException 
	 * @throws SQLException 
	 */
	public void loadPage(ResultSet rs) throws UnsupportedEncodingException, SQLException{
		createFields(rs);
		dialect.loadRecords(this, rs,true,false, 
							this.isSameCharSet ? this.charSet : null,
							this.isSameCharSet ? this.fileEncoding : null);
	}
}
