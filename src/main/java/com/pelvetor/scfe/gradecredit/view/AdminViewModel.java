/*
 * Guards the main view as its controls are set up: after the base setup it reads SoftType from the
 * request context and checks the session for it. It then checks that the client type resolved for
 * that SoftType passes the project-type check against "1".
 */
package com.pelvetor.scfe.gradecredit.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

/**
 * 分户信贷营销主界面
 */
public class AdminViewModel extends AbstractViewModel {
    @Override
    protected void initControl(Control control) throws Exception {
        super.initControl(control);
       //验证模块的客户类型
        QuickClickContext context = QuickClickContext.getContext();
        String softType = context.getParameter("SoftType");
        //检查用户会话
        ExceptionHelper.checkSession(softType);
        String clientType = FileInfoHelper.getClientType(softType);
        ExceptionHelper.checkCorpEstimateProjectType(clientType,"1");
    }
}
