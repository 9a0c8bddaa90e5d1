/*
 * Reads, saves and deletes rows of the es_SmallCorp_CreditAudit_Main table through the platform's
 * DBHelper and DatasetHelper, binding every value as a named parameter. Rows are found either by
 * the owning FileGUID plus SoftType, or by their own strGuid, which es_SmallCorp_CreditLimit rows
 * store in their FileGUID column.
 */
package com.pelvetor.scfe.creditlimit.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class EsSmallCorpCreditAuditMainDao {

	public SqlDataset getDataByFileGuid(String fileGuid, int softType)
			throws Exception {
		// Results come back in ascending ID order.
		String sql = "select * from es_SmallCorp_CreditAudit_Main where FileGUID=:FileGUID and SoftType=:SoftType order by ID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("SoftType", softType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	public void saveData(SqlDataset dataset) throws Exception {
		// ID is given to the helper as the key column of the table when it saves the dataset's
		// records.
		DatasetHelper.saveDataset(dataset, "es_SmallCorp_CreditAudit_Main", "ID");
	}

	public SqlDataset getData(String strGuid) throws Exception {
		String sql = "select * from es_SmallCorp_CreditAudit_Main where strGuid=:strGuid";
		ParameterSet ps = new ParameterSet();
		ps.setString("strGuid", strGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	public void deleteData(String strGuid) throws Exception {
		String sql = "delete es_SmallCorp_CreditAudit_Main where strGuid=:strGuid";
		ParameterSet ps = new ParameterSet();
		ps.setString("strGuid", strGuid);
		DBHelper.runSql(sql, ps);
	}
}
