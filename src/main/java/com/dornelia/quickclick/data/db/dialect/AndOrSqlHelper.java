/*
 * Turns one AND/OR match rule into the operator token that joins two conditions of a generated
 * WHERE clause, padded with spaces; its index is the rule's bracket level.
 */
package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.data.db.AndOrMatchRule;
import com.dornelia.quickclick.data.db.AutoSqlDataset;

/**
 * The AND / OR between two conditions.
 */
public class AndOrSqlHelper extends BaseSqlHelper {

	private AndOrMatchRule rule;

	public AndOrSqlHelper(DefaultDialect dialect, AutoSqlDataset dataset, AndOrMatchRule rule) {
		super(dialect, dataset);
		this.rule = rule;
	}

	public int getIndex() {
		return rule.getLevel();
	}

	public StringBuffer getGenerateSql(SqlGenerationContext context) {
		String operator = rule.getOperator();
		// Only OR, in any case and with spaces trimmed, gives OR; null, blank or any other text
		// falls back to AND.
		operator = AndOrMatchRule.OR.equalsIgnoreCase(operator == null ? null : operator.trim()) ? "OR" : "AND";
		return new StringBuffer(" ").append(operator).append(" ");
	}
}
