/*
 * Each time the view's controls are initialised, resolves the session's opened client and this
 * user's open file for it. It then finds the user's operator type on that file and has
 * ClientGradeService initialise the file's compute results.
 */
package com.pelvetor.cg.corpcg.view.graderesult;

import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class MainViewModel extends OceanViewModel {
    @Override
    protected void initControls() throws Exception {
        super.initControls();

        // 初始化文件的计算结果
        SessionHelper sessionHelper = new SessionHelper();
        String userGUID = sessionHelper.getUserGUID();
        FileAdminService fileAdminService = new FileAdminService();

        String cliengGuid = sessionHelper.getOpenedClientGuid();
        // Unlike the dataset view models, this runs with no state check and throws
        // CommonRuntimeException.
        if (cliengGuid.equals(""))
            throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
        String fileGuid = fileAdminService.getOpenFileGUID(userGUID, cliengGuid, 1);
        if (fileGuid.equals(""))
            throw new CommonRuntimeException("没有选择待操作的文件，请先进入文件管理中选择要操作的文件！");
        // The operator type is looked up by the user's true name, so the file GUID must already be
        // resolved.
        String operator = fileAdminService.getFileOperatorTypeByUser(fileGuid, sessionHelper.getTrueName());

        new ClientGradeService().initComputeResult(fileGuid, operator);
    }
}
