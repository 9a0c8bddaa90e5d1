/*
 * Loads bs_ModuleData_CreditAudit_SingleParam rows for one module and data type, ordered by ID,
 * through named parameters.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class BsModuleDataCreidtAuditSingleParamDAO {
	
	/**
	 * Overwritten on each getData call, so it only holds the latest query text.
	 */
	String sql = "";
	/**
	 * 功能说明：获取个体工商户核查数据
	 * @param moduleGUID
	 * @param dataType
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getData(String moduleGUID,int dataType) throws Exception {
		ParameterSet ps = new ParameterSet();
		ps.setString("ModuleGUID", moduleGUID);
		ps.setInt("DataType", dataType);
		sql = "select * from bs_ModuleData_CreditAudit_SingleParam where ModuleGUID=:ModuleGUID and DataType=:DataType order by ID";	
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
}
