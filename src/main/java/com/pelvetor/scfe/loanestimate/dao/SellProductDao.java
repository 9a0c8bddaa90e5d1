/*
 * Synchronises a file's product rows in es_SmallCorp_CommonData with the products in
 * ee_ProductSellInfo for the same file, scoped by soft type, data type and client type. Three
 * statements run in order: delete rows whose product is gone, copy current product names onto the
 * remaining rows, then insert rows for products not yet present.
 */
package com.pelvetor.scfe.loanestimate.dao;

import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class SellProductDao {
	public void initProductPercentRecord(String fileGuid,String softType,String dataType,String clientType) throws Exception {
		// The placeholders are {0} file GUID, {1} soft type, {2} data type and {3} client type.
		// Rows link to products through RelationGuid.
		String sql = "delete from es_SmallCorp_CommonData  where FileGuid={0} and SoftType={1} and dataType={2} and ClientTypeGUID={3} and RelationGuid not in (select strGuid from ee_ProductSellInfo where FileGuid={0})";
		sql = StringHelper.simpleFormat(sql,StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType),StringHelper.sqlStr(clientType));
		DBHelper.runSql(sql);
		
		sql = "update a set a.ProjectName=b.ProductName from es_SmallCorp_CommonData a, ee_ProductSellInfo b  "+
			  " where a.RelationGuid=b.strGuid and b.FileGuid={0} and a.FileGuid={0} and a.SoftType={1} and a.dataType={2} and a.ClientTypeGUID={3}";
		sql = StringHelper.simpleFormat(sql,StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType),StringHelper.sqlStr(clientType));
		DBHelper.runSql(sql);
		
		// New rows take the product's ID as Sort, so they list in the order the products were
		// stored. Running the method again adds nothing for products already linked.
		sql = "insert into es_SmallCorp_CommonData(RelationGuid,ProjectName,FileGuid,SoftType,DataType,ClientTypeGUID,Sort) "+
			  " select strGuid,ProductName,{0},{1},{2},{3},ID from ee_ProductSellInfo where FileGuid={0} "+
			  " and strGuid not in (select RelationGuid from es_SmallCorp_CommonData  where FileGuid={0} and SoftType={1} and dataType={2} and ClientTypeGUID={3})";
		sql = StringHelper.simpleFormat(sql,StringHelper.sqlStr(fileGuid),StringHelper.sqlStr(softType),StringHelper.sqlStr(dataType),StringHelper.sqlStr(clientType));
		DBHelper.runSql(sql);
	}
}
