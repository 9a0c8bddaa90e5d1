/*
 * Drives the grade standard input view around dsGradeStandard, which RationEstimateListener loads.
 * In state 1 the dataset parameters receive the file GUID, OperatorType "1" and a DataType that
 * defaults to 1. Control setup reads that DataType to decide whether the save button is disabled.
 * doSave hands the dataset, GUID and OperatorType to ClientGradeService.
 */
package com.pelvetor.scfe.gradecredit.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Button;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;

/**
 * 评级输入项初始值处理
 */
public class RationEstimateViewModel extends AbstractViewModel
{
    @Override
    protected void initDataset(ViewDataset dataset) throws Exception
    {
        super.initDataset(dataset);

        if (getState() == 1 && "dsGradeStandard".equals(dataset.getId()))
        {
            //从客户视图传来的文件GUID
            String fileGUID = getFileGUID();
            dataset.parameters().setString("FileGUID", fileGUID);
            String operatorType = "1"; //客户
            dataset.parameters().setString("OperatorType", operatorType);
            int dataType = dataset.parameters().getInt("DataType");
            // A DataType of 0 becomes 1, for which the listener computes the credit grade rather
            // than initializing input records.
            if (dataType==0) dataType=1;
            dataset.parameters().setInt("DataType", dataType);

        }
    }

    @Override
    protected void initControl(Control control) throws Exception
    {
        super.initControl(control);
        if (control.getId().equals("tblRationAnalyze")) //综合授信额度表格
        {
            DataTable tblRationAnalyze = (DataTable)control;
            Dataset dsGradeStandard = getDataset("dsGradeStandard");
            int dataType = dsGradeStandard.parameters().getInt("DataType");
        }

        // Saving is disabled only for DataType 1; a DataType of 2, where the listener initializes
        // the input records, keeps the button usable.
        if (control.getId().equals("btnSave")) //保存按钮，DataType为1时禁用
        {
            Button btnSave = (Button)control;
            Dataset dsGradeStandard = getDataset("dsGradeStandard");
            int dataType = dsGradeStandard.parameters().getInt("DataType");
            if (dataType==1)
            {
                btnSave.setDisabled(true);
            }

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
            // An empty open-file GUID stops the view with an error. A GUID that is found is cached
            // in properties, so later calls skip the lookup.
            if (fileGUID.equals("")) throw new CommonRuntimeException("没有选择待操作的文件，请先进入文件管理中选择要操作的文件！");
            properties().setString("FileGUID", fileGUID);
        }

        return fileGUID;
    }

    //执行SAVE操作
    public void doSave(ParameterSet inParams, ParameterSet outParams) throws Exception
    {
        ViewDataset dsGradeStandard = getDataset("dsGradeStandard");
        // The GUID and OperatorType saved with the rows are the ones initDataset wrote into the
        // dataset parameters.
        String fileGUID = dsGradeStandard.parameters().getString("FileGUID");
        String operateType = dsGradeStandard.parameters().getString("OperatorType");
        new ClientGradeService().saveGradeStandardInput(dsGradeStandard,fileGUID, operateType);
    }

}
