package com.dornelia.quickclick.data.db;

/**
 * 以一段 SQL 条件表示的过滤规则. The SQL goes into the WHERE clause as written.
 */
public class SqlMatchRule extends CommonMatchRule {

	private String sql;

	public SqlMatchRule() {
		super();
	}

	public SqlMatchRule(String sql) {
		this();
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
