/*
 * Reads every row of ss_CopyFile, ordered by ID, through DBHelper and returns them as a
 * SqlDataset.
 */
package com.pelvetor.common.systemadmin.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

public class SsCopyFileDAO {

	/**
	 * 获取当前必须拷贝的文件
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getCopyFile() throws Exception {
		String sql = "select * from ss_CopyFile order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}
}
