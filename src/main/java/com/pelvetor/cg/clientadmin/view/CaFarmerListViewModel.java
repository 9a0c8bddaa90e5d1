/*
 * View model for the farmer list: it limits the list dataset to the current user's records and
 * offers open and delete actions. doOpen records the opened client on the Spring bean
 * CaClientInfoService and stores its guid in the session account. doDelete hands the guid and type
 * to a new CaClientInfoService2.
 */
package com.pelvetor.cg.clientadmin.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService2;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;
import org.evnoto.framework.security.Account;
import org.evnoto.utils.SpringUtils;

/**
 * 农户客户列表的视图模型类。
 */
public class CaFarmerListViewModel extends OceanViewModel {

	@Override
	public void initDataset(ViewDataset dataset) throws Exception{
		//农户列表按创建者guid等于当前用户guid过滤
		    String datasetName=dataset.getId();
	    	// Only dsCaFarmerCreditStatus gets the CreatorGUID parameter, set to the session
	    	// user's guid; other datasets pass through untouched.
	    	if(datasetName.equals("dsCaFarmerCreditStatus")){
	    		SessionHelper sessionHelper = new SessionHelper();
	    		String userGuid=sessionHelper.getUserGUID();//用户的GUID
	    		dataset.parameters().setString("CreatorGUID", userGuid);
	    	}
	}
	
	//打开客户
	 public void doOpen(ParameterSet inParams,ParameterSet outParams) throws Exception {
		 
		String strGuid=inParams.getString("strGuid");
   		
   		String loginedUserGuid = new SessionHelper().getUserGUID();//用户的GUID
 
		CaClientInfoService caClientInfoService= (CaClientInfoService)SpringUtils.getBean("CaClientInfoService");
		caClientInfoService.openClientInfo(loginedUserGuid, strGuid);
		
		Account account = new SessionHelper().getAccount();
		account.setOpenedClientGuid(strGuid);
		SessionHelper.setValue(SessionHelper.LOGIN_USER, account);
	 }
	 
		//删除
	 public void doDelete(ParameterSet inParams,ParameterSet outParams) throws Exception {
		    // The keys here are clientGuid and clientType, and the call is deleteClientInfoData,
		    // unlike the detail forms, which use strGuid and deleteClientDetailData.
		    String clientGuid = inParams.getString("clientGuid");
		    int clientType = inParams.getInt("clientType");
		        CaClientInfoService2 service = new CaClientInfoService2();
		    	service.deleteClientInfoData(clientGuid,clientType);
		  }
}
