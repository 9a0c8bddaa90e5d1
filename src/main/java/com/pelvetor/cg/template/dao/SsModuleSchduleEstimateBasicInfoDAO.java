/*
 * Loads, saves and deletes the ss_Module_SchduleEstimate_BasicInfo rows that belong to one module
 * catalog GUID. Reading and deleting both bind the GUID as the named parameter ModuleCatalogGUID,
 * and saving passes the whole dataset to DatasetHelper with ID as the key column.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class SsModuleSchduleEstimateBasicInfoDAO {
	public SqlDataset getData(String moduleGUID) throws Exception {
		String sql = "select * from ss_Module_SchduleEstimate_BasicInfo where ModuleCatalogGUID=:ModuleCatalogGUID";

		ParameterSet ps = new ParameterSet();
		ps.setString("ModuleCatalogGUID", moduleGUID);

		return DBHelper.runSqlReturnDataset(sql, ps);		
	}

	public void saveData(SqlDataset dataset) throws Exception {
		DatasetHelper.saveDataset(dataset, "ss_Module_SchduleEstimate_BasicInfo", "ID");
	}	
	
	public void deleteData(String moduleGUID) throws Exception {
		// Removes all rows of that catalog in one statement; a GUID that matches nothing changes
		// no rows.
		String sql = "delete ss_Module_SchduleEstimate_BasicInfo where ModuleCatalogGUID=:ModuleCatalogGUID";

		ParameterSet ps = new ParameterSet();
		ps.setString("ModuleCatalogGUID", moduleGUID);

		DBHelper.runSql(sql, ps);
	}	
	
	
}
