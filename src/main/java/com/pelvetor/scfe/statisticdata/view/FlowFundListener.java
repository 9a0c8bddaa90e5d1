/*
 * Prepares the flow-fund dataset before it loads. It picks the file to use, falling back to the
 * project's open file when FileGuid is empty or -1. It then initialises the statistic record and
 * the flow-fund data for that file and data type, and lets the load continue.
 */
package com.pelvetor.scfe.statisticdata.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;
import com.pelvetor.scfe.statisticdata.biz.FlowFundService;

public class FlowFundListener extends AbstractDatasetListener {

	public FlowFundListener() {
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
		
		StatisticAdminService csAdmin = new StatisticAdminService();
		// DataType must parse as an integer. An empty or non-numeric value makes Integer.valueOf
		// throw NumberFormatException, so the load stops before the flow-fund service runs.
		csAdmin.initStatisticRecord("", Integer.valueOf(dataType).intValue(), false, fileGuid);
		
		FlowFundService flowFundService = new FlowFundService();
		flowFundService.initData(fileGuid, dataType, softType);
		
		return true;
	}

}
