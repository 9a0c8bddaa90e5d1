/*
 * Reads two schedule durations for a module catalog from the schedule tables. Each method returns
 * 0 unless its query yields exactly one row.
 */
package com.pelvetor.common.systemadmin.dao.capacitydata.projectschdule;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

public class SsSchduleAndEstimateDAO {

	public int getFinishTopPeriod(String moduleGuid)  throws Exception{
		int FinishTopPeriod = 0;
		// Reads only the row with this fixed ProjectName for the module.
		String sql = "select TotalWorkDays from ss_Module_SchduleEstimate_Schdule where ModuleCatalogGUID=" + StringHelper.sqlStr(moduleGuid) + " and ProjectName='屋面工程'";
		
		Dataset ds = DBHelper.runSqlReturnDataset(sql);
		// Zero or several rows both leave 0; otherwise the first column is parsed as an int.
		if(ds.recordSet().size() == 1) FinishTopPeriod = VariantHelper.parseInt(ds.getString(0));
		
		return FinishTopPeriod;		
	}
	
	public int getTotalPeriod(String moduleGuid)  throws Exception{
		int TotalPeriod = 0;
		String sql = "select TotalPeriod from ss_Module_SchduleEstimate_BasicInfo ";
		sql += " where ModuleCatalogGUID=" + StringHelper.sqlStr(moduleGuid);
		
		Dataset ds = DBHelper.runSqlReturnDataset(sql);
		if(ds.recordSet().size() == 1) TotalPeriod = VariantHelper.parseInt(ds.getString(0));
		
		return TotalPeriod;	
	}
}
