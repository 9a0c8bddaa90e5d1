/*
 * Reads bs_ModuleData_GradeStandard rows in two ways: the strGUID and Formula columns for one
 * module and soft type, or every column for one strGuid. Both methods format their values into the
 * query text held in the shared sql field.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class ModuleGradeStandardDataDAO {

	String sql = "";

	
	public SqlDataset getGradeStandardModuleData(int softType, String moduleGUID)
			throws Exception {
		sql = "select strGUID,Formula from bs_ModuleData_GradeStandard where ModuleGUID={0} and SoftType={1}";
		// Placeholder {0} takes the GUID returned by sqlStr and {1} takes the soft type, the
		// reverse of the order of the method's parameters.
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(moduleGUID),
				softType);
		return DBHelper.runSqlReturnDataset(sql);
	}

	public Dataset getData(String strGuid) throws Exception {
		sql = "select * from bs_ModuleData_GradeStandard where strGuid={0}";
		sql = StringHelper.simpleFormat(sql,StringHelper.sqlStr(strGuid));
		return DBHelper.runSqlReturnDataset(sql);
	}
}
