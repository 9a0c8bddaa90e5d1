/*
 * Forwards other-fee parameter setup for a file and period to PrCommonDataInputDAO. There is one
 * call for the record and one for its data, and the data call also passes isInitFinancial through.
 */
package com.pelvetor.cg.prepareadmin.biz.costcatalog;

import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

public class OtherFeeParamService {

	public void initOtherFeeParamRecord(String fileGUID, int periodId) throws Exception {

		PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();

		prCommonDataInputDAO.initOtherFeeParamRecord(fileGUID, periodId);
	}

	public void initOtherFeeParamData(String fileGUID, int periodId, boolean isInitFinancial) throws Exception {

		PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();

		prCommonDataInputDAO.initOtherFeeParamData(fileGUID, periodId, isInitFinancial);
	}
}
