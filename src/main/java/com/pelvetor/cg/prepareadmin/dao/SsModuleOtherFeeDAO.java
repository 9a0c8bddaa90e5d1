/*
 * Fetches ss_Module_OtherFee rows whose Code falls in the ten-thousand block of the given sort
 * value.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class SsModuleOtherFeeDAO {

	public SsModuleOtherFeeDAO() {
	}
	
	public SqlDataset getModuleOtherFee(int sort) throws Exception {
		// Sort is bound as an int, so the division truncates; for example, sort 23456 gives the
		// range 20001 to 29999.
		String sql = " select * from ss_Module_OtherFee  where Code between :Sort/10000*10000+1 and :Sort/10000*10000+9999 ";
		ParameterSet ps = new ParameterSet();
		ps.setInt("Sort", sort);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

}
