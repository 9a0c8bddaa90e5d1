/*
 * Reads one file's yearly product production and sales rows from ca_ProductionSale, matched on
 * FileAdminGUID with a bound parameter.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class CaProductionSaleSqlDAO {
	String sql = "";

	/**
	 * 取产销信息信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getProductionSaleData(String fileGUID) throws Exception {
		// The ":FileGUID" placeholder is filled from the ParameterSet key "FileGUID" set below, so
		// the two names must stay identical.
		sql = "select YearName, ProductName, Production, Sales, SaleRate, FileAdminGUID, strGUID, ID from "
				+ "ca_ProductionSale" + " where " + "FileAdminGUID" + "=:FileGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
}
