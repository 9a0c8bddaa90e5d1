/*
 * In state 1, puts the file GUID into the dsEstimateResult parameters, where
 * EstimateResultListener reads it. The GUID comes from the view properties passed by the client
 * view; failing that, it comes from the file open for the SoftType and is then kept in the
 * properties.
 */
package com.pelvetor.scfe.gradecredit.view;

import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;

/**
 * 评级输入项初始值处理
 */
public class EstimateResultViewModel extends AbstractViewModel
{
    @Override
    protected void initDataset(ViewDataset dataset) throws Exception
    {
        super.initDataset(dataset);

        if (getState() == 1 && "dsEstimateResult".equals(dataset.getId()))
        {
            //从客户视图传来的文件GUID
            String fileGUID = getFileGUID();
            dataset.parameters().setString("FileGUID", fileGUID);
        }
    }


    private String getFileGUID() throws Exception
    {
        String fileGUID = properties().getString("FileGUID");
        String softType = properties().getString("SoftType");

        if (StringHelper.isEmpty(fileGUID)) //不是从客户视图传来的，直接打开本界面
        {
            //获取打开的文件
            fileGUID = BizHelper.getOpenFileGuid(softType);
            // An empty result means no file is open, so the view stops with an error asking the
            // user to choose a file in file management first.
            if (fileGUID.equals("")) throw new CommonRuntimeException("没有选择待操作的文件，请先进入文件管理中选择要操作的文件！");
            properties().setString("FileGUID", fileGUID);
        }

        return fileGUID;
    }
}
