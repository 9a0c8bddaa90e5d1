/*
 * Forwards product-data initialization and queries, each keyed by fileGuid, to a new
 * CostProductDataDAO per call without keeping state.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostProductDataDAO;

//Service类
public class CostProductDataService {
	
	/**
	 * 初始化消耗总量数据
	 */
	public void initProductData(String fileGuid) throws Exception {
		new CostProductDataDAO().initProductData(fileGuid);
	}

	/**
	 * 根据FileGuid获取对应的产品属性消耗
	 */
	public SqlDataset getProductData(String fileGuid) throws Exception {
		return new CostProductDataDAO().getProductData(fileGuid);
	}
	
	/**
	 * 根据FileGuid获取对应的产品属性
	 */
	public SqlDataset getOnlyProductData(String fileGuid) throws Exception {
		// This calls a different DAO query from getProductData; per the method comments it returns
		// product attributes only, not the consumption data.
		return new CostProductDataDAO().getOnlyProductData(fileGuid);
	}
}
