/*
 * Prepares the dsClientInfo dataset, and only in view state 1: it settles the client and file from
 * the dataset parameters, or else from the session, then has FlowFund initialise client
 * information for that file.
 */
package com.pelvetor.cg.financing.view;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.financing.biz.FlowFund;
import com.pelvetor.common.helper.SessionHelper;

public class BasicInfoViewModel extends DefaultViewModel {

	/**
	 * 初始化主数据集
	 */
	@Override
	protected void initDataset(ViewDataset dataset)
			throws Exception {
		if (getState() == 1
				&& dataset.getId().equals("dsClientInfo")) {
			String strClientGUID = dataset.parameters().getString("ClientGUID");
			String strFileGUID = dataset.parameters().getString("FileGUID");
			// If either GUID is missing, both are replaced, so a supplied ClientGUID is discarded
			// when FileGUID is empty. The file is the session client's open file for soft type 6,
			// and the resolved pair is written back to the parameters.
			if (StringHelper.isEmpty(strClientGUID)
					|| StringHelper.isEmpty(strFileGUID)) {
				SessionHelper helper = new SessionHelper();
				String strUserGUID = helper.getUserGUID();
				strClientGUID = helper.getOpenedClientGuid();
				FileAdminService service = new FileAdminService();
				strFileGUID = service.getOpenFileGUID(strUserGUID,
						strClientGUID,6);
				dataset.parameters().setValue("ClientGUID", strClientGUID);
				dataset.parameters().setValue("FileGUID", strFileGUID);
			}
			if (StringHelper.isEmpty(strFileGUID))
				throw new Exception("没有选择待操作的文件，请先进入文件管理中选择要操作的文件！");
			FlowFund flowFund = new FlowFund();
			flowFund.setFileGUID(strFileGUID);
			flowFund.initClientInfo(strClientGUID, strFileGUID);
		}
	}

}
