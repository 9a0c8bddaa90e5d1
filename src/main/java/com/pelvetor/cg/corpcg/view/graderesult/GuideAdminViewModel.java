/*
 * When getState() returns 1, every dataset is given a FileGUID parameter before loading: the
 * session's opened client is resolved, then this user's open file for that client. An empty client
 * or file GUID stops initialisation with an exception.
 */
package com.pelvetor.cg.corpcg.view.graderesult;

import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class GuideAdminViewModel extends OceanViewModel {
    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);

        // No dataset id is compared, so the parameter goes to every dataset.
        if (this.getState() == 1) {
            SessionHelper sessionHelper = new SessionHelper();
            String userGUID = sessionHelper.getUserGUID();
            FileAdminService fileAdminService = new FileAdminService();
            String cliengGuid = sessionHelper.getOpenedClientGuid();
            if (cliengGuid.equals(""))
                throw new Exception("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
            // The client check must pass first, since the client GUID keys this lookup.
            String fileGuid = fileAdminService.getOpenFileGUID(userGUID, cliengGuid, 1);
            if (fileGuid.equals(""))
                throw new Exception("没有选择待操作的文件，请先进入文件管理中选择要操作的文件！");
            dataset.parameters().setString("FileGUID", fileGuid);
        }
    }
}
