/*
 * Gets or creates the single basic-info row of a module and returns its strGUID. If no row exists,
 * one is inserted with a server-generated GUID and then read back. getProjectSchduleBasicInfoData
 * loads full rows matched on strID.
 */
package com.pelvetor.common.systemadmin.dao.capacitydata.projectschdule;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class SsSchduleBasicInfoDAO {
	public String initProjectSchduleBasicInfoData(String moduleGuid) throws Exception{
		String sql = "select strGUID from ss_Module_SchduleEstimate_BasicInfo where ModuleCatalogGUID=" + StringHelper.sqlStr(moduleGuid);		
		String result = "";
		Dataset ds = DBHelper.runSqlReturnDataset(sql);
		// When rows already exist, the first column of the first row is returned and nothing is
		// inserted.
		if(ds.recordSet().size() > 0){					
			result = StringHelper.toValidString(ds.getString(0));
		}else{
			//如果不存在Basicinfo记录，则新增一条记录
			sql = "insert into ss_Module_SchduleEstimate_BasicInfo(ModuleCatalogGUID, strGUID) values (" + StringHelper.sqlStr(moduleGuid) + ", newid())";
			DBHelper.runSql(sql);
			
			// The new strGUID is read back from the highest-ID row of this module.
			sql = "select strGUID from ss_Module_SchduleEstimate_BasicInfo where ModuleCatalogGUID=:ModuleCatalogGUID order by ID desc ";
			ParameterSet ps = new ParameterSet();
			ps.setString("ModuleCatalogGUID", moduleGuid);
			Dataset dsMax = DBHelper.runSqlReturnDataset(sql, ps);
			// If the read-back finds no row, result stays "".
			if(dsMax.recordSet().size() > 0){
				result = DatasetHelper.getRecord(dsMax, 0).getString("strGUID");
			}
		}
		return result;
	}
	
	/**
	 * Returns all columns of the rows whose strID equals the argument.
	 */
	public Dataset getProjectSchduleBasicInfoData(String strGuid) throws Exception{
		String sql = "select * from ss_Module_SchduleEstimate_BasicInfo ";
		sql += " where strID=" + StringHelper.sqlStr(strGuid);
		
		return DBHelper.runSqlReturnDataset(sql);

	}
	
}
