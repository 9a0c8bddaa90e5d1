/*
 * Reads and writes rows of the plan_SchduleExecute table through the DBHelper and DatasetHelper
 * utilities: one method loads every row for a given SchduleTitleGuid, and the other writes a
 * changed dataset back.
 */
package com.pelvetor.workflow.task.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class SchduleExecuteDao {

	
	public SqlDataset getDataBySchduleTitleGuid(String schduleTitleGuid)throws Exception{
		String sql="SELECT * FROM plan_SchduleExecute " +
				"WHERE (SchduleTitleGuid = :SchduleTitleGuid)";
		ParameterSet parameters = new ParameterSet();
		parameters.setString("SchduleTitleGuid", schduleTitleGuid); 
		SqlDataset dsBySchduleTitleGuid = DBHelper.runSqlReturnDataset(sql, parameters);
		return dsBySchduleTitleGuid;
	}
	
	/**
	 * 保存Dateset
	 */
	public void saveData(SqlDataset dsSchduleExecute)throws Exception{
		// Rows are matched on the ID column when the dataset is written back.
		DatasetHelper.saveDataset(dsSchduleExecute, "plan_SchduleExecute", "ID");
	}
}
