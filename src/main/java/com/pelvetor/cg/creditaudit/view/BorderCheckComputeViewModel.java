/*
 * Prepares the dsBorderCheckCompute dataset by putting the session's opened client GUID and a file
 * GUID into its parameters. A FileGUID already in the parameters is kept. Otherwise the file this
 * user has open for that client is looked up. A missing client or file stops initialisation with a
 * message.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

public class BorderCheckComputeViewModel extends DefaultViewModel{
	@Override
    protected void initDataset(ViewDataset dataset) throws Exception
    {
        super.initDataset(dataset);

        if(dataset.getId().equals("dsBorderCheckCompute"))
        {
        	//获取当前操作的客户信息的客户GUID
        	SessionHelper sessionHelper = new SessionHelper();
        	String clientGuid = sessionHelper.getOpenedClientGuid();
			if(clientGuid.equals(""))
			{
				throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
			}
			dataset.parameters().setString("ClientGUID",clientGuid);
			//获取当前打开的文件的信息
			String fileGUID = dataset.parameters().getString("FileGUID");
			if(StringHelper.isEmpty(fileGUID))
			{
				//没有获取到文件GUID的话，取当前打开的文件信息
				String userGuid = sessionHelper.getUserGUID();
				FileAdminService fileAdminService = new FileAdminService();
				// The 10 passed here is the same value the other views in this package use to find
				// the open file.
				fileGUID = fileAdminService.getOpenFileGUID(userGuid,clientGuid,10);
				dataset.parameters().setString("FileGUID",fileGUID);
			}
			// Checked again after the lookup because it can still come back empty.
			if(StringHelper.isEmpty(fileGUID))
			{
				throw new CommonRuntimeException("没有打开的文件，请先进入文件管理中选择要打开的文件！");
			}
        }
    }
}
