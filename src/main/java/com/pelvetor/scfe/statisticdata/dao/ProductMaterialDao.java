/*
 * Loads every es_Product_MainUseMaterial row for one file and product, with both ids quoted by
 * StringHelper.sqlStr before being joined into the SQL.
 */
package com.pelvetor.scfe.statisticdata.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class ProductMaterialDao {

	public Dataset getData(String fileGuid, String productGuid)throws Exception {
		String sql = "select * from es_Product_MainUseMaterial "+
					" where FileGuid="+StringHelper.sqlStr(fileGuid)+
					" and ProductGuid="+StringHelper.sqlStr(productGuid);
		return DBHelper.runSqlReturnDataset(sql);
	}
}
