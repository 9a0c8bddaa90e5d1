/*
 * Loads the fixed asset depreciation and intangible asset amortisation table for the currently
 * open file. This runs before any dataset bound to this listener loads, whatever its id. The
 * method checks the session and resolves the file GUID, an empty DataType (default "1401") and an
 * empty CallingGuid. It writes these back into the dataset's parameters.
 * DepreciationAndAmortizeService then creates the records, computes the figures and returns a
 * dataset, which is copied into the bound one.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.depreciation;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.DepreciationAndAmortizeService;

/**
 * 功能：固定资产折旧费、无形资产摊销费
 */

public class DepreciationAndAmortizeListener extends AbstractDatasetListener {

	public DepreciationAndAmortizeListener() {
		super();
	}
	
	@Override
	public boolean beforeLoadData(Dataset dsDepreciationAndAmortize) throws Exception {
		String computeType =StringHelper.toValidString( dsDepreciationAndAmortize.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString( dsDepreciationAndAmortize.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString( dsDepreciationAndAmortize.parameters().getValue("FileGuid") );
		String callingGuid =StringHelper.toValidString( dsDepreciationAndAmortize.parameters().getValue("CallingGuid"));
		String dataType =StringHelper.toValidString( dsDepreciationAndAmortize.parameters().getValue("DataType"));
		
		ExceptionHelper.checkSession(softType);
		
		fileGuid = BizHelper.getOpenFileGuid(softType);
		if(dataType.length() == 0) {
			dataType = "1401" ;
		}
	
		if(callingGuid.length() == 0 ) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);
		}
		
		// The resolved values are stored in the parameters so later reads of this dataset use the
		// same file and calling GUIDs.
		dsDepreciationAndAmortize.parameters().setValue("FileGuid", fileGuid ); 
		dsDepreciationAndAmortize.parameters().setValue("CallingGuid", callingGuid ); 
		DepreciationAndAmortizeService depreciationAndAmortizeService = new DepreciationAndAmortizeService();
		
		// Records must exist before compute runs, and compute runs before getData, so the copy
		// contains freshly computed values.
		depreciationAndAmortizeService.initRecord(fileGuid, dataType, computeType, softType, callingGuid);
		
		depreciationAndAmortizeService.compute(fileGuid, dataType, computeType, softType, callingGuid, false);
		
		// The last argument is passed as an empty string.
		Dataset dsDepAndAmor = depreciationAndAmortizeService.getData( fileGuid , dataType , computeType ,softType ,callingGuid ,"");
		DatasetHelper.copyDataset(dsDepAndAmor, dsDepreciationAndAmortize);
		
		return true;
	}
	
	
}
