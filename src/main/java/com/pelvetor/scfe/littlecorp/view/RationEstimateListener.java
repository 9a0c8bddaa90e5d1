/*
 * Prepares a file's grade-standard inputs, then copies them into the dataset and returns false. A
 * DataType of 2 only initializes the grade-standard record. Any other DataType first recomputes
 * the credit grade through EstimateGuideComputeService.
 */
package com.pelvetor.scfe.littlecorp.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.littlecorp.biz.EstimateGuideComputeService;

/**
 * 指标分析
 */
public class RationEstimateListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String fileGuid = dataset.parameters().getString("FileGUID");
		String softType = dataset.parameters().getString("SoftType");
		int dataType = dataset.parameters().getInt("DataType");
		String clientType=dataset.parameters().getString("ClientType");

		//set clientType
		if(clientType==null||clientType.length()==0){
			clientType=FileInfoHelper.getClientType(softType);
			dataset.parameters().setValue("ClientType", clientType);
		}
		ClientGradeService svr = new ClientGradeService();

		if(dataType==2){
			svr.initGradeStandardRecord(fileGuid);
		}else
			//new ratio estimate
			new EstimateGuideComputeService().computeCreditGrade(fileGuid,softType,clientType);

		// The read comes after either branch, so it sees the initialized record or the recomputed
		// grade.
		Dataset oneDs =svr.getGradeStandardInput(fileGuid, "1", dataType,1);
		DatasetHelper.copyDataset(oneDs, dataset);
		return false;
	}
}
