/*
 * Reads and prunes period-specific ee_CommonDataInput rows for one file. getData filters by data
 * type, file, period, compute type and soft type, and adds the CallingGuid and ProductGuid filters
 * only when those arguments are non-empty. deleteData removes rows carrying a product that has no
 * matching strGuid for the file in a given table.
 */
package com.pelvetor.cg.corpestimate.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class InvestFundRaiseDao {
	public Dataset getData(String fileGuid, 
		String dataType,
		String computeType, 
		String softType, 
		String callingGuid, 
		String period, 
		String filterGuid
		) throws Exception {	
		
		// period is appended unquoted, like the numeric keys, so it must be numeric text and is
		// always filtered on. filterGuid is matched against ProductGuid.
		String sql = "select * from ee_CommonDataInput" +
				" where DataType=" + dataType + " and FileGuid=" + StringHelper.sqlStr(fileGuid) +
				" and Period=" + period + " and ComputeType=" + computeType + " and SoftType=" + softType
				;
		if (callingGuid.length() > 0)
			sql += " and CallingGuid=" + StringHelper.sqlStr(callingGuid);	
		if (filterGuid.length() > 0)
			sql += " and ProductGuid=" + StringHelper.sqlStr(filterGuid);	
		sql +=" order by Sort,ID";
		
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	public void deleteData(
		String fileGuid,
		String dataType,
		String computeType,
		String softType,
		String callingGuid,	
		String period,						
		String tableName
		) throws Exception {
				
		// tableName names the table whose strGuid values for this file are the products still
		// present; rows whose ProductGuid is not among them are deleted.
		String sql = "delete from ee_CommonDataInput " +
				" where FileGuid=" + StringHelper.sqlStr(fileGuid) +
				" and DataType=" + dataType + " and ComputeType=" + computeType +
				" and SoftType=" + softType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid)+
				" and Period=" + period+
				//只处理有产品的记录
				" and len(isnull(ProductGuid,''))>0 and "+
				"ProductGuid not in " +
				" (select strGuid from " + tableName +
				" where FileGuid=" + StringHelper.sqlStr(fileGuid) +
				" and ComputeType=" + computeType + " and ComputeType=" + computeType + ") ";
		// The Code prefix to remove depends on the product table: ee_LoadCondition goes with
		// '2.2'. For example, Code "2.25" has "2.2" as its first three characters and is deleted.
		if(tableName.equals("ee_LoadCondition")){
			sql += " and left(Code, 3)='2.2'";
		}else{
			//其他表只删Code以2.1开头的记录
			sql += " and left(Code, 3)='2.1'";
		}				
		DBHelper.runSql(sql);
	}
	
}
