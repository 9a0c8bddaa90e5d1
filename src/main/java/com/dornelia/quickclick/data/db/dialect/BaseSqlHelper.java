package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.data.db.AutoSqlDataset;

/**
 * One part of a generated WHERE clause: a condition, an AND/OR operator or a bracketed group.
 * The index is the bracket level of the part.
 */
public abstract class BaseSqlHelper {

	protected DefaultDialect dialect;

	protected AutoSqlDataset dataset;

	public BaseSqlHelper(DefaultDialect dialect, AutoSqlDataset dataset) {
		this.dialect = dialect;
		this.dataset = dataset;
	}

	public abstract int getIndex();

	public abstract StringBuffer getGenerateSql(SqlGenerationContext context);
}
