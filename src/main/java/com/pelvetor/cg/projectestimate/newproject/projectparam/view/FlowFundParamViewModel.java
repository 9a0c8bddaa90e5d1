/*
 * Server actions for the flow-fund parameter page. Each reads ComputeType, SoftType and FileGuid,
 * swaps a null or "-1" FileGuid for the open file, recomputes CallingGuid from SoftType, and
 * delegates to FlowFundParamService. saveMethod first persists submitted edits, then reinitialises
 * parameter data from the estimate type in the first dsMethod record.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.FlowFundParamService;

public class FlowFundParamViewModel extends EconomicEstimateViewModel {
	public void saveMethod( ParameterSet inParams,ParameterSet outParams) throws Exception{
		// Saving first means the EstimateType read below is the value just submitted.
		super.updateData(inParams, outParams);
		ViewDataset dsMethod=this.getDataset("dsMethod");
		String fileGuid = dsMethod.parameters().getString("FileGuid");
		String computeType = dsMethod.parameters().getString("ComputeType");
		String softType = dsMethod.parameters().getString("SoftType");
		String callingGuid = dsMethod.parameters().getString("CallingGuid");
		// Only record 0 of dsMethod is read, so the dataset must hold at least one record.
		Record record=DatasetHelper.getRecord(dsMethod, 0);
		String estimateType=record.getString("EstimateType");
		if(fileGuid==null||fileGuid.equals("-1")){
			fileGuid= BizHelper.getOpenFileGuid(softType);
		}
		// CallingGuid is always recomputed from SoftType; the value read from the parameters is
		// replaced.
		callingGuid=FileInfoHelper.getCallingGuid(softType);
		new FlowFundParamService().initParamData(estimateType,fileGuid, computeType, softType, callingGuid, true);
	}
	
	public void initStaticData( ParameterSet inParams,ParameterSet outParams) throws Exception{
		String computeType = inParams.getString("ComputeType");
		String softType = inParams.getString("SoftType");
		String callingGuid=inParams.getString("CallingGuid");
		String fileGuid = inParams.getString("FileGuid");
		if(fileGuid==null||fileGuid.equals("-1")){
			fileGuid= BizHelper.getOpenFileGuid(softType);
		}
		callingGuid=FileInfoHelper.getCallingGuid(softType);
		// Unlike the listener, the final argument passed here is true.
		new FlowFundParamService().initStaticData(fileGuid, computeType, softType, callingGuid, true);
	}
	
	public void relationStaticData( ParameterSet inParams,ParameterSet outParams) throws Exception{
		String computeType = inParams.getString("ComputeType");
		String softType = inParams.getString("SoftType");
		String callingGuid=inParams.getString("CallingGuid");
		String fileGuid = inParams.getString("FileGuid");
		if(fileGuid==null||fileGuid.equals("-1")){
			fileGuid= BizHelper.getOpenFileGuid(softType);
		}
		callingGuid=FileInfoHelper.getCallingGuid(softType);
		// Uses the same file and calling resolution as the other actions, then links static data
		// through the service.
		new FlowFundParamService().relationStaticData(fileGuid, computeType, softType, callingGuid);
	}
	
	public void initParamDefaultData( ParameterSet inParams,ParameterSet outParams) throws Exception{
		String computeType = inParams.getString("ComputeType");
		String softType = inParams.getString("SoftType");
		String callingGuid=inParams.getString("CallingGuid");
		String fileGuid = inParams.getString("FileGuid");
		if(fileGuid==null||fileGuid.equals("-1")){
			fileGuid= BizHelper.getOpenFileGuid(softType);
		}
		callingGuid=FileInfoHelper.getCallingGuid(softType);
		// Resets parameter defaults; note the argument order (callingGuid before softType) differs
		// from the other service calls.
		new FlowFundParamService().initParamDefaultData(fileGuid, computeType, callingGuid, softType);
	}
}
