/*
 * Runs the report computation for the file currently open under the request's SoftType; the file
 * GUID and the client type are both derived from that one parameter rather than read from the
 * request.
 */
package com.pelvetor.scfe.loanestimate.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.loanestimate.biz.ComputeReportService;

public class DataComputeViewModel extends AbstractViewModel {

	public void computeData(ParameterSet inParams, ParameterSet outParams)
			throws Exception {
		String softType=inParams.getString("SoftType"); 
		String fileGuid = BizHelper.getOpenFileGuid(softType);
        String clientType = FileInfoHelper.getClientType(softType);
        ComputeReportService computeReportService=new ComputeReportService();
        computeReportService.compute(fileGuid, clientType);
		
	}
}
