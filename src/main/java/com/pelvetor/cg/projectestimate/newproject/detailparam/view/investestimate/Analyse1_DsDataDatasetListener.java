/*
 * Loads the guideline analysis rows by hand. getGuidelineAnalyseData supplies the rows for the
 * chosen file, and they are copied into this dataset. Returning false stops the normal load, as it
 * does in the other listeners here. An empty soft type falls back to "12".
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.investestimate;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.InvestEstimateService;

public class Analyse1_DsDataDatasetListener extends AbstractDatasetListener {
	
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		// 获取参数
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));

		if (softType == null || softType.length() == 0) {softType = "12";}
		
		// If FileGuid is missing, empty or "-1", the file open for the soft type is used, and its
		// GUID is written back to the parameters.
		if (fileGuid == null || fileGuid.equals("-1") || fileGuid.length() == 0) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid", fileGuid);
		}

		InvestEstimateService biz = new InvestEstimateService();
		Dataset dsData = biz.getGuidelineAnalyseData(fileGuid);  //获取指标分析数据
		DatasetHelper.copyDataset(dsData, dataset);
		return false;
	}
}
