/*
 * Prepares loan repayment terms before their dataset loads. It resolves the file GUID, replacing
 * "-1" with the file currently open for this SoftType, and stores the session's calling GUID. It
 * then has LoanRepaymentTermsService create the records and data, and writes the resolved FileGuid
 * back so the load that follows reads that file.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.LoanRepaymentTermsService;

public class LoanRepaymentTermsListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception {
		String cpjzlx = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		// Runs before any service call, so a session check that fails stops the load before
		// anything is written.
		ExceptionHelper.checkSession(softType);

		if (fileGuid.equals("-1")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		String callinGuid = FileInfoHelper.getCallingGuid(softType);
		ds.parameters().setValue("CallingGuid", callinGuid);
		LoanRepaymentTermsService loanRepaymentTermsService = new LoanRepaymentTermsService();

		// Records are created before their data is initialised.
		loanRepaymentTermsService.initRecord(fileGuid, cpjzlx, softType);
		loanRepaymentTermsService.initData(fileGuid, cpjzlx, softType);
		ds.parameters().setValue("FileGuid", fileGuid);
		return true;
	}

}
