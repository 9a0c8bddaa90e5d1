/*
 * Computes a product's monthly sales schedule and stores it as two rows of a common data table:
 * one of monthly sales percentages and one of monthly quantities. computeSellAccountByProductID
 * starts from the product's total saleable amount, the averaged cumulative percentage curve and
 * the month that curve reaches 100. It shifts the curve by the product's launch offset, turns it
 * into monthly increments, converts those into whole units and saves both rows.
 * computeAllSellAccountByPeriodId repeats this for each product record of a file and period, and
 * reads through getMonthSellPercentData are cached per product.
 */
package com.pelvetor.cg.prepareadmin.biz.sellinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

import java.util.Hashtable;

public class MonthSellPercentService {
	/**
	 * Holds DAO results for the lifetime of this instance and is never cleared, so a repeat read
	 * returns the dataset fetched first.
	 */
	Hashtable<String, SqlDataset> cache = new Hashtable<String, SqlDataset>();

	ProductBasicInfoService productBasicInfoService = new ProductBasicInfoService();
	ProductInfoService productInfoService = new ProductInfoService();
	TotalSellPercentService totalSellPercentService = new TotalSellPercentService();
	PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();
	/**
	 * Passed as the data type to every DAO read here and written into each newly inserted row, so
	 * the reads and the rebuilt rows address the same rows.
	 */
	int dataType = 6;

