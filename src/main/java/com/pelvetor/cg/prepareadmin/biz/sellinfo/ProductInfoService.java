/*
 * Reads and derives per-product key-date data: the month a product opens for sale, the month
 * selling ends, and how many project cycles separate the project start from the opening. Lookups
 * go through four getters that cache each DAO result per key for the instance's lifetime. The date
 * and value methods all read through getProductInfoDataByProductGuid. getInitProductInfoDataSQL
 * builds, but does not run, an insert statement for a product that has no key-date row, choosing
 * columns by the product's sell type. initProductInfo walks a file's products to update or create
 * their related data.
 */
package com.pelvetor.cg.prepareadmin.biz.sellinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.dao.PrProductBasicInfoDAO;
import com.pelvetor.cg.prepareadmin.dao.PrProductInfoDAO;

import java.util.Date;
import java.util.Hashtable;

public class ProductInfoService {
	/**
	 * Shared by all four getters; the key prefixes keep their entries apart, and entries are never
	 * evicted, so data changed in the database after the first read is not seen.
	 */
	Hashtable<String, SqlDataset> cache = new Hashtable<String, SqlDataset>();

	PrProductInfoDAO prProductInfoDAO = new PrProductInfoDAO();
	ProductBasicInfoService productBasicInfoService = new ProductBasicInfoService();
	BasicInfoOneService basicInfoOneService = new BasicInfoOneService();
	UnitProjectService unitProjectService = new UnitProjectService();

