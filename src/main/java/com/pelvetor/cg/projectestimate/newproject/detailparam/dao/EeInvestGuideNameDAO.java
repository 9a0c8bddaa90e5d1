/*
 * Returns every row of ee_Invest_GuideName as a dataset, unfiltered and unordered.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class EeInvestGuideNameDAO {

	public SqlDataset getData() throws Exception
	{
		String sql="select * from ee_Invest_GuideName";
		return DBHelper.runSqlReturnDataset(sql);
	}
	

}