	/**
	 * The key carries the product GUID, so each product is loaded once per instance and later
	 * calls get the same SqlDataset object.
	 */
	public SqlDataset getMonthSellPercentData(String productGuid)
			throws Exception {
		String key = "MonthSellPercentData_" + productGuid;
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			SqlDataset ds = prCommonDataInputDAO.getDataByProductGUID(
					productGuid, dataType);
			cache.put(key, ds);
			return ds;
		}
	}

	public void computeSellAccountByProductID(String productGuid)
			throws Exception {
		// An empty GUID or a product without a basic-info record ends the method without touching
		// or saving anything.
		if (StringHelper.isEmpty(productGuid))
			return;
		Dataset dsProductBasicInfo = productBasicInfoService
				.getProductBasicInfoData(productGuid);
		if (dsProductBasicInfo.getCurrent() == null)
			return;

		// 先从总的销售比例中获取每月的数据
		Dataset dsTotalSellPercent = totalSellPercentService
				.getTotalSellPercentData(productGuid);
		// The row named as the average holds cumulative percentages in TimeSect columns; when it
		// is missing, all monthly percentages below become 0.
		Record rdTotalSellPercentAvg = dsTotalSellPercent.find("ProjectName",
				"平均值");

		// 查找fileGUID和periodId
		String fileGuid = productBasicInfoService
				.getFileGuidByProductGuid(productGuid);
		int periodId = productBasicInfoService
				.getPeriodIDByProductGUID(productGuid);

		String productName = dsProductBasicInfo.getString("ProductName");
		// 产品的总可销售数量
		double planSellArea = dsProductBasicInfo.getDouble("Account");
		// The saleable total becomes both the quantity row's Total and the base that every monthly
		// quantity is computed from.
		double account = planSellArea;

		// 获取销售比例达到100的月份
		int lastMonthNotNull = totalSellPercentService
				.getSellPercentIsHundredMonth(fileGuid, periodId, productGuid);

		// Stays 0 when no month reaches 100 or the average row is missing; otherwise it is read
		// from the zero-padded column, for example month 7 gives TimeSect007.
		double lastPercent = 0.0f;

		if (lastMonthNotNull > 0 && rdTotalSellPercentAvg != null) {
			lastPercent = rdTotalSellPercentAvg.getDouble("TimeSect"
					+ StringHelper.padLeft(
							VariantHelper.parseString(lastMonthNotNull), 3,
							'0'));
		}

		// 从数据表中获取数据
		SqlDataset dsTarget = prCommonDataInputDAO.getDataByProductGUID(
				productGuid, dataType);

		// 表的设计中只有两条记录，第一条是销售比例，第二条是销售数量，因此需要对其中的数据进行修复
		if (dsTarget.recordSet().size() != 2) {

			while (dsTarget.getCurrent() != null) {
				dsTarget.deleteRecord();
			}
			// 将两条记录加进去
			Record rdNew = dsTarget.insertRecord();

			rdNew.setString("strGUID", StringHelper.getGUID());
			rdNew.setString("ProductGUID", productGuid);
			rdNew.setString("FileGUID", fileGuid);
			rdNew.setInt("PeriodID", periodId);
			rdNew.setString("ProjectName", "销售比例（%）");
			rdNew.setInt("DataType", dataType);

			rdNew = dsTarget.insertRecord();
			rdNew.setString("strGUID", StringHelper.getGUID());
			rdNew.setString("ProductGUID", productGuid);
			rdNew.setString("FileGUID", fileGuid);
			rdNew.setInt("PeriodID", periodId);
			rdNew.setString("ProjectName", "数量（M2）");
			rdNew.setInt("DataType", dataType);
		}

		// 获取最大的可销售月数为60个月
		int maxSellMonth = 60;
		// 从项目开始到产品的入市时间需要的周期
		int interval = productInfoService
				.getIntervalFromProjectBeginToProductOpenQuotation(productGuid);
		// 取出销售比例的记录
		Record rdSellPercent = dsTarget.find("ProjectName", "销售比例（%）");
		if (rdSellPercent != null) {
			rdSellPercent.setString("ProductName", productName);
			rdSellPercent.setDouble("Total", lastPercent);

			// 计算每月的销售比例
			double prePercent = 0.0f;
			double currentPercent = 0.0f;

			// Months are written to TimeSect001..TimeSect060 but read from the average row shifted
			// by interval. With interval 3, month 1 reads TimeSect004, and months after
			// lastMonthNotNull are set to null.
			for (int i = 1; i <= maxSellMonth; i++) {
				String timeSectX = "TimeSect"
						+ StringHelper.padLeft(
								VariantHelper.parseString(i), 3, '0');
				String timeSextY = "TimeSect"
						+ StringHelper.padLeft(VariantHelper
								.parseString(i + interval), 3, '0');
				// 只有在起点小于等于不为空的月份时才有数据
				if (i <= lastMonthNotNull) {
					currentPercent = 0.0f;
					if (rdTotalSellPercentAvg != null) {
						currentPercent = rdTotalSellPercentAvg
								.getDouble(timeSextY);
					}

					// Turns the cumulative curve into monthly increments: shifted values 10 and 25
					// give 10 for the first month and 15 for the second, each rounded to two
					// decimals.
					rdSellPercent.setDouble(timeSectX, MathHelper.round(
							(currentPercent - prePercent), 2));

					prePercent = currentPercent;
				} else {
					rdSellPercent.setNull(timeSectX);
				}
			}
		}

		Record rdSellAccount = dsTarget.find("ProjectName", "数量（M2）");
		if (rdSellAccount != null) {
			rdSellAccount.setString("ProductName", productName);
			double sellPercent = 0.0f;
			rdSellAccount.setDouble("Total", account);

			double sellNumber = 0;
			int sellInt = 0;
			double sellDot = 0.0f;

			// 根据每月的销售比例，计算每月的销售套数,这个是从最后一个月的数据往前倒推计算的
			for (int i = maxSellMonth; i >= 1; i--) {
				String timeSectX = "TimeSect"
						+ StringHelper.padLeft(
								VariantHelper.parseString(i), 3, '0');
				if (i > lastMonthNotNull) {
					rdSellAccount.setNull(timeSectX);
				} else {
					sellPercent = rdSellPercent.getDouble(timeSectX);
					// percent*10/1000 is percent/100, so this is the month's share of the total
					// plus the fraction carried from the later month.
					sellNumber = account * (sellPercent * 10) / 1000 + sellDot;

					sellInt = (int) Math.floor(sellNumber);
					sellDot = sellNumber - sellInt;
					rdSellAccount.setInt(timeSectX, sellInt);
				}
			}
		}

		// Persists both rows, including any deletions and inserts made when the rows were rebuilt.
		prCommonDataInputDAO.saveData(dsTarget);
	}

	/**
	 * Recomputes each product returned for the file and period, using the product's strGUID as the
	 * product GUID; an exception from one product stops the rest.
	 */
	public void computeAllSellAccountByPeriodId(String fileGuid, int periodId)
			throws Exception {
		Dataset dsProduct = productBasicInfoService
				.getProductBasicInfoDataByFileGUID(fileGuid, periodId, 1);
		RecordIterator riProduct = dsProduct.recordIterator();
		while (riProduct.hasNext()) {
			String productGuid = riProduct.nextRecord().getString("strGUID");

			this.computeSellAccountByProductID(productGuid);

		}

	}

	/**
	 * Scans the percentage row from TimeSect120 down to TimeSect001 and returns the highest month
	 * with a value above 0. It returns 0 when no month qualifies or the row is absent.
	 */
	public int getLastMonthNotNull(String fileGuid, int periodId,
			String productGuid) throws Exception {
		Dataset ds = prCommonDataInputDAO.getDataByProductGUID(productGuid,
				dataType);
		// 只取销售比例进行计算
		Record rd = ds.find("ProjectName", "销售比例（%）");
		if (rd != null) {
			for (int i = 120; i >= 1; i--) {
				String timeSectx = "TimeSect"
						+ StringHelper.padLeft(
								VariantHelper.parseString(i), 3, '0');
				if (rd.getDouble(timeSectx) > 0)
					return i;
			}
			return 0;
		}
		return 0;
	}

}
