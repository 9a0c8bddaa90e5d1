/*
 * Fills the estimate result dataset before load. It reads FileGUID and SoftType from the dataset
 * parameters and resolves the client type from SoftType. It then asks RationEstimateService for
 * the estimate result and copies that into the dataset being loaded.
 */
package com.pelvetor.scfe.gradecredit.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.gradecredit.biz.RationEstimateService;

public class EstimateResultListener extends AbstractDatasetListener
{
    @Override
    public boolean beforeLoadData(Dataset dataset) throws Exception
    {
        // The key is FileGUID, the one EstimateResultViewModel writes, not the FileGuid key used
        // by ClientCreditListener.
        String fileGuid = dataset.parameters().getString("FileGUID");
        String softType = dataset.parameters().getString("SoftType");
        int dataType = dataset.parameters().getInt("DataType");

        String clientType = FileInfoHelper.getClientType(softType);
        Dataset dsSource = new RationEstimateService().getEstimateResult(fileGuid,softType,clientType);
        DatasetHelper.copyDataset(dsSource,dataset);
        return false;
    }
}
