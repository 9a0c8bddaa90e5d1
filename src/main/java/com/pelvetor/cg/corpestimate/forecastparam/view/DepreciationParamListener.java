/*
 * Runs before the depreciation dataset loads. It resolves the file, the calling GUID, the estimate
 * method and the load type, and uses them to find the asset-catalogue module title GUID through
 * InvestModuleService. DepreciationParamService then creates records and data for the file.
 * CallingGuid, FileGuid and EstimateMethod are written back into the parameters only after both
 * init calls return, so an exception there leaves the parameters as they came in.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.DepreciationParamService;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestModuleService;

/**
 * ***********************************************************************
 * 单元名称：DepreciationParamListener
 * 单元描述：
 * 说明：初始化折旧采集数据
 * 			 初始化文件GUID，测算方法，模块GUID等变量;
 * ************************************************************************ 
*/

public class DepreciationParamListener extends AbstractDatasetListener {

	/**
	 * 开始读取数据前
	 * 1、参数SoftType、EstimateMethod、ComputeType、CallingGuid
	 * 2、根据参数获取模块GUID
	 * 3、初始化折旧参数数据
	 **/
	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception {
		
		
		//测算类型缺省为0
		String computeType=StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		// A missing ComputeType defaults to "0" and is written back at once.
		if(computeType==null || computeType.length()==0){
			computeType="0";
			ds.parameters().setValue("ComputeType", computeType);
		}
		
		//获取入口参数
		String softType=StringHelper.toValidString(ds.parameters().getValue("SoftType"));//软件类型
		String fileGuid=StringHelper.toValidString(ds.parameters().getValue("FileGuid")); //文件GUID
		ExceptionHelper.checkSession(softType);
		// Only "-1" is replaced by the open file's GUID; an empty value is used as it is.
		if(fileGuid.equals("-1")){
			//如果是参数录入，则加载打开文件的FileGuid
			fileGuid=BizHelper.getOpenFileGuid(softType);
		}
		String callingGuid=FileInfoHelper.getCallingGuid(softType);
		// The estimate format is looked up per SoftType and ComputeType and turned into a string.
		// It is used both for the module lookup and for the EstimateMethod parameter.
		String estimateMethod=String.valueOf(BasicInfoHelper.getInvestEstimateFormat(softType,computeType)); //测算方法
		String inputType=FileInfoHelper.getLoadType(softType); //获取加载类型
		
		//获取模块参数
		String module_Asset="ee_Invest_AssetCatalog"; //资产目录模块
		InvestModuleService investModuleService=new InvestModuleService();
		// callingGuid is passed for both GUID arguments; the module name selects the asset
		// catalogue.
		String titleGuid=investModuleService.getModuleTitleGuid(module_Asset, callingGuid, callingGuid, estimateMethod, inputType);
		
		//初始化参数
		DepreciationParamService depreciationParamService=new DepreciationParamService();
		// initRecord takes the module title GUID and runs before initData, the same order that
		// importData in the view model uses.
		depreciationParamService.initRecord(fileGuid, computeType,softType,titleGuid);
		depreciationParamService.initData(fileGuid,computeType,softType);
		//和前台交互返回新的FileGuid
		ds.parameters().setValue("CallingGuid", callingGuid);
		// Writing FileGuid back hands the resolved GUID to the front end in place of "-1".
		ds.parameters().setValue("FileGuid", fileGuid);
		ds.parameters().setValue("EstimateMethod", estimateMethod);
		

		return true;
	}
}
