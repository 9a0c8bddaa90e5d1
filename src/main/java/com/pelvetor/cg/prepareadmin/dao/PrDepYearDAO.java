/*
 * Builds SQL that seeds or removes one product's default depreciation reference row. The table
 * defaults to pr_DepreciationInfo, but a caller can pass another table name. Only the existence
 * count is executed here; the insert and delete texts are returned for the caller to run. Each
 * method overwrites the shared sql field and returns it.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 固定资产折旧参考资料
 * 
 *
 */
public class PrDepYearDAO {
	String sql = "";

	/**
	 * 默认折旧年限
	 */
	private int C_DEFAULT_DEP_YEAR = 40;
	/**
	 * 默认折旧残值率
	 */
	private int C_DEFAULT_DEP_PERCENT = 5;

	/**
	 * 初始折旧年限参考资料,并返回插入SQL
	 *  
	 */
	public String getInitDepreciationInfoDataSQL(String fileGuid,
			String productGuid) throws Exception {
		return getInitDepreciationInfoDataSQL(fileGuid, productGuid,
				"pr_DepreciationInfo");
	}

	/**
	 * 初始折旧年限参考资料,并返回插入SQL
	 * 
	 */
	public String getInitDepreciationInfoDataSQL(String fileGuid,
			String productGuid, String tableName) throws Exception {
		sql = new StringBuilder("select count(*) from ").append(tableName).append(" where ProductGUID=")
				.append(StringHelper.sqlStr(productGuid)).toString();

		// A product that already has a row, for example a count of 1, gets an empty string instead
		// of an insert, so a caller can skip empty text.
		if (DBHelper.runSqlReturnInteger(sql) <= 0) {
			// The seeded row holds the given FileGUID and ProductGUID, with [Year] 40 and
			// [DepPercent] 5.
			sql = new StringBuilder("insert into ").append(tableName).append("(FileGUID,ProductGUID,[Year],[DepPercent])")
					.append("values(").append(StringHelper.sqlStr(fileGuid)).append(",")
					.append(StringHelper.sqlStr(productGuid)).append(",")
					.append(C_DEFAULT_DEP_YEAR).append(",")
					.append(C_DEFAULT_DEP_PERCENT).append(")").toString();
		} else {
			sql = "";
		}
		return sql;
	}

	/**
	 * 删除初始折旧年限参考资料的sql
	 * 
	 * @param productGuid
	 */
	public String getDeleteDepreciationInfoSQL(String productGuid) {
		return getDeleteDepreciationInfoSQL(productGuid, "pr_DepreciationInfo");
	}

	/**
	 * 删除初始折旧年限参考资料的sql
	 * @param productGuid
	 * @param tableName
	 */
	public String getDeleteDepreciationInfoSQL(String productGuid,
			String tableName) {
		sql = new StringBuilder("delete from ").append(tableName)
				.append(" where ProductGUID=")
				.append(StringHelper.sqlStr(productGuid)).toString();
		return sql;
	}
}
