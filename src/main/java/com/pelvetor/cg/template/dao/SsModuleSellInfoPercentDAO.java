/*
 * Reads ss_Module_SellInfo_Percent rows across the whole table, either the ID, strGUID and
 * ModuleCatalogGUID columns alone or every column, and saves a dataset back with ID as the key.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class SsModuleSellInfoPercentDAO {

	public SqlDataset getBasicData() throws Exception {
		// With no WHERE clause, every row is returned whatever catalog it belongs to.
		String sql = "select ID,strGUID,ModuleCatalogGUID from ss_Module_SellInfo_Percent ";
		return DBHelper.runSqlReturnDataset(sql);		
	}	
	
	public SqlDataset getData() throws Exception {
		String sql = "select * from ss_Module_SellInfo_Percent ";
		return DBHelper.runSqlReturnDataset(sql);		
	}	
	
	public void saveData(SqlDataset dataset) throws Exception {
		DatasetHelper.saveDataset(dataset, "ss_Module_SellInfo_Percent", "ID");
	}		
}
