/*
 * Loads the fixed document templates in bs_ModuleFile_ClientCredit by soft type, optionally
 * narrowed by client type; the int soft type is bound in its string form.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

/**
 * 功能说明：文档管理-个人信用报告--固定文件夹
 */
public class BsModuleFileClientCreditDAO {
	
	/**
	 * 功能说明：根据软件类型查询文档管理固化的文档模板
	 * @param softType
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getClientCreditModuleData(int softType) throws Exception {
		String sql = "select * from bs_ModuleFile_ClientCredit where SoftType=:SoftType";
		ParameterSet ps = new ParameterSet();
		ps.setString("SoftType", String.valueOf(softType));
		return DBHelper.runSqlReturnDataset(sql, ps);
	}	
	
	/**
	 * 功能说明：根据客户类型查询固化的文档模板
	 * @param softType
	 * @param clientType
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getClientCreditModuleData(int softType,String clientType) throws Exception {
		String sql = "select * from bs_ModuleFile_ClientCredit  where SoftType=:SoftType and ClientTypeGuid like :ClientType";
		ParameterSet ps = new ParameterSet();
		ps.setString("SoftType", String.valueOf(softType));
		// The pattern matches only when clientType sits between two commas in ClientTypeGuid.
		// Example: ",a,b," matches "a" and "b", while ",ab,c," does not match "a".
		ps.setString("ClientType", "%,"+clientType+",%");
		return DBHelper.runSqlReturnDataset(sql, ps);
	}	
}
