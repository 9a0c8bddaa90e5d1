/*
 * Runs before the flow-fund dataset loads. It resolves the file and calling GUIDs and, depending
 * on DataType, has FlowFundParamService create records and first data. DataType "10" adds static
 * data, and "11" adds method records and parameter data. Any other non-empty type gets only
 * parameter records, and an empty type initialises nothing.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.FlowFundParamService;

/**
 * ***********************************************************************
 * 单元名称：flowfundparamlistener
 * 单元描述：
 * 主要功能1、初始化流动资金参数记录;
 *          2、数据类型为11时初始化测算方法记录和预测参数数据;
 *          3、数据类型为10时初始化静态数据
 * ************************************************************************ 
*/

public class FlowFundParamListener extends AbstractDatasetListener {

	//开始读取数据前时刷新数据
	/*
	 * 刷新数据1、参数SoftType、ComputeType
	 * 2、根据获取的文件信息初始化预测参数
	 */
	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception {
		
		//获取软件类型、文件GUID、测算类型、数据类型
		String computeType=StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		String softType=StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid=StringHelper.toValidString(ds.parameters().getValue("FileGuid")); 
		String dataType=StringHelper.toValidString(ds.parameters().getValue("DataType")); //数据类型
		
		ExceptionHelper.checkSession(softType);
		if(fileGuid.equals("-1")){
			//如果是参数录入，则加载打开文件的FileGuid
			fileGuid=BizHelper.getOpenFileGuid(softType);
		}
		//获取调用GUID
		String callingGuid=FileInfoHelper.getCallingGuid(softType);

		ds.parameters().setValue("CallingGuid", callingGuid);

		//初始化表数据
		if(dataType.length()>0){
			// Runs for every non-empty DataType before the type-specific steps, so parameter
			// records exist first.
			new FlowFundParamService().initParamRecord(fileGuid,computeType,softType,dataType,callingGuid);
			if(dataType.equals("11")){
				// Type "11" also needs method records, created before its parameter data below.
				new FlowFundParamService().initMethodRecord(fileGuid,computeType,callingGuid,softType);
			}
		}
		
		//如果为静态数据录入，则初始化静态数据
		if (dataType.equals("10")) {
			// Passes false, whereas the view model's initStaticData passes true.
			new FlowFundParamService().initStaticData(fileGuid, computeType, softType,callingGuid,false);
		}
		
		
		//如果为预测参数录入，初始化参数数据
		if (dataType.equals("11")) {
			// An empty estimate type and false are passed here; saveMethod in the view model
			// passes the chosen EstimateType and true.
			new FlowFundParamService().initParamData("",fileGuid,computeType,softType,callingGuid,false);
		}

		//和前台交互返回新的FileGuid
		ds.parameters().setValue("FileGuid", fileGuid);
		
		// Always returns true, so the load goes ahead for every DataType.
		return true;
	}
}
