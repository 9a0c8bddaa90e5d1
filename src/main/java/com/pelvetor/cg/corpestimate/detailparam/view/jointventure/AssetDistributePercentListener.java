/*
 * Before the asset distribution percent dataset loads, it resolves the file GUID and has
 * JointVentureService initialize investor data for that file. ComputeType is passed as received,
 * without the "0" default the income tax listeners apply.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.jointventure;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.JointVentureService;

public class AssetDistributePercentListener extends AbstractDatasetListener{

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		
		String computeType = StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		
		ExceptionHelper.checkSession(softType);
		
		// Empty or "-1" means no file, so the open file's GUID is used and stored back; otherwise
		// the parameter is left unchanged.
		if(fileGuid == null || fileGuid.length()==0 || fileGuid.equals("-1")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid", fileGuid);
		}
		
		JointVentureService jointVentureService = new JointVentureService();
		jointVentureService.initInvestorData(fileGuid, softType, computeType);
		
		return true;
	}
	
}
