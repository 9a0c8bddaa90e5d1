package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 
 * @ClassName: PrProductBasicInfoDAO（房地产产品基本信息表）
 * @Description: 房地产产品基本信息数据库操作
 * 
 */
public class PrProductBasicInfoDAO {
	/**
	 * 
	 * @Title: getDataByProductGUID
	 * @Description: 根据产品GUID获取产品信息
	 * 
	 * @param @param productGuid
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getDataByProductGUID(String productGuid) throws Exception {
		String sql = "select * from pr_ProductBasicInfo where strGUID=:ProductGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("ProductGUID", productGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 
	 * @Title: getDataByFileGUID
	 * @Description: 获取产品基本信息表数据
	 * 
	 *               1、得到该计划任务对象数据集<br/>
	 * 
	 * @param @param fileGuid
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getDataByFileGUID(String fileGuid) throws Exception {
		String sql = "select * from pr_ProductBasicInfo where FileGUID=:FileGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 
	 * @Title: getDataByFileGUID
	 * @Description: 根据时段和产品类型获取数据集
	 * 
	 * @param @param fileGuid
	 * @param @param periodId
	 * @param @param sellType
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getDataByFileGUID(String fileGuid, int periodId,
			int sellType) throws Exception {

		String periodFilter = "";
		if (periodId > 0) {
			periodFilter = " AND (b.PeriodID = :PeriodID) ";
		}

		String sellTypeFilter = "";
		if (sellType >= 1 && sellType <= 4) {
			sellTypeFilter += " AND (a.SellType = :SellType) ";
		}

		String sql = "SELECT a.*,b.PeriodID FROM pr_ProductBasicInfo a INNER JOIN "
				+ "      pr_UnitProject_BasicInfo b ON a.UnitProjectGUID = b.strGUID WHERE (a.FileGUID = :FileGUID)"
				+ periodFilter
				+ sellTypeFilter
				+ "ORDER BY b.PeriodID,b.ID,a.ID";

		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		ps.setInt("SellType", sellType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 
	 * @Title: importProductArea
	 * @Description: 执行语句将剩余的面积全部导入到指定GUID的产品中
	 * 
	 * @param @param productGuid
	 * @param @throws Exception
	 * @return void 返回值
	 */
	public void importProductArea(String productGuid) throws Exception {
		String sql = "UPDATE pr_ProductBasicInfo SET Account = " +
				"         (SELECT Round(ProductArea,2) " +
				"         FROM pr_UnitProject_BasicInfo " +
				"         WHERE strGUID = " +
				"                   (SELECT UnitProjectGUID " +
				"                  FROM pr_ProductBasicInfo " +
				"                  WHERE strGUID = " + StringHelper.sqlStr(productGuid) + ")) - " +
				"          (SELECT Round(isnull(SUM(Account), 0),2) " +
				"         FROM pr_ProductBasicInfo " +
				"         WHERE UnitProjectGUID = " +
				"                   (SELECT UnitProjectGUID " +
				"                  FROM pr_ProductBasicInfo " +
				"                  WHERE strGUID = " + StringHelper.sqlStr(productGuid) + ") AND strGUID <> " + StringHelper.sqlStr(productGuid) + ") " +
				"WHERE (strGUID = " + StringHelper.sqlStr(productGuid) + ")";		
		DBHelper.runSql(sql);
	}

	/**
	 * 
	 * @Title: initProductInfoFromUnitProject
	 * @Description: 为尚未生成产品的单项工程初始化产品
	 * 
	 * @param @param fileGuid
	 * @param @throws Exception
	 * @return void 返回值
	 */
	public void initProductInfoFromUnitProject(String fileGuid)
			throws Exception {
		
		String sql = "insert into pr_ProductBasicInfo(FileGUID,SellType,ProductName,ProductType,Account,"
				+ "SellState,UnitProjectGUID,strGUID)"+
				" select FileGUID, 1 AS SellType, UnitProject + '出售' AS ProductName, ProductType,"+
				"ProductArea AS Account, 4 AS SellSate, strGUID AS UnitProjectGUID, newid() from (select * from pr_UnitProject_BasicInfo" +
				" where (strGUID not in (select a.UnitProjectGUID "+
				"from pr_ProductBasicInfo a inner join pr_UnitProject_BasicInfo b on a.UnitProjectGUID = b.strGUID "+
				"where b.FileGUID = " + StringHelper.sqlStr(fileGuid) + " and a.FileGUID = " + StringHelper.sqlStr(fileGuid) + ")) and FileGUID=" + StringHelper.sqlStr(fileGuid) + ") c";		
		DBHelper.runSql(sql);
	}

