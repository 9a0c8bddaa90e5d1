package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.data.db.AutoSqlDataset;

import java.util.HashSet;
import java.util.Set;

/**
 * State of one SQL generation of an AutoSqlDataset: the tables that each clause refers to, and
 * whether join tables that only the select list needs may be left out or written as sub-select
 * expressions (both are turned off once hand-written SQL takes part).
 */
public class SqlGenerationContext {

	private AutoSqlDataset dataset;

	private Set selectRelativeTables = new HashSet();

	private Set whereRelativeTables = new HashSet();

	private Set groupRelativeTables = new HashSet();

	private Set sortRelativeTables = new HashSet();

	private Set joinRelativeTables = new HashSet();

	private boolean escapeJoinTableEnabled = true;

	private boolean supportsSelectExpression = true;

	private boolean forCountSql;

	public AutoSqlDataset getDataset() {
		return dataset;
	}

	public void setDataset(AutoSqlDataset dataset) {
		this.dataset = dataset;
	}

	public Set getSelectRelativeTables() {
		return selectRelativeTables;
	}

	public Set getWhereRelativeTables() {
		return whereRelativeTables;
	}

	public Set getGroupRelativeTables() {
		return groupRelativeTables;
	}

	public Set getSortRelativeTables() {
		return sortRelativeTables;
	}

	public Set getJoinRelativeTables() {
		return joinRelativeTables;
	}

	public boolean isExcapeJoinTableEnabled() {
		return escapeJoinTableEnabled;
	}

	public void setEscapeJoinTableEnabled(boolean escapeJoinTableEnabled) {
		this.escapeJoinTableEnabled = escapeJoinTableEnabled;
	}

	public boolean isSupportsSelectExpression() {
		return supportsSelectExpression;
	}

	public void setSupportsSelectExpression(boolean supportsSelectExpression) {
		this.supportsSelectExpression = supportsSelectExpression;
	}

	public boolean isForCountSql() {
		return forCountSql;
	}

	public void setForCountSql(boolean forCountSql) {
		this.forCountSql = forCountSql;
	}
}
