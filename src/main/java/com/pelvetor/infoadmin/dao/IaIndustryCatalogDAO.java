/*
 * Reads six-character codes from ia_IndustryCatalog: every row, the top-level rows, or the rows
 * under a code prefix. getIndustryCatalog runs the SQL built by getIndustryCatalogSql, which
 * passes both string arguments through quoteLiteral.
 */
package com.pelvetor.infoadmin.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class IaIndustryCatalogDAO {
	
	public SqlDataset getIndustryCatalogData() throws Exception{
		String sql = " select * from ia_IndustryCatalog ";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	/**
	 * 根目录
	 */
	public SqlDataset getRootIndustryCatalog(int pageIndex, int pageSize) throws Exception {
		// Root rows are six-character codes whose last four characters are 0000: "010000" matches,
		// "010100" does not.
		String sql = " select * from ia_IndustryCatalog "
				+" where Len(IndustryCode) = 6 "
				+" and SUBSTRING(IndustryCode, 3, 4) = '0000' "
				+" and SUBSTRING(IndustryCode, 5, 2) = '00'";
		
		return DBHelper.runSqlReturnDataset(sql, pageIndex, pageSize);
	}
	
	/**
	 * 目录(大类，中类)
	 */
	public SqlDataset getIndustryCatalog(String lastChar, String likeChar, int lastCharCount) throws Exception {
		return DBHelper.runSqlReturnDataset(getIndustryCatalogSql(lastChar, likeChar, lastCharCount));
	}
	
	public String getIndustryCatalogSql(String lastChar, String likeChar, int lastCharCount) throws Exception {
		String sql = " select * from ia_IndustryCatalog "
				+" where Len(IndustryCode) = 6 "
				+" and right(IndustryCode, "+ lastCharCount +") <> '" + quoteLiteral(lastChar)  + "'"
				+" and IndustryCode like '"+ quoteLiteral(likeChar) +"%' ";
		
		if (lastCharCount==4){
			// With a four-zero run this also requires a trailing 00, so the example above yields
			// middle-level codes such as "010100" and skips "010101".
			sql = sql + " and right(IndustryCode, 2) = '00'";
		}
		
		sql = sql + " order by IndustryCode ";
		return sql;
		
	}
	
	private static String quoteLiteral(String value) {
		// Doubling single quotes keeps the value inside the SQL literal; null is returned
		// unchanged.
		return value == null ? null : value.replace("'", "''");
	}
}
