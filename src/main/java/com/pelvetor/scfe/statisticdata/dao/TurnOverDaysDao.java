/*
 * Keeps the per-file copy of common input items in es_CommonDataInput_Software in step with
 * es_CommonDataInput, and reads that copy back. initRecord picks the client's own items, or the
 * shared items with RelationGuid '-1' when the client has none. It deletes copies outside that
 * set, inserts missing ones, then refreshes text fields and the last two years' values from the
 * source rows. getData returns the copy for one file, software type, data type and client type.
 */
package com.pelvetor.scfe.statisticdata.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class TurnOverDaysDao {

	public void initRecord(String fileGuid, String softType, String dataType, String clientTypeGuid, String clientGuid)throws Exception {
		// simpleFormat puts the nth quoted argument into {n}, so {4} is clientGuid and {3} is
		// clientTypeGuid. The count shows whether this client has its own rows.
		String sql = "select count(*) from es_CommonDataInput " +
			" where ClientGuid={4} and ClientTypeGuid={3} and DataType={2}";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType),StringHelper.sqlStr(clientTypeGuid),StringHelper.sqlStr(clientGuid));
		// The same clause serves as the subquery in both the delete and the insert, so both act on
		// one source set.
		String where = "ClientTypeGuid={3} and DataType={2} ";
		if(DBHelper.runSqlReturnInteger(sql)>0)//当前用户有数据时
		{
			where +=" and ClientGuid={4} ";
		}
		else//显示通用数据
		{
			where +=" and RelationGuid='-1' ";
		}
		//删除不属于当前用户（用户或者通用）的数据；
		sql = "delete from es_CommonDataInput_Software "+
			" where FileGuid={0} and DataType={2} and SoftType={1} " +
			" and RelationGuid not in (select strGuid from es_CommonDataInput where "+where+")";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType),StringHelper.sqlStr(clientTypeGuid),StringHelper.sqlStr(clientGuid));
		DBHelper.runSql(sql);
		//插入当前用户数据、通用数据
		sql = "insert into es_CommonDataInput_Software(RelationGuid,FileGuid,ClientTypeGuid,DataType,SoftType," +
			"Code,ProjectName,Formula,Description,Unit,Sort)"+
			" select strGuid,{0},ClientTypeGuid,DataType,{1}," +
			"Code,ProjectName,Formula,Description,Unit,Sort "+
			" from es_CommonDataInput where "+where+" and strGuid not in " +
			"(select RelationGuid from es_CommonDataInput_Software where FileGuid={0} and DataType={2} and SoftType={1})";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType),StringHelper.sqlStr(clientTypeGuid),StringHelper.sqlStr(clientGuid));
		// The insert skips source rows already copied for this file, so running initRecord again
		// adds no duplicates.
		DBHelper.runSql(sql);
		
		//从基础数据同步前两年的数据及其平均值
		String ym = FileInfoHelper.getProjectCurrentYearMonth(softType);
		// The year falls back to 2009 unless the string has at least four characters. For example,
		// "2012" makes the update copy Data_2010 and Data_2011.
		int year = 2009;
		if(ym.length()>=4)
			year = NumberHelper.string2Int(ym.substring(0,4));
		// Copies are joined to their source rows by RelationGuid. isnull counts a missing year as
		// 0 in the mean, so 40 and null give 20.
		sql = "update  a set a.Code=b.Code,a.ProjectName=b.ProjectName,a.Formula=b.Formula,a.Description=b.Description," +
					"a.Data_"+String.valueOf(year-2)+"=b.Data_"+String.valueOf(year-2)+","+
					"a.Data_"+String.valueOf(year-1)+"=b.Data_"+String.valueOf(year-1)+","+
					"a.Data2_2006=(isnull(b.Data_"+String.valueOf(year-2)+",0)+isnull(b.Data_"+String.valueOf(year-1)+",0))/2"+
						" from es_CommonDataInput_Software a, es_CommonDataInput b " +
						" where b.strGuid=a.RelationGuid and a.FileGuid={0} and a.DataType={2} and a.SoftType={1} and b.DataType={2}";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType),StringHelper.sqlStr(clientTypeGuid),StringHelper.sqlStr(clientGuid));
		DBHelper.runSql(sql);
	}

	/**
	 * Unlike initRecord, the read also filters on ClientTypeGuid.
	 */
	public Dataset getData(String fileGuid, String softType, String dataType,String clientTypeGuid) throws Exception {
		String sql = "select * from es_CommonDataInput_Software "+
		" where FileGuid={0} and DataType={2} and SoftType={1} and ClientTypeGuid={3}";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType),StringHelper.sqlStr(clientTypeGuid));
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	/**
	 * Takes the same keys as initRecord, and TurnOverDaysService.initData calls it after saving
	 * the computed dataset.
	 */
	public void initData(String fileGuid, String softType, String dataType, String clientTypeGuid, String clientGuid)throws Exception
	{
	}
}
