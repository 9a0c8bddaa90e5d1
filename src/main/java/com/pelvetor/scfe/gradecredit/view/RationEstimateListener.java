/*
 * Loads grade standard input rows before the dataset loads. Depending on DataType it either
 * initializes the grade standard record or recomputes the credit grade. It then fetches the input
 * for the file with operator type "1" and the same DataType, and copies it into the dataset.
 */
package com.pelvetor.scfe.gradecredit.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.gradecredit.biz.RationEstimateService;

public class RationEstimateListener extends AbstractDatasetListener
{
    @Override
    public boolean beforeLoadData(Dataset dataset) throws Exception
    {
        String fileGuid = dataset.parameters().getString("FileGUID");
        String softType = dataset.parameters().getString("SoftType");
        int dataType = dataset.parameters().getInt("DataType");

        String clientType = FileInfoHelper.getClientType(softType);
        ClientGradeService clientGradeService = new ClientGradeService();
        //DataType为2时初始化评级输入记录，否则计算授信评级
        if (dataType==2)
            clientGradeService.initGradeStandardRecord(fileGuid);
        else
            new RationEstimateService().computeCreditGrade(fileGuid,softType,clientType);

        // The fetch comes after the init or compute step, so the copied rows include its result.
        Dataset dsSource = clientGradeService.getGradeStandardInput(fileGuid,"1",dataType);
        DatasetHelper.copyDataset(dsSource,dataset);
        return false;
    }
}
