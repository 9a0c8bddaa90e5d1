/*
 * Prepares the schedule plan dataset before it loads. It fills in missing parameters: ComputeType
 * defaults to "0" and FileGuid "-1" becomes the open file. It stores the calling GUID, has
 * SchdulePlanService create the records and then the data, and publishes FileGuid and the
 * project's ComputeYear for the page to read.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.BasicParamService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.SchdulePlanService;

public class SchdulePlanListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception {
		String cpjzlx = StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		// An empty ComputeType becomes "0" and is written back, so later readers of the parameters
		// also see "0".
		if(cpjzlx==null || cpjzlx.length()==0){
			cpjzlx = "0";
			ds.parameters().setValue("ComputeType", cpjzlx);
		}
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		ExceptionHelper.checkSession(softType);

		// "-1" means "use the file currently open for this SoftType".
		if (fileGuid.equals("-1")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		String callinGuid = FileInfoHelper.getCallingGuid(softType);
		ds.parameters().setValue("CallingGuid", callinGuid);
		SchdulePlanService schdulePlanService = new SchdulePlanService();
		schdulePlanService.initRecord(fileGuid, cpjzlx, softType);
		schdulePlanService.initData(fileGuid, cpjzlx, softType);
		ds.parameters().setValue("FileGuid", fileGuid);
		BasicParamService baseParamService = new BasicParamService();
		// Computed only after fileGuid is resolved, because the year count is read for that file.
		int projectComputeYear = baseParamService.getProjectComputeYear(fileGuid,cpjzlx);
		ds.parameters().setValue("ComputeYear", projectComputeYear);
		return true;
	}

}
