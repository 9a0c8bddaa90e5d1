/*
 * Builds the SQL of one bracket level by asking each child helper for its SQL in list order.
 * AndOrSqlHelper children supply the joining operator, and the other children supply the
 * conditions.
 */
package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.data.db.AutoSqlDataset;

import java.util.ArrayList;
import java.util.List;

/**
 * A bracketed group of parts. Parts whose SQL comes out empty are left out together with the
 * operator that would join them, so no operator dangles at either end.
 */
public class AdvanceSqlHelper extends BaseSqlHelper {

	private int level;

	private List baseSqlHelpers;

	public AdvanceSqlHelper(DefaultDialect dialect, AutoSqlDataset dataset, int level) {
		this(dialect, dataset, level, new ArrayList());
	}

	public AdvanceSqlHelper(DefaultDialect dialect, AutoSqlDataset dataset, int level, List baseSqlHelpers) {
		super(dialect, dataset);
		this.level = level;
		this.baseSqlHelpers = baseSqlHelpers;
	}

	public int getIndex() {
		return level;
	}

	public List getBaseSqlHelpers() {
		return baseSqlHelpers;
	}

	public void setBaseSqlHelpers(List baseSqlHelpers) {
		this.baseSqlHelpers = baseSqlHelpers;
	}

	public StringBuffer getGenerateSql(SqlGenerationContext context) {
		StringBuffer ret = new StringBuffer();
		StringBuffer operator = null;
		int count = baseSqlHelpers.size();
		for (int i = 0; i < count; i++) {
			BaseSqlHelper b = (BaseSqlHelper) baseSqlHelpers.get(i);
			StringBuffer sql = b.getGenerateSql(context);
			// An operator is only remembered, and a later one replaces it. For [A, OR, empty B,
			// AND, C] the result is A, then the AND text, then C.
			if (b instanceof AndOrSqlHelper) {
				operator = sql;
				continue;
			}
			if (sql.length() == 0) {
				continue;
			}
			if (ret.length() > 0) {
				// When no operator was remembered, as in [A, C], the parts are joined by " AND ".
				// An operator seen before the first non-empty part is dropped.
				ret.append(operator != null ? operator : new StringBuffer(" AND "));
			}
			if (b instanceof AdvanceSqlHelper) {
				// A nested level is wrapped in parentheses.
				ret.append('(').append(sql).append(')');
			} else {
				ret.append(sql);
			}
			operator = null;
		}
		return ret;
	}
}
