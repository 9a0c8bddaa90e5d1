package com.dornelia.quickclick.data.db;

import com.dornelia.quickclick.data.BaseField;

/**
 * Database Field
 * 
 */
public class DBField extends BaseField {

	/** Constant type as defined by <i>java.sql.Types</i> */
	private int sqlDataType;
	
	/** Source table */
	private String table;
	
	/** Origin field */
	private String originField;
	
	/** True if field can be updated */
	private boolean updatable;
	
	/**
	 * Constructor
	 */
	public DBField(String name) {
		super(name);
		this.originField = name;
		updatable = true;
	}
	
	/**
	 * @return Returns the sqlDataType.
	 */
	public int getSqlDataType() {
		return sqlDataType;
	}

	/**
	 * @param sqlDataType The sqlDataType to set.
	 */
	public void setSqlDataType(int sqlDataType) {
		this.sqlDataType = sqlDataType;
	}

	/**
	 * Returns the tableName.
	 * @return String
	 */
	public String getTable() {
		return table;
	}

	/**
	 * Sets the tableName.
	 * @param table The tableName to set
	 */
	public void setTable(String table) {
		this.table = table;
	}

	/**
	 * @return Returns the originField.
	 */
	public String getOriginField() {
		return originField;
	}

	/**
	 * @param originField The originField to set.
	 */
	public void setOriginField(String originField) {
		this.originField = originField;
	}

	/**
	 * @return Returns the updatable flag.
	 */
	public boolean isUpdatable() {
		return updatable;
	}

	/**
	 * @param updatable The updatable to set.
	 */
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}
}
