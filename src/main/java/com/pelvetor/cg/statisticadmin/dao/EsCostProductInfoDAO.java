/*
 * Reads every es_Cost_ProductInfo row for one client, binding ClientGuid as a named parameter
 * through a ParameterSet rather than concatenating it into the SQL.
 */
package com.pelvetor.cg.statisticadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class EsCostProductInfoDAO {
	
	public SqlDataset getDataByClient(String clientGuid) throws Exception{
		String sql = "select * from es_Cost_ProductInfo where ClientGuid=:ClientGuid";
		ParameterSet ps= new ParameterSet();
		ps.setString("ClientGuid", clientGuid);
		return DBHelper.runSqlReturnDataset(sql,ps);
	}
}
