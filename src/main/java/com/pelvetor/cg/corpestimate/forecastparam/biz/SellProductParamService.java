/*
 * A thin service over SellProductParamDao for a file's sell-product parameters, scoped by compute
 * type, soft type and callingGuid. Each call builds a new DAO, so calls share no state.
 */
package com.pelvetor.cg.corpestimate.forecastparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.SellProductParamDao;

public class SellProductParamService {

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 数据表外接口
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void initRecord(String fileGuid, String computeType, String softType, String callingGuid) throws Exception {
		new SellProductParamDao().initRecord(fileGuid, computeType, softType, callingGuid);
	}

	public Dataset getData(String fileGuid, String computeType, String softType, String callingGuid) throws Exception {
		return new SellProductParamDao().getData(fileGuid, computeType, softType, callingGuid);
	}

	public Dataset getDetailData(String productGuid) throws Exception {
		return new SellProductParamDao().getDetailData(productGuid);
	}

	public void initData(String fileGuid, String computeType, String softType, String callingGuid, boolean isForce) throws Exception {
		SellProductParamDao sellProductParamDao = new SellProductParamDao();
		// Unless forced, initialization is skipped when more than one visible row already exists.
		// An empty or one-row dataset is still reinitialized, and a forced call always goes
		// straight to the DAO's initData.
		if (isForce == false) {
			Dataset ds = sellProductParamDao.getData(fileGuid, computeType, softType, callingGuid);
			if (DatasetHelper.getVisibleCount(ds) > 1) {
				return;
			}
		}
		sellProductParamDao.initData(fileGuid, computeType, softType, callingGuid);
	}
}
