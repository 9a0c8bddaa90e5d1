/*
 * Passes fileGuid to a new CostWorkshopBasicInfoDAO and returns its production-line basic info
 * dataset unchanged.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostWorkshopBasicInfoDAO;

//Service类
public class CostWorkshopBasicInfoService {

	/**
	 * 获取生产线基本属性
	 */
	public SqlDataset getWorkshopBasicInfo(String fileGuid) throws Exception {
		return new CostWorkshopBasicInfoDAO().getWorkshopBasicInfo(fileGuid);
	}
}
