/*
 * Forwards project-fee parameter setup to PrCommonDataInputDAO. The record call takes only the
 * file, while the data call also takes the isInitFinancial flag and a period.
 */
package com.pelvetor.cg.prepareadmin.biz.costcatalog;

import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

public class ProjectFeeParamService {

	public void initProjectFeeParamRecord(String fileGUID) throws Exception {

		PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();

		prCommonDataInputDAO.initProjectFeeParamRecord(fileGUID);
	}

	/**
	 * The parameter order here (flag before periodId) differs from the sibling services and is
	 * kept in the DAO call.
	 */
	public void initProjectFeeParamData(String fileGUID, boolean isInitFinancial, int periodId)
			throws Exception {

		PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();

		prCommonDataInputDAO.initProjectFeeParamData(fileGUID, isInitFinancial, periodId);
	}
}
