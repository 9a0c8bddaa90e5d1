/*
 * Rewrites a user dataset's SQL just before it loads, so that a non-empty CorpID parameter limits
 * the users to those whose department belongs to that corp.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;

public class SendSMSListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String sql = "select * from ss_User ";
		String corpId = dataset.parameters().getString("CorpID");

		// An empty CorpID leaves the query selecting every user.
		if (corpId.length() > 0) {
			// CorpID is numeric; parsing keeps arbitrary text out of the SQL
			sql = sql + " where DeptID in(select ID from ss_DeptInfo where CorpID = " + Long.parseLong(corpId.trim()) + ") ";
		}

		((SqlDataset) dataset).setSql(sql);

		// Returning true lets the load go on with the rewritten SQL.
		return true;
	}

}
