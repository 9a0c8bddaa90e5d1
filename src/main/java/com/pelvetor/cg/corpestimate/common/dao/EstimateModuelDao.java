/*
 * Reads the product balance rows for one calling screen from ee_ProductBalance_Module, optionally
 * limited to one period.
 */
package com.pelvetor.cg.corpestimate.common.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class EstimateModuelDao {
	
	// 获取谋一费用、资金比例数据
		public Dataset getProductBalance(String callingGuid, int productPeriod) throws Exception {

			// An empty guid becomes "-1", so the query still runs and matches only rows stored
			// under that value.
			if (callingGuid.length()<1) {
				callingGuid="-1";
			}
			String sql = "select * from ee_ProductBalance_Module  where "
					+ "CallingGuid="+StringHelper.sqlStr(callingGuid);
			
			// A period of zero or less adds no Period filter, so rows for every period come back.
			if (productPeriod > 0) {
				sql += " and Period="+productPeriod;
			}
			return DBHelper.runSqlReturnDataset(sql);
		}
}
