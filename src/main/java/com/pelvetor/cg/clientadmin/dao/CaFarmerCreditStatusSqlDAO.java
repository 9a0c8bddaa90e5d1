/*
 * Reads, versions and saves ca_FarmerCreditStatus rows; the client DAO calls getFarmerData for
 * clients of kind 3.
 */
package com.pelvetor.cg.clientadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class CaFarmerCreditStatusSqlDAO {

	String sql = "";
	
	/**
	 * A client may own several rows, and they come back ordered by ID.
	 */
	public SqlDataset getFarmerData(String ClientGUID) throws Exception {
		String sql = "select * from ca_FarmerCreditStatus where ClientGUID=:ClientGUID order by ID";
		ParameterSet ps = new ParameterSet();
		ps.setString("ClientGUID", ClientGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * Finds one record by its own strGUID rather than by the client GUID.
	 */
	public SqlDataset getFarmerDataByStrGuid(String strGuid) throws Exception {
		String sql = "select * from ca_FarmerCreditStatus where strGUID=:strGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("strGUID", strGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * Sets version to 0 on all rows that belong to the client.
	 */
	public void closeVersion(String clientGuid) throws Exception {
		String sql = "update ca_FarmerCreditStatus set version=0 where clientGuid=:ClientGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("ClientGUID", clientGuid);
		DBHelper.runSql(sql, ps);
	}

	/**
	 * Writes the dataset's changes to ca_FarmerCreditStatus with ID as the key column.
	 */
	public void saveData(SqlDataset dataset) throws Exception {
		DatasetHelper.saveDataset(dataset, "ca_FarmerCreditStatus", "ID");
	}
}
