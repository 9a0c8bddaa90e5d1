/*
 * Holds the save action and the pre-save check for the basic-parameter page. saveData first writes
 * the grid through the parent's updateData, then reads the stored values back through
 * BasicParamService. It uses them to refresh the basic info kept by BasicInfoHelper and to save
 * related data, so both steps see what was just saved. checkDataBeforeSave only fills outParams:
 * the caller's computation year and name, and for ComputeType "2" the year taken from type "3"
 * data.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.BasicParamService;

/**
 * 基础数据报告入口
 *
 */
public class BasicParamViewModel extends EconomicEstimateViewModel{

	/**
	 * 保存数据
	 * @param inParams
	 * @param outParams
	 * @throws Exception
	 */
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		//先保存表格数据再重算关联数据
		super.updateData(inParams, outParams);
		
		//输出首行DataValue
		ViewDataset ds = this.getDataset("dsBasicParam");
		String recordName=DatasetHelper.getRecord(ds, 0).getEmptyString("DataValue");
		System.out.println(recordName);
		
		//刷新缓存数据
		String fileGuid=ds.parameters().getString("FileGuid");
		// The file, compute type and soft type come from dsBasicParam's own parameters, not from
		// inParams.
		String computeType=ds.parameters().getString("ComputeType");
		String softType=ds.parameters().getString("SoftType");
		BasicParamService service=new BasicParamService();
		// The basic info for this SoftType and ComputeType is replaced with a fresh read of the
		// saved data, which is why this runs after updateData.
		BasicInfoHelper.setProjectBasicInfo(softType, computeType, service.getData(fileGuid, computeType));

		//保存关联数据
		service.saveRelationData(fileGuid, computeType, softType, false);
	}

	
	/**
	 * 保存数据检测
	 **/
	public void checkDataBeforeSave(ParameterSet inParams, ParameterSet outParams) throws Exception {
		
		// 获取调用方的计算期
		String callingGuid = inParams.getString("CallingGuid");
		// An empty CallingGuid in the request falls back to the calling GUID looked up for the
		// SoftType.
		if(callingGuid.length()==0){
			callingGuid=FileInfoHelper.getCallingGuid(StringHelper.toValidString(inParams.getValue("SoftType")));
		}
		BasicParamService service=new BasicParamService();
		// This one-element array works as an out parameter: getCallingComputeYear may put the
		// caller's name in slot 0, and if it does not, CallingName goes out as "".
		String[] callingName = { "" };
		int callingComputeYear = service.getCallingComputeYear(callingGuid, callingName);
		outParams.setInt("CallingComputeYear", callingComputeYear);
		outParams.setString("CallingName", callingName[0]);
		
		// 测算类型为2时，取测算类型3下的计算期(年)
		String computeType=inParams.getString("ComputeType");
		// Only ComputeType "2" reports IncreaseComputeYear; for any other value outParams gets
		// just the two calling values.
		if(computeType.length()>0 && computeType.equals("2")){
			String fileGuid=inParams.getString("FileGuid");
			String softType=StringHelper.toValidString(inParams.getValue("SoftType"));
			// The same fallback applies here: empty or "-1" means the open file for this SoftType.
			if(fileGuid.length()==0 || fileGuid.equals("-1")){
				fileGuid=BizHelper.getOpenFileGuid(softType);
			}
			if(callingGuid.length()==0){
				callingGuid=FileInfoHelper.getCallingGuid(softType);
			}
			
			// Loads the type "3" data of the same file and looks for the row whose Name is
			// "计算期(年)".
			Dataset dsThird = service.getData(fileGuid, "3");
			Record record = dsThird.find("Name", "计算期(年)");
			// If no such row exists, IncreaseComputeYear is simply left unset.
			if (null != record) {
				int third = record.getInt("DataValue");
				outParams.setInt("IncreaseComputeYear", third);
			}
		}
	}
	
}
