package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 
 * @ClassName: PrLongLoadConditionDAO
 * @Description:租赁住房租赁条件表
 * 
 */
public class PrLongLoadConditionDAO {

	/**
	 * 
	 * @Title: getLongLoadConditionByFileGuid
	 * @Description: 根据时间段获取租赁住房租赁条件表
	 * 
	 * @param @param fileGuid
	 * @param @param periodId
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getLongLoadConditionByFileGuid(String fileGuid,
			int periodId) throws Exception {
		String sql = " select * from pr_LongLoadCondition  where FileGUID=:FileGUID and PeriodID=:PeriodID ";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	/**
	 * 
	 * @Title: getLongLoadCondition
	 * @Description:根据strGuid获取租赁条件
	 * 
	 * @param @param strGuid
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getLongLoadCondition(String strGuid) throws Exception {
		String sql = " select * from Pr_LongLoadCondition where strGUID=:StrGUID ";
		ParameterSet ps = new ParameterSet();
		ps.setString("strGUID", strGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	/**
	 * 
	 * @Title: updateEstimatePlanByLongLoadId
	 * @Description:执行UPDATE SQL
	 * 
	 * @param @param longLoadGuid
	 * @param @throws Exception
	 * @return void 返回值
	 */
	public void updateEstimatePlanByLongLoadId(String longLoadGuid) throws Exception {
		String sql = "UPDATE pr_CommonDataInput SET ProjectName = b.Name, PeriodID = b.PeriodID FROM pr_CommonDataInput a INNER JOIN       Pr_LongLoadCondition b ON a.ProductGUID = b.strGUID WHERE (a.DataType = 2) AND b.strGUID = {0}";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(longLoadGuid));
		DBHelper.runSql(sql);
	}
	/**
	 * 
	 * @Title: updateRepayPlanByLongLoadId
	 * @Description: 更新还款计划
	 * 
	 * @param @param longLoadGuid
	 * @param @param strName
	 * @param @throws Exception
	 * @return void 返回值
	 */
	public void updateRepayPlanByLongLoadId(String longLoadGuid,String strName) throws Exception {
		String sql = "update pr_CommonDataInput set ProjectName=:ProjectName  where DataType=3 and ProductGUID=:ProductGUID and not Code like '%.%'";
		ParameterSet ps = new ParameterSet();
		ps.setString("ProjectName", strName);
		ps.setString("ProductGUID", longLoadGuid);
		DBHelper.runSql(sql, ps);
		sql = "UPDATE pr_CommonDataInput SET PeriodID = b.PeriodID FROM pr_CommonDataInput a INNER JOIN       Pr_LongLoadCondition b ON a.ProductGUID = b.strGUID WHERE (a.DataType = 3) AND b.strGUID = :strGUID";
		ps.setString("strGUID", longLoadGuid);
		DBHelper.runSql(sql, ps);
	}
}
