/*
 * Reads and seeds a file's ee_CommonDataInput rows for one key, with no product, title or period
 * dimension. getData returns the key's rows sorted by Sort then ID. initRecord copies the key's
 * rows stored under FileGuid '-1' into the file.
 */
package com.pelvetor.cg.corpestimate.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class FlowFundResultDao {
	final String C_TABLE_NAME = " ee_CommonDataInput ";
	
	public Dataset getData(String fileGuid, String dataType, String computeType, 
		String softType, String callingGuid) 
		throws Exception {	
		
		String sql = "select * from " + C_TABLE_NAME + " where FileGuid=" 
			+ StringHelper.sqlStr(fileGuid) + " and ComputeType=" + computeType + 
			" and SoftType=" + softType + " and DataType=" + dataType + " and CallingGuid=" + 
			StringHelper.sqlStr(callingGuid);
		sql += " order by Sort,ID";
		return DBHelper.runSqlReturnDataset(sql);				
	}
	
	public void initRecord(String fileGuid, String dataType, String computeType, 
		String softType, String callingGuid) throws Exception {	
		
		// There is no prior count check. The NOT IN subquery alone keeps a source row from being
		// copied twice, by matching the source strGuid against the file's RelationGuid values.
		// InputType and Sort are copied unchanged from the source row.
		String sql = "insert into " + C_TABLE_NAME +
				"(RelationGuid,FileGuid,Code,Name,Unit,Demo,DataType,ComputeType"+
				",SoftType,InputType,CallingGuid,Sort,Formula)" +
				" select strGuid," +  StringHelper.sqlStr(fileGuid) + " as FileGuid,Code,Name," +
				" Unit,Demo,DataType,ComputeType"+
				",SoftType,InputType,CallingGuid,Sort,Formula from " +
				C_TABLE_NAME +
				" where FileGuid='-1' " + " and ComputeType=" + computeType + " and SoftType=" + 
				softType + " and DataType=" + dataType + " " +
				"and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		sql += " and strGuid not in " + " (select RelationGuid from " + C_TABLE_NAME +
				" where FileGuid=" + StringHelper.sqlStr(fileGuid) + " and ComputeType="+ 
				computeType + " and SoftType=" + softType +
				" and DataType=" + dataType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		sql += ")";
		sql += " order by ID";
		DBHelper.runSql(sql);			
	}
}
