/*
 * Reads ss_Module_SellInfo_Account rows across the whole table, either a fixed set of columns or
 * every column, and saves an edited dataset back with ID as the key.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class SsModuleSellInfoAccountDAO {
	public SqlDataset getBasicData() throws Exception {
		// Selects only the two identifier columns, the catalog GUID and the BeginSellCondition,
		// SellTotalMonth and Account columns.
		String sql = "select ID,strGUID,ModuleCatalogGUID,BeginSellCondition,SellTotalMonth,Account from ss_Module_SellInfo_Account ";
		return DBHelper.runSqlReturnDataset(sql);		
	}	
	
	public SqlDataset getData() throws Exception {
		String sql = "select * from ss_Module_SellInfo_Account ";
		return DBHelper.runSqlReturnDataset(sql);		
	}	
	
	public void saveData(SqlDataset dataset) throws Exception {
		DatasetHelper.saveDataset(dataset, "ss_Module_SellInfo_Account", "ID");
	}		
}
