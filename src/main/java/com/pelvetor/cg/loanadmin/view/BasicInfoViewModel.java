/*
 * Fills view datasets for a basic-info page as the framework initializes each one. The two
 * code-list datasets are copied from the public code groups named SettlementPeriod and LoanType.
 * The basic-info and loan-bank datasets instead get the opened client's GUID as their UserGUID
 * parameter. Each id is tested separately, so any other dataset keeps only what the superclass set
 * up.
 */
package com.pelvetor.cg.loanadmin.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.dao.SsPublicCodeDAO;

public class BasicInfoViewModel extends DefaultViewModel {

	@Override
	protected void initDataset(final ViewDataset dataset) throws Exception {
		super.initDataset(dataset);		
		
		if(dataset.getId().equals("dsSettlementPeriod")) {
			Dataset dsSet = SsPublicCodeDAO.getAllPublicCode("SettlementPeriod");
				DatasetHelper.copyDataset(dsSet, dataset);
		}
		if(dataset.getId().equals("dsLoanType")) {
			Dataset dsLoanType = SsPublicCodeDAO.getAllPublicCode("LoanType");
			DatasetHelper.copyDataset(dsLoanType, dataset);
		}
		if(dataset.getId().equals("dsBasicInfo")) {
			dataset.parameters().setValue("UserGUID", new SessionHelper().getOpenedClientGuid());			
		}
		if(dataset.getId().equals("dsLoanBank")){
			dataset.parameters().setValue("UserGUID", new SessionHelper().getOpenedClientGuid());
		}
		
	}


	public void exportToExcel(ParameterSet paramsIn, ParameterSet outParameters) throws Exception {
	}

}
