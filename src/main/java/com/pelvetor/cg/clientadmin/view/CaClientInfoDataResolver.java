/*
 * Resolver that writes client changes from the page's datasets back through CaClientInfoService,
 * deletes the records of a dataset, and marks a client as opened for the logged-in user. saveData
 * and deleteSelectedMainData first pick their dataset with getDataSetName and read their options
 * from the parameter Map. For a new client, saveData stores the returned guid as strGuid and calls
 * openClientInfo, which records the opening on the service and writes the guid into the session
 * account.
 */
package com.pelvetor.cg.clientadmin.view;

import com.pelvetor.cg.clientadmin.biz.CaClientInfoService;
import com.pelvetor.cg.clientadmin.model.CaCorp;
import com.pelvetor.cg.clientadmin.model.CaFamilyPeople;
import com.pelvetor.cg.clientadmin.model.CaFarmerCreditStatus;
import com.pelvetor.cg.clientadmin.model.CaIndividual;
import com.pelvetor.common.helper.SessionHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.evnoto.framework.security.Account;
import org.evnoto.view.DataResolver;
import org.evnoto.view.DataSet;

public class CaClientInfoDataResolver implements DataResolver{

	private CaClientInfoService caClientInfoService;
	
	public CaClientInfoService getCaClientInfoService() {
		return caClientInfoService;
	}

	public void setCaClientInfoService(CaClientInfoService caClientInfoService) {
		this.caClientInfoService = caClientInfoService;
	}

	public Object execute(Map dataSetMap, Object parameter) throws Exception {
		return null;
	}

	/**
	 * Checks run in order and each match overwrites the previous one. With both dsOneCaCorp and
	 * dsCaCorp present the result is dsCaCorp; with no known name the result is "".
	 */
	private String getDataSetName(Map dataSetMap){//确定 dataSetMap 中要处理的数据集名称，后面的判断优先
		String dsName="";
		
		if(dataSetMap.containsKey("dsOneCaCorp")){
			dsName="dsOneCaCorp";
		}
		if(dataSetMap.containsKey("dsOneCaIndividual")){
			dsName="dsOneCaIndividual";
		}
		if(dataSetMap.containsKey("dsOneCaFarmerCreditStatus")){
			dsName="dsOneCaFarmerCreditStatus";
		}
		if(dataSetMap.containsKey("dsOneCaFamilyPeople")){
			dsName="dsOneCaFamilyPeople";
		}
		if(dataSetMap.containsKey("dsCaCorp")){
			dsName="dsCaCorp";
		}
		if(dataSetMap.containsKey("dsCaIndividual")){
			dsName="dsCaIndividual";
		}
		if(dataSetMap.containsKey("dsCaFarmerCreditStatus")){
			dsName="dsCaFarmerCreditStatus";
		}
			
		return dsName;
	}
	
