/*
 * Fills the grade standard dataset from the service instead of a normal load. The FileGUID,
 * OperatorType and DataType parameters, set by the view model, select the input rows, which are
 * then copied into the dataset being loaded.
 */
package com.pelvetor.cg.corpcg.view.clientestimate;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;

public class DsGradeStandardDatasetListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String fileGUID = dataset.parameters().getString("FileGUID");
		String operatorType = dataset.parameters().getString("OperatorType");
		int dataType = dataset.parameters().getInt("DataType");
		
		ClientGradeService clientGradeService = new ClientGradeService();
		Dataset ds = clientGradeService.getGradeStandardInput(fileGUID, operatorType, dataType);
		DatasetHelper.copyDataset(ds, dataset);
		
		return false;
	}

}
