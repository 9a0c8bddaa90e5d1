/*
 * Returns the ss_Module_Catalog rows for one DataType, which is bound as an int parameter, sorted
 * by ascending ID.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class SsModuleCatalogDAO {
	public SqlDataset getData(int dataType) throws Exception {
		String sql = "select * from ss_Module_Catalog where DataType=:DataType order by ID";

		ParameterSet ps = new ParameterSet();
		ps.setInt("DataType", dataType);

		return DBHelper.runSqlReturnDataset(sql, ps);		
	}
}
