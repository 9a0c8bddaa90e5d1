/*
 * Reads and writes a file's common data rows, keyed by file GUID, soft type, data type and
 * optionally client type. New files are seeded by copying template rows stored under FileGuid
 * '-1'. Product-balance rows are kept in step with product rows from es_CommonDataInput_Software.
 * Every statement is built by string concatenation, with values passed through
 * StringHelper.sqlStr.
 */
package com.pelvetor.scfe.loanestimate.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CommonDataDao {
	final String C_TABLE_NAME="es_SmallCorp_CommonData";
	/**
	 * clientType must be non-null. An empty string drops the client condition, so the count and
	 * the copy then cover every client type of that data type.
	 */
	public void newRecord(String fileGuid,String softType,String dataType,String clientType) throws Exception{
		String sql = "select count(*) from "+C_TABLE_NAME+" where FileGuid="+StringHelper.sqlStr(fileGuid)+
		  " and SoftType="+StringHelper.sqlStr(softType)+" and DataType="+StringHelper.sqlStr(dataType);
		if (clientType.length()>0) {
			sql+=" and ClientTypeGUID="+StringHelper.sqlStr(clientType);
		}
		int cnt = DBHelper.runSqlReturnInteger(sql);
		// Seeding is skipped when any matching row exists, so repeated calls do not duplicate the
		// template.
		if (cnt>0) {
			return;
		}
		sql = "insert into "+C_TABLE_NAME+"(RelationGuid,FileGuid,ClientTypeGUID,DataType,SoftType,Code,ProjectName,Unit,Formula,Description,Sort,VersionGuid)";
		// RelationGuid takes the template row's strGuid, so each copy can be traced back to its
		// template row. The order by ID requests the template order for the insert.
		sql+=" select strGuid,"+StringHelper.sqlStr(fileGuid)+",ClientTypeGUID,DataType,SoftType,Code,ProjectName,Unit,Formula,Description,Sort,VersionGuid ";
		sql+=" from "+C_TABLE_NAME+" where FileGuid='-1' and SoftType="+StringHelper.sqlStr(softType)+" and DataType="+StringHelper.sqlStr(dataType);
		if (clientType.length()>0) {
			sql+=" and ClientTypeGUID="+StringHelper.sqlStr(clientType);
		}
		sql += " order by ID";
		DBHelper.runSql(sql);
	}
	
	public SqlDataset getData(String fileGuid,String softType,String dataType,String clientType) throws Exception{
		String sql = "select * from "+C_TABLE_NAME+" where FileGuid="+StringHelper.sqlStr(fileGuid)+
		  " and SoftType="+StringHelper.sqlStr(softType)+" and DataType="+StringHelper.sqlStr(dataType);
		if (clientType.length()>0) {
			sql+=" and ClientTypeGUID="+StringHelper.sqlStr(clientType);
		}
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	public SqlDataset getDataByFilter(String fileGuid,String softType,String dataType,String filter) throws Exception{
		String sql = "select * from "+C_TABLE_NAME+" where FileGuid="+StringHelper.sqlStr(fileGuid)+
		  " and SoftType="+StringHelper.sqlStr(softType)+" and DataType="+StringHelper.sqlStr(dataType);
		// filter is appended verbatim as an extra SQL condition, so the caller must pass a
		// complete expression. An empty string adds nothing.
		if (filter.length()>0) {
			sql+=" and "+filter;
		}
		sql+=" order by sort";
		return DBHelper.runSqlReturnDataset(sql);
	}

	public void deleteData(String fileGuid,String softType,String dataType,String clientType) throws Exception{
		String sql = "delete "+C_TABLE_NAME+" where FileGuid="+StringHelper.sqlStr(fileGuid)+
		  " and SoftType="+StringHelper.sqlStr(softType)+" and DataType="+StringHelper.sqlStr(dataType)+"";
		// With an empty clientType the delete removes rows for all client types of the data type.
		if (clientType.length()>0) {
			sql+=" and ClientTypeGUID="+StringHelper.sqlStr(clientType);
		}
		DBHelper.runSql(sql);
	}
	
	public void saveData(SqlDataset ds) throws Exception {
		// Rows are written back to the table using ID as the key column.
		DatasetHelper.saveDataset(ds, C_TABLE_NAME, "ID");
	}
	
	
	public void initProductBalance(String fileGuid, String softType, String dataType) throws Exception {
		// The placeholders are {0} file GUID, {1} soft type and {2} data type. The source set is
		// this file's software rows with DataType 21 and Sort strictly between 100000 and 200000.
		// This first step deletes rows whose product is no longer in that set.
		String sql = "delete from "+C_TABLE_NAME+" where DataType={2} and FileGuid={0} and SoftType={1} and ProductGuid not in (select strGuid from es_CommonDataInput_Software where FileGuid={0} and DataType=21 and Sort>100000 and Sort<200000) ";
		sql = StringHelper.simpleFormat(sql,StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType));
		DBHelper.runSql(sql);
		
		// Next, each source product without a row gets one, with a fresh GUID and client type '1'.
		// The NOT IN check keeps reruns from adding duplicates.
		sql = "insert into "+C_TABLE_NAME+"(strGuid,ProductGuid, ProjectName,FileGuid,ClientTypeGuid,DataType,SoftType) "
			  +" select newid(),strGuid,ProjectName,FileGuid,'1',{2},{1} "
			  +" from es_CommonDataInput_Software where FileGuid={0} and DataType=21 and Sort>100000 and Sort<200000 "
			  +" and strGuid not in (select ProductGuid from "+C_TABLE_NAME+"  where DataType={2} and FileGuid={0} and SoftType={1} ) "
			  +" order by Sort,ID ";
		sql = StringHelper.simpleFormat(sql,StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType));
		DBHelper.runSql(sql);
		
		// Last, existing rows take their product's current name, so renames carry over.
		sql = "update a set a.ProjectName=b.ProjectName from "+C_TABLE_NAME+" a, es_CommonDataInput_Software b "
			   +" where a.ProductGuid=b.strGuid and a.DataType={2} and a.FileGuid={0} and a.SoftType={1} "
			   +" and b.FileGuid={0} and b.DataType=21 and b.Sort>100000 and b.Sort<200000";
		sql = StringHelper.simpleFormat(sql,StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType));
		DBHelper.runSql(sql);
	}
}
