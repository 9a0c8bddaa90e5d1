/*
 * Runs before the common data input dataset loads. It reads DataType, ClientGUID and FileGUID from
 * the parameters and calls CommonDataInputService's initRecord and then initData with them and the
 * flag false. It returns true so the normal load proceeds.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.creditaudit.biz.CommonDataInputService;

public class DsCommonDataInputDatasetListener extends AbstractDatasetListener{
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception
	{
		int dataType = dataset.parameters().getInt("DataType");
		//读入参数表
		String clientGUID = dataset.parameters().getString("ClientGUID");
		String fileGUID = dataset.parameters().getString("FileGUID");
		//添加空白行用于录入
		CommonDataInputService commonDataInputService = new CommonDataInputService();
		commonDataInputService.initRecord(clientGUID,fileGUID,dataType,false);
		commonDataInputService.initData(clientGUID,fileGUID,dataType,false);
		return true;
	}
}
