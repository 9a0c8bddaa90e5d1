/*
 * Server actions for the flow-fund parameter page. Each action resolves FileGuid, where null or
 * "-1" means the open file, and looks the CallingGuid up again for the SoftType, setting aside the
 * value passed in. It then calls one FlowFundParamService operation. saveMethod first saves the
 * grids through updateData and reads its keys from the dsMethod parameters. It then rebuilds
 * parameter data for the EstimateType in the first method row.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.FlowFundParamService;

/**
 * 流动资金测算参数录入
 *
 */
public class FlowFundParamViewModel extends EconomicEstimateViewModel{


	/**
	 * 保存方式数据
	 * @param inParams
	 * @param outParams
	 * @throws Exception
	 */
	public void saveMethod(ParameterSet inParams, ParameterSet outParams) throws Exception {
		//调用父类更新数据
		super.updateData(inParams, outParams);
		//运行初始化流动资金参数的方法，刷新预测参数表的基础数据
		ViewDataset ds = this.getDataset("dsMethod");
		// Keys come from dsMethod's parameters rather than from inParams.
		String fileGuid=ds.parameters().getString("FileGuid");
		String computeType=ds.parameters().getString("ComputeType");
		String softType=ds.parameters().getString("SoftType");
		String callingGuid=ds.parameters().getString("CallingGuid");
		// Only row 0 of the method table is read.
		Record record = DatasetHelper.getRecord(ds, 0);//取方法表的第一行
		// Passed as the first argument below, so the rebuilt parameter data follows the method
		// just saved.
		String estimateType=record.getString("EstimateType"); //流动资金测算方法
		// Both null and "-1" fall back to the open file; an empty string is kept.
		if(fileGuid==null || fileGuid.equals("-1")){
			//如果是参数录入，则加载打开文件的FileGuid
			fileGuid=BizHelper.getOpenFileGuid(softType);
		}
		//获取调用GUID
		callingGuid=FileInfoHelper.getCallingGuid(softType);
		
		//按测算方法初始化参数数据
		new FlowFundParamService().initParamData(estimateType,fileGuid,computeType,softType,callingGuid,true);
	}
	
	
	
	/**
	 * 初始化静态数据
	 * @param inParams
	 * @param outParams
	 * @throws Exception
	 */
	public void initStaticData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		//静态数据刷新操作
		String computeType=inParams.getString("ComputeType");
		String softType=inParams.getString("SoftType");
		String callingGuid=inParams.getString("CallingGuid");
		String fileGuid=inParams.getString("FileGuid");
		// Same fallback: a null or "-1" FileGuid means the file currently open for this SoftType.
		if(fileGuid==null || fileGuid.equals("-1")){
			//如果是参数录入，则加载打开文件的FileGuid
			fileGuid=BizHelper.getOpenFileGuid(softType);
		}
		//获取调用GUID
		callingGuid=FileInfoHelper.getCallingGuid(softType);
		
		// Passes true, whereas the listener's load-time call passes false.
		new FlowFundParamService().initStaticData(fileGuid,computeType,softType,callingGuid,true);
	}
	
	
	/**
	 * 初始化关联静态数据
	 * @param inParams
	 * @param outParams
	 * @throws Exception
	 */
	public void relationStaticData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		
		//关联静态投资
		String computeType=inParams.getString("ComputeType");
		String softType=inParams.getString("SoftType");
		String callingGuid=inParams.getString("CallingGuid");
		String fileGuid=inParams.getString("FileGuid");
		// Same FileGuid fallback as the other actions; the CallingGuid read above is replaced by a
		// fresh lookup.
		if(fileGuid==null || fileGuid.equals("-1")){
			//如果是参数录入，则加载打开文件的FileGuid
			fileGuid=BizHelper.getOpenFileGuid(softType);
		}
		//获取调用GUID
		callingGuid=FileInfoHelper.getCallingGuid(softType);
		
		// Links static data for the resolved file and calling GUID; nothing is returned in
		// outParams.
		new FlowFundParamService().relationStaticData(fileGuid,computeType,softType,callingGuid);
	}
	
	
	/**
	 * 参数录入下新建记录
	 * @param inParams
	 * @param outParams
	 * @throws Exception
	 */
	public void initParamDefaultData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		
		//初始化参数缺省数据
		String computeType=inParams.getString("ComputeType");
		String softType=inParams.getString("SoftType");
		String callingGuid=inParams.getString("CallingGuid");
		String fileGuid=inParams.getString("FileGuid");
		if(fileGuid==null || fileGuid.equals("-1")){
			//如果是参数录入，则加载打开文件的FileGuid
			fileGuid=BizHelper.getOpenFileGuid(softType);
		}
		
		//获取调用GUID
		callingGuid=FileInfoHelper.getCallingGuid(softType);

		// The argument order here is callingGuid then softType, which is the reverse of
		// initStaticData and relationStaticData.
		new FlowFundParamService().initParamDefaultData(fileGuid, computeType, callingGuid, softType);
	}
	
	
}
