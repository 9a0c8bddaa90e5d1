/*
 * Delegates creation of the area increase tax record for a file to PrAreaIncreaseTaxDAO.
 */
package com.pelvetor.cg.prepareadmin.biz.financeparam;

import com.pelvetor.cg.prepareadmin.dao.PrAreaIncreaseTaxDAO;

public class AreaIncreaseTaxService {

	public void initAreaIncreaseTaxRecord(String fileGUID) throws Exception {
		PrAreaIncreaseTaxDAO prAreaIncreaseTaxDAO = new PrAreaIncreaseTaxDAO();
		
		prAreaIncreaseTaxDAO.initAreaIncreaseTaxRecord(fileGUID);
	}
}
