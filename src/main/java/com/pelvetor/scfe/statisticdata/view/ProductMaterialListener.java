/*
 * Before the product-material dataset loads, fills in FileGuid with the project's currently open
 * file when the parameter is empty or -1, then lets the load go ahead.
 */
package com.pelvetor.scfe.statisticdata.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;

public class ProductMaterialListener extends AbstractDatasetListener {

	public ProductMaterialListener() {
		super();
	}

	public boolean beforeLoadData(Dataset ds) throws Exception {
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
				
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
				
		// 如果企业评际-数据库管理的正确性有待检验，以企业评际-数据库管理窗口已打开的文件为基准
		if (fileGuid==null || fileGuid.length()==0 || fileGuid.equals("-1")) {
			//取项目当前打开着的文件
			fileGuid = BizHelper.getOpenFileGuid(softType);
			// Stored back into the parameters so the query that follows filters on the resolved
			// file.
			ds.parameters().setValue("FileGuid", fileGuid);
		}
				
		return true;
	}

}
