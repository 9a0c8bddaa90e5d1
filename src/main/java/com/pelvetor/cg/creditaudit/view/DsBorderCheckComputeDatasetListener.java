/*
 * Runs before dsBorderCheckCompute loads. It calls BorderCheckComputeService's initRecord for the
 * client and file, then initData for the file, both with the flag false, and returns true so the
 * normal load goes ahead.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.creditaudit.biz.BorderCheckComputeService;

public class DsBorderCheckComputeDatasetListener extends AbstractDatasetListener{
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception
	{
		//读入参数表
		String clientGUID = dataset.parameters().getString("ClientGUID");
		String fileGUID = dataset.parameters().getString("FileGUID");
		//添加空白行用于录入
		BorderCheckComputeService borderCheckComputeService = new BorderCheckComputeService();
		borderCheckComputeService.initRecord(clientGUID,fileGUID,false);
		borderCheckComputeService.initData(fileGUID,false);
		return true;
	}
}
