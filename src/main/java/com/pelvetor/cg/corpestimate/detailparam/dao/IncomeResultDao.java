/*
 * Reads and deletes a file's ee_CommonDataInput rows for one key, optionally narrowed to a
 * product. The five-argument getData passes an empty productGuid to the six-argument version,
 * which then skips the product filter and returns every product's rows, ordered by Sort then ID.
 */
package com.pelvetor.cg.corpestimate.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class IncomeResultDao{
	final String C_TABLE_NAME = " ee_CommonDataInput ";
	
	public Dataset getData(String fileGuid, String dataType, String computeType,String softType, 
		String callingGuid) throws Exception {	
		
		return getData(fileGuid, dataType,computeType, softType, callingGuid,"");				
	}
	
	public Dataset getData(String fileGuid, String dataType, String computeType,String softType, 
		String callingGuid, String productGuid) throws Exception {	
		
		String sql = "select * from " + C_TABLE_NAME + 
				" where FileGuid=" + StringHelper.sqlStr(fileGuid) + 
				" and ComputeType=" + computeType + 
				" and SoftType=" + softType + 
				" and DataType=" + dataType +
				" and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		if (productGuid.length() > 0)
			sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		sql += " order by Sort,ID";
		return DBHelper.runSqlReturnDataset(sql);				
	}
	
	public void deleteData(String fileGuid, String dataType, String computeType,
		String softType, String callingGuid,String productGuid) throws Exception {	
		
		String sql = "delete from " + C_TABLE_NAME + 
				" where FileGuid=" + StringHelper.sqlStr(fileGuid) + 
				" and ComputeType=" + computeType + 
				" and SoftType=" + softType + 
				" and DataType=" + dataType +
				" and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		// Unlike getData, the product filter is always applied here, so only rows whose
		// ProductGuid matches the given value are deleted.
		sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		
		DBHelper.runSql(sql);				
	}
}