	/**
	 * 
	 * @Title: getSellTypeByProductGuidSQL
	 * @Description: 根据产品GUID获取产品的销售类型
	 * 
	 * @param @param productGuid
	 * @param @return
	 * @param @throws Exception
	 * @return String 返回值
	 */
	public String getSellTypeByProductGuidSQL(String productGuid)
			throws Exception {
		String sql = "select SellType from pr_ProductBasicInfo where strGUID="
				+ StringHelper.sqlStr(productGuid);
		return sql;
	}

	/**
	 * 
	 * @Title: getProductBasicInfoByProductGuid
	 * @Description: 根据产品GUID获取产品销售信息表数据
	 * 
	 * @param @param productGuid
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getProductBasicInfoByProductGuid(String productGuid)
			throws Exception {
		String sql = "select * from pr_ProductBasicInfo where strGUID="
				+ StringHelper.sqlStr(productGuid);
		return DBHelper.runSqlReturnDataset(sql);
	}

	/**
	 * 
	 * @Title: getUnitProjectGuidByProductGuidSQL
	 * @Description: 根据产品GUID获取所属单项GUID
	 * 
	 * @param @param productGuid
	 * @param @return
	 * @param @throws Exception
	 * @return String 返回值
	 */
	public String getUnitProjectGuidByProductGuidSQL(String productGuid)
			throws Exception {
		String sql = "select unitProjectGuid from pr_ProductBasicInfo where strGUID="
				+ StringHelper.sqlStr(productGuid);
		return sql;
	}

	/**
	 * 
	 * @Title: getProductInfoByUnitProjectGUID
	 * @Description: 获取产品信息
	 * 
	 * @param @param unitProjectGuid
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getProductInfoByUnitProjectGUID(String unitProjectGuid)
			throws Exception {
		String sql = "select * from pr_ProductBasicInfo  where UnitProjectGUID=:UnitProjectGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", unitProjectGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 
	 * @Title: deleteProductInfo
	 * @Description: 根据产品GUID删除产品信息
	 * 
	 * @param @param productGuid
	 * @param @throws Exception
	 * @return void 返回值
	 */
	public void deleteProductInfo(String productGuid) throws Exception {
		String sql = "delete from pr_ProductBasicInfo where strGUID=:ProductGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("ProductGUID", productGuid);
		DBHelper.runSql(sql, ps);
	}

	/**
	 * 
	 * @Title: getAllProductName
	 * @Description: 根据计划任务GUID获取产品信息
	 * 
	 * @param @param fileGuid
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getAllProductName(String fileGuid) throws Exception {
		
		String sql ="SELECT a.*,b.PeriodID FROM pr_ProductBasicInfo a INNER JOIN "+
					"pr_UnitProject_BasicInfo b ON a.UnitProjectGUID = b.strGUID "+ 
					"WHERE b.FileGUID = :FileGUID ";
		sql += " and a.FileGUID=:FileGUID "+
				" ORDER BY b.PeriodID, a.ID"; 
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	/**
	 * 
	 * @Title: getProductBasicInfoByFileGUID
	 * @Description: 根据计划任务GUID获取房地产销售基本信息表数据集
	 * 
	 * @param @param fileGuid
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getProductBasicInfoByFileGUID(String fileGuid) throws Exception{
		String sql = "select a.SellType,a.strGUID,a.ID,b.PeriodID from pr_ProductBasicInfo a,pr_UnitProject_BasicInfo b" +
		" where a.UnitProjectGUID=b.strGUID and a.FileGUID=:FileGUID  order by b.PeriodID,a.ID ";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
}
