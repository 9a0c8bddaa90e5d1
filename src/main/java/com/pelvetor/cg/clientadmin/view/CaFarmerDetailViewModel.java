/*
 * View model for the farmer form, with delete and save actions that each create a new
 * CaClientInfoService2 per call. doSave takes its keys from the dsOneCaFarmerCreditStatus dataset
 * parameters rather than from inParams. It saves that dataset, commits, and for a new record opens
 * it for the current user in the same way as the resolver's openClientInfo.
 */
package com.pelvetor.cg.clientadmin.view;

import com.dornelia.quickclick.common.TransactionManager;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService2;
import com.pelvetor.common.helper.SessionHelper;

import org.hibernate.annotations.common.util.StringHelper;
import org.evnoto.framework.security.Account;
import org.evnoto.utils.SpringUtils;

/**
 * 客户档案 农户表单的视图模型类。
 */
public class CaFarmerDetailViewModel extends DefaultViewModel {

	//删除
	public void doDelete(ParameterSet inParams,ParameterSet outParams)
    throws Exception {
		String strGuid = inParams.getString("strGuid");
		int  clientType= inParams.getInt("clientType");
		
	    CaClientInfoService2 service = new CaClientInfoService2();
    	service.deleteClientDetailData(strGuid, clientType);
	}
	
	//保存
	public void doSave(ParameterSet inParams,ParameterSet outParams)
	throws Exception {
		ViewDataset dsOneCaFarmerCreditStatus = getDataset("dsOneCaFarmerCreditStatus");
		String strGuid = dsOneCaFarmerCreditStatus.parameters().getString("strGuid");
		int dataClientType = dsOneCaFarmerCreditStatus.parameters().getInt("DataClientType");

		SessionHelper sessionHelper = new SessionHelper();
		String creatorGuid=sessionHelper.getUserGUID();//用户的GUID
		
		//保存数据
		CaClientInfoService2 service = new CaClientInfoService2();
		String clientGuid=service.saveFarmerData(dsOneCaFarmerCreditStatus, dataClientType, creatorGuid);
		// The commit happens before the open step, so the new client stays saved even if opening
		// it then fails.
		TransactionManager.getTransaction().commit();
		
		//第一次进行保存，打开该新对象
			if(StringHelper.isEmpty(strGuid)){
			CaClientInfoService caClientInfoService= (CaClientInfoService)SpringUtils.getBean("CaClientInfoService");
			caClientInfoService.openClientInfo(creatorGuid, clientGuid);
			Account account = new SessionHelper().getAccount();
			account.setOpenedClientGuid(clientGuid);
			SessionHelper.setValue(SessionHelper.LOGIN_USER, account);
			return ;
		}
	}
	
}
