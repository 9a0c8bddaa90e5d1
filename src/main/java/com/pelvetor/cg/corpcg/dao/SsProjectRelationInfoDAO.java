/*
 * Reads rows of ss_ProjectRelationInfo, either those of one DataType or all of them, and returns
 * each result as a SqlDataset.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

/**
 * 
 * 建议报告-示例分析
 * 
 * 功能：数据层，获取示例分析信息
 * 
 */

public class SsProjectRelationInfoDAO {

	public SsProjectRelationInfoDAO() {

	}

	/**
	 * 获取示例分析信息
	 * 
	 * @param dataType
	 *            指定的类型
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getData(int dataType) throws Exception {

		// DataType is bound as a named parameter through ParameterSet instead of being joined into
		// the SQL text.
		String sql = "select * from ss_ProjectRelationInfo where DataType=:DataType";
		ParameterSet ps = new ParameterSet();
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 获取全部数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getData() throws Exception {
		String sql = "select * from ss_ProjectRelationInfo";
		return DBHelper.runSqlReturnDataset(sql);
	}
}
