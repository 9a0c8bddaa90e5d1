/*
 * Lists statistic years (ID, strGUID, YearName) for a client, ordered by YearName ascending,
 * optionally filtered on the IsSelected flag; both overloads bind their values through a
 * ParameterSet.
 */
package com.pelvetor.cg.statisticadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;

public class EsStatisticYearDAO {
	/**
	 * Shared by both methods; each call overwrites it before running, so it holds only the last
	 * query text.
	 */
	String sql = "";
	public Dataset getStatisticYear(String clientGUID,boolean isSelected) throws Exception{
		sql = "select ID,strGUID,YearName from es_StatisticYear where ClientGUID=:ClientGUID and IsSelected=:IsSelected order by YearName ASC";
		ParameterSet ps = new ParameterSet();
		ps.setString("ClientGUID", clientGUID);
		ps.setBoolean("IsSelected", isSelected);
		
		return DBHelper.runSqlReturnDataset(sql,ps);
	}
	
	public Dataset getStatisticYear(String clientGUID) throws Exception{
		sql = "select ID,strGUID,YearName from es_StatisticYear where ClientGUID=:ClientGUID order by YearName ASC";
		ParameterSet ps = new ParameterSet();
		ps.setString("ClientGUID", clientGUID);
		
		return DBHelper.runSqlReturnDataset(sql,ps);
	}
}
