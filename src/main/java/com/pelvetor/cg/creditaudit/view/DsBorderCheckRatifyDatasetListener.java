/*
 * Runs before dsBorderCheckRatify loads. It calls BorderCheckRatifyService's initRecord for the
 * client and file, then initData for the file, both with false, and returns true so the regular
 * load follows.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.creditaudit.biz.BorderCheckRatifyService;

public class DsBorderCheckRatifyDatasetListener extends AbstractDatasetListener{
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception
	{
		//读入参数表
		String clientGUID = dataset.parameters().getString("ClientGUID");
		String fileGUID = dataset.parameters().getString("FileGUID");
		//添加空白行用于录入
		BorderCheckRatifyService borderCheckRatifyService = new BorderCheckRatifyService();
		borderCheckRatifyService.initRecord(clientGUID,fileGUID,false);
		borderCheckRatifyService.initData(fileGUID,false);
		return true;
	}
}
