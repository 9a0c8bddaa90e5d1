/*
 * Condition on one column, optionally qualified by a table, compared with an operator against the
 * inherited value; the constants list the operator strings in use. AutoSqlDataset builds these
 * rules with a value such as ":__name" that names a parameter. The data type can be given as a
 * code or by name, the name going through DataType.nameToType.
 */
package com.dornelia.quickclick.data.db;

import com.dornelia.quickclick.utils.variant.DataType;

/**
 * 基本的匹配规则
 * 
 */
public class BaseMatchRule extends CommonMatchRule {

	public static final String EQUALS = "=";
	public static final String NOTEQUALS = "<>";
	public static final String GREATER = ">";
	public static final String LESS = "<";
	public static final String GREATEREQUAL = ">=";
	public static final String LESSEQUAL = "<=";
	public static final String LIKE = "like";
	public static final String IN = "in";

	private String table;

	private String originField;

	private String operator;

	private int dataType;

	private boolean isUseSqlParameter;

	private boolean isHasFunction;

	public BaseMatchRule() {
		// New rules use SQL parameters unless told otherwise; level 1 and the enabled flag come
		// from CommonMatchRule.
		isUseSqlParameter = true;
	}

	public BaseMatchRule(String originField, String operator, String value) {
		// Chains to the no-argument constructor so the SQL parameter default applies here too.
		this();
		this.originField = originField;
		this.operator = operator;
		setValue(value);
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getOriginField() {
		return originField;
	}

	public void setOriginField(String originField) {
		this.originField = originField;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setDataType(String typeName) {
		this.dataType = DataType.nameToType(typeName);
	}

	public boolean isUseSqlParameter() {
		return isUseSqlParameter;
	}

	public boolean isHasFunction() {
		return isHasFunction;
	}

	public void setUseSqlParameter(boolean isUseSqlParameter) {
		this.isUseSqlParameter = isUseSqlParameter;
	}

	public void setHasFunction(boolean isHasFunction) {
		this.isHasFunction = isHasFunction;
	}
}
