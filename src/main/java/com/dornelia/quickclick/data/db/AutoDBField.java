package com.dornelia.quickclick.data.db;

/**
 * Field of an AutoSqlDataset. Besides the table and origin field of DBField it may carry its own
 * select expression (sql), an aggregate (sum, count, average, max, min) and a group flag, which
 * the dialect turns into the SELECT and GROUP BY parts.
 */
public class AutoDBField extends DBField {

	private String sql;

	private String aggregate;

	private boolean group;

	public AutoDBField(String name) {
		super(name);
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getAggregate() {
		return aggregate;
	}

	public void setAggregate(String aggregate) {
		this.aggregate = aggregate;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}
}
