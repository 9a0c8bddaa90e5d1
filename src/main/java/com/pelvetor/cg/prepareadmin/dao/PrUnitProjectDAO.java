/*
 * Queries pr_UnitProject_BasicInfo by unit project GUID, by file, by file and period, or for all
 * rows, and sums derived land area for one period. Results come back as DBHelper datasets, and the
 * file-based lists are ordered by PeriodID and then ID.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class PrUnitProjectDAO {
	public PrUnitProjectDAO() {
	}
	
	public SqlDataset getUnitProjectInfoByGUID(String unitProjectGUID) throws Exception {
		String sql = "select * from pr_UnitProject_BasicInfo where strGUID=:UnitProjectGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", unitProjectGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);		
	}
	
	public SqlDataset getUnitProjectInfo(String fileGUID) throws Exception {
		String  sql = "select * from pr_UnitProject_BasicInfo where FileGUID="+StringHelper.sqlStr(fileGUID)+" order by PeriodID,ID";
		return DBHelper.runSqlReturnDataset(sql);		
	}
	
	public SqlDataset getUnitProjectInfo(String fileGUID,int periodID) throws Exception {
		String sql = "select * from pr_UnitProject_BasicInfo where FileGUID=:FileGUID ";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGUID);		
		// A periodID of zero or below drops the period filter, so every period of the file is
		// returned.
		if (periodID>0){
			ps.setInt("PeriodID", periodID);
			sql += " and PeriodID = :PeriodID ";
		}
		sql += " order by PeriodID,ID";
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	public SqlDataset getAllUnitProjectInfo() throws Exception {
		String  sql = "select * from pr_UnitProject_BasicInfo ";
		return DBHelper.runSqlReturnDataset(sql);		
	}	
	
	public SqlDataset getUseLandAreaByPeriodID(String fileGUID,int periodID) throws Exception{
		// Each unit project's land area is ProductArea divided by CubagePercent, rounded to two
		// places, with 0 when CubagePercent is 0 so no division by zero occurs; for example, 12000
		// / 2.5 gives 4800.
		String sql = "select case CubagePercent when 0 then 0 else round(ProductArea / CubagePercent, 2) end  as LandAreaPeriodID FROM pr_UnitProject_BasicInfo where FileGUID= :FileGUID and PeriodID=:PeriodID ";
	    double result=0;
	    // The outer query sums those per-project areas into a single Result column.
	    sql = "select sum(LandAreaPeriodID) as Result from ("+sql+") temp";
	    ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGUID);	
		ps.setInt("PeriodID", periodID);
		return DBHelper.runSqlReturnDataset(sql, ps);		
	}
	
}
