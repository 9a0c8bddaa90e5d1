/*
 * Hands reading, saving and deleting of product attribute data to a new CostFinishedProductDAO on
 * each call, adding no logic or state of its own.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostFinishedProductDAO;

//Service类
public class CostFinishedProductService {


	/**
	 * 获取产品属性数据
	 */
	public SqlDataset getFinishedProductData(String fileGuid) throws Exception {
		return new CostFinishedProductDAO().getFinishedProductData(fileGuid);
	}

	/**
	 * 保存用户修改的产品属性数据
	 */
	public void saveFinishedProductData(SqlDataset data) throws Exception {
		new CostFinishedProductDAO().saveFinishedProductData(data);
	}

	/**
	 * 删除数据
	 */
	public void deleteFinishedProduct(String strGuid) throws Exception {
		// strGuid is the deletion key and is passed to the DAO unchanged.
		new CostFinishedProductDAO().deleteFinishedProduct(strGuid);
	}
}
