/*
 * Returns every ss_Module_OtherFee row sorted by Code, with no filter and no parameters.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class SsModuleOtherFee {

	public SqlDataset getData() throws Exception {

		
		String sql = "select * from ss_Module_OtherFee order by Code";

		return DBHelper.runSqlReturnDataset(sql);		
	}
	
}
