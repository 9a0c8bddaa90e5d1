/*
 * Seeds, prunes and reads ee_CommonDataInput rows for one file, keyed per product. initRecord
 * copies rows stored under FileGuid '-1' into the file for a single product. deleteData drops rows
 * whose product is not in a given list. getData returns the file's rows, optionally for one
 * product, sorted by Sort then ID.
 */
package com.pelvetor.cg.corpestimate.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class DepreciationAndAmortizeDao {
	final String C_TABLE_NAME = " ee_CommonDataInput ";
	
	/**
	 * Skips seeding when any row already exists for this product. Otherwise each matching source
	 * row is inserted with its strGuid as RelationGuid, the given productGuid, and productId as
	 * its Sort value. For example, productId "3" gives every copied row Sort 3, so in getData
	 * those rows follow product 2's rows.
	 */
	public void initRecord(String fileGuid, String dataType, String computeType, 
		String softType, String callingGuid,String productGuid, String productId) throws Exception {	
			
		String sql = "select count(*) from " + C_TABLE_NAME + " where FileGuid=" 
			+ StringHelper.sqlStr(fileGuid) + " and ComputeType=" + computeType + 
			" and SoftType=" + softType + 
			" and DataType=" + dataType + 
			" and CallingGuid=" + StringHelper.sqlStr(callingGuid)+
			" and ProductGuid=" + StringHelper.sqlStr(productGuid);
		if (DBHelper.runSqlReturnInteger(sql) > 0) return;
		
		sql = "insert into " + C_TABLE_NAME +
				"(RelationGuid,FileGuid,Code,Name,Unit,Demo,DataType,ComputeType"+
				",SoftType,CallingGuid,Formula,ProductGuid,Sort)" +
				" select strGuid," +  StringHelper.sqlStr(fileGuid) + " as FileGuid,Code,Name," +
				" Unit,Demo,DataType,ComputeType"+
				",SoftType,CallingGuid,Formula," + StringHelper.sqlStr(productGuid) + "," +productId+
				" from " +
				C_TABLE_NAME +
				" where FileGuid='-1' " + " and ComputeType=" + computeType + 
				" and SoftType=" + softType + " and DataType=" + dataType + " " +
				"and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		// Excludes source rows whose strGuid is already stored as RelationGuid for this file and
		// product.
		sql += " and strGuid not in " + " (select RelationGuid from " + C_TABLE_NAME +
				" where FileGuid=" + StringHelper.sqlStr(fileGuid) + 
				" and ComputeType="+ computeType + " and SoftType=" + softType +
				" and DataType=" + dataType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid)+
				" and ProductGuid=" + StringHelper.sqlStr(productGuid);
		sql += ")";
		sql += " order by Sort,ID";
		com.dornelia.quickclick.helper.DBHelper.runSql(sql);		
	}
	
	/**
	 * productGuid is placed inside "not in (...)" exactly as given, so it must be an already
	 * quoted, comma-separated list such as 'a','b'. Every row of this key whose ProductGuid is
	 * outside that list is deleted.
	 */
	public void deleteData(String fileGuid, String dataType, String computeType, 
		String softType, String callingGuid,String productGuid) throws Exception {	
			
		String sql = "delete from " + C_TABLE_NAME + " where FileGuid=" 
			+ StringHelper.sqlStr(fileGuid) + " and ComputeType=" + computeType + 
			" and SoftType=" + softType + " and DataType=" + dataType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid)+
			" and ProductGuid not in (" + productGuid+")";
		DBHelper.runSql(sql);
	}
	
	public Dataset getData(String fileGuid, String dataType, String computeType,
		 String softType, String callingGuid, String productGuid) throws Exception{	
		
		String sql = "select * from " + C_TABLE_NAME + " where FileGuid=" 
			+ StringHelper.sqlStr(fileGuid) + " and ComputeType=" + computeType + 
			" and SoftType=" + softType + " and DataType=" + dataType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		// An empty productGuid returns the rows of every product for the key.
		if (productGuid.length() > 0) {
			sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}
		sql += " order by Sort,ID";
		return DBHelper.runSqlReturnDataset(sql);				
	}
}
