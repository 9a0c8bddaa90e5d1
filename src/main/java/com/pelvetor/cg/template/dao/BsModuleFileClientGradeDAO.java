/*
 * Reads rows of the bs_ModuleFile_ClientGrade table through three overloads: all rows, the rows
 * with one strGUID, or the rows with one SoftType. Each overload first writes its query into the
 * shared sql field and then runs it, so the field holds the most recent query.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class BsModuleFileClientGradeDAO {
	String sql = "";

	// 获取甲方提供的分级模板信息
	public SqlDataset getClientGradeModuleData() throws Exception {
		sql = "select * from bs_ModuleFile_ClientGrade";
		return DBHelper.runSqlReturnDataset(sql);
	}

	// 获取Guid模板详情
	public SqlDataset getClientGradeModuleData(String moduleGUID)
			throws Exception {
		sql = "select * from bs_ModuleFile_ClientGrade where strGUID=:strGUID";

		ParameterSet ps = new ParameterSet();
		ps.setString("strGUID", moduleGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	// 按软件类型获取模板详情
	public SqlDataset getClientGradeModuleData(int softType) throws Exception {
		sql = "select * from bs_ModuleFile_ClientGrade where SoftType=:SoftType";

		ParameterSet ps = new ParameterSet();
		// The int is bound as its decimal text, so a softType of 3 is sent as "3" through
		// setString.
		ps.setString("SoftType", String.valueOf(softType));
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

}
