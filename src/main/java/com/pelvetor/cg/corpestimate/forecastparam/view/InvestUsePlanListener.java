/*
 * Builds the investment use plan before the dataset loads by calling ForeignDataInputService in
 * four steps. The steps create records, create source data, set distribution percentages from the
 * use-percent module, and distribute the data. The stored result is then copied into the dataset.
 * Missing parameters get defaults, which are written back so the page sees them: ComputeType "0",
 * Period "1", DataType "1", FileGuid from the open file and CallingGuid from the SoftType. Every
 * step gets the same file, type, period and calling keys, and each passes false as its last
 * argument.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.biz.ForeignDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestModuleService;

/**
 * ***********************************************************************
 * 单元名称：investuseplanlistener
 * 单元描述：
 * 根据入口参数初始化项目投资分布参数。
 * ************************************************************************ 
*/

public class InvestUsePlanListener extends AbstractDatasetListener {

	/**
	 * 读取数据前初始化投资分布数据并复制到数据集
	 * @param ds
	 * @return
	 * @throws Exception 
	 */
	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception {
		
		//测算类型缺省为0
		String computeType=StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		if(computeType==null || computeType.length()==0){
			computeType="0";
			ds.parameters().setValue("ComputeType", computeType);
		}
		
		//获取入口参数
		String softType=StringHelper.toValidString(ds.parameters().getValue("SoftType"));//软件类型
		String fileGuid=StringHelper.toValidString(ds.parameters().getValue("FileGuid")); //文件GUID
		String callingGuid=StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));//调用GUID
		String period=StringHelper.toValidString(ds.parameters().getValue("Period")); //区间
		String dataType=StringHelper.toValidString(ds.parameters().getValue("DataType")); //数据类型
		
		ExceptionHelper.checkSession(softType);
		
		//获取入口、缺省参数
		//如果是参数录入，则加载打开文件的FileGuid
		if(fileGuid==null || fileGuid.length()==0 || fileGuid.equals("-1")){
			fileGuid=BizHelper.getOpenFileGuid(softType);
			ds.parameters().setValue("FileGuid", fileGuid);
		}
		// An empty Period defaults to "1" and is written back before the service calls use it.
		if(period.length() == 0){
			period = "1";
			ds.parameters().setValue("Period", period);
		}
		if (dataType.length() == 0) {
			dataType = "1";
			ds.parameters().setValue("DataType", dataType);
		}
		// A CallingGuid that was passed in is kept; only an empty one is looked up, whereas the
		// other listeners always look it up.
		if(callingGuid.length()==0){
			callingGuid=FileInfoHelper.getCallingGuid(softType);
			ds.parameters().setValue("CallingGuid", callingGuid);
		}

		//1、初始化原始数据
		ForeignDataInputService service=new ForeignDataInputService();
		// Records are created before data, and both come before the percentage and distribution
		// steps.
		service.initRecord(fileGuid, dataType, computeType,softType,callingGuid,period,false);
		service.initData(fileGuid, dataType, computeType,softType,callingGuid,period,false);
		
		//2、初始化方案数据
		String estimateMethod=String.valueOf(BasicInfoHelper.getInvestEstimateFormat(softType,computeType)); //测算方法
		// The load type is turned into a string for the module lookup.
		String inputType=String.valueOf(FileInfoHelper.getLoadType(softType)); //获取加载类型
		String module_UsePercent="ee_Invest_UsePercent"; //投资使用比例模块
		InvestModuleService investModuleService=new InvestModuleService();
		// callingGuid is passed for both GUID arguments. The use-percent module's title GUID is
		// used only by initDistributePercent.
		String titleGuid=investModuleService.getModuleTitleGuid(module_UsePercent, callingGuid, callingGuid, estimateMethod, inputType);
		service.initDistributePercent(fileGuid, dataType, computeType, softType, callingGuid, period, titleGuid,false);
		
		//3、初始化录入数据
		service.distributeData(fileGuid, period, dataType, computeType,softType,callingGuid, false);
		
		//4、从数据表获取参数原始数据
		Dataset dataSource = service.getData(fileGuid, dataType, computeType, softType, callingGuid, period);//从数据表获取参数
		// The rows shown are read back from the service after the distribution and copied into ds.
		DatasetHelper.copyDataset(dataSource, ds);
	
		// Returns true once ds holds the copied rows.
		return true;
	}
}
