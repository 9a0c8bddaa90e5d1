/*
 * Reads the practicality, client-history and audit columns of one file's rows from
 * ca_Practicality, matched on FileAdminGUID through a bound parameter.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class CaPracticalitySqlDAO {
	String sql = "";

	/**
	 * 取实效信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getPracticalityData(String fileGUID) throws Exception {
		// Each call overwrites the sql field, so the field only holds the last query built.
		sql = "select Practicality, ClientHistory, IsAudit, AuditUnit, AuditIdea, FileAdminGUID, strGUID, ID from "
				+ "ca_Practicality" + " where " + "FileAdminGUID" + "=:FileGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
}
