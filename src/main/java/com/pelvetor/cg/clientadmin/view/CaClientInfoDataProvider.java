/*
 * Data provider that fills view datasets with client records by delegating to the injected
 * CaClientInfoService. Query parameters come from dataSet.getParameters(), read as a Map, and each
 * result object is added as a record. In getClientInfo and getFamilyPeople, failures are printed
 * and then rethrown so the view still sees them.
 */
package com.pelvetor.cg.clientadmin.view;

import com.pelvetor.cg.clientadmin.biz.CaClientInfoService;
import com.pelvetor.cg.clientadmin.model.CaFarmerCreditStatus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.evnoto.view.DataProvider;
import org.evnoto.view.DataSet;

public class CaClientInfoDataProvider implements DataProvider{

	private CaClientInfoService caClientInfoService;
	
	public CaClientInfoService getCaClientInfoService() {
		return caClientInfoService;
	}

	public void setCaClientInfoService(CaClientInfoService caClientInfoService) {
		this.caClientInfoService = caClientInfoService;
	}

	public void execute(DataSet dataSet) throws Exception {
		
	}

	public void query(DataSet dataSet) throws Exception {//客户档案列表查询方法
		caClientInfoService.searchClientInfo(dataSet);
	}

	public void getClientInfo(DataSet dataSet) throws Exception{   //通过传入的类型决定获取客户哪方面的基本信息，个体户、公司客户、农户。
		// Both DataClientType and strGuid must be present; a missing key makes toString throw
		// NullPointerException before the try block is reached.
		String clientType=((Map)dataSet.getParameters()).get("DataClientType").toString();//客户类型
		String strGuid = ((Map)dataSet.getParameters()).get("strGuid").toString();//某一个客户对象guid
		
		try{
			// A non-empty guid adds every object of the returned list as a record; an empty guid
			// adds the single object from getOneClientInfo.
			if(strGuid!=null && !strGuid.equals("")){
				List clientInfos=caClientInfoService.getClientInfo(strGuid,clientType);
				for(int i=0;i<clientInfos.size();i++){
					dataSet.addRecord(clientInfos.get(i));
				}				
			}else{
				dataSet.addRecord(caClientInfoService.getOneClientInfo(strGuid,clientType));
			}
		}catch(Exception e){
			e.printStackTrace();		
			throw e;
		}
	}
	
	public void getFamilyPeople(DataSet dataSet) throws Exception{
		String strGuid = ((Map)dataSet.getParameters()).get("strGuid").toString();//某一个农户客户对象guid
		try{
			// Type code "3" is passed and the result is cast to the farmer record. A null result
			// leaves the dataset empty; otherwise each member of its family set becomes one
			// record.
			CaFarmerCreditStatus caFarmerCreditStatus=(CaFarmerCreditStatus)caClientInfoService.getOneClientInfo(strGuid, "3");
			if(caFarmerCreditStatus!=null){
				Set caFamilyPeoples=caFarmerCreditStatus.getCaFamilyPeoples();
				Iterator itera=caFamilyPeoples.iterator();
				while(itera.hasNext()){
					dataSet.addRecord(itera.next());
				}
			}	
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	public void getFarmerHistoryCreditInfo(DataSet dataSet) throws Exception{
	}
}
