/*
 * Prepares data before two datasets load. For "dsCommonDataInput" it reads the client, file, data
 * type, client type, product, software type, years and unit from the dataset parameters. It then
 * asks StatisticAdminService to set up the statistic record and, for some data types, per-year
 * data or product cost data. For "dsProduct" it replaces the dataset's SQL with a query chosen by
 * data type and file GUID. Before an update it gives the "strGUID" field a value.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;

public class DsCommonDataInputDatasetListener extends AbstractDatasetListener {

	/**
	 * Returning true lets the load go on, and the service calls finish before that happens.
	 */
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String clientGUID=StringHelper.toValidString(dataset.parameters().getString("ClientGUID"));
		String fileGUID=StringHelper.toValidString(dataset.parameters().getString("FileGUID"));
		int dataType=dataset.parameters().getInt("DataType");
		String clientTypeGUID=StringHelper.toValidString(dataset.parameters().getString("ClientTypeGUID"));
		String productGUID=StringHelper.toValidString(dataset.parameters().getString("ProductGUID"));
		String softType=StringHelper.toValidString(dataset.parameters().getString("SoftType"));
		
		if (dataset.getId().equals("dsCommonDataInput")){
			String years=dataset.parameters().getString("Years");
			String[] arrYear=StringHelper.split(years,",");
			int unit = dataset.parameters().getInt("Unit");
			StatisticAdminService statisticAdminService=new StatisticAdminService();
			// Data types 1, 10 and 11 pass neither client type nor product, 5, 6 and 8 pass both,
			// and every other type passes only the client type.
			switch (dataType){
			    case 1:
			    case 10:
			    case 11:
			    	statisticAdminService.initStatisticRecord(clientGUID,dataType,false,fileGUID);
			    break;
			    case 5:
			    case 6:
			    case 8:
			    	statisticAdminService.initStatisticRecord(clientGUID,dataType,clientTypeGUID,productGUID,false,fileGUID);
			   break;
			    
			    
			    default:
			    	statisticAdminService.initStatisticRecord(clientGUID,dataType,clientTypeGUID,false,fileGUID);
			}
			if ((dataType==7)||(dataType==8)||(dataType==10)||(dataType==11)||(dataType==12)){
				boolean force=false;
				// force is true only when no file GUID is given; for example, type 7 with an empty
				// FileGUID forces the data setup.
				if ((StringHelper.isEmpty(fileGUID))&&((dataType==7)||(dataType==8)||(dataType==10)||(dataType==11)||(dataType==12))){
					force=true;
				}
				// There is one initStatisticData call per entry in the comma-separated Years list,
				// so "2015,2016" gives two calls.
				for (int i=0;i<arrYear.length;i++){
					statisticAdminService.initStatisticData(clientGUID,dataType,productGUID,arrYear[i],force,fileGUID,unit,softType);
				}
			}
			if(dataType==6){
				statisticAdminService.initProductCostData(softType,clientGUID,fileGUID,productGUID,years,false);
			}
		} else if (dataset.getId().equals("dsProduct")){
			String sql="";
			// Type 5 lists DataType 2 rows of es_CommonDataInput for the client. Other types list
			// product info filtered by FileGuid when a file GUID is present, and by ClientGUID
			// otherwise.
			if (dataType==5){
				sql="select strGuid,ProjectName from es_CommonDataInput  where ClientGuid=:ClientGuid and DataType=2" ;
			}else{
				sql="select strGUID,Name as ProjectName from es_Cost_ProductInfo where ";
				if (fileGUID!=null&&fileGUID.length()>0){
					sql+=" FileGuid=:FileGuid";
				}else{
				    sql+=" ClientGUID=:ClientGUID";
				}
			}
			((SqlDataset)dataset).setSql(sql);
		}
		return true;
	}
	
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		// Sets the strGUID field through DatasetHelper before the update is allowed to proceed.
		DatasetHelper.setGuidFieldValue(dataset, "strGUID");
		return true;
	}
}
