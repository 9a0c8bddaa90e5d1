/*
 * Returns every column of the cg_ComputeResult rows for one file, with the GUID inlined as a
 * quoted SQL string by StringHelper.sqlStr rather than bound as a parameter.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CgComputeResultDAO {
	String sql = "";

	public SqlDataset getComputeResultData(String fileGUID) throws Exception {
		sql = "select * from " + "cg_ComputeResult" + " where "
				+ "FileGUID" + "=" + StringHelper.sqlStr(fileGUID);
		return DBHelper.runSqlReturnDataset(sql);
	}
}
