/*
 * Prepares the contract fund plan dataset by resolving the user and contract, storing them with
 * data type 1 as dataset parameters, and then having ContractFund build plan records for that same
 * triple. The basic-info dataset only gets the UserGUID parameter.
 */
package com.pelvetor.cg.loanadmin.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.loanadmin.biz.ContractFund;
import com.pelvetor.common.helper.SessionHelper;

public class ContractFundPlanViewModel extends DefaultViewModel {

	@Override
	protected void initDataset(final ViewDataset dataset) throws Exception {
		super.initDataset(dataset);		
		if(dataset.getId().equals("dsContractFundPlan")) {
			String userGUID = new SessionHelper().getOpenedClientGuid();
			QuickClickContext context = QuickClickContext.getContext();
			String contractGuid = context.getParameter("ContractGUID");
			// Data type 1 is fixed for this page and goes both into the dataset parameter and into
			// the record initialization below, so the two stay in step.
			int dataType = 1;
			// no contract given: fall back to the first loan bank entry
			if(contractGuid==null || contractGuid.length()==0){
				Dataset dsCombox = new ContractFund().getLoanBankCombox(userGUID);
				// If the combo dataset has no rows, contractGuid stays as the request gave it, and
				// only the toValidString form is passed on.
				if(dsCombox.getPossibleRecordCount() > 0) {
					contractGuid = dsCombox.getCurrent().getString("strGUID");
				}
			}			
			dataset.parameters().setString("UserGUID", userGUID);
			dataset.parameters().setString("ContractGUID", StringHelper.toValidString(contractGuid));
			dataset.parameters().setString("DataType", StringHelper.toValidString(dataType));
			
			ContractFund  contractFund = new ContractFund();
			// Runs after the parameters are set, using the same user, contract and data type
			// values that were just stored on the dataset.
			contractFund.initContractFundPlanRecord(userGUID, StringHelper.toValidString(contractGuid), dataType);
			
		}
		if(dataset.getId().equals("dsBasicInfo")) {
			dataset.parameters().setValue("UserGUID", new SessionHelper().getOpenedClientGuid());			
		}		
	}
	

	
}
