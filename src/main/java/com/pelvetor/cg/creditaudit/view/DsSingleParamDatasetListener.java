/*
 * Fills the single-parameter dataset itself. It prepares records and data through
 * SingleParamService, fetches the rows with getData and copies them into the dataset being loaded.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.creditaudit.biz.SingleParamService;

public class DsSingleParamDatasetListener extends AbstractDatasetListener{
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception
	{
		String clientGUID = dataset.parameters().getString("ClientGUID");
		String fileGUID = dataset.parameters().getString("FileGUID");
		int dataType = dataset.parameters().getInt("DataType");
		
		//进入系统自动初始化一下数据
		SingleParamService singleParamService = new SingleParamService();
		//添加空白行用于录入
		singleParamService.initRecord(clientGUID,fileGUID,dataType,false);
		singleParamService.initData(fileGUID,dataType,false); 

		// The rows are read through the service for client, file and DataType, not through the
		// dataset's own query.
		Dataset dsSource = singleParamService.getData(clientGUID,fileGUID,dataType);
		DatasetHelper.copyDataset(dsSource,dataset);
		// Returns false after the copy, where the other listeners in this package return true.
		return false;
	}
}
