/*
 * Reads a product's basic-info rows through a per-instance cache and derives values from them:
 * sell type, unit project GUID, file GUID, period and maximum sellable months. It also creates,
 * renames or deletes the rows in related tables that belong to a product. Lookups go through
 * getProductBasicInfoData, so a product's row is queried once per instance and then reused by the
 * period, sell-type and GUID getters. initRelationDataAfterAddProduct asks several DAOs and
 * services for SQL and runs each non-empty statement through DBHelper, ending with the name update
 * in the sales table; deleteRelationInfoData clears the same kinds of rows.
 */
package com.pelvetor.cg.prepareadmin.biz.projectinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.prepareadmin.biz.financeparam.LendToIncomeService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.ProductInfoService;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrCubagePercentDAO;
import com.pelvetor.cg.prepareadmin.dao.PrDepYearDAO;
import com.pelvetor.cg.prepareadmin.dao.PrDepreciationInfoDAO;
import com.pelvetor.cg.prepareadmin.dao.PrLendIncomeDAO;
import com.pelvetor.cg.prepareadmin.dao.PrProductBasicInfoDAO;
import com.pelvetor.cg.prepareadmin.dao.PrProductInfoDAO;
import com.pelvetor.cg.prepareadmin.dao.PrThreeSellDAO;

import java.util.Date;
import java.util.Hashtable;

public class ProductBasicInfoService {
	/**
	 * Keys are a prefix plus GUIDs, and the shown code only ever adds entries, so a loaded dataset
	 * is returned for the life of the instance even after its tables change. Hashtable locks
	 * single calls, but the containsKey-then-put pair is not atomic, so two threads may both query
	 * and the later put wins.
	 */
	Hashtable<String, SqlDataset> cache = new Hashtable<String, SqlDataset>();
	//下面三个DAO使用较为频繁 这里设置为全局变量
	PrProductBasicInfoDAO prProductBasicInfoDAO = new PrProductBasicInfoDAO();
	/**
	 * This service keeps its own cache, so unit-project rows read for opening dates and period IDs
	 * are also fetched only once per instance.
	 */
	UnitProjectService unitProjectService = new UnitProjectService();
	BasicInfoOneService basicInfoOneService = new BasicInfoOneService();

