package com.pelvetor.cg.prepareadmin.biz.financeparam;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

public class OtherParamService {

	/**
	 * Returns type 4 rows for the file with no extra filter.
	 */
	public SqlDataset getOtherParamData(String fileGuid) throws Exception {

		PrCommonDataInputDAO dao = new PrCommonDataInputDAO();

		return dao.getData(fileGuid, 4, "");
	}

	public void initOtherParamData(String fileGuid) throws Exception {
		PrCommonDataInputDAO dao = new PrCommonDataInputDAO();

		dao.initOtherParamData(fileGuid);
	}

	public void updateOtherParamDataFromBasicTwo(String fileGuid) throws Exception {
		PrCommonDataInputDAO dao = new PrCommonDataInputDAO();

		dao.updateOtherParamDataFromBasicTwo(fileGuid);
	}
}
