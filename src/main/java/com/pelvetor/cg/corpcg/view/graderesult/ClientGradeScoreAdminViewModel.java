/*
 * Before a dataset loads, and only while getState() returns 1, finds the client opened in the
 * session and this user's open file for it, then stores that file GUID as the dataset's FileGUID
 * parameter. It throws if either GUID is empty.
 */
package com.pelvetor.cg.corpcg.view.graderesult;

import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class ClientGradeScoreAdminViewModel extends OceanViewModel {
    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);

        // No dataset id is checked, so every dataset of the view gets the parameter.
        if (this.getState() == 1) {
            SessionHelper sessionHelper = new SessionHelper();
            String userGUID = sessionHelper.getUserGUID();
            FileAdminService fileAdminService = new FileAdminService();
            String cliengGuid = sessionHelper.getOpenedClientGuid();
            if (cliengGuid.equals(""))
                throw new Exception("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
            // This comes after the client check because the client GUID is a lookup key.
            String fileGuid = fileAdminService.getOpenFileGUID(userGUID, cliengGuid, 1);
            if (fileGuid.equals(""))
                throw new Exception("没有选择待操作的文件，请先进入文件管理中选择要操作的文件！");
            dataset.parameters().setString("FileGUID", fileGuid);
        }
    }
}
