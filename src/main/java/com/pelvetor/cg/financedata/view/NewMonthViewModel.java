/*
 * Saves a new month for a client: cmdSave reads the client GUID from the dsNewYearMonth dataset's
 * parameters and the YearMonth from its current record, then passes both to
 * FinanceDataService.addClientYearMonth.
 */
package com.pelvetor.cg.financedata.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.pelvetor.cg.financedata.biz.FinanceDataService;

public class NewMonthViewModel extends DefaultViewModel {

	 public void cmdSave(ParameterSet inParams,ParameterSet outParams) throws Exception {
		  Dataset dsYearmonth = (Dataset) getDataset("dsNewYearMonth");
		  String clientGuid = dsYearmonth.parameters().getString("ClientGUID");
		  String yearMonth = dsYearmonth.getString("YearMonth");
		  FinanceDataService fds = new FinanceDataService();
		  fds.addClientYearMonth(clientGuid, yearMonth);
		  
	  } 
}
