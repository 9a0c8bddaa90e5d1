/*
 * Reads the pa_UserOpen_ProjectPeriod rows for one user and one project file, and returns them as
 * a dataset.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class PaUserOpenProjectPeriodDAO {
	/**
	 * 获取pa_UserOpen_ProjectPeriod表某个用户的某个项目的期间数据
	 * @param userGuid
	 * @param fileGuid
	 * @throws Exception
	 */
	public SqlDataset getData(String userGuid, String fileGuid)
			throws Exception {
		String sql = "select * from pa_UserOpen_ProjectPeriod where UserGUID=:UserGUID and FileGUID=:FileGUID";
		// Both GUIDs are bound by name to the :UserGUID and :FileGUID placeholders rather than
		// appended to the SQL text.
		ParameterSet ps = new ParameterSet();
		ps.setString("UserGUID", userGuid);
		ps.setString("FileGUID", fileGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
}
