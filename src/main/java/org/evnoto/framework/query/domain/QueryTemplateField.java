/*
 * Serializable bean describing one table field with its description and type string, tied to a
 * category object; the accessors store values unchanged.
 */
package org.evnoto.framework.query.domain;

import java.io.Serializable;

/**
 * Field offered for the dynamic queries of a category.
 */
public class QueryTemplateField implements Serializable {
	private static final long serialVersionUID = -1128633763274266528L;

	private String id;
	/**
	 * Object reference rather than an id; the setter keeps whatever instance it is given,
	 * including null.
	 */
	private QueryCategory queryCategory;
	private String tableName;
	private String fieldName;
	private String fieldDescription;
	/**
	 * Free-form string; no check ties it to a known set of types.
	 */
	private String fieldType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public QueryCategory getQueryCategory() {
		return queryCategory;
	}

	public void setQueryCategory(QueryCategory queryCategory) {
		this.queryCategory = queryCategory;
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

	public String getFieldDescription() {
		return fieldDescription;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
}
