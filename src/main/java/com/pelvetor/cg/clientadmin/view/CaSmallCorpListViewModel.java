/*
 * Backs a client list view. It gives the dsCaCorp dataset the logged-in user's GUID as its
 * CreatorGUID parameter. It opens a chosen client by recording the user–client link and then
 * storing the client GUID on the session account. It also deletes a client's data by GUID and
 * client type.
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

public class CaSmallCorpListViewModel extends OceanViewModel {

	public CaSmallCorpListViewModel() {}
	
	@Override
	public  void initDataset( ViewDataset entityDataset ) throws Exception {
		
		// Only the dsCaCorp dataset gets the CreatorGUID parameter; the view's other datasets keep
		// their configured parameters.
		if( entityDataset.getId().equals( "dsCaCorp" )) {
			entityDataset.parameters().setString( "CreatorGUID", new SessionHelper().getUserGUID());
		}
	}
	
	public void doOpen( ParameterSet inParams, ParameterSet outParams  ) throws Exception {
		
		String strGuid = inParams.getString("strGuid");

		//将当前用户与当前客户信息关联到一起
		String loginedUserGuid = new SessionHelper().getUserGUID();
		CaClientInfoService caClientInfoService = (CaClientInfoService)SpringUtils.getBean( "CaClientInfoService" );
		// The service records the link before the session is touched, so if openClientInfo throws,
		// the account's opened client GUID is left as it was.
		caClientInfoService.openClientInfo( loginedUserGuid, strGuid );
		
		//保存当前登陆客户guid到session
		Account account = new SessionHelper().getAccount();
		account.setOpenedClientGuid( strGuid );
		// Puts the changed account back under LOGIN_USER once its opened client GUID is set.
		SessionHelper.setValue( SessionHelper.LOGIN_USER, account );	
		
	}
	
	public void doDelete( ParameterSet inParams, ParameterSet outParams ) throws Exception {
		
		String clientGuid  = inParams.getString( "clientGuid" );
		int clientType = inParams.getInt( "clientType" );
		// The client type goes to the delete call together with the GUID, so the same action
		// serves clients of every type.
		new CaClientInfoService2().deleteClientInfoData( clientGuid, clientType );
	}		
	
}
