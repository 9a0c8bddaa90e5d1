/*
 * Default action for the income-distribution parameter page: it reads FileGUID, SoftType and
 * DataType from the request and has CommonDataService initialize that data with the flag set to
 * true.
 */
package com.pelvetor.scfe.loanestimate.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.pelvetor.scfe.loanestimate.biz.CommonDataService;
import com.pelvetor.scfe.loanestimate.common.SmallCorpViewModel;

public class IncomeDistributeParamViewModel extends SmallCorpViewModel {
	public void doDefault(ParameterSet inParams, ParameterSet outParams)
			throws Exception {
		String fileGuid = inParams
				.getString("FileGUID");
		String softType = inParams
				.getString("SoftType");
		String dataType = inParams
				.getString("DataType");
		inParams
				.getString("ClientType");
		CommonDataService commonDataService = new CommonDataService();
		commonDataService.initIncomeDistributeParamData(fileGuid,softType, dataType,true);
	}
}
