/*
 * Looks up ss_ComboInfo rows in ID order for a WHERE condition given by the caller, and resolves
 * one strGUID to its Name.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class SsComboInfoDAO {

	String sql = "";

	public SqlDataset getComboInfo(String filter)
			throws Exception {
		// The filter is inserted verbatim between where and order by, so the caller must pass a
		// whole condition, such as the one getComboInfoText builds.
		sql = "select * from ss_ComboInfo where "+filter+" order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	public String getComboInfoText(String strGuid) throws Exception{
		SqlDataset ds = getComboInfo(" strGUID = " + StringHelper.sqlStr(strGuid));
		String strText="";
		// Only a single matching row gives a name; zero rows or several rows return the empty
		// string.
		if(ds.recordSet().size()==1){
			strText = ds.getString("Name");
		}
		return strText;
	}

	
}
