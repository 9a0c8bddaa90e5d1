/*
 * Loads and saves cra_BorderCheckCompute rows for one file. Reads filter on FileGUID, and saves
 * match each row by its ID column.
 */
package com.pelvetor.cg.creditaudit.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class CraBorderCheckComputeDAO {
	public SqlDataset getData(String fileGUID) throws Exception
	{
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGUID);
		// FileGUID is bound as a named parameter rather than spliced into the SQL text, and every
		// column of each matching row is returned.
		String sql = "select * from cra_BorderCheckCompute where FileGUID=:FileGUID";
		return DBHelper.runSqlReturnDataset(sql,ps);
	}
	
	public void saveData(SqlDataset dataset) throws Exception
	{
		DatasetHelper.saveDataset(dataset,"cra_BorderCheckCompute","ID");
	}
}
