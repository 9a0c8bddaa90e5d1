/*
 * Supplies a dataset's rows before the framework loads them. Missing FileGuid and ClientType
 * parameters are filled from the currently open file and from the SoftType, and written back into
 * the dataset parameters. They then select the credit data that ClientCreditService returns, which
 * is copied into the dataset.
 */
package com.pelvetor.scfe.gradecredit.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.gradecredit.biz.ClientCreditService;

public class ClientCreditListener extends AbstractDatasetListener
{
    @Override
    public boolean beforeLoadData(Dataset dataset) throws Exception
    {
        String fileGuid = dataset.parameters().getString("FileGuid");
        String softType = dataset.parameters().getString("SoftType");


        // Null, empty and "-1" all count as no file chosen, so the file open for this SoftType is
        // used. Storing it back lets later reads of the parameter see the same value.
        if (fileGuid == null || fileGuid.length() == 0 || fileGuid.equals("-1"))
        {
            fileGuid = BizHelper.getOpenFileGuid(softType);
            dataset.parameters().setValue("FileGuid",fileGuid);
        }

        String clientType = dataset.parameters().getString("ClientType");
        if (clientType == null || clientType.length() == 0 || clientType.equals("-1"))
        {
            clientType = FileInfoHelper.getClientType(softType);
            dataset.parameters().setValue("ClientType",clientType);
        }

        Dataset dsSource = new ClientCreditService().getCreditData(fileGuid,softType,clientType);
        DatasetHelper.copyDataset(dsSource,dataset);
        return false;
    }
}
