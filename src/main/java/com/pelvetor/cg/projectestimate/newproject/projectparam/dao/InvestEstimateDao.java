/*
 * Stores each file's investment-estimate rows in ee_Invest, one slice per period and compute type,
 * seeded from the template rows in ee_Invest_Module for a title. initRecord creates a slice only
 * when it is empty, and first clears the file's rows if any of them came from a different title.
 * getData then reads that slice. initDataFromBefore rebuilds a period from the one before it, and
 * getFeeCatalogInInvestEstimate lists the fee catalog entries whose names the stored rows actually
 * use.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class InvestEstimateDao {
	/**
	 * The name is padded with spaces so it can be concatenated straight between SQL keywords.
	 */
	final String C_TABLE_NAME=" ee_Invest ";
	public void  initRecord(String fileGuid,String period,String computeType,String titleGuid)throws Exception{
		//period 0 is the multi-period total, it has no records of its own
		if(period.equals("0")) return;
		period=toSqlInt(period);
		computeType=toSqlInt(computeType);
		// Counts this file's rows that are linked to a template row (non-empty RelationGuid) whose
		// template is not in the current title's set, meaning they were seeded from another title.
		String sql="select count(*) from  "+C_TABLE_NAME+" where FileGuid="+StringHelper.sqlStr(fileGuid)+" and isnull(RelationGuid,'')<>'' and RelationGuid not in "
			+"(select strGuid from  ee_Invest_Module where TitleGuid="+StringHelper.sqlStr(titleGuid)+")";
		// Any such row wipes the file's rows for every period and compute type, so a title change
		// discards old data and reseeding starts clean.
		if (DBHelper.runSqlReturnInteger(sql)>0){
			sql="delete from  "+C_TABLE_NAME+" where FileGuid="+StringHelper.sqlStr(fileGuid);
			DBHelper.runSql(sql);
		}
		sql="select count(*) from  "+C_TABLE_NAME+" where FileGuid="+StringHelper.sqlStr(fileGuid)+" and Period="+period+" and ComputeType="+computeType;
		// Seeding runs only when the slice is empty, so repeated loads never duplicate rows or
		// overwrite edits.
		if (DBHelper.runSqlReturnInteger(sql)==0){
			// Copies each template row, stamping the period, compute type and file and keeping the
			// template strGuid as RelationGuid, which the check above relies on. For example, a
			// 3-row template with period "2" and compute type "0" yields 3 rows with Period=2 and
			// ComputeType=0.
			sql="insert into  "+C_TABLE_NAME+" (ID,Code,ProjectName,FeeName,Unit"
				+",Account,Guide,Formula,AssetCatalog,IsBig,Period"
				+",ComputeType,Description,FileGuid,RelationGuid,GuideName"
				+",UnitGrade) "		
				+"select ID,Code,ProjectName,FeeName,Unit,"
				+"Account,Guide,Formula,AssetCatalog,IsBig,"
				+period+","+computeType+",Description,"+StringHelper.sqlStr(fileGuid)+","
				+"strGuid,GuideName,UnitGrade "
				+" from ee_Invest_Module where TitleGuid="+StringHelper.sqlStr(titleGuid)
				+" order by ID,ZID";
			DBHelper.runSql(sql);
		}
	}
	
	public Dataset getData(String fileGuid,String period,String computeType) throws Exception{
		period=toSqlInt(period);
		computeType=toSqlInt(computeType);
		String sql="select * from  "+C_TABLE_NAME+" where FileGuid="+StringHelper.sqlStr(fileGuid)
			+" and Period="+period+" and ComputeType="+computeType+" order by ID,ZID";
		return DBHelper.runSqlReturnDataset(sql);
	}
		
	public Dataset getFeeCatalogInInvestEstimate(String fileGuid,String computeType,String titleGuid,String period) throws Exception{
		computeType=toSqlInt(computeType);
		String periodValue=toSqlInt(period);
		String sql="select a.* from (select Code,Name from ee_Invest_FeeCatalog where FileGuid="+StringHelper.sqlStr(fileGuid)+" and TitleGuid="+StringHelper.sqlStr(titleGuid)+") a,"
			+" (select distinct FeeName from ee_Invest "
			+" where FileGuid = "+StringHelper.sqlStr(fileGuid)+" and ComputeType="+computeType;
		// Period "0" means all periods, so fee names are gathered from every stored period except
		// 0; any other value restricts to that period.
		if(period.equals("0"))
			sql+=" and Period<>"+periodValue;
		else
			sql+=" and Period="+periodValue;
		// The distinct fee names are joined to the file's catalog by Name, returning catalog Code
		// and Name ordered by Code.
		sql+=" and FeeName is not null) b where a.Name=b.FeeName order by Code";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	//replaces this period's records with a copy of the previous period's
	public void initDataFromBefore(String fileGuid,String softType,String computeType,String period,String titleGuid) throws Exception{
		period=toSqlInt(period);
		computeType=toSqlInt(computeType);
		String filter=" FileGuid="+StringHelper.sqlStr(fileGuid)+" and ComputeType="+computeType;
		// Deleting first makes the insert a replacement; if the previous period has no rows, this
		// period ends up empty.
		String sql="delete from  "+C_TABLE_NAME+" where "+filter+" and Period="+period;
		DBHelper.runSql(sql);
		String prePeriod="";
		// After toSqlInt the period is never empty, so for period "3" rows come from period 2, and
		// for period "1" they come from Period=0.
		if (period.length()>0) prePeriod=String.valueOf(Integer.valueOf(period).intValue()-1);
		// ComputeType and RelationGuid are copied from the source rows; only Period changes.
		sql="insert into  "+C_TABLE_NAME+" (ID,Code,ProjectName,FeeName,Unit,"
			+"Account,Guide,Formula,AssetCatalog,IsBig,Period,"
			+"ComputeType,Description,FileGuid,RelationGuid,GuideName,"
			+"UnitGrade) "
			+"	 select ID,Code,ProjectName,FeeName,Unit,"
			+"Account,Guide,Formula,AssetCatalog,IsBig,"
			+period+","
			+"ComputeType,Description,"+StringHelper.sqlStr(fileGuid)+","
			+"RelationGuid,GuideName,UnitGrade "
			+"		from "+C_TABLE_NAME
			+" 	where "+filter+" and Period="+prePeriod+" order by ID,ZID";
		DBHelper.runSql(sql);
	}
	
	/**
	 * Trims and re-formats an integer, for example " 07 " becomes "7". A null value throws
	 * NullPointerException, and an empty or non-numeric value throws NumberFormatException before
	 * any SQL is built.
	 */
	private String toSqlInt(String value){
		return String.valueOf(Integer.parseInt(value.trim()));
	}
	
	
}
