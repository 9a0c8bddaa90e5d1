/*
 * Offers two page actions that resolve the file and calling identifiers and call
 * ExistingInvestAbilityService.compute. saveData runs the base class update first and passes
 * false. initDefaultData skips the base update and passes true.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.fundraise;

import com.dornelia.quickclick.data.ParameterSet;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.ExistingInvestAbilityService;

public class ExistingInvestAbilityViewModel extends EconomicEstimateViewModel
{
	
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception
	{
		super.doUpdateData(inParams, outParams);
		String fileGuid = inParams.getString("FileGuid");
		String computeType = inParams.getString("ComputeType");
		String softType = inParams.getString("SoftType");
		String dataType = inParams.getString("DataType");
		
		// Only null or "-1" falls back to the open file. An empty FileGuid is passed on as it is.
		if ((fileGuid == null) || fileGuid.equals("-1"))
		{
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		// CallingGuid is never read from inParams and is always taken from FileInfoHelper for the
		// soft type.
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		
		ExistingInvestAbilityService service = new ExistingInvestAbilityService();
		service.compute(fileGuid, dataType, computeType, softType, callingGuid, false);
		
	}
	

	/**
	 * Unlike saveData, this action does not run doUpdateData, so posted edits are not applied
	 * before compute runs with true.
	 */
	public void initDefaultData(ParameterSet inParams, ParameterSet outParams) throws Exception
	{
		String fileGuid = inParams.getString("FileGuid");
		String computeType = inParams.getString("ComputeType");
		String softType = inParams.getString("SoftType");
		String dataType = inParams.getString("DataType");
		
		if ((fileGuid == null) || fileGuid.equals("-1"))
		{
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		
		ExistingInvestAbilityService service = new ExistingInvestAbilityService();
		service.compute(fileGuid, dataType, computeType, softType, callingGuid, true);
		
	}
	

	
}
