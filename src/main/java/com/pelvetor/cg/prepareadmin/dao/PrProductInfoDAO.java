/*
 * Reads and deletes rows of pr_ProductInfo, each query picking rows by a different key: the
 * product GUID directly, a file GUID through pr_ProductBasicInfo, a file plus period through
 * pr_UnitProject_BasicInfo, or the row's own strGUID. Every method builds a named-parameter
 * statement and hands it to DBHelper, which runs it and returns the resulting dataset or, for the
 * delete, nothing.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class PrProductInfoDAO {
	public PrProductInfoDAO() {
	}
	
	
	public SqlDataset getDataByProductGUID( String productGUID) throws Exception {
		String sql = "select * from pr_ProductInfo where ProductGUID=:ProductGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("ProductGUID", productGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	public SqlDataset getDataByFileGUID( String fileGUID) throws Exception {
		// Matches products whose basic-info row belongs to the file, so a file with no products
		// yields an empty dataset rather than an error.
		String sql = "select * from pr_ProductInfo where ProductGUID in (select strGUID from pr_ProductBasicInfo where FileGUID=:FileGUID)";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	public SqlDataset getDataByPeriodId( String fileGUID,int periodID) throws Exception {
		// Two-level filter: product basic-info rows of this file whose unit project lies in the
		// given period of the same file; :FileGUID is bound once and used at both levels.
		String sql = "SELECT * FROM pr_ProductInfo WHERE (ProductGUID IN "+    
	          "          (SELECT strGUid "+
	          "         FROM pr_ProductBasicInfo "+
	          "         WHERE FileGUID = :FileGUID AND UnitProjectGUID IN "+
	                  "                   (SELECT strGUID "+
	                  "                  FROM pr_UnitProject_BasicInfo "+
	                  "                  WHERE FileGUID = :FileGUID AND PeriodID = :PeriodID)))";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGUID);
		ps.setInt("PeriodID", periodID);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	public SqlDataset getData( String strGUID) throws Exception {
		String sql = "select * from pr_ProductInfo where strGUID=:StrGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("StrGUID", strGUID);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	public void deleteDataByProductGuid(String productGUID)  throws Exception{
		String sql = "delete from pr_ProductInfo where ProductGUID=:ProductGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("ProductGUID", productGUID);
		DBHelper.runSql(sql, ps); 
	}
	
}
