/*
 * Reads and builds schedule-plan rows in pr_SchdulePlan_DataInput for one unit project, keyed by
 * RelationGUID. DataType 1 rows are schedule lines copied from ss_Module_SchduleEstimate_Schdule
 * for the unit project's module, and a DataType 2 row holds the summary named '合计金额'.
 * initProjectSchduleRecord fills these rows that the readers return. The two leaf-row queries
 * treat a row as a leaf when no other DataType 1 row of the same unit project has a code starting
 * with its code plus a dot.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class PrSchdulePlanDataInputDAO {
	public PrSchdulePlanDataInputDAO() {
	}

	public SqlDataset getProjectSchduleByUnitProjectGuid(String unitProjectGUID, int datatype) throws Exception {
		String sql = "select * from pr_SchdulePlan_DataInput  where RelationGUID=:UnitProjectGUID and DataType=:DataType";
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", unitProjectGUID);
		ps.setInt("DataType", datatype);
		return DBHelper.runSqlReturnDataset(sql, ps);		
	}
	
	
	/**
	 * Returns one row of column maxima over leaf rows with positive TotalWorkDays; each maximum is
	 * taken on its own, so the values may come from different rows, and with no matching rows the
	 * single row holds NULLs.
	 */
	public SqlDataset getMaxPayPercent(String unitProjectGUID) throws Exception{
		//only leaf rows are considered: rows whose code has sub-codes are skipped
		String  sql = "select Max(TotalWorkDays) as TotalWorkDays,Max(TotalEstimate) as TotalEstimate, Max(EstimatePercent) as EstimatePercent,Max(PayPercent) as PayPercent from pr_SchdulePlan_DataInput b where RelationGUID=:UnitProjectGUID and DataType=1 "+
		"\t\t and TotalWorkDays>0 and not exists  (select a.Code from pr_SchdulePlan_DataInput a  where RelationGUID=:UnitProjectGUID and DataType=1 and a.Code like b.Code + '.%') ";
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", unitProjectGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);		
	}
	
	/**
	 * Same leaf filter, so with codes 1, 1.1 and 1.2 only 1.1 and 1.2 come back; sorting by
	 * TotalWorkDays descending, then ID descending, puts the leaf with the largest cumulative
	 * duration first.
	 */
	public SqlDataset getProjectSchduleForUseMoneyPercent(String unitProjectGUID) throws Exception {
		String sql = "select Code,ProjectName,WorkDays,TotalWorkDays,PreWork,WorkPeriod,"+
		"\t\tCurEstimate,TotalEstimate,EstimatePercent,PayPercent,Description,DataType,RelationGUID,ID from pr_SchdulePlan_DataInput b where RelationGUID=:UnitProjectGUID and DataType=1 "+
		"\t\t and TotalWorkDays>0 and not exists  (select a.Code from pr_SchdulePlan_DataInput a  where RelationGUID=:UnitProjectGUID and DataType=1 and a.Code like b.Code + '.%') order by TotalWorkDays desc,ID desc" ;
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", unitProjectGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);			
		
	}
	
	public void initProjectSchduleRecord(String unitProjectGUID,boolean refreshAll) throws Exception{
		//计算进度计划金额加一行
		String sql = "insert into pr_SchdulePlan_DataInput(RelationGUID,ProjectName,DataType, strGUID)"+
		" select top 1 {0} as RelationID,'合计金额' as ProjectName,2 as DataType, newid() from pr_SchdulePlan_DataInput"+
         " where not exists(select ID from pr_SchdulePlan_DataInput"+
                "          where RelationGUID={0} and ProjectName='合计金额' and DataType = 2)";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(unitProjectGUID));
		DBHelper.runSql(sql);
		// Without refreshAll, a count above 1 (the summary row plus anything else, DataType 101
		// excluded) leaves the schedule untouched; a count of 1 means only the summary row exists,
		// so the schedule is rebuilt.
		if (!refreshAll){
			sql = "select count(*) from pr_SchdulePlan_DataInput where RelationGUID={0} and DataType <> 101";
			if (DBHelper.runSqlReturnInteger(StringHelper.simpleFormat(sql,StringHelper.sqlStr(unitProjectGUID)))>1) return;
		}
		// Old DataType 1 rows are removed first so the rebuild replaces the schedule instead of
		// appending a second copy.
		sql = "delete from pr_SchdulePlan_DataInput where RelationGUID=:UnitProjectGUID and DataType=1";
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", unitProjectGUID);
		DBHelper.runSql(sql,ps);
		// Copies the template rows with a non-empty code from the unit project's module, in Sort
		// order, each getting a new strGUID.
		sql = "insert into pr_SchdulePlan_DataInput"+
		"\t\t(RelationGUID,Code,ProjectName,WorkDays,TotalWorkDays,PreWork,WorkPeriod,"+
		"\t\tCurEstimate,TotalEstimate,EstimatePercent,PayPercent,Description,DataType,strGUID)"+
		" select {0} as RelationGUID,Code,ProjectName,WorkDays,TotalWorkDays,PreWork,WorkPeriod,"+
		"\t\tCurEstimate,TotalEstimate,EstimatePercent,PayPercent,Description,1 as DataType,newid() from ss_Module_SchduleEstimate_Schdule"+
		" where Code<>'' and not Code is null and ModuleCatalogGUID in "+
		"     (select ModuleGUID from pr_UnitProject_BasicInfo where strGUID={0}) order by Sort";
		sql = StringHelper.simpleFormat( sql,StringHelper.sqlStr(unitProjectGUID));
		
		DBHelper.runSql(sql);
	}

}
