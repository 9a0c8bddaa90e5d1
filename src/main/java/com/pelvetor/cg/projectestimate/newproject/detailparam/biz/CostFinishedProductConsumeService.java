/*
 * Thin service over CostFinishedProductConsumeDAO for raw-material consumption data. Each method
 * creates a new DAO per call and passes its arguments straight through, so no state is kept
 * between calls.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostFinishedProductConsumeDAO;

//Service类
public class CostFinishedProductConsumeService {

	/**
	 * 根据FinishedProductGuid、ProductDataGuid获取对应的原材料消耗
	 */
	public SqlDataset getFinishedProductConsumeData(String finishedProductGuid, String productDataGuid) throws Exception {
		// This overload filters by both the finished-product guid and the product-data guid; the
		// one-argument overload below filters by the product-data guid alone.
		return new CostFinishedProductConsumeDAO().getFinishedProductConsumeData(finishedProductGuid, productDataGuid);
	}

	/**
	 * 根据ProductDataGuid获取对应的原材料消耗
	 */
	public SqlDataset getFinishedProductConsumeData(String productDataGuid) throws Exception {
		return new CostFinishedProductConsumeDAO().getFinishedProductConsumeData(productDataGuid);
	}

	/**
	 * 保存原材料消耗数据
	 */
	public void saveFinishedProductConsumeData(SqlDataset data) throws Exception {
		new CostFinishedProductConsumeDAO().saveFinishedProductConsumeData(data);
	}
}
