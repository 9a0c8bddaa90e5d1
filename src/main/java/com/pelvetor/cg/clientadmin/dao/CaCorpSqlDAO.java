/*
 * Reads, versions and saves ca_Corp rows, which are found either by the owning client's GUID or by
 * their own strGUID.
 */
package com.pelvetor.cg.clientadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CaCorpSqlDAO {

	String sql = "";

	/**
	 * 根据客户GUID返回客户信息
	 * 
	 * @param ClientGUID
	 * @return SqlDataSet
	 * @throws Exception
	 */
	public SqlDataset getCorpInfo(String ClientGUID) throws Exception {
		// The client GUID is quoted into the SQL text by StringHelper.sqlStr instead of being
		// bound as a parameter.
		String sql = new StringBuilder("select * from ca_Corp where ClientGUID=").append(StringHelper.sqlStr(ClientGUID)).toString();
		return DBHelper.runSqlReturnDataset(sql);
	}

	public SqlDataset getCorpInfoByStrGuid(String strGUID) throws Exception {
		String sql = new StringBuilder("select * from ca_Corp where strGUID=").append(StringHelper.sqlStr(strGUID)).toString();
		return DBHelper.runSqlReturnDataset(sql);
	}

	/**
	 * Sets version to 0 on every ca_Corp row of the client, not just the latest one.
	 */
	public void closeVersion(String clientGuid) throws Exception {
		String sql = "update ca_Corp set version=0 where clientGuid=:ClientGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("ClientGUID", clientGuid);
		DBHelper.runSql(sql, ps);
	}

	/**
	 * Writes the dataset's changes to ca_Corp with ID as the key column.
	 */
	public void saveData(SqlDataset dataset) throws Exception {
		DatasetHelper.saveDataset(dataset, "ca_Corp", "ID");
	}
}
