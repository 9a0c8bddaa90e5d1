/*
 * Handles the list page's delete action by passing the selected audit's strGuid and SoftType, both
 * read as strings from the request parameters, to CreditLimitService.deleteCreditAuditData.
 */
package com.pelvetor.scfe.creditlimit.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.pelvetor.scfe.creditlimit.biz.CreditLimitService;

public class CreditAuditListViewModel extends DefaultViewModel {
	
	public void doDelete(ParameterSet inParams, ParameterSet outParams) throws Exception {
		String strGuid = inParams.getString("strGuid");
		String softType = inParams.getString("SoftType");
		
		CreditLimitService creditLimitService = new CreditLimitService();
		
		//删除授信分析记录
		creditLimitService.deleteCreditAuditData(strGuid, softType);
		
	}

}