	public void saveData(Map dataSetMap, Object parameter) throws Exception {
		
		String creatorGuid=new SessionHelper().getUserGUID();//用户的GUID
		String clientGuid=((Map)parameter).get("ClientGuid").toString();//客户对应的GUID
		String dataClientType=((Map)parameter).get("DataClientType").toString();//客户类型
		
		String dsName=getDataSetName(dataSetMap);
		DataSet dataset=(DataSet) dataSetMap.get(dsName);
		
		Object object=null;
		// Only the first record is used; an empty dataset leaves object null, which skips every
		// save of the main record.
		if(dataset.getRecords().size()!=0){
			object=dataset.getRecords().iterator().next();	
		}
		
		if(dsName.equals("dsOneCaCorp") && object!=null){
			((CaCorp)object).setClientGuid(clientGuid);
		}
		
		if(dsName.equals("dsOneCaIndividual") && object!=null){
			((CaIndividual)object).setClientGuid(clientGuid);
		}
	
		// The farmer branch saves the record, then passes each family-member record with its
		// record state to saveOrDeleteFamilyPeople. It returns early, so a new farmer is not
		// opened here.
		if(dsName.equals("dsOneCaFarmerCreditStatus")){
			if(object!=null){
				((CaFarmerCreditStatus) object).setClientGuid(clientGuid);
				caClientInfoService.save(object, dataClientType, creatorGuid);	
			}
			//根据家庭成员表,也做相应的保存
			DataSet dsFamily=(DataSet)dataSetMap.get("dsCaFamilyPeople");
			if(dsFamily!=null && dsFamily.getRecords().size()>0){
				Iterator iterator=dsFamily.getRecords().iterator();
				while(iterator.hasNext()){
					Object record=iterator.next();
					CaFamilyPeople caFamilyPeople=(CaFamilyPeople)record;
					// Records in state 300 are not linked to the farmer object; every other record
					// is pointed at it before being passed on.
					if(dsFamily.getRecordState(record) != 300){
						caFamilyPeople.setCaFarmerCreditStatus((CaFarmerCreditStatus)object);
					}
					caClientInfoService.saveOrDeleteFamilyPeople(caFamilyPeople, dsFamily.getRecordState(record));
				}
			}
			return;
		}
		
		if(object!=null){
			String newClientGuid=caClientInfoService.save(object, dataClientType, creatorGuid);	
			// An empty ClientGuid marks a first save. strGuid must be put into the map before
			// openClientInfo runs, because that method reads it from the same map.
			if(clientGuid==null || clientGuid.length()==0){//第一次进行保存，打开该新对象
				((Map)parameter).put("strGuid",newClientGuid);
				openClientInfo(dataSetMap, parameter);
			}
		}
		
	}

	public Object deleteSelectedMainData(Map dataSetMap, Object parameter) throws Exception {//删除选中的客户

		String dsName=getDataSetName(dataSetMap);
		DataSet dsInfo=(DataSet)dataSetMap.get(dsName);
		
		String clientType=((Map)parameter).get("DataClientType").toString();//客户类型
		String fullDelete=((Map)parameter).get("FullDelete").toString();
		int count=0;
		// Every record of the chosen dataset is deleted from an array copy, with one service call
		// each. The count reaches the record total only if no delete throws.
		Object[] clientInfos=dsInfo.getRecords().toArray();
	
		for(int i=0;i<clientInfos.length;i++){
			String strGuid="";
			if(dsName.equals("dsCaCorp") || dsName.equals("dsOneCaCorp")){
				CaCorp caCorp=(CaCorp)clientInfos[i];
				strGuid=caCorp.getStrGuid();
			}
			if(dsName.equals("dsCaIndividual") || dsName.equals("dsOneCaIndividual")){
				strGuid=((CaIndividual)clientInfos[i]).getStrGuid();
			}
			if(dsName.equals("dsCaFarmerCreditStatus") || dsName.equals("dsOneCaFarmerCreditStatus")){
				strGuid=((CaFarmerCreditStatus)clientInfos[i]).getStrGuid();
			}
			// FullDelete becomes true only for the text "true" in any letter case; any other value
			// gives false.
			caClientInfoService.delete(strGuid, clientType,new Boolean(fullDelete).booleanValue());
			count++;
		}
		//结束页面显示
		Map outParameters = new HashMap();
		// With three records deleted, the message reads "3 条数据被成功删除!".
		outParameters.put("$message", count + " 条数据被成功删除!");
		return outParameters;
	}
	
	/*
	 * 打开 parameter 中 strGuid 指定的客户，并记录到当前登录账号
	 * */
	public void openClientInfo(Map dataSetMap, Object parameter) throws Exception {
		String loginedUserGuid =new SessionHelper().getUserGUID();//用户的GUID
		String clientType=((Map)parameter).get("DataClientType").toString();//客户类型
		String strGuid = ((Map)parameter).get("strGuid").toString();
		
		caClientInfoService.openClientInfo(loginedUserGuid,strGuid);
	
		
		// The account is changed and then stored back under LOGIN_USER, so the session holds the
		// newly opened client guid.
		Account account = new SessionHelper().getAccount();
		account.setOpenedClientGuid(strGuid);
		SessionHelper.setValue(SessionHelper.LOGIN_USER, account);
	}
}
