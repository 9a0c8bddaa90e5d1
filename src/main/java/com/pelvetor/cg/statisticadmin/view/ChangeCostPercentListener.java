/*
 * Sets a dataset's SQL just before it loads, using its id and its ClientGUID, FileGUID, DataType,
 * ProductGUID, SoftType and ClientType parameters. For dsCommonDataInput it resolves the client
 * type and its GUID and writes both back into the parameters. It may return early, and for
 * DataType 6 it seeds statistic, product cost and cost-percent records through the services before
 * building the query. For dsProduct it lists products from es_Cost_ProductInfo by FileGuid.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.statisticadmin.biz.ChangeCostPercentService;
import com.pelvetor.cg.statisticadmin.biz.ClientTypeHelper;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;

public class ChangeCostPercentListener extends AbstractDatasetListener{
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String clientGUID = dataset.parameters().getString("ClientGUID");
		String fileGUID = dataset.parameters().getString("FileGUID");
		int dataType = dataset.parameters().getInt("DataType");
		String productGUID = StringHelper.toValidString(dataset.parameters().getString("ProductGUID"));
		String softType = dataset.parameters().getString("SoftType");
		
		String sql = "";
		if(dataset.getId().equals("dsCommonDataInput")){
			String clientType = dataset.parameters().getString("ClientType");
			// An empty or missing ClientType is derived from SoftType, and the resolved value is
			// stored back so that later reads see it.
			if(clientType==null || clientType.equals("")){
				clientType = FileInfoHelper.getClientType(softType);	
			}
			dataset.parameters().setValue("ClientType",clientType);
			
			String clientTypeGUID = ClientTypeHelper.getClientTypeGuid(clientType);
			// Type 3 uses the literal "3" in place of the GUID looked up through ClientTypeHelper.
			if(clientType.equals("3")){
				clientTypeGUID = "3";
			}
			dataset.parameters().setValue("ClientTypeGUID",clientTypeGUID);
			
			// For type 1 with no product, returning here leaves the dataset's SQL unchanged and
			// skips the seeding below.
			if(clientType.equals("1")){
				if(productGUID==null || productGUID.length()==0)
				return true;
			}
			
			String years = dataset.parameters().getString("Years");
			StatisticAdminService statisticAdminService = new StatisticAdminService();
			// The statistic record and product cost data are initialized first. Then one of three
			// cost-percent initializers runs, chosen by client type.
			if(dataType==6){
				//初始化统计记录
				statisticAdminService.initStatisticRecord(clientGUID,dataType,clientTypeGUID,productGUID,false,fileGUID);
				//初始化产品成本数据
				statisticAdminService.initProductCostData(softType,clientGUID, fileGUID, productGUID, years, false);
				ChangeCostPercentService changeCostPercentService = new ChangeCostPercentService();
				if(clientType.equals("1")){//软件运营型
					changeCostPercentService.initChangeCostPercentData(fileGUID, String.valueOf(dataType), softType,productGUID,years);
				}
				else if(clientType.equals("3")){//管理型企业
					changeCostPercentService.initChangeCostPercentData3(fileGUID, String.valueOf(dataType), softType,years);
				}
				else{
					changeCostPercentService.initChangeCostPercentData2(fileGUID, String.valueOf(dataType), softType,years);
				}
			}						
			
			// A FileGUID longer than two characters selects the per-file software table; only type
			// 1 also narrows the query to one product.
			if(fileGUID.length()>2){	//se
				sql = "select * from es_CommonDataInput_Software "
					+" where FileGuid=:FileGuid and DataType=:DataType ";
				if(clientType.equals("1")){
					sql += " and ProductGUID=:ProductGUID";
				}
				
				sql += " order by ID";
			}
			else{	//ee
				sql = "select * from "
					+" es_CommonDataInput "
					+" where ClientGUID=:ClientGUID and DataType=:DataType "
					+" and ProductGUID=:ProductGUID"
					+" order by ID";
			}
		}
		
		//产品表
		else if(dataset.getId().equals("dsProduct")){
			sql = "select strGUID,Name as ProjectName from es_Cost_ProductInfo where FileGuid=:FileGuid";
		}
		((SqlDataset)dataset).setSql(sql);
		return true;
	}
}
