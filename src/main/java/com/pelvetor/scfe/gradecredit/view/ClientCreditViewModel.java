/*
 * Backs the credit output view with two actions that receive parameter sets. doDefault initializes
 * the record for a file and SoftType through ClientCreditService. doSave reads the FileGuid and
 * SoftType parameters of the dsCredit dataset.
 */
package com.pelvetor.scfe.gradecredit.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.scfe.gradecredit.biz.ClientCreditService;

/**
 * 参数化授信评级输出Model
 */
public class ClientCreditViewModel extends AbstractViewModel
{
    public ClientCreditViewModel()
    {
    }

    //执行SAVE操作
    public void doSave(ParameterSet inParams, ParameterSet outParams) throws Exception
    {
        ViewDataset dsCredit = getDataset("dsCredit");
        String fileGuid = dsCredit.parameters().getString("FileGuid");
        String softType = dsCredit.parameters().getString("SoftType");
    }

    //执行默认初始化操作
    public void doDefault(ParameterSet inParams, ParameterSet outParams) throws Exception
    {
        // Missing parameters pass through null2String before initRecord is called.
        String fileGuid = StringHelper.null2String(inParams.getString("FileGuid"));
        String softType = StringHelper.null2String(inParams.getString("SoftType"));
        new ClientCreditService().initRecord(fileGuid,softType);
    }
}
