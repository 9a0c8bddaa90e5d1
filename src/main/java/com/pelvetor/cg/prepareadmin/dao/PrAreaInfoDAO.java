/*
 * Returns the Account column of a project's pr_AreaInfo rows, with the FileGUID appended to the
 * query after formatting by StringHelper.sqlStr.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class PrAreaInfoDAO {
	/**
	 * 获取项目pr_AreaInfo表的Account数据
	 * @throws Exception
	 */
	public Dataset getAreaInfoAccount(String fileGuid) throws Exception {
		String sql = new StringBuilder("select Account from pr_AreaInfo where FileGUID=")
				.append(StringHelper.sqlStr(fileGuid)).toString();
	    return DBHelper.runSqlReturnDataset(sql);
	}
}
