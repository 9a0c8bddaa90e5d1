/*
 * Before the turnover-days dataset loads, resolves the file id, using the project's open file when
 * the parameter is empty or -1, and writes it back to the parameters. It then has the service
 * create the records and load their data for that file.
 */
package com.pelvetor.scfe.statisticdata.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.scfe.statisticdata.biz.TurnOverDaysService;

public class TurnOverDaysListener extends AbstractDatasetListener {

	public TurnOverDaysListener() {
		super();
	}

	public boolean beforeLoadData(Dataset ds) throws Exception {
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
				
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
				
		// 如果企业评际-数据库管理的正确性有待检验，以企业评际-数据库管理窗口已打开的文件为基准
		if (fileGuid==null || fileGuid.length()==0 || fileGuid.equals("-1")) {
			//取项目当前打开着的文件
			fileGuid = BizHelper.getOpenFileGuid(softType);
			ds.parameters().setValue("FileGuid", fileGuid);
		}
		
		//初始化记录
		TurnOverDaysService trunOverDaysService = new TurnOverDaysService();
		// Records are created before data is loaded into them. This service takes file, soft type,
		// data type in that order, unlike the other listeners' services.
		trunOverDaysService.initRecord(fileGuid, softType, dataType);
		//初始化载入数据
		trunOverDaysService.initData(fileGuid, softType, dataType);
		
		return true;
	}

}
