/*
 * Loads all bs_ModuleData_CreditAudit_BorderCheckCompute rows for one module, binding the module
 * GUID as the named parameter :ModuleGUID instead of placing it in the SQL text.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

/**
 * 边检
 */
public class BsModuleDataCreditAuditBorderCheckComputeDAO  {

	/**
	 * 功能说明：加载边检核查计算数据
	 * @param moduleGUID
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getData(String moduleGUID) throws Exception {
		String sql = "select * from bs_ModuleData_CreditAudit_BorderCheckCompute where ModuleGUID=:ModuleGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("ModuleGUID", moduleGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
}
