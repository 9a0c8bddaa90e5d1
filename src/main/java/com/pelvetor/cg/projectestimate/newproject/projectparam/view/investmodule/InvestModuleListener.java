/*
 * Prepares the parameters and backing rows of the investment-module datasets just before each one
 * loads. Missing or "-1" FileGuid and TitleGuid values are looked up and written back into the
 * dataset parameters, so the query and the service calls that follow use the resolved values. For
 * a fixed set of dataset ids, it then asks InvestModuleService to create the required records
 * first.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.view.investmodule;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestModuleService;

public class InvestModuleListener extends AbstractDatasetListener{
	/**
	 * Always returns true after this preparation. The cast below means the listener must only be
	 * attached to SqlDataset instances.
	 */
	public boolean beforeLoadData(Dataset ds) throws Exception {
		String strSoftType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String strFileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		String strTitleGuid = StringHelper.toValidString(ds.parameters().getValue("TitleGuid"));
		String strComputeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		String strPeriod = StringHelper.toValidString(ds.parameters().getValue("Period"));
		
		// The Period default is kept only in this local variable and is never written back to the
		// parameters.
		if (strPeriod == null || (strPeriod.length() == 0))
			strPeriod = "0";
		
		// An empty SoftType falls back to "12" for the lookups below but is not stored in the
		// parameters.
		if(strSoftType == null || strSoftType.length()==0)
			strSoftType = "12";
		
		if (strFileGuid == null || strFileGuid.equals("-1") || strFileGuid.length() == 0) {
			strFileGuid = BizHelper.getOpenFileGuid(strSoftType);
			ds.parameters().setValue("FileGuid", strFileGuid);
		}
		
		String strCallingGuid = FileInfoHelper.getCallingGuid(strSoftType);
		InvestModuleService service = new InvestModuleService();
		String strTable = ((SqlDataset) ds).getOriginTable();
		// This must come after the FileGuid step and before initRecord, which needs both the
		// resolved title and file ids. The calling guid is passed as two separate arguments.
		if (strTitleGuid == null || strTitleGuid.equals("-1") || (strTitleGuid.length() == 0)) {
			strTitleGuid = service.getModuleTitleGuid(strTable, strCallingGuid, strCallingGuid, 
					String.valueOf(BasicInfoHelper.getInvestEstimateFormat(strSoftType, strComputeType)), FileInfoHelper.getLoadType(strSoftType));
			ds.parameters().setValue("TitleGuid", strTitleGuid);
		}
		
		if (ds.getId().equals("dsAssetCatalog") || ds.getId().equals("dsUnitProject")
				|| ds.getId().equals("dsFeeCatalog")|| ds.getId().equals("dsGuideLine") || ds.getId().equals("dsUsePercent")
				|| ds.getId().equals("dsOtherFee") ) {
			service.initRecord(strTable, strTitleGuid, strFileGuid);
		}
		if (ds.getId().equals("dsAssetCatalog")){
			int nInOrout = FileInfoHelper.getProjectInOrOutType(strSoftType);
			// A project in/out type of 0 is stored as 1, so the query never receives 0.
			if (nInOrout == 0) nInOrout = 1;
			ds.parameters().setValue("InOrOut", nInOrout);
		}
		
		if (ds.getId().equals("dsUsePercent")) {
			service.initUsePercentData(strFileGuid, strSoftType, strComputeType);
		}
		 
		 return true;
	}

}
