/*
 * Forwards setup of period-based fee distribution for a file and period to PrCommonDataInputDAO.
 * One call creates the record, and the other fills its data with the isInitFinancial flag passed
 * through unchanged.
 */
package com.pelvetor.cg.prepareadmin.biz.costcatalog;

import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

public class FeeDistributeByPeriodService {

	public void initFeeDistributeByPeriodRecord(String fileGUID, int periodId) throws Exception {

		PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();

		prCommonDataInputDAO.initFeeDistributeByPeriodRecord(fileGUID, periodId);
	}

	/**
	 * Each call builds its own DAO, so no state carries over from initFeeDistributeByPeriodRecord.
	 */
	public void initFeeDistributeByPeriodData(String fileGUID, int periodId, boolean isInitFinancial)
			throws Exception {

		PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();

		prCommonDataInputDAO.initFeeDistributeByPeriodData(fileGUID, periodId, isInitFinancial);
	}
}
