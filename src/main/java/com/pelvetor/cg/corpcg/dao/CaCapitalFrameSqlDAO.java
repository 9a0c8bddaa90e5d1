/*
 * Reads one file's equity-structure rows from ca_CapitalFrame, matched on FileAdminGUID through a
 * named bind parameter.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class CaCapitalFrameSqlDAO {
	String sql = "";

	/**
	 * 取企业股权结构帐面信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getCapitalFrameData(String fileGUID) throws Exception {
		// The FileAdminGUID column is compared with the parameter named FileGUID, whose name must
		// match the setString key below.
		sql = "select MostlyPartner, FactInvestMoney, DroitProportion, FileAdminGUID, strGUID, ID from "
				+ "ca_CapitalFrame" + " where " + "FileAdminGUID" + "=:FileGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
}
