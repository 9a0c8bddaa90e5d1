/*
 * A SqlDataset that, after each load, labels its fields with database column comments.
 */
package com.dornelia.quickclick.biz;

import com.dornelia.quickclick.data.db.SqlDataset;

public class OracleSqlDataset extends SqlDataset {

	public OracleSqlDataset() {
		super();
	}
	
	public OracleSqlDataset(String sql) {
		super(sql);
	}
	
	public OracleSqlDataset(String dataSource,String sql) {
		super(dataSource,sql);
	}

	protected void doLoad(boolean allow_loadmore, boolean forceReload)throws Exception{
		super.doLoad(allow_loadmore, forceReload);
		// Runs after the base load, so comments are applied to the fields that load left in place.
		OracleColumnCommentUtil.loadColumnComments(this);
	}
	
	
}
