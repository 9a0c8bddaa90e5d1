/*
 * Decides before each load whether the cost-fee or the product dataset should load, and prepares
 * cost-fee records first. It resolves FileGuid and CallingGuid into the dataset parameters, then
 * reads the module title GUIDs for the SoftType and ComputeType. Element 2 of that array acts as a
 * flag: with "1", dsCostFee loads only once a product is chosen; with "2", dsProduct does not
 * load.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;

/**
 * ***********************************************************************
 * 单元名称：CostFeeReachYearListener
 * 单元描述：成本费用到达年的数据监听器
 * 说明：初始化文件GUID、调用GUID，
 * 重新加载数据时刷新数据；
 * ************************************************************************ 
*/

public class CostFeeReachYearListener extends AbstractDatasetListener {

	//开始读取数据时刷新数据
	/**
	 * 刷新数据
	 * 1、参数SoftType、ComputeType
	 * 2、根据获取的文件信息初始化预测参数
	 **/
	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception {
		
		//获取软件类型、文件GUID、产品GUID
		String computeType=StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		String softType=StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));	
		String productGuid = StringHelper.toValidString(ds.parameters().getValue("ProductGuid"));	
		//检查session
		ExceptionHelper.checkSession(softType);
		// Only "-1" triggers the open-file lookup; an empty FileGuid is passed on unchanged.
		if(fileGuid.equals("-1")){
			//如果是参数录入，则加载打开文件的FileGuid
			fileGuid=BizHelper.getOpenFileGuid(softType);
			ds.parameters().setValue("FileGuid", fileGuid);
		}
		
		//获取调用GUID
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		ds.parameters().setValue("CallingGuid", callingGuid);
		
		//获取模块参数
		String[] titleGuids = CostModuelService.getModuleTitleGuid(softType,computeType);
		
		// One listener serves several datasets, told apart by id; any other id skips both checks
		// and loads.
		if(ds.getId().equals("dsCostFee")){
			//模块标记为1且未选择产品时不加载数据
			if (titleGuids[2].equals("1") &&( productGuid.equals("")||productGuid.equals("-1"))) {
				return false;
				}
			else{
				//初始化数据
				CostFeeReachYearService service = new CostFeeReachYearService();
				// The fixed last argument "1" is passed to initRecord as it is.
				service.initRecord(fileGuid, softType, computeType,productGuid,"1");
				
			}
		}
		
		if(ds.getId().equals("dsProduct")){
			//模块标记为2时不加载产品数据
			if(titleGuids[2].equals("2")) {
				return false;
			}
		}
		
		// Reaching here means no rule blocked the load.
		return true;
	}
}
