/*
 * Builds the in-memory option datasets behind the period and product dropdowns, which the listener
 * classes copy into their bound datasets. The period list is derived from the project file's
 * period count. The product list is copied row by row from the product basic-info query. Each list
 * can carry an extra "all" entry, added after the periods or before the products.
 */
package com.pelvetor.cg.prepareadmin.view;

import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;

public class Common {
	/** 获取期间名称下拉数据 */
	public static Dataset getDropdownPeriodData(String fileGUID, boolean showAllPeriod) throws Exception {
		int periodCount = new BasicInfoOneService().getPeriodCount(fileGUID);
		Dataset ds = new SqlDataset();
		BaseField fieldName = ds.addField("PeriodName");
		fieldName.setDataType(1);
		BaseField fieldPeriodID = ds.addField("Value");
		fieldPeriodID.setDataType(4);
		Record rd = null;

		for (int i = 1; i <= periodCount; i++) {
			rd = ds.insertRecord();
			rd.setString("PeriodName", "第" + i + "期");
			rd.setInt("Value", i);
		}
		if (showAllPeriod) {
			rd = ds.insertRecord();
			rd.setString("PeriodName", "所有分期");
			rd.setInt("Value", 0);
		}

		return ds;
	}

	public static Dataset getDropdownPeriodData(String fileGUID) throws Exception {
		return getDropdownPeriodData(fileGUID, false);
	}

	/**
	 * The optional 所有产品 row goes first, with an empty strGUID, SellType 0 and the requested
	 * periodID, before the copied product rows.
	 */
	public static Dataset getDropdownProductData(String fileGUID, int periodID, int sellType, boolean showAllProduct) throws Exception {
		Dataset ds = new SqlDataset();
		Record rd = null;

		DatasetHelper.addDatasetField(ds, "strGUID", 1);
		DatasetHelper.addDatasetField(ds, "ProductName", 1);
		DatasetHelper.addDatasetField(ds, "SellType", 4);
		DatasetHelper.addDatasetField(ds, "PeriodID", 4);
		ProductBasicInfoService biz = new ProductBasicInfoService();
		Dataset dsProduct = biz.getProductBasicInfoDataByFileGUID(fileGUID, periodID, sellType);

		if (showAllProduct) {
			rd = ds.insertRecord();
			rd.setString("strGUID", "");
			rd.setString("ProductName", "所有产品");
			rd.setInt("PeriodID", periodID);
			rd.setInt("SellType", 0);
		}

		Record rdProduct = null;
		RecordIterator ri = dsProduct.recordIterator();
		while (ri.hasNext()) {
			rdProduct = ri.nextRecord();
			rd = ds.insertRecord();
			rd.setString("strGUID", rdProduct.getString("strGUID"));
			rd.setString("ProductName", rdProduct.getString("ProductName"));
			rd.setInt("PeriodID", rdProduct.getInt("PeriodID"));
			rd.setInt("SellType", rdProduct.getInt("SellType"));
		}
		return ds;
	}
}
