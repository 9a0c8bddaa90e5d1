/*
 * Loads bs_ModuleData_Standard rows for one soft type and module, ordered by ID, building the SQL
 * text directly from the int and the sqlStr-quoted GUID.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 功能说明：各模块查询个人信息标准
 */
public class BsModuleDataStandardDAO  {
	/**
	 * Holds the latest query text; each call overwrites it.
	 */
	String sql = "";
	/**
	 * 功能说明：加载查询个人信息标准
	 * @param softType
	 * @param moduleGUID
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getModuleDataStandard(int softType,String moduleGUID) throws Exception {		
			sql = "select * from bs_ModuleData_Standard where SoftType="+softType+" and ModuleGUID="+StringHelper.sqlStr(moduleGUID)+" "
					+ "order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}
}
