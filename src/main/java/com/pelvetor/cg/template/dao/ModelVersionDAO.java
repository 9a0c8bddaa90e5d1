/*
 * Reads and switches the active model version in bs_Module_Main, where IsActivate=1 marks the
 * active row.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;

public class ModelVersionDAO {

	public String getActivatedModelVersionGUID() throws Exception {
		String sql = "select strGUID from bs_Module_Main where IsActivate=1";
		return DBHelper.runSqlReturnString(sql);
	}
	
	public void setActivatedModelVersion(String modelVersionGUID) throws Exception {
		// Two statements run in one batch, both given the same GUID: the first flags that row
		// active, the second clears the flag on rows whose strGUID differs. If the GUID matches no
		// row, the second statement still clears the other rows.
		String sql = "update bs_Module_Main set IsActivate=1 where strGUID=:ActiveGUID;" 
		+ "update bs_Module_Main set IsActivate=0 where strGUID<>:OtherGUID";
		
		ParameterSet ps = new ParameterSet();
		ps.setString("ActiveGUID", modelVersionGUID);
		ps.setString("OtherGUID", modelVersionGUID);

		DBHelper.runSql(sql, ps);
	}
	
}