	public SqlDataset getProductBasicInfoData(String productGuid)
			throws Exception {
		// The "ProductBasicInfo_" prefix is shared with getProductBasicInfoDataByFileGUID, whose
		// keys add "_periodId_sellType" after the GUID.
		String key = new StringBuilder("ProductBasicInfo_").append(productGuid)
				.toString();
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			SqlDataset ds = prProductBasicInfoDAO
					.getDataByProductGUID(productGuid);
			// The same dataset object is handed to every caller, so they share its current-row
			// cursor and moving it affects later readers.
			cache.put(key, ds);
			return ds;
		}
	}

	public SqlDataset getAllProductBasicInfoData(String fileGuid)
			throws Exception {
		String key = new StringBuilder("AllProductBasicInfo_").append(fileGuid)
				.toString();
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			SqlDataset ds = prProductBasicInfoDAO.getDataByFileGUID(fileGuid);
			cache.put(key, ds);
			return ds;
		}
	}

	//根据产品GUID
	//计算产品最大可售月数
	public int getMaxSellMonth(String productGuid) throws Exception {
		String unitProjectGuid = getUnitProjectGuidByProductGuid(productGuid);
		//计划报开盘时间

		Date dateBegin = unitProjectService
				.getOpenQuotationDate(unitProjectGuid);
		int beginYear = DateUtils.getYear(dateBegin);
		// The month from DateUtils is shifted by one before it is compared with projectBeginMonth.
		int beginMonth = DateUtils.getMonth(dateBegin) + 1;
		//产品中选择的项目基本信息GUID
		String fileGuid = getFileGuidByProductGuid(productGuid);
		//周期单位 2-季 3-年 其他-月
		int projectCycleUnit = basicInfoOneService
				.getProjectCycleUnit(fileGuid);
		//周期
		int projectCycle = basicInfoOneService.getProjectCycle(fileGuid);
		//开始年份
		int projectBeginYear = basicInfoOneService.getBeginYear(fileGuid);
		//开始月份
		int projectBeginMonth = basicInfoOneService.getBeginMonth(fileGuid);
		int maxSellMonth = 0;
		// Worked numbers: monthly unit, cycle 36, project start 2020/3, opening 2021/5 gives 36 -
		// 12 + (3 - 5) = 22; yearly unit, cycle 5, start 2020, opening 2022 gives 3; quarterly,
		// cycle 12, same dates as the monthly case gives 12 - 4 - 2 = 6. Nothing clamps the
		// result, so an opening after the cycle ends yields zero or a negative count.
		switch (projectCycleUnit) {
		case 2://季
			maxSellMonth = projectCycle - (beginYear - projectBeginYear) * 4
					+ (projectBeginMonth - beginMonth);
			break;
		case 3://年
			maxSellMonth = projectCycle - (beginYear - projectBeginYear);
			break;
		default:
			maxSellMonth = projectCycle - (beginYear - projectBeginYear) * 12
					+ (projectBeginMonth - beginMonth);
			break;
		}
		return maxSellMonth;
	}

	public int getPeriodIDByProductGUID(String productGuid) throws Exception {
		// Stays 1 when either the product row or its unit-project row is missing.
		int periodId = 1;
		Dataset dsProduct = getProductBasicInfoData(productGuid);
		// A null current row means the cached product query returned nothing.
		if (dsProduct.getCurrent() != null) {
			String unitProjectGuid = dsProduct.getString("UnitProjectGUID");
			Dataset dsUnitProject = unitProjectService
					.getUnitProjectData(unitProjectGuid);
			if (dsUnitProject.getCurrent() != null) {
				periodId = dsUnitProject.getInt("PeriodID");
			}
		}
		return periodId;
	}

	public void initRelationData(String fileGuid) throws Exception {
		// This is a fresh query rather than the cache, so moving its cursor leaves cached datasets
		// untouched.
		Dataset ds = new PrProductBasicInfoDAO()
				.getDataByFileGUID(fileGuid);
		int rowsCount = ds.recordSet().size();
		for(int i = 0;i < rowsCount; i++){
			// Each product is processed in full, with its own database reads and writes, before
			// the cursor advances.
			initRelationDataAfterAddProduct(fileGuid,ds.getString("strGUID"),ds.getString("ProductName"));
			ds.moveNext();
		}
	}

	public void initRelationDataAfterAddProduct(String fileGuid,
			String productGuid, String productName) throws Exception {
		String sql = "";
		// 获取期别信息
		int periodId = getPeriodIDByProductGUID(productGuid);
		// This reads directly from the table, bypassing the cache, so the stored name overrides
		// the productName argument whenever the row exists; the argument is used only if no row is
		// found.
		Dataset ds = new PrProductBasicInfoDAO()
				.getDataByProductGUID(productGuid);
		if(ds.recordSet().size()>0)
		{
			productName = ds.getString("ProductName");
		}
		// Any exception is passed on to the caller, so a failing step skips every later step. An
		// empty SQL string means the step has nothing to run.
		try {
			// 3.3销售相关数据表	prThreeSell
			// 1．	新增一行数据的同时自动生成判断列（参照销售情况调整表的情况）
			// 2．	项目名称：来源于表1-基本信息-1(基本信息-1)-项目名称(projectname)
			// 3．	期别：来源于表5-项目相关数据表（PrUnitProject）
			PrThreeSellDAO three = new PrThreeSellDAO();
			// Each getter returns an empty string when it has nothing to generate. The steps run
			// in this order: sales, depreciation years, loan interest, product info, then the name
			// update.
			sql = three.getInitThreeSellDataSQL(fileGuid, productGuid,periodId);
			if (!sql.equals("")) {
				DBHelper.runSql(sql);
			}
			// 3.2固定资产相关数据表	有相同的产品名称的时候，年折旧相关数据，折旧年数，净残值率，在这里直接生成任务，在增加的同时带出。
			PrDepYearDAO dep = new PrDepYearDAO();
			sql = dep.getInitDepreciationInfoDataSQL(fileGuid, productGuid); 
			if (!sql.equals("")) {
				DBHelper.runSql(sql);
			}

			// 3.8借款及利息测算与财务费用计算表-借款利息	PrLendIncome
			LendToIncomeService lend = new LendToIncomeService();
			sql = lend.getInitLendIncomeDataSQL(fileGuid, productGuid);
			if (!sql.equals("")) {
				DBHelper.runSql(sql);
			}

			// 因为辅层面积表跟销售表互带，所以销售表界面，维护明细，,辅层面积表，销售表跟着变化。
			ProductInfoService product = new ProductInfoService();
			sql = product.getInitProductInfoDataSQL(productGuid);
			if (!sql.equals("")) {
				DBHelper.runSql(sql);
			}
			
			// Unlike the steps above, the name update runs without an empty-string check.
			DBHelper.runSql(three.getUpdateProjectNameThreeSellSQL(productGuid, productName));
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * A failing delete stops the remaining deletes and its exception reaches the caller.
	 */
	public void deleteRelationInfoData(String productGuid) throws Exception {
		String sql = "";
		try {
			// 3.3销售相关数据表	prThreeSell
			PrThreeSellDAO three = new PrThreeSellDAO();
			// Deletes run in this order: sales, depreciation years, loan interest, product info,
			// common input, loan interest again, depreciation info, area percentages.
			sql = three.getDeleteThreeSellDataSQL(productGuid);
			if (!sql.equals("")) {
				DBHelper.runSql(sql);
			}
			
			// 3.2固定资产相关数据表
			PrDepYearDAO dep = new PrDepYearDAO();
			sql = dep.getDeleteDepreciationInfoSQL(productGuid); 
			if (!sql.equals("")) {
				DBHelper.runSql(sql);
			}
			
			// 借款及利息测算与财务费用计算表-借款利息
			PrLendIncomeDAO lend = new PrLendIncomeDAO();
			sql = lend.getDeleteLendIncomeSQL(productGuid);
			if (!sql.equals("")) {
				DBHelper.runSql(sql);
			}
			
			// 删除产品相关信息
			PrProductInfoDAO prProductInfo = new PrProductInfoDAO();
			// These two DAOs run their delete themselves instead of returning SQL for DBHelper.
			prProductInfo.deleteDataByProductGuid(productGuid);

			// 删除表4-1数据库层面
			PrCommonDataInputDAO prCommonDataInput = new PrCommonDataInputDAO();
			prCommonDataInput.deleteDataByProductGUID(productGuid);
			
			// 删除借款利息
			sql = lend.getDeleteLendIncomeSQL(productGuid);
			DBHelper.runSql(sql);

			// 固定资产相关数据表
			PrDepreciationInfoDAO depreciation = new PrDepreciationInfoDAO();
			sql = depreciation.getDeleteDepreciationInfoSQL(productGuid);
			DBHelper.runSql(sql);
			
			//删除大类面积
			PrCubagePercentDAO cubagePercent = new PrCubagePercentDAO();
			sql = cubagePercent.getDeleteCubabePercentSQL(productGuid);
			DBHelper.runSql(sql);
		} catch (Exception e) {
			throw e;
		}
	}

	//根据产品GUID获取售卖类型 1-商品房 2-车库等可售房间 3-车库等不可出售房间
	//返回为int类型 和售卖类型一致其他则返回为1
	public int getSellTypeByProductGuid(String productGuid) throws Exception
	{
		// Falls back to 1 when no basic-info row exists for the product.
		int returnValue = 1;
		Dataset ds = getProductBasicInfoData(productGuid);
		if(null != ds.getCurrent())
		{
			returnValue = ds.getInt("SellType");
		}
		return returnValue;
	}

	public String getUnitProjectGuidByProductGuid(String productGuid)
			throws Exception {
		Dataset ds = getProductBasicInfoData(productGuid);
		// Reads from the cached product row, so repeated calls do not query the database again.
		return StringHelper.toValidString(DatasetHelper.getStringValue(ds,
				"UnitProjectGUID"));
	}

	public String getFileGuidByProductGuid(String productGuid) throws Exception {
		Dataset ds = getProductBasicInfoData(productGuid);
		return StringHelper.toValidString(DatasetHelper.getStringValue(ds,
				"FileGUID"));
	}

	public void updateRelationInfoData(String productGuid, String productName) throws Exception {
		// 3.3销售相关数据表	prThreeSell
		PrThreeSellDAO three = new PrThreeSellDAO();
		// Reads the name from the cached row, so a name changed in the table after this instance
		// first loaded the product is not seen; the argument is used only when no row exists.
		Dataset ds = getProductBasicInfoData(productGuid);
		if(ds.recordSet().size()>0)
		{
			productName = ds.getString("ProductName");
		}
		DBHelper.runSql(three.getUpdateProjectNameThreeSellSQL(productGuid, productName));
	}

	public SqlDataset getProductBasicInfoDataByFileGUID(String fileGUID,
			int periodId, int sellType) throws Exception {
		// Period and sell type are part of the key, so each combination is cached separately.
		String key = new StringBuilder("ProductBasicInfo_").append(fileGUID)
				.append("_").append(periodId).append("_").append(sellType)
				.toString();
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			SqlDataset dataset = prProductBasicInfoDAO.getDataByFileGUID(
					fileGUID, periodId, sellType);
			cache.put(key, dataset);
			return dataset;
		}
	}

	public SqlDataset getAllProductName(String fileGuid) throws Exception {
			// Not cached; every call queries the database.
			return prProductBasicInfoDAO.getAllProductName(fileGuid);
	}
	
}
