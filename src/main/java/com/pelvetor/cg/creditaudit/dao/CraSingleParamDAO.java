/*
 * Loads cra_SingleParam rows for one file and DataType, and saves edited rows back matched by ID.
 * The sql field is overwritten on each read.
 */
package com.pelvetor.cg.creditaudit.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class CraSingleParamDAO {
	String sql = "";
	public SqlDataset getData(String fileGUID,int dataType) throws Exception
	{
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGUID);
		ps.setInt("DataType", dataType);
		// Ordering by ID gives the rows the same order on every load.
		sql = "select * from cra_SingleParam where FileGUID=:FileGUID and DataType=:DataType order by ID";
		return DBHelper.runSqlReturnDataset(sql,ps);
	}
	
	public void saveData(SqlDataset dataset) throws Exception
	{
		DatasetHelper.saveDataset(dataset,"cra_SingleParam","ID");
	}
}
