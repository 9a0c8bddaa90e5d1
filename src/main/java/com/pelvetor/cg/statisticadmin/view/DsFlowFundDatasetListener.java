/*
 * Before the flow-fund dataset loads, creates the statistic record for the client and year. It
 * then initialises that year's flow-fund data without forcing it, and returns true so loading
 * continues.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;

public class DsFlowFundDatasetListener extends AbstractDatasetListener {

	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String clientGUID=dataset.parameters().getString("ClientGUID");
		String year = dataset.parameters().getString("YearName");
		StatisticAdminService statisticAdminService=new StatisticAdminService();
		statisticAdminService.initFlowFundStatisticRecord(clientGUID,year);
		statisticAdminService.initFlowFundStatisticData(clientGUID,year,false);
		return true;
	}
}
