/*
 * Copies a file's tax-method rows from the templates stored under FileGuid '-1' and reads them
 * back in ID order. SellTaxResultDao depends on that ID order when it picks methods by index.
 */
package com.pelvetor.cg.corpestimate.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class TaxComputeMethodDao {
	
	final String C_TABLE_NAME = " ee_TaxComputeMethod ";
	
	private static String sqlNum(String value) {
		if (value == null) {
			return "null";
		}
		// Null becomes the literal null, and a non-integer text value throws
		// NumberFormatException.
		return String.valueOf(Long.parseLong(value.trim()));
	}
	
	
	/**
	 * 没有记录就创建，有记录就不创建
	 * @param fileGuid
	 * @param computeType
	 * @param softType
	 * @param callingGuid
	 * @throws Exception
	 */
	public void initRecord(String fileGuid, String computeType, String softType, String callingGuid) throws Exception{
		// The NOT IN check matches on file, compute type and soft type but not on CallingGuid, so
		// a template already copied under any calling context is not copied again.
		String sql = "insert into " + C_TABLE_NAME 
									+ "(RelationGuid,FileGuid,CallingGuid,SoftType,ComputeType,Name,Base,DataPercent) "
									+ "select strGuid,"+StringHelper.sqlStr(fileGuid) + " as FileGuid,CallingGuid,SoftType,"
									+ "ComputeType,Name,Base,DataPercent "
									+ " from "+ C_TABLE_NAME 
									+" where FileGuid='-1' and ComputeType=" +sqlNum(computeType) + " and SoftType="+sqlNum(softType) 
										+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		//判断不存在
		sql += " and strGuid not in " 
				+" (select RelationGuid from "
				+ C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid) + " and ComputeType=" + sqlNum(computeType) + " and SoftType=" + sqlNum(softType);
		sql += ")  order by ID";
		DBHelper.runSql(sql);
	}
	
	public Dataset getData(String fileGuid, String computeType, String softType, String callingGuid) throws Exception{
		String sql = "select * from " + C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
							+ " and ComputeType=" + sqlNum(computeType)
							+ " and SoftType=" + sqlNum(softType)
							+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
							+ " order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	
}
