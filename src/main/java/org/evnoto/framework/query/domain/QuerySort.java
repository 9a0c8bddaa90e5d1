/*
 * Serializable bean naming one table and field to sort a query by, with direct accessors.
 */
package org.evnoto.framework.query.domain;

import java.io.Serializable;

/**
 * Sort column of a DYNA query.
 */
public class QuerySort implements Serializable {
	private static final long serialVersionUID = 1456751847538001191L;

	private String id;
	/**
	 * Setting query does not add this entry to that query's sorts list.
	 */
	private Query query;
	private String tableName;
	private String fieldName;
	/**
	 * False on a new instance until set.
	 */
	private boolean desc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public boolean isDesc() {
		return desc;
	}

	public void setDesc(boolean desc) {
		this.desc = desc;
	}
}
