/*
 * Prepares a data-input dataset before it loads. It fills in request parameters that are blank and
 * checks the session for the soft type. It then asks CommonDataInputService to create or
 * initialise the stored records for the requested DataType. Finally it fetches those records and
 * copies them into the dataset being loaded. The incoming FileGuid parameter is always replaced by
 * the file currently open for the soft type.
 */
package com.pelvetor.cg.corpestimate.common.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class CommonDataInputListener  extends AbstractDatasetListener{

	
	public CommonDataInputListener(){
		
	}
	
	/**
	 * ComputeType, FileGuid and CallingGuid are written back to the dataset parameters, so later
	 * readers see the defaults. The Period, DataType and InputType defaults stay local to this
	 * method. The method returns true on every path that does not throw.
	 */
	public boolean beforeLoadData(Dataset dataset) throws Exception{
		String computeType = StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		if(computeType == null || computeType.length() == 0){
			computeType = "0";
			dataset.parameters().setValue("ComputeType", computeType);
		}
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(dataset.parameters().getValue("CallingGuid"));
		String period = StringHelper.toValidString(dataset.parameters().getValue("Period"));
		String inputType = StringHelper.toValidString(dataset.parameters().getValue("InputType"));
		String dataType = StringHelper.toValidString(dataset.parameters().getValue("DataType"));
		String productGuid = StringHelper.toValidString(dataset.parameters().getValue("ProductGuid"));
		// The session check runs before the open-file lookup, so the file guid is resolved only
		// for a checked session.
		ExceptionHelper.checkSession(softType);
		fileGuid = BizHelper.getOpenFileGuid(softType);
		dataset.parameters().setValue("FileGuid", fileGuid);
		if(period.length() == 0){
			period = "1";
		}
		if(dataType.length() == 0){
			dataType = "1";
		}
		if(callingGuid.length() == 0){
			callingGuid = FileInfoHelper.getCallingGuid(softType);
			dataset.parameters().setValue("CallingGuid", callingGuid);
		}
		if(inputType.length() == 0){
			inputType = "1";
		}
		CommonDataInputService service = new CommonDataInputService();
		
		//------init record
		if(dataType.equals("1")){
			// DataType "1" always initialises with period "1" and an empty product guid, whatever
			// Period and ProductGuid hold.
			service.initRecord(fileGuid, dataType, computeType, softType, callingGuid, "1", "");
		}else if(dataType.equals("4")){
			// DataType "4" updates existing records and passes the table name ee_DepreciationParam
			// to the service.
			service.updateDifferTableRecord(fileGuid, dataType, computeType, softType, callingGuid, period, productGuid,
			"ee_DepreciationParam");
		}
		else if(dataType.equals("1302") || dataType.equals("1303") ||dataType.equals("1305")){
			// "1305" needs only its fixed-input interest record. "1302" and "1303" first create
			// the parameter record and then fill its data with the flag false.
			if(dataType.equals("1305")){
				service.initFixedInputInterestRecord(fileGuid, dataType, computeType, softType, callingGuid);
			}else{
				service.initInterestParamRecord(fileGuid, dataType, computeType, softType, callingGuid);
				service.initInterestParamData(fileGuid, dataType, computeType, softType, callingGuid, false);
			}
		}
		else if(dataType.equals("2")){
			// Sell detail records always use the literal data type "2" and a null final argument.
			service.initSellDetailRecord(fileGuid, "2", computeType, softType, callingGuid, null);
		}
		else{
			service.initRecord(fileGuid, dataType, computeType, softType, callingGuid, period, productGuid);
		}
		// Income distribution data is built only after the type "1" record exists, and the project
		// in/out type is exposed as a parameter.
		if(dataType.equals("1")){
			service.initIncomeDistributeData(fileGuid, computeType, softType, callingGuid, false);
			dataset.parameters().setValue("ProjectInOrOutType", FileInfoHelper.getProjectInOrOutType(softType));
		}
		if(dataType.equals("2")){
		}
		Dataset ds = null;
		// The read mirrors the init branches: type "2" reads sell product percentages, the
		// interest types pass an empty period, and all other types pass the period.
		if(dataType.equals("2")){
			ds = service.getSellProductPercentData(fileGuid, dataType, computeType, softType, callingGuid);
		}else if(dataType.equals("1302") || dataType.equals("1303") ||dataType.equals("1305")){
			ds = service.getData(fileGuid, dataType, computeType, softType, callingGuid, "", productGuid);
		}
		else{
			ds = service.getData(fileGuid, dataType, computeType, softType, callingGuid, period, productGuid);
		}
		DatasetHelper.copyDataset(ds, dataset);
		return true;
	}
}
