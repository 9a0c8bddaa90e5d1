/*
 * Handles saving and recomputing the loan repayment terms. saveData applies the grid edits, reads
 * the file, compute type, soft type and calling GUID from the dsLoan parameters that
 * LoanRepaymentTermsListener filled in, ensures the input records for codes 1302, 1303 and 1305
 * exist, and then runs the three calculation steps. computeRelationData runs only those three
 * steps, resolving the file and calling GUID from the session instead of the dataset.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.LoanRepaymentTermsService;

public class LoanRepaymentTermsViewModel extends EconomicEstimateViewModel {

	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		super.updateData(inParams, outParams);
		
		// CallingGuid and FileGuid come from the parameters that the listener stored at load time,
		// so saving depends on that load having run.
		ViewDataset ds = getDataset("dsLoan");
		String fileGuid = ds.parameters().getString("FileGuid");
		String cpjzlx = ds.parameters().getString("ComputeType");
		String softType = ds.parameters().getString("SoftType");
		String callingGuid = ds.parameters().getString("CallingGuid");
		
		LoanRepaymentTermsService loanRepaymentTermsService = new LoanRepaymentTermsService();
		loanRepaymentTermsService.initCommonDataInputRecord(fileGuid, cpjzlx, softType, "1302", callingGuid);
		loanRepaymentTermsService.initCommonDataInputRecord(fileGuid, cpjzlx, softType, "1303", callingGuid);
		loanRepaymentTermsService.initDesignatedPrincipalRecord(fileGuid, cpjzlx, softType, "1305", callingGuid);// 还款本金
		// These three calls run in the same order as in computeRelationData, and always with false
		// as the last argument.
		loanRepaymentTermsService.initAccruedInterestAdjustmentFactorData(fileGuid, cpjzlx, softType, callingGuid,false);
		loanRepaymentTermsService.initConstructionPeriodInterestProportional(fileGuid, cpjzlx, softType, callingGuid,false);
		loanRepaymentTermsService.computeDesignatedPrincipalAndInterest(fileGuid, cpjzlx, softType, callingGuid,false);		
	}
	
	/**
	 * Does not call updateData, so unsaved edits in the grid are not part of this recomputation.
	 * It always uses the currently open file and ignores any FileGuid in the request.
	 */
	public void computeRelationData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		String softType = inParams.getString("SoftType");
		String cpjzlx = inParams.getString("ComputeType");
		String fileGuid = BizHelper.getOpenFileGuid(softType);
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		LoanRepaymentTermsService loanRepaymentTermsService = new LoanRepaymentTermsService();
		loanRepaymentTermsService.initAccruedInterestAdjustmentFactorData(fileGuid, cpjzlx, softType, callingGuid,false);
		loanRepaymentTermsService.initConstructionPeriodInterestProportional(fileGuid, cpjzlx, softType, callingGuid,false);
		loanRepaymentTermsService.computeDesignatedPrincipalAndInterest(fileGuid, cpjzlx, softType, callingGuid,false);		
	}

}
