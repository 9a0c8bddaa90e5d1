/*
 * Loads and saves cra_CommonDataInput rows, where one file holds several groups of rows told apart
 * by DataType. Saves match rows by their ID column.
 */
package com.pelvetor.cg.creditaudit.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class CraCommonDataInputDAO {
	public void saveData(SqlDataset dataset) throws Exception
    {
		DatasetHelper.saveDataset(dataset,"cra_CommonDataInput","ID");
    }
	
	public SqlDataset getData(String fileGUID,int dataType) throws Exception
	{
		// Both filters are bound as named parameters, and there is no ORDER BY, so row order is
		// left to the database.
		String sql = "select * from cra_CommonDataInput where FileGUID=:FileGUID and DataType=:DataType";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID",fileGUID);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql,ps);
	}
}
