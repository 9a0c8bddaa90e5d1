/*
 * Loads bs_ModuleData_SmallCorp rows for a module, soft type and data type, optionally narrowed to
 * one client type and ordered by ID. The GUIDs are quoted into the SQL text, while the two types
 * are bound as parameters.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 功能说明：小公司准入数据集
 * bs_ModuleData_SmallCorp
 */
public class BsModuleDataSmallCorpDAO {
	/*获取小公司准入信息*/
	public Dataset getData(String moduleGuid, String softType, String dataType) throws Exception {
		// An empty client type adds no client filter.
		return this.getData(moduleGuid, softType, dataType, "");
	}
	
	/*获取小公司准入信息*/
	public Dataset getData(String moduleGuid, String softType, String dataType, String clientTypeGuid) throws Exception {
		String sql = "select * from bs_ModuleData_SmallCorp  where ModuleGuid="+StringHelper.sqlStr(moduleGuid)+" and SoftType=:SoftType and DataType=:DataType";
		ParameterSet ps = new ParameterSet();
		ps.setString("SoftType", softType);
		ps.setString("DataType", dataType);
		if(clientTypeGuid.length() > 0){
			sql += " and ClientTypeGuid="+StringHelper.sqlStr(clientTypeGuid);
		}
		//排序一下
		sql += " order by ID";
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	
}
