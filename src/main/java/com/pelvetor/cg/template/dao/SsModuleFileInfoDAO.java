/*
 * Reads ss_Module_FileInfo rows, either all of them or those under one catalog GUID, and writes an
 * edited dataset back through DatasetHelper.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class SsModuleFileInfoDAO {

	public SqlDataset getData(String moduleGuid) throws Exception {
		// The parameter is named ModuleGUID, but the value filters the ModuleCatalogGUID column.
		String sql = "select * from ss_Module_FileInfo where ModuleCatalogGUID=:ModuleGUID";

		ParameterSet ps = new ParameterSet();
		ps.setString("ModuleGUID", moduleGuid);

		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	public SqlDataset getData() throws Exception {
		String sql = "select * from ss_Module_FileInfo";
		return DBHelper.runSqlReturnDataset(sql);
	}

	public void saveData(SqlDataset dataset) throws Exception {
		// The table name and the key column ID are handed to saveDataset together with the
		// dataset.
		DatasetHelper.saveDataset(dataset, "ss_Module_FileInfo", "ID");
	}
}
