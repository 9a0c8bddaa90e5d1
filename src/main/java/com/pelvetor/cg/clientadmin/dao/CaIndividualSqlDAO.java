/*
 * Reads the ca_Individual rows of one client by binding its GUID as a named parameter; the client
 * DAO uses this for clients of kind 1.
 */
package com.pelvetor.cg.clientadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class CaIndividualSqlDAO {
	
	String sql = "";
	
	public SqlDataset getIndividualInfo(String ClientGUID) throws Exception{
		String sql = "select * from ca_Individual where ClientGUID=:ClientGUID";
		ParameterSet ps =new ParameterSet();
		ps.setString("ClientGUID", ClientGUID);
		return DBHelper.runSqlReturnDataset(sql,ps);
	}
}
