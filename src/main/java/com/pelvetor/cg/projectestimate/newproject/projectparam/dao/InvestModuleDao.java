/*
 * Resolves the template title for a calling and method, then copies template rows (FileGuid '-1')
 * into per-file rows of the module tables. initRecord keys copies by RelationGuid so reruns only
 * add what is missing. initUsePercentData marks default Selected columns in ee_Invest_UsePercent
 * from the schedule plan's build periods.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.SchdulePlanDao;

public class InvestModuleDao {
	public String getModuleTitleGuid(String bigCalling,String smallCalling,String investEstimateMethod,String inputType)  throws Exception{
		String titleGuid="";
		// A title matches on either BigCalling or SmallCalling plus Method. InputType is treated
		// as a comma list by wrapping both sides in commas, so "2" matches "1,2,3" but not "12".
		String sql="select strGuid from ee_Invest_ModuleTitle "
			+" where (BigCalling="+StringHelper.sqlStr(bigCalling)+" or SmallCalling="+StringHelper.sqlStr(smallCalling)+")"
			+" and Method="+StringHelper.sqlStr(investEstimateMethod)+" and ','+InputType+',' like '%,'+"+StringHelper.sqlStr(inputType)+"+',%'";
		titleGuid=DBHelper.runSqlReturnString(sql);
		// An empty result becomes "-1", so callers always get a non-empty title guid.
		if (titleGuid.length()==0)
			titleGuid="-1";
		return titleGuid;
	}
	
	public int getDataRecordCount(String tableName,String titleGuid) throws Exception{
		// Template rows for ee_Invest live in ee_Invest_Module.
		if (tableName.equals("ee_Invest")) tableName="ee_Invest_Module";
		String sql="select count(*) from "+tableName+" where TitleGuid="+StringHelper.sqlStr(titleGuid);
		// These tables hold templates and per-file copies together, so only the FileGuid '-1'
		// template rows are counted.
		if (tableName.equals("ee_Invest_AssetCatalog")
			||tableName.equals("ee_Invest_FeeCatalog")
			||tableName.equals("ee_Invest_GuideLine")
			||tableName.equals("ee_Invest_OtherFee")
			||tableName.equals("ee_Invest_UnitProject")
			||tableName.equals("ee_Invest_UsePercent")	)
			sql+=" and FileGuid='-1'";
		return DBHelper.runSqlReturnInteger(sql);
	}
	
	public void initRecord(String tableName,String titleGuid,String fileGuid,String fields) throws Exception{
		// Removes this file's rows belonging to any other title, so only the current title's rows
		// survive.
		String sql="delete from "+tableName+" where FileGuid="+StringHelper.sqlStr(fileGuid)+" and TitleGuid<>"+StringHelper.sqlStr(titleGuid);
		DBHelper.runSql(sql);
		// Inserts template rows not yet copied for this file, matched by RelationGuid = template
		// strGuid. The fields string is a comma-separated column list used in both the insert and
		// select lists.
		sql="insert into "+tableName+"(FileGuid,TitleGuid,RelationGuid,"+fields+") "
			+" select "+StringHelper.sqlStr(fileGuid)+","+StringHelper.sqlStr(titleGuid)+","
			+"strGuid,"+fields+" from "+tableName
			+" where FileGuid='-1' and TitleGuid="+StringHelper.sqlStr(titleGuid)
			+" and strGuid not in ("
			+" select RelationGuid from "+tableName+" where FileGuid="+StringHelper.sqlStr(fileGuid)+" and TitleGuid="+StringHelper.sqlStr(titleGuid)
			+")";
		DBHelper.runSql(sql);
	}
	
	public void initUsePercentData(String fileGuid,String softType,String computeType) throws Exception{
		Dataset dsSchdule=(new SchdulePlanDao()).getData(fileGuid,computeType,softType);
		// i is 1-based so row i-1 of the schedule maps to column Selected{i}.
		for (int i=1;i<=DatasetHelper.getDatasetRowsCount(dsSchdule);i++){
			int buildPeriod=DatasetHelper.getRecord(dsSchdule,i-1).getInt("BuildPeriod");
			if (buildPeriod>0){
				// Sets Selected{i} on the row whose UseYear equals the build period, but only if
				// no row of the file already has Selected{i}=1, keeping earlier choices. For
				// example, schedule row 2 with BuildPeriod 3 marks Selected2 on UseYear 3.
				String sql="update ee_Invest_UsePercent set Selected"+i+"=1 "
					+" where FileGuid="+StringHelper.sqlStr(fileGuid)+" and UseYear="+buildPeriod
					+" and (select count(*) from ee_Invest_UsePercent where FileGuid="+StringHelper.sqlStr(fileGuid)+" and Selected"+i+"=1)=0";
				DBHelper.runSql(sql);
			}
		}
	}
	
	public Dataset getUserPercent(String fileGuid) throws Exception{
		String sql="select * from ee_Invest_UsePercent where FileGuid="+StringHelper.sqlStr(fileGuid);
		return DBHelper.runSqlReturnDataset(sql);
	}
}
