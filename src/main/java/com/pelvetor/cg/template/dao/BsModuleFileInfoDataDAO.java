/*
 * Returns every bs_ModuleFile_InfoData row whose DataType equals the given number, which is bound
 * as the named int parameter :DataType and not spliced into the query text.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class BsModuleFileInfoDataDAO {
	public SqlDataset getData(int dataType) throws Exception {
		String sql = "select * from bs_ModuleFile_InfoData where DataType=:DataType";

		ParameterSet ps = new ParameterSet();
		ps.setInt("DataType", dataType);

		return DBHelper.runSqlReturnDataset(sql, ps);		
	}	
	
}
