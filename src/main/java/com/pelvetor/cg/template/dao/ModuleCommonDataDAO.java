/*
 * Fetches the bs_ModuleCommon_Data rows that match a soft type, a data type and a module GUID by
 * formatting all three values into the query text.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class ModuleCommonDataDAO {
	
	String sql="";
	
	public Dataset getModuleCommonData(int softType, int dataType, String moduleGUID) throws Exception {
		sql  ="select * from bs_ModuleCommon_Data where SoftType={0} and DataType={1} and ModuleGUID={2}";
		// The two ints are formatted in as bare numbers, giving for example SoftType=1 and
		// DataType=2, while the GUID passes through StringHelper.sqlStr first.
		sql = StringHelper.simpleFormat(sql, softType, dataType,StringHelper.sqlStr(moduleGUID));
		return DBHelper.runSqlReturnDataset(sql);
	}
}
