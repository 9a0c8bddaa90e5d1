/*
 * Prepares only the dsNatureEstimate dataset, and only while getState() returns 1. It resolves the
 * session's client and this user's open file, stores the file GUID as the FileGUID parameter, and
 * asks ClientGradeService to initialise the nature estimate record for that file.
 */
package com.pelvetor.cg.corpcg.view.graderesult;

import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class NatureEstimateAdminViewModel extends OceanViewModel {
    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);

        // Any other dataset of the view gets only the base initialisation, so the record set-up
        // below runs only for the matching dataset.
        if (this.getState() == 1 && "dsNatureEstimate".equals(dataset.getId())) {
            SessionHelper sessionHelper = new SessionHelper();
            String userGUID = sessionHelper.getUserGUID();
            FileAdminService fileAdminService = new FileAdminService();
            String cliengGuid = sessionHelper.getOpenedClientGuid();
            if (cliengGuid.equals(""))
                throw new Exception("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
            String fileGuid = fileAdminService.getOpenFileGUID(userGUID, cliengGuid, 1);
            if (fileGuid.equals(""))
                throw new Exception("没有选择待操作的文件，请先进入文件管理中选择要操作的文件！");
            dataset.parameters().setString("FileGUID", fileGuid);
            // Reached only after both GUID checks pass, so an empty client or file stops the call
            // before any record is initialised.
            new ClientGradeService().initNatureEstimateInfoRecord(fileGuid);
        }
    }
}
