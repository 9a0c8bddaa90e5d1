/*
 * Re-runs the depreciation initialisation on request. importData resolves the same inputs as the
 * dataset listener does before load: file, calling GUID, estimate method, load type and
 * asset-catalogue title GUID. It then calls DepreciationParamService.initRecord with an extra true
 * argument, followed by initData. Nothing is written to outParams and no dataset is changed here.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.DepreciationParamService;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestModuleService;

/**
 * 折旧采集的ViewModel
 *
 */
public class DepreciationParamViewModel extends EconomicEstimateViewModel{

	/**
	 * Inputs come from inParams; unlike in the listener, an empty ComputeType is passed on as ""
	 * rather than set to "0".
	 */
	public void importData( ParameterSet inParams, ParameterSet outParams) throws Exception {
		
		//获取软件类型、上下文变量
		String computeType=StringHelper.toValidString(inParams.getValue("ComputeType"));
		String softType=StringHelper.toValidString(inParams.getValue("SoftType"));
		String fileGuid=StringHelper.toValidString(inParams.getValue("FileGuid"));
		// The session is checked before any lookup or write.
		ExceptionHelper.checkSession(softType);
		if(fileGuid.equals("-1")){
			//如果是参数录入，则加载打开文件的FileGuid
			fileGuid=BizHelper.getOpenFileGuid(softType);
		}
		
		//获取调用GUID
		String callingGuid=FileInfoHelper.getCallingGuid(softType);
		//获取测算方法、加载方式
		String estimateMethod=String.valueOf(BasicInfoHelper.getInvestEstimateFormat(softType,computeType)); //测算方法
		String inputType=FileInfoHelper.getLoadType(softType); //获取加载类型
		
		//获取模块参数
		String module_Asset="ee_Invest_AssetCatalog"; //资产目录模块
		InvestModuleService investModuleService=new InvestModuleService();
		String titleGuid=investModuleService.getModuleTitleGuid(module_Asset, callingGuid, callingGuid, estimateMethod, inputType);
		
		DepreciationParamService depreciationParamService=new DepreciationParamService();	
		// The trailing true is the only difference from the load-time call in the listener.
		depreciationParamService.initRecord(fileGuid, computeType,softType,titleGuid, true);
		depreciationParamService.initData(fileGuid,computeType,softType);

		
	}

}
