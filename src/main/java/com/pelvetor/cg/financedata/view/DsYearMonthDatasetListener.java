/*
 * Before the dataset loads, fetches the year-month choices for the UserGUID and ClientGUID in its
 * parameters from FinanceDataService and copies them into it, then returns false.
 */
package com.pelvetor.cg.financedata.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;

public class DsYearMonthDatasetListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String userGuid = dataset.parameters().getString("UserGUID");
		String clientGuid = dataset.parameters().getString("ClientGUID");
		
		Dataset dsSource = new FinanceDataService().getSelectedYearMonth(userGuid, clientGuid);
		DatasetHelper.copyDataset(dsSource, dataset);
		return false;
	}
}
