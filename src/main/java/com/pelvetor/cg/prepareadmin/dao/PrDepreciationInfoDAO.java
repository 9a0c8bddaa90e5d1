/*
 * Returns, without running it, SQL that deletes a product's pr_DepreciationInfo rows, and also
 * stores it in the sql field.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.utils.StringHelper;

public class PrDepreciationInfoDAO {
	String sql = "";
	/**
	 * 删除初始折旧年限参考资料的sql
	 *
	 */
	public String getDeleteDepreciationInfoSQL(String productGuid) {
		sql = new StringBuilder("delete from pr_DepreciationInfo where ProductGUID=")
				.append(StringHelper.sqlStr(productGuid)).toString();
		return sql;
	}
}