	/**
	 * Caches every product-info row of a file under the file GUID.
	 */
	public SqlDataset getAllProductInfoData(String fileGuid) throws Exception {
		String key = "AllProductInfo_" + fileGuid;
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			SqlDataset ds = prProductInfoDAO.getDataByFileGUID(fileGuid);
			cache.put(key, ds);
			return ds;
		}
	}

	/**
	 * The key is built from the product GUID, unlike getProductInfoData, which keys on the row's
	 * own strGUID.
	 */
	public SqlDataset getProductInfoDataByProductGuid(String productGuid)
			throws Exception {
		String key = "ProductInfo_ProductGUID_" + productGuid;
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			SqlDataset ds = prProductInfoDAO.getDataByProductGUID(productGuid);
			cache.put(key, ds);
			return ds;
		}
	}

	/**
	 * Both the file GUID and the period go into the key, so each file and period pair is fetched
	 * once.
	 */
	public SqlDataset getProductInfoDataByPeriodId(String fileGuid, int periodId)
			throws Exception {
		String key = "ProductInfo_FileGuid_" + fileGuid + "_PeriodId_"
				+ periodId;
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			SqlDataset ds = prProductInfoDAO.getDataByPeriodId(fileGuid,
					periodId);
			cache.put(key, ds);
			return ds;
		}
	}

	/**
	 * Looks up a product-info row by its own strGUID, separately cached from the by-product
	 * lookup.
	 */
	public SqlDataset getProductInfoData(String strGuid) throws Exception {
		String key = "ProductInfo_" + strGuid;
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			SqlDataset ds = prProductInfoDAO.getData(strGuid);
			cache.put(key, ds);
			return ds;
		}
	}

	/**
	 * Resolves in two steps: the product-info row yields its ProductGUID, and the product service
	 * maps that to a unit project GUID.
	 */
	public String getUnitProjectGuid(String strGuid) throws Exception {
		Dataset ds = this.getProductInfoData(strGuid);
		String productGuid = DatasetHelper.getStringValue(ds, "ProductGUID");
		return productBasicInfoService
				.getUnitProjectGuidByProductGuid(productGuid);

	}

	/**
	 * Builds the first day of the stored open-quotation year and month. Both text values are
	 * parsed through a float before the int conversion.
	 */
	public Date getOpenQuotationDate(String productGuid) throws Exception {

		Dataset dsProduct = this.getProductInfoDataByProductGuid(productGuid);

		int intYear = VariantHelper.parseInt(VariantHelper
				.parseFloat(StringHelper.toValidString(DatasetHelper
						.getStringValue(dsProduct, "OpenQuotationYear"))));

		int intMonth = VariantHelper.parseInt(VariantHelper
				.parseFloat(StringHelper.toValidString(DatasetHelper
						.getStringValue(dsProduct, "OpenQuotationMonth"))));
		// A missing or zero month falls back to January, so only the year has to be present.
		if (intMonth == 0)
			intMonth = 1;

		Date daTime = null;

		// Any failure to build the date yields the current system date rather than an exception.
		try {
			daTime = DateUtils.getDate(intYear, intMonth, 1);
		} catch (Exception ex) {
			daTime = DateUtils.getSystemDate();
		}

		return daTime;

	}

	/**
	 * Counts project cycles from the project start to the product's opening, and this count is
	 * used as a month offset when reading sales percentages.
	 */
	public int getIntervalFromProjectBeginToProductOpenQuotation(
			String productGuid) throws Exception {

		Date dateBegin = this.getOpenQuotationDate(productGuid);
		// 因为月份是从0开始的
		int beginYear = DateUtils.getYear(dateBegin);
		// DateUtils.getMonth is zero-based, so 1 is added to match the one-based months stored for
		// the project.
		int beginMonth = DateUtils.getMonth(dateBegin) + 1;

		// 查找fileGuid

		String fileGuid = productBasicInfoService
				.getFileGuidByProductGuid(productGuid);
		int projectCycleUnit = basicInfoOneService
				.getProjectCycleUnit(fileGuid);
		int projectBeginYear = basicInfoOneService.getBeginYear(fileGuid);
		int projectBeginMonth = basicInfoOneService.getBeginMonth(fileGuid);

		int period = 0;
		// Unit 2 counts four per year plus the raw month difference: product month 3 of 2021
		// against project month 1 of 2020 gives 4 + 2 = 6. Unit 3 counts whole years. Any other
		// unit leaves period at 0, so it returns 0 without throwing.
		switch (projectCycleUnit) {
		case 2:
			// 按季度计算
			period = (beginYear - projectBeginYear) * 4
					+ (beginMonth - projectBeginMonth);
			break;
		case 3:
			// 按年计算
			period = beginYear - projectBeginYear;
			break;
		}
		// A product opening before the project start is rejected with a message. The message
		// suffixes the month for unit 1 and the quarter for unit 2, and shows only years
		// otherwise.
		if (period < 0) {
			String productBeginDate = beginYear + "年";
			String projectBeginDate = projectBeginYear + "年";
			switch (projectCycleUnit) {
			case 1:
				productBeginDate += (beginMonth + "月");
				projectBeginDate += (projectBeginMonth + "月");
				break;
			case 2:
				productBeginDate += (beginMonth + "季");
				projectBeginDate += (projectBeginMonth + "季");
				break;
			}
			throw new Exception("产品的时间[" + productBeginDate + "]设置有误，不能小于项目的起始时间["
					+ projectBeginDate + "]！");

		}

		return period;

	}

	/**
	 * Reads the end year from FinishSellPercent and the end month from SelectSellModule, the
	 * columns that the type-2 insert below fills with the end time. A zero month becomes January,
	 * and a failed date falls back to the system date.
	 */
	public Date getEndDate(String productGuid) throws Exception {

		Dataset dsProduct = this.getProductInfoDataByProductGuid(productGuid);

		int intYear = VariantHelper.parseInt(VariantHelper
				.parseFloat(StringHelper.toValidString(DatasetHelper
						.getStringValue(dsProduct, "FinishSellPercent"))));

		int intMonth = VariantHelper.parseInt(VariantHelper
				.parseFloat(StringHelper.toValidString(DatasetHelper
						.getStringValue(dsProduct, "SelectSellModule"))));
		if (intMonth == 0)
			intMonth = 1;

		Date daTime = null;

		try {
			daTime = DateUtils.getDate(intYear, intMonth, 1);
		} catch (Exception ex) {
			daTime = DateUtils.getSystemDate();
		}

		return daTime;
	}

	/**
	 * Reads FinishSellPercent as a double and truncates it, so 2.9 becomes 2.
	 */
	public int getSellCycle(String productGuid) throws Exception {

		Dataset dsProduct = this.getProductInfoDataByProductGuid(productGuid);
		int sellCycle = (int) VariantHelper.parseDouble(StringHelper
				.toValidString(DatasetHelper.getStringValue(dsProduct,
						"FinishSellPercent")));

		return sellCycle;
	}

	/**
	 * Returns 0 when the product has no key-date row instead of reading from an empty dataset.
	 */
	public float getFinishSellPercent(String productGuid) throws Exception {

		Dataset dsProduct = this.getProductInfoDataByProductGuid(productGuid);
		if (dsProduct.getCurrent() != null) {
			return dsProduct.getFloat("FinishSellPercent");
		} else {
			return 0f;
		}
	}

	public int getSelectSellModule(String productGuid) throws Exception {
		Dataset dsProduct = this.getProductInfoDataByProductGuid(productGuid);
		if (dsProduct.getCurrent() != null) {
			return dsProduct.getInt("SelectSellModule");
		} else {
			return 0;
		}

	}

	/**
	 * Instance field overwritten on every call to getInitProductInfoDataSQL, so its value is only
	 * that of the last call.
	 */
	String sql = "";

	/**
	 * Returns an insert statement for pr_ProductInfo, or an empty string when the product already
	 * has a row, so existing data is kept. The caller must execute the statement. GUIDs are quoted
	 * through StringHelper.sqlStr, and year and month are written as bare numbers.
	 */
	public String getInitProductInfoDataSQL(String productGuid)
			throws Exception {

		// ######################## 生成pr_ProductInfo sql语句
		// ############################
		int dataType = 1;

		ProductBasicInfoService pbiBus = new ProductBasicInfoService();
		dataType = pbiBus.getSellTypeByProductGuid(productGuid);

		PrProductInfoDAO productInfoDao = new PrProductInfoDAO();

		// 每个产品在 关键时间维护里 只是生成一条记录
		// 先判断 当前产品是不是已经关联了... 关联上的数据需要保留
		Dataset dsProductInfo = productInfoDao
				.getDataByProductGUID(productGuid);
		if (dsProductInfo.getCurrent() == null) {

			// This GUID-only insert is the result for any sell type other than 1, 2 or 3.
			sql = "insert into pr_ProductInfo(strGUID, ProductGUID)values("
					+ StringHelper.sqlStr(StringHelper.getGUID()) + ","
					+ StringHelper.sqlStr(productGuid) + ")";
			// Type 1 takes its open year and month from the unit project's open-quotation date,
			// adding 1 to the zero-based month.
			if (dataType == 1) {
				// 获得开业时间
				Date dtOpen = unitProjectService
						.getOpenQuotationDate(pbiBus
								.getUnitProjectGuidByProductGuid(productGuid));
				sql = "insert into pr_ProductInfo(ProductGUID,OpenQuotationYear,"
						+ "OpenQuotationMonth, strGUID) values("
						+ StringHelper.sqlStr(productGuid)
						+ ","
						+ DateUtils.getYear(dtOpen)
						+ ","
						+ (DateUtils.getMonth(dtOpen) + 1)
						+ ","
						+ StringHelper.sqlStr(StringHelper.getGUID()) + ")";
			}
			// Type 2 fixes ChangePeriod at 12 and sets opening to one month after the unit project
			// finishes: a December 2022 finish gives year 2023, month 1. The basic-info end time
			// goes into FinishSellPercent and SelectSellModule as year and month.
			if (dataType == 2) {

				int ChangePeriod = 12;
				// 计算开始时间
				int OpenQuotationYear = 0;
				int OpenQuotationMonth = 0;
				// 计算结束时候
				int FinishSellPercent = 0;
				int SelectSellModule = 0;

				String fileGuid = pbiBus.getFileGuidByProductGuid(productGuid);
				// 获得截止时间
				Date dtEnd = basicInfoOneService.getEndTime(fileGuid);
				// 获取单位工程GUID
				String unitProjectGuid = pbiBus
						.getUnitProjectGuidByProductGuid(productGuid);
				// 获得结束时间
				Date dtFinish = unitProjectService.getFinishDate(unitProjectGuid);
				// 计算取证时间
				Date dtQz = DateUtils.addMonthsToDate(dtFinish, 1);
				// 取年
				OpenQuotationYear = DateUtils.getYear(dtQz);
				// 取月
				OpenQuotationMonth = DateUtils.getMonth(dtQz) + 1;

				// 计算结束时候,取年
				FinishSellPercent = DateUtils.getYear(dtEnd);
				// 取月
				SelectSellModule = DateUtils.getMonth(dtEnd) + 1;

				sql = "insert into pr_ProductInfo(ProductGUID,ChangePeriod,"
						+ "OpenQuotationYear,OpenQuotationMonth,FinishSellPercent,SelectSellModule,strGUID)values("
						+ StringHelper.sqlStr(productGuid) + "," + ChangePeriod
						+ "," + OpenQuotationYear + ","
						+ OpenQuotationMonth + "," + FinishSellPercent + ","
						+ SelectSellModule + ","
						+ StringHelper.sqlStr(StringHelper.getGUID()) + ")";
			}
			// Type 3 stores only the opening, again one month after the unit project's finish
			// date.
			if (dataType == 3) {
				// 计算开始时间
				int BeginYear = 0;
				int BeginMonth = 0;

				// 获取单位工程GUID
				String unitProjectGuid = pbiBus
						.getUnitProjectGuidByProductGuid(productGuid);
				// 获得结束时间

				Date dtFinish = new UnitProjectService()
						.getFinishDate(unitProjectGuid);
				// 计算取证时间
				Date dtQz = DateUtils.addMonthsToDate(dtFinish, 1);
				// 取年
				BeginYear = DateUtils.getYear(dtQz);
				// 取月
				BeginMonth = DateUtils.getMonth(dtQz) + 1;

				sql = "insert into pr_ProductInfo(ProductGUID,OpenQuotationYear,OpenQuotationMonth,strGUID) values("
						+ StringHelper.sqlStr(productGuid) + ","
						+ BeginYear
						+ ","
						+ BeginMonth
						+ "," + StringHelper.sqlStr(StringHelper.getGUID())
						+ ")";
			}

		} else {
			sql = "";
		}
		return sql;
	}

	/**
	 * 根据产品基本信息自动为关键时间相关信息赋值
	 */
	public void initProductInfo(String fileGuid) throws Exception {
		PrProductBasicInfoDAO prProductBasicInfoDAO = new PrProductBasicInfoDAO();
		ProductBasicInfoService productBasicInfo = new ProductBasicInfoService();

		SqlDataset ds = prProductBasicInfoDAO.getDataByFileGUID(fileGuid);

		PrProductInfoDAO productInfo = new PrProductInfoDAO();
		Dataset dsSource = productInfo.getDataByFileGUID(fileGuid);

		ds.moveFirst();
		while (!ds.isLast()) {

			String productGuid = ds.getString("strGUID");

			Record[] arrRecord = dsSource.findAll("ProductGUID", productGuid);
			if (arrRecord.length > 0) {
				productBasicInfo.updateRelationInfoData(productGuid,
						ds.getString("ProductName"));
			} else {
				productBasicInfo.initRelationDataAfterAddProduct(fileGuid,
						productGuid, ds.getString("ProductName"));
			}
			// Advancing at the end of the loop body moves the cursor toward the isLast check that
			// ends the loop.
			ds.moveNext();
		}

	}
}
