/*
 * Wraps CostFeeDao for cost and fee records, first turning softType into a client type GUID
 * through FileInfoHelper and ClientTypeHelper. That GUID picks the data type passed to the DAO.
 * One pair of client types uses "6", with records per product; another pair uses "8", for which
 * initRecord and initData clear the product GUID. getFirstProductGuid supplies a default product
 * for the first pair.
 */
package com.pelvetor.cg.corpestimate.actualitydata.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.actualitydata.dao.CostFeeDao;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.statisticadmin.biz.ClientTypeHelper;

public class CostFeeService {
	
	public void initRecord(String fileGuid, String softType, String productGuid) throws Exception{
		String clientTypeGuid = ClientTypeHelper.getClientTypeGuid(FileInfoHelper.getClientType(softType));
		// A client type in neither pair leaves dataType empty, and the DAO is still called with
		// it.
		String dataType = "";
		CostFeeDao costFeeDao = new CostFeeDao();
		
		if (clientTypeGuid.equals("50b44f24-667f-432c-acab-33851caa1bbd") || clientTypeGuid.equals("e8baed49-1914-4724-a4ab-29ca4a1682ab")) {
			dataType = "6";
		}
		if (clientTypeGuid.equals("b7651bcf-bd07-4c80-a11b-38663b4f1695") || clientTypeGuid.equals("1b62141f-790c-4b79-91dd-b978bf160f96")) {
			dataType = "8";
			productGuid ="";
		}
		costFeeDao.initRecord(fileGuid, dataType, softType, clientTypeGuid, productGuid);
	}
	
	public void initData(String fileGuid, String softType, String productGuid, String years, String clientGuid,boolean isForce) throws Exception{
		String clientTypeGuid = ClientTypeHelper.getClientTypeGuid(FileInfoHelper.getClientType(softType));
		String dataType = "";
		CostFeeDao costFeeDao = new CostFeeDao();
        String sourceProductGuid = "";
		
		if (clientTypeGuid.equals("50b44f24-667f-432c-acab-33851caa1bbd") || clientTypeGuid.equals("e8baed49-1914-4724-a4ab-29ca4a1682ab")) {
			dataType = "6";
			// For data type 6 the source product is looked up first; when none is found, nothing
			// is initialized.
			sourceProductGuid = costFeeDao.getCorpStaticsProductGuid(productGuid, softType);
			if (sourceProductGuid.equals(""))
			{
				return;
			}
		}
		
		if (clientTypeGuid.equals("b7651bcf-bd07-4c80-a11b-38663b4f1695") || clientTypeGuid.equals("1b62141f-790c-4b79-91dd-b978bf160f96")) {
			dataType = "8";
			productGuid ="";
		}
		costFeeDao.initData(fileGuid, dataType, softType,  clientTypeGuid, productGuid,sourceProductGuid,  years,  clientGuid, isForce);
	}
	
	public Dataset getData(String fileGuid, String softType, String productGuid) throws Exception {
		String clientTypeGuid = ClientTypeHelper.getClientTypeGuid(FileInfoHelper.getClientType(softType));
		// Unlike initRecord and initData, any client type outside the second pair reads data type
		// 6, and productGuid is passed unchanged even for data type 8.
		String dataType = "6"; 
		if (clientTypeGuid.equals("b7651bcf-bd07-4c80-a11b-38663b4f1695") 
				|| clientTypeGuid.equals("1b62141f-790c-4b79-91dd-b978bf160f96")) {
			dataType = "8";	
		}	
		return new CostFeeDao().getData(fileGuid, dataType, softType, productGuid);
	}

	
	public String getFirstProductGuid(String productGuid,String fileGuid, String softType) throws Exception {
		String clientTypeGuid = ClientTypeHelper.getClientTypeGuid(FileInfoHelper.getClientType(softType));
		if (clientTypeGuid.equals("50b44f24-667f-432c-acab-33851caa1bbd") 
				|| clientTypeGuid.equals("e8baed49-1914-4724-a4ab-29ca4a1682ab")) { 
			// Only an empty productGuid is replaced, with record 0's strGuid when the product
			// dataset has any visible record; otherwise the empty string is returned. A given
			// GUID, or any client type outside the first pair, comes back as passed.
			if (productGuid.length() <= 0) {
				Dataset dsProduct = new CostFeeDao().getProductInfoInCostStatistic(fileGuid, softType);
				if (DatasetHelper.getVisibleCount(dsProduct) >0) {
					productGuid = DatasetHelper.getRecord(dsProduct, 0).getString("strGuid");
				}
			}	
		}
		return productGuid;
	}
	
	public Dataset getProductInfoInSellStatus(String fileOrClientGuid, String softType,long sort) throws Exception{
		return new CostFeeDao().getProductInfoInSellStatus(fileOrClientGuid, softType, sort);
	}

	public Dataset getProductInfoInCostStatistic(String fileOrClientGuid, String softType) throws Exception{
		return new CostFeeDao().getProductInfoInCostStatistic(fileOrClientGuid, softType);
	}
}
