/*
 * Backs the single-parameter page, whose dataset "dsSingleParam" gets ClientGUID from the session
 * and FileGUID from the dataset or the user's opened file. Column labels of "tblData" change with
 * the view property DataType 1, 2 or 3. doSave and doInit pass the request's FileGUID and DataType
 * on to SingleParamService.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.creditaudit.biz.SingleParamService;
import com.pelvetor.common.helper.SessionHelper;

public class SingleParamViewModel extends DefaultViewModel {

    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        // Unlike a state-gated setup, this runs on every initialisation of "dsSingleParam". It
        // always refreshes ClientGUID and fills FileGUID only when empty.
        if (dataset.getId().equals("dsSingleParam")) {
            SessionHelper sessionHelper = new SessionHelper();
            String clientGuid = sessionHelper.getOpenedClientGuid();
            if (clientGuid.equals("")) {
                throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
            }
            dataset.parameters().setString("ClientGUID", clientGuid);
            // 获取当前打开的文件
            String fileGUID = dataset.parameters().getString("FileGUID");
            // The fallback asks FileAdminService for the file opened by the current user for this
            // client under type code 10. If that is also empty, an exception is thrown.
            if (StringHelper.isEmpty(fileGUID)) {
                String userGuid = sessionHelper.getUserGUID();
                FileAdminService fileAdminService = new FileAdminService();
                fileGUID = fileAdminService.getOpenFileGUID(userGuid, clientGuid, 10);
                dataset.parameters().setString("FileGUID", fileGUID);
            }
            if (StringHelper.isEmpty(fileGUID)) {
                throw new CommonRuntimeException("没有打开的文件，请先进入文件管理中选择要打开的文件！");
            }
        }
    }

    @Override
    protected void initControl(Control control) throws Exception {
        if (control.getId().equals("tblData")) {
            DataTable table = (DataTable)control;
            // DataType is taken from the view's properties rather than the dataset parameters. A
            // value other than 1, 2 or 3 leaves the column labels as defined.
            int dataType = this.properties().getInt("DataType");
            if (dataType == 1) {
                table.getColumn("Name").setLabel("分组及单品种名称");
                table.getColumn("Item").setLabel("品种细分");
                table.getColumn("ParamData").setLabel("Pi值");
                table.getColumn("Average").setLabel("Pi平均值");
            }
            if (dataType == 2) {
                table.getColumn("Name").setLabel("分组及授信品种名称");
                table.getColumn("Item").setLabel("授信期限");
                table.getColumn("ParamData").setLabel("Di值");
                table.getColumn("Average").setLabel("Di平均值");
            }
            if (dataType == 3) {
                table.getColumn("Name").setLabel("分组及授信品种名称");
                table.getColumn("Item").setLabel("担保方式");
                table.getColumn("ParamData").setLabel("Gi值");
                table.getColumn("Average").setLabel("Gi平均值");
            }
        }
    }

    /**
     * Saves the whole current "dsSingleParam" dataset as held by the view, keyed by the FileGUID
     * and DataType sent with the request.
     */
    public void doSave(ParameterSet inParams, ParameterSet outParams) throws Exception {
        int dataType = inParams.getInt("DataType");
        String fileGUID = inParams.getString("FileGUID");
        Dataset dataset = this.getDataset("dsSingleParam");
        SingleParamService singleParamService = new SingleParamService();
        singleParamService.saveData(dataset, fileGUID, dataType);
    }

    /**
     * Re-initialises the stored data for the file and DataType, passing true. Nothing is returned
     * in outParams.
     */
    public void doInit(ParameterSet inParams, ParameterSet outParams) throws Exception {
        int dataType = inParams.getInt("DataType");
        String fileGUID = inParams.getString("FileGUID");
        SingleParamService singleParamService = new SingleParamService();
        singleParamService.initData(fileGUID, dataType, true);
    }

}
