/*
 * Maintains pr_CubagePercent. The constructor adds an int DataType column when the table has none,
 * so that check runs each time an instance is created. copyCubabePercentData copies Account values
 * between two products, and getDeleteCubabePercentSQL only returns delete text.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class PrCubagePercentDAO {

	/**
	 * 表中没有DataType列时添加该列
	 * @throws Exception 
	 */
	public PrCubagePercentDAO() throws Exception {
		// xtype 'u' limits the syscolumns lookup to user tables, so the column is added only when
		// pr_CubagePercent lacks DataType.
		String sql = "IF (NOT EXISTS (SELECT a.*" + "                   FROM syscolumns a INNER JOIN "
				+ "                        sysobjects b ON a.id = b.id "
				+ "                   WHERE b.xtype = 'u' AND b.name = 'pr_CubagePercent' AND "
				+ "                        a.name = 'DataType'))" + " ALTER TABLE pr_CubagePercent ADD DataType int";
		DBHelper.runSql(sql);
	}
	
	/**
	 * 拷贝明细量系数数据
	 * 
	 * @throws Exception
	 */
	public void copyCubabePercentData(String sourceProductGuid, String targetProductGuid) throws Exception {
		String sql = "UPDATE a SET a.Account = b.Account"
				+ " FROM pr_CubagePercent a INNER JOIN "
				+ "      pr_CubagePercent b ON a.Code = b.Code"
				+ " WHERE a.ProductGUID = {0} AND b.ProductGUID = {1}";
		// {0} takes the target and {1} the source. Each target row gets the Account of the source
		// row with the same Code, and target Codes absent from the source keep their value.
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(targetProductGuid), StringHelper.sqlStr(sourceProductGuid));
		DBHelper.runSql(sql);
	}
	
	/**
	 * 删除初始明细量系数
	 */
	public String getDeleteCubabePercentSQL(String productGuid) {
		String sql = new StringBuilder("delete from pr_CubagePercent where ProductGUID = ")
				.append(StringHelper.sqlStr(productGuid)).toString();
		return sql;
	}
}
