/*
 * Fills the dataset with a file's grade-standard inputs for the requested DataType, read through
 * ClientGradeService with the fixed arguments "1" and 1. Before that, it makes sure a ClientType
 * is present.
 */
package com.pelvetor.scfe.littlecorp.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

/**
 * 农户评级
 */
public class FarmerGradeListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String fileGuid = dataset.parameters().getString("FileGUID");
		String softType = dataset.parameters().getString("SoftType");
		String clientType=dataset.parameters().getString("ClientType");
		int dataType = dataset.parameters().getInt("DataType");
		//set clientType
		if(clientType==null||clientType.length()==0){
			clientType=FileInfoHelper.getClientType(softType);
			dataset.parameters().setValue("ClientType", clientType);
		}

		ClientGradeService svr = new ClientGradeService();
		// The grade standard record is initialized for the file, then its inputs are read and
		// copied into the dataset.
		svr.initGradeStandardRecord(fileGuid);
		Dataset oneDs =svr.getGradeStandardInput(fileGuid, "1", dataType,1);
		DatasetHelper.copyDataset(oneDs, dataset);
		return false;
	}
}
