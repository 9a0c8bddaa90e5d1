/*
 * Loads the dataset from ClientGradeService's client grade score data for the file named in the
 * FileGUID parameter, copying the returned rows into it.
 */
package com.pelvetor.cg.corpcg.view.graderesult;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;

public class DsClientGradeScoreDatasetListener extends AbstractDatasetListener {

    @Override
    public boolean beforeLoadData(Dataset dataset) throws Exception {
        // FileGUID is the parameter key that the view models in this package set.
        String fileGUID = dataset.parameters().getString("FileGUID");
        Dataset dsSource = new ClientGradeService().getClientGradeScore(fileGUID);
        DatasetHelper.copyDataset(dsSource, dataset);
        // Returns false only after the copy has filled the dataset.
        return false;
    }
}
