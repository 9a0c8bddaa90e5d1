/*
 * Builds SQL for DataType 1 rows of pr_CommonDataInput tied to products whose SellType is 2 or 3.
 * Most methods only return the statement for the caller to run; getInitThreeSellDataSQL itself
 * runs a cleanup delete and two lookups before deciding what to return. Each method stores its
 * text in the shared sql field before returning it, so the field holds the last statement built.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * @description: 
 * 针对三代二手房资料录入代码进行归纳
 *
 */
public class PrThreeSellDAO {

	String sql="";
	
	public PrThreeSellDAO() {
	}
	
	public  String getDeleteThreeSellDataSQL(String productGUID){
		sql = "delete from pr_CommonDataInput where ProductGUID="+StringHelper.sqlStr(productGUID)+" and DataType=1";
		return sql;
	}
	
	/**
	 * @description:判断是否已经存在项目，不存在则进行项目插入，返回插入SQL语句，已存在返回空字符串
	 * @throws Exception
	 */
	public  String getInitThreeSellDataSQL(String fileGUID,String productGUID,int periodID) throws Exception{
		// Runs immediately, whatever productGUID is passed: removes this file's rows for products
		// that are no longer of SellType 2 or 3.
		sql = "delete from pr_CommonDataInput where FileGUID="+StringHelper.sqlStr(fileGUID)+" and DataType=1 and ProductGUID not in (" + 
		"select strGUID from pr_ProductBasicInfo " +
		"where FileGUID="+StringHelper.sqlStr(fileGUID)+" and SellType in (2,3)" +
		")";
		DBHelper.runSql(sql);
		sql = "select SellType from pr_ProductBasicInfo where strGUID="+StringHelper.sqlStr(productGUID);
		int sellType = DBHelper.runSqlReturnInteger(sql);
		// Other sell types get an empty string, but only after the cleanup above has already run.
		if (sellType != 3 && sellType != 2) return "";
		sql = "select count(*) from pr_CommonDataInput where ProductGUID="+StringHelper.sqlStr(productGUID)+" and DataType=1 and FileGUID="+StringHelper.sqlStr(fileGUID);
		if (DBHelper.runSqlReturnInteger(sql) <= 0){
			// Copies the template rows (FileGUID and ProductGUID '-1', PeriodID -1), stamping them
			// with this file, product and period.
			sql = "insert into pr_CommonDataInput(FileGUID,ProductGUID,PeriodID,Code,ProjectName,DataType)"+
			" select "+StringHelper.sqlStr(fileGUID)+" as FileGUID,"+StringHelper.sqlStr(productGUID)+" as ProductGUID,"+periodID+" as PeriodID,Code,ProjectName,1 as DataType "+
			"from pr_CommonDataInput where FileGUID='-1' and PeriodID=-1 and DataType=1 and ProductGUID='-1'";
		}else{
			sql = "";
		}
		return sql;		
	}
	
	/**
	 * @description: 业态名称变更后，处理所属项目
	 */
	public  String getUpdateProjectNameThreeSellSQL(String productGUID,String productName){
		sql = "update pr_CommonDataInput set ProductName="+StringHelper.sqlStr(productName)+" where ProductGUID="+StringHelper.sqlStr(productGUID)+ " and Code='1' and DataType=1";
		return sql;
	}
}
