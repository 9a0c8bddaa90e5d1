/*
 * Builds and runs read queries for product and sales rows. A non-empty softType selects the
 * es_CommonDataInput_Software table keyed by FileGuid; otherwise the es_CommonDataInput table
 * keyed by ClientGuid is used. Cost product rows are read from es_Cost_ProductInfo. Each method
 * concatenates its arguments through StringHelper.sqlStr and returns the DBHelper result
 * unchanged.
 */
package com.pelvetor.cg.statisticadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CostProductDAO {
	
	/**
	 * Padded with spaces so it can sit directly between "from" and "where" in the concatenated
	 * SQL.
	 */
	final String C_TABLE_NAME = " es_CommonDataInput_Software ";
	public String getCorpStaticsProductGuid(String productGuid, String softType) throws Exception{
		String sql = "select ProductGuid from "+(softType != null && softType.length() > 0 ? C_TABLE_NAME : "es_CommonDataInput")+" where strGuid="+StringHelper.sqlStr(productGuid);
		return DBHelper.runSqlReturnString(sql);
	}
	
	
	public Dataset getProductInfoInSellStatus(String fileOrClientGuid, String softType, int sort) throws Exception{
		// Keeps rows strictly between sort and sort+100000, so sort=200000 yields Sort 201 through
		// 299999 above 200000, that is 200001 to 299999, ordered by Sort then ID.
		String sql = "select *  from "+(softType != null && softType.length() > 0 ? C_TABLE_NAME : "es_CommonDataInput")+" where "+(softType != null && softType.length() > 0 ? "FileGuid" : "ClientGuid")+" ="+StringHelper.sqlStr(fileOrClientGuid) + " and DataType=21 " 
				+ " and Sort>"+sort+" and Sort<"+String.valueOf(sort+100000)
				+ " order by Sort,ID";
		
		return DBHelper.runSqlReturnDataset(sql);					
	}
	
	public Dataset getBigCatalogProductInfoInSellStatus(String fileOrClientGuid, String softType) throws Exception{
		// Matches only rows whose Sort ends in five zeros, for example 300000 but not 300100.
		String sql = "select *  from "+(softType != null && softType.length() > 0 ? C_TABLE_NAME : "es_CommonDataInput")+" where "+(softType != null && softType.length() > 0 ? "FileGuid" : "ClientGuid")+" ="+StringHelper.sqlStr(fileOrClientGuid) + " and DataType=21 " 
				+ " and right(Sort,5)='00000'" // 某一大类销售概况 的大类中只有整个大类的销售总计, Sort最后几位都为'0'
				+ " order by Sort,ID";
		
		return DBHelper.runSqlReturnDataset(sql);					
	}
	
	
	public Dataset getProductInfoInCostStatistic(String fileOrClientGuid, String softType) throws Exception{		
		// A non-empty softType also filters on SoftType; otherwise only ClientGuid narrows the
		// rows.
		String sql="select * from es_Cost_ProductInfo  where "+(softType != null && softType.length() > 0 ? "FileGuid" : "ClientGuid")+"="+StringHelper.sqlStr(fileOrClientGuid)
						+ (softType != null && softType.length() > 0 ? " and SoftType="+StringHelper.sqlStr(softType) : "");
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	public Dataset getProductInfoInCostStatistic(String productGuid) throws Exception{		
		String sql="select * from es_Cost_ProductInfo  where strGuid="+StringHelper.sqlStr(productGuid);
		return DBHelper.runSqlReturnDataset(sql);
	}
}
