package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.data.db.AutoSqlDataset;
import com.dornelia.quickclick.data.db.CommonMatchRule;

/**
 * A single condition; its SQL is empty when the rule is disabled or escaped.
 */
public class CommonSqlHelper extends BaseSqlHelper {

	private CommonMatchRule rule;

	public CommonSqlHelper(DefaultDialect dialect, AutoSqlDataset dataset, CommonMatchRule rule) {
		super(dialect, dataset);
		this.rule = rule;
	}

	public int getIndex() {
		return rule.getLevel();
	}

	public StringBuffer getGenerateSql(SqlGenerationContext context) {
		return dialect.getBaseMatchRuleSql(context, rule);
	}
}
