/*
 * Delegates setup of three-sell data for a file and period to PrCommonDataInputDAO.
 */
package com.pelvetor.cg.prepareadmin.biz.financeparam;

import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

public class ThreeSellService {

	public void initThreeSellData(String fileGuid, int periodId) throws Exception {

		PrCommonDataInputDAO dao = new PrCommonDataInputDAO();

		dao.initThreeSellData(fileGuid, periodId);
	}
}
