package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class PrPrepareBuildProductDAO {
	/**
	 * 
	 * @Title: getPrepareBuildProduct
	 * @Description: 得到筹建期间产品信息数据
	 * 
	 * @param @param fileGuid
	 * @param @return
	 * @param @throws Exception
	 * @return Dataset 返回值
	 */
	public Dataset getPrepareBuildProduct(String fileGuid) throws Exception {
		String sql = "select ID,DataType,Price,Cost,OtherCost,OtherTotalPercent,"
				+ "OtherPartPercent,RefPercent from pr_PrepareBuildProduct where FileGUID="
				+ StringHelper.sqlStr(fileGuid);
		return DBHelper.runSqlReturnDataset(sql);
	}
	/**
	 * 
	 * @Title: updatePrepareBuild
	 * @Description: 更新筹建期间费用，过滤条件为空时不执行
	 * 
	 * @param @param landArea
	 * @param @param percent
	 * @param @param buildingArea
	 * @param @param landIncrease
	 * @param @param filter
	 * @param @throws Exception
	 * @return void 返回值
	 */
	public void updatePrepareBuild(double landArea, double percent,
			double buildingArea, double landIncrease, String filter)
			throws Exception {
		String sql = "update pr_PrepareBuildProduct set LandArea=:LandArea,[Percent]=:Percent,BuildingArea=:BuildingArea,LandIncrease=:LandIncrease ";
		ParameterSet ps = new ParameterSet();
		ps.setDouble("LandArea", landArea);
		ps.setDouble("Percent", percent);
		ps.setDouble("BuildingArea", buildingArea);
		ps.setDouble("LandIncrease", landIncrease);
		if (filter.length() > 0) {
			sql = sql + " where " + filter;
			DBHelper.runSql(sql, ps);
		}
	}
	/**
	 * 
	 * @Title: getSUMPrepareBuildProduct
	 * @Description: 筹建期产品面积等数据合计
	 * 
	 * @param @param fileGuid
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getSUMPrepareBuildProduct(String fileGuid)
			throws Exception {
		String sql = "select sum(LandArea) as total1,sum([Percent]) as total2,sum(BuildingArea) as total3,sum(LandIncrease) as total4 from pr_PrepareBuildProduct ";
		sql = sql + "where FileGUID=:FileGUID and DataType<>2";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	/**
	 * 
	 * @Title: updatePrepareBuildProduct
	 * @Description: 更新筹建期间产品信息
	 * 
	 * @param @param id
	 * @param @param increaseValue1
	 * @param @param increaseValue2
	 * @param @throws Exception
	 * @return void 返回值
	 */
	public void updatePrepareBuildProduct(int id, double increaseValue1,
			double increaseValue2) throws Exception {
		// 增加包括费用开支的基期增长率值
		String sql = "update pr_PrepareBuildProduct set IncreaseValue1="
				+ increaseValue1 + ",IncreaseValue2=" + increaseValue2
				+ " where ID=" + id;
		DBHelper.runSql(sql);
	}
	/**
	 * 
	 * @Title: getPrepareBuildProductReturnDS
	 * @Description: 获取筹建期间产品信息数据（不含DataType为2的记录）
	 * 
	 * @param @param fileGuid
	 * @param @return
	 * @param @throws Exception
	 * @return Dataset 返回值
	 */
	public Dataset getPrepareBuildProductReturnDS(String fileGuid)
			throws Exception {
		String sql = "select * from pr_PrepareBuildProduct where FileGUID="
				+ StringHelper.sqlStr(fileGuid) + " and DataType<>2";
		return DBHelper.runSqlReturnDataset(sql);
	}
	/**
	 * 
	 * @Title: isBuildProductAddEnabled
	 * @Description: 判断是否允许增加建设期信息表数据（DataType为1的记录少于10条）
	 * 
	 * @param @param fileGuid
	 * @param @return
	 * @param @throws Exception
	 * @return boolean 返回值
	 */
	public boolean isBuildProductAddEnabled(String fileGuid) throws Exception {
		String sql = "select * from pr_PrepareBuildProduct  where FileGUID = "
				+ StringHelper.sqlStr(fileGuid) + " and DataType = 1";
		Dataset ds = DBHelper.runSqlReturnDataset(sql);
		if (ds.recordSet().size() < 10) {
			return true;
		} else {
			return false;
		}
	}
}
