/*
 * Runs before a flow-fund parameter dataset loads and normalises its parameters. It defaults
 * ComputeType, replaces FileGuid "-1" with the open file and records CallingGuid. It then has
 * FlowFundParamService create and initialise the records for the requested DataType. For dsParam
 * it also sets the query, filtered through named parameters that bind to the values written back
 * here.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.FlowFundParamService;

public class FlowFundParamListener extends AbstractDatasetListener {
	
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String computeType=StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		// An empty ComputeType becomes "0" and is written back so :ComputeType binds to it.
		if(computeType==null||computeType.length()==0){
			computeType="0";
			dataset.parameters().setValue("ComputeType",computeType);
		}		
		String softType =StringHelper.toValidString( dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String dataType = StringHelper.toValidString(dataset.parameters().getValue("DataType"));
		// The session check runs before any records are created.
		ExceptionHelper.checkSession(softType);
		if(fileGuid.equals("-1")){
			fileGuid= BizHelper.getOpenFileGuid(softType);
		}
		String callingGuid=FileInfoHelper.getCallingGuid(softType);
		dataset.parameters().setValue("CallingGuid", callingGuid);
		FlowFundParamService  flowFundParamService=new FlowFundParamService();
		// Any non-empty DataType ensures parameter records exist, and "11" also ensures the method
		// record. Data initialisation then follows for "10" (static data) or "11" (parameter
		// data).
		if (dataType.length()>0) {
			new FlowFundParamService().initParamRecord(fileGuid,computeType,softType,dataType,callingGuid);
			if (dataType.equals("11"))
				flowFundParamService.initMethodRecord(fileGuid, computeType, callingGuid, softType);
		}
		if(dataType.equals("10"))
			flowFundParamService.initStaticData(fileGuid, computeType, softType, callingGuid, false);
		if(dataType.equals("11"))
			flowFundParamService.initParamData("",fileGuid, computeType, softType, callingGuid, false);
		if(dataset.getId().equals("dsParam")){
			String sql="select * from ee_FlowFund_Param "
				+" where FileGuid=:FileGuid "
				+" and SoftType=:SoftType "
				+" and DataType=:DataType  "
				+" and ComputeType=:ComputeType ";
			String method = StringHelper.toValidString(dataset.parameters().getValue("EstimateType"));
			// EstimateType "-1" means read the stored estimate type. Types "1" and "2" exclude the
			// row with Code '10'.
			if (method.equals("-1"))
				method=flowFundParamService.getEstimateType(fileGuid,computeType,callingGuid,softType);
			if (method.equals("1") || method.equals("2")) {
				sql+=" and Code<>'10'"; 
			}
			((SqlDataset)dataset).setSql(sql);
		}
		// Writes the resolved file back so :FileGuid binds to it when the load proceeds.
		dataset.parameters().setValue("FileGuid", fileGuid);
		return true;
	}

}
