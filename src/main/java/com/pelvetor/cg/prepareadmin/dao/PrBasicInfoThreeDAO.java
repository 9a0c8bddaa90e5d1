/*
 * Reads a project's pr_BasicInfo_Three rows, either for one period number or for all periods. Both
 * queries order by ID and return a DBDataset.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 基础数据的第三种数据
 *
 */

public class PrBasicInfoThreeDAO {
	/**
	 * 获取一期间的基础数据设置的期间数据
	 * @throws Exception 
	 */
	public DBDataset getOneBasicInfoThreeDataReturnDS(String fileGuid,int periodId) throws Exception{
		String sql = new StringBuilder("select PeriodName,BeginYear,BeginMonth,BeginDay,EndYear,EndMonth,EndDay,ID from pr_BasicInfo_Three where ")
                .append("FileGUID=").append(StringHelper.sqlStr(fileGuid))
                .append(" and PeriodName=").append(periodId)
                .append(" order by ID").toString();
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	/**
	 * 获取项目的全部第三种基础数据
	 */
	public DBDataset getBasicInfoThree(String fileGuid) throws Exception {
		String sql = new StringBuilder("select * from pr_BasicInfo_Three where FileGUID=")
				.append(StringHelper.sqlStr(fileGuid)).append(" order by id").toString();
		return DBHelper.runSqlReturnDataset(sql);
	}
}
