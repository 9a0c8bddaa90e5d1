/*
 * Loads the shared credit-audit input rows for one module and one data type, binding the GUID as a
 * string and the type as an int parameter; no ordering is requested.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

/**
 * 信审共用
 */
public class BsModuleDataCreditAuditCommonDataInputDAO {
	
	/**
	 * 功能说明：查询信息输入数据（共用）
	 * @param moduleGUID
	 * @param dataType
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getData(String moduleGUID,int dataType) throws Exception {
		String sql = "select * from bs_ModuleData_CreditAudit_CommonDataInput where ModuleGUID=:ModuleGUID and DataType=:DataType";
		ParameterSet ps = new ParameterSet();
		ps.setString("ModuleGUID", moduleGUID);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
}
