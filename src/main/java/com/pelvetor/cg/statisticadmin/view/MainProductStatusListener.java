/*
 * Before the main-product dataset loads, registers the listed years and sets up the statistic
 * record for data type 21. It then initialises the main-product data for each year without
 * forcing. Before an update the strGUID field gets a value.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;

public class MainProductStatusListener extends AbstractDatasetListener {

	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String clientGUID=StringHelper.toValidString(dataset.parameters().getValue("ClientGUID"));
		int dataType=21;
		String years = dataset.parameters().getString("Years");
		String[] arrYear=StringHelper.split(years,",");
		
		StatisticAdminService statisticAdminService=new StatisticAdminService();	
		statisticAdminService.initStatisticYear(arrYear);	
		// The record setup is forced only when the file GUID is empty, so a load keyed by file
		// does not force it.
		statisticAdminService.initStatisticRecord(clientGUID, dataType, StringHelper.isEmpty(fileGuid),fileGuid);
		for (int i=0;i<arrYear.length;i++){
			statisticAdminService.initMainProductData(clientGUID, arrYear[i], false, fileGuid);
		}
		return true;
	}
	
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		DatasetHelper.setGuidFieldValue(dataset, "strGUID");
		return true;
	}
	
}
