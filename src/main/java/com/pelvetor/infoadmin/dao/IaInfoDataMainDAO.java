/*
 * Returns the ia_InfoData_DataMain rows for one YearGuid, with the guid bound as a parameter.
 */
package com.pelvetor.infoadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

/**
 * 
 * 能源消费统计主表数据访问类
 *
 */
public class IaInfoDataMainDAO {
	
	public SqlDataset getData(String yearGuid) throws Exception{
		String sql = "select * from ia_InfoData_DataMain where YearGuid=:YearGuid";
		ParameterSet ps = new ParameterSet();
		ps.setString("YearGuid", yearGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
}
