/*
 * Prepares the fund-raise datasets before they load. For every dataset it checks the session and
 * fills in the file, data type and calling identifiers. FileGuid and CallingGuid are written back
 * when they were missing. Only the dataset with id dsInvestFundRaise is then initialized through
 * InvestFundRaiseService.initRecord and filled from CommonDataInputService.getData, with Period
 * passed where the other listeners pass "0".
 */
package com.pelvetor.cg.corpestimate.detailparam.view.fundraise;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.InvestFundRaiseService;

public class InvestFundRaiseListener extends AbstractDatasetListener
{ 
	public boolean beforeLoadData(Dataset ds) throws Exception
	{
		String computeType = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));
		String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
		String formType = StringHelper.toValidString(ds.parameters().getValue("FormType"));
		/**
		 * formType : 1;//分年投资；2：投资比例；3：单年或累计
		 */
		String period = StringHelper.toValidString(ds.parameters().getValue("Period"));
		
		ExceptionHelper.checkSession(softType);
		// Both empty and "-1" fall back to the open file. The resolved value is written back so
		// later reads of the dataset parameters see it.
		if (fileGuid.length() == 0 || fileGuid.equals("-1"))
		{
			fileGuid = BizHelper.getOpenFileGuid(softType);
			ds.parameters().setValue("FileGuid", fileGuid);
		}
		if (dataType.length() == 0)
		{
			// The default data type is used only in the calls below and is not written back.
			dataType = "1312";
		}
		
		// "-1" is also treated as missing for CallingGuid, which the other listeners do not do.
		if(callingGuid.length() == 0 || callingGuid.equals("-1")) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);		
			ds.parameters().setValue("CallingGuid", callingGuid);
		}
		if(ds.getId().equals("dsInvestFundRaise"))
		{
			//Init
			InvestFundRaiseService service = new InvestFundRaiseService();
			// initRecord runs before getData so the record exists when it is read. The posted
			// Period goes through as the sixth argument of both calls.
			service.initRecord(fileGuid, dataType, computeType, softType, callingGuid,period,"");
			
			CommonDataInputService commonDataInputService = new CommonDataInputService();
			Dataset dsResult =commonDataInputService.getData(fileGuid, dataType, computeType, softType, callingGuid,period,"");
			// The loaded rows are copied into the dataset the framework is loading.
			DatasetHelper.copyDataset(dsResult, ds);
		}
		
		if(ds.getId().equals("dsRaiseMethod"))
		{
			//融资方式
		}
		
		return true;
	}

}
