/*
 * Runs before the multi-year dataset loads. It sets up years from CurrentYear and Term, then
 * prepares the file's records and data for the given DataType, and returns true so the normal load
 * runs.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.creditaudit.biz.MultiYearDataInputService;

public class DsMultiYearDataInputDatasetListener extends AbstractDatasetListener{
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception
	{
		//读入参数表
		String clientGUID = dataset.parameters().getString("ClientGUID");
		String fileGUID = dataset.parameters().getString("FileGUID");
		int currentYear = dataset.parameters().getInt("CurrentYear");
		int term = dataset.parameters().getInt("Term");
		// These four values and FileGUID must already be in the dataset parameters, since nothing
		// here supplies defaults.
		int dataType = dataset.parameters().getInt("DataType");
		
		//进入系统自动初始化一下数据
		MultiYearDataInputService multiYearDataInputService = new MultiYearDataInputService();
		
		//初始化年份和数据列
		multiYearDataInputService.initYear(currentYear,term);
		
		//添加空白行用于录入
		//如果是第一次打开那么就需要初始化数据
		multiYearDataInputService.initRecord(clientGUID,fileGUID,dataType,false);
		
		// Runs after initYear and initRecord, and, like initRecord, is given the flag false.
		multiYearDataInputService.initData(clientGUID,fileGUID,dataType,false); 
		return true;
	}
}
