/*
 * Reads the cg_ManagerResume rows whose FileAdminGUID equals the given file GUID, binding the GUID
 * as a named parameter instead of splicing it into the SQL text.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class CgManagerResumeDAO {
	String sql = "";

	public CgManagerResumeDAO() {
	}

	public SqlDataset getManagerResume(String FileGUID) throws Exception {
		SqlDataset ds;
		sql = "select * from cg_ManagerResume where FileAdminGUID=:FileGUID";
		ParameterSet pSet = new ParameterSet();
		pSet.setString("FileGUID", FileGUID);
		ds = DBHelper.runSqlReturnDataset(sql, pSet);
		return ds;
	}
}
