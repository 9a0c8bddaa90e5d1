/*
 * Serializable bean for one row of the where list attached to a Query. QueryManager.getQueryWheres
 * loads a query's rows by query.id, and deleteQuery removes them in bulk before deleting the
 * query. The bean itself only stores strings and checks nothing.
 */
package org.evnoto.framework.query.domain;

import java.io.Serializable;

public class QueryWhere implements Serializable {
	private static final long serialVersionUID = -1684198681685839130L;

	private String id;

	/**
	 * Owning query. Lookups and the bulk delete in QueryManager match on its id, so a row whose
	 * query is null is never returned or removed by them.
	 */
	private Query query;

	private String tableName;

	private String fieldName;

	private String fieldDescription;

	private String fieldType;

	private String compareOp;

	private String compareValue;

	/**
	 * Stored apart from compareValue. The setters never keep the two in step, so a caller changing
	 * one must set the other itself.
	 */
	private String displayCompareValue;

	/**
	 * Bracket fields are free strings, not flags. Each can be read through both an is-getter and a
	 * get-getter.
	 */
	private String bracketBefore;

	private String bracketAfter;

	private String logicOp;

	/**
	 * Returns the same String as getBracketAfter. The is-prefix does not make this a boolean.
	 */
	public String isBracketAfter() {
		return bracketAfter;
	}

	public void setBracketAfter(String bracketAfter) {
		this.bracketAfter = bracketAfter;
	}

	/**
	 * Returns the same String as getBracketBefore.
	 */
	public String isBracketBefore() {
		return bracketBefore;
	}

	public void setBracketBefore(String bracketBefore) {
		this.bracketBefore = bracketBefore;
	}

	public String getCompareOp() {
		return compareOp;
	}

	public void setCompareOp(String compareOp) {
		this.compareOp = compareOp;
	}

	public String getCompareValue() {
		return compareValue;
	}

	public void setCompareValue(String compareValue) {
		this.compareValue = compareValue;
	}

	public String getFieldDescription() {
		return fieldDescription;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogicOp() {
		return logicOp;
	}

	public void setLogicOp(String logicOp) {
		this.logicOp = logicOp;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public String getBracketAfter() {
		return bracketAfter;
	}

	public String getBracketBefore() {
		return bracketBefore;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getDisplayCompareValue() {
		return displayCompareValue;
	}

	public void setDisplayCompareValue(String displayCompareValue) {
		this.displayCompareValue = displayCompareValue;
	}

}
