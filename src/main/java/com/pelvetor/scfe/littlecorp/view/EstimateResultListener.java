/*
 * Loads the estimate result for a file from RationEstimateService and copies it into the dataset.
 * The client type always comes from SoftType, never from a dataset parameter.
 */
package com.pelvetor.scfe.littlecorp.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.gradecredit.biz.RationEstimateService;

//取得分数
public class EstimateResultListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String fileGuid = dataset.parameters().getString("FileGUID");
		String softType = dataset.parameters().getString("SoftType");
		int dataType = dataset.parameters().getInt("DataType");
		String clientType=FileInfoHelper.getClientType(softType);
		// An empty FileGUID or -1 falls back to the file opened for this SoftType.
		if(fileGuid.length()==0||fileGuid.equals("-1")){
			fileGuid=BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid", fileGuid);
		}
		RationEstimateService svr = new RationEstimateService();
		Dataset gradeRet=svr.getEstimateResult(fileGuid, softType, clientType);
		DatasetHelper.copyDataset(gradeRet, dataset);
		// Returns false after the copy, because the dataset already holds the result.
		return false;
	}
}
