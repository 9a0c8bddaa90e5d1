/*
 * Drives the common data input page. Before dsCommonDataInput loads, it fills ClientGUID and
 * FileGUID from the session the same way the other views here do. When tblData is built, it hides
 * or relabels columns according to the DataType property. doInit is a callable action that asks
 * CommonDataInputService to initialise the data for a given client, file and DataType.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.creditaudit.biz.CommonDataInputService;
import com.pelvetor.common.helper.SessionHelper;

public class CommonDataInputViewModel extends DefaultViewModel{
	@Override
    protected void initDataset(ViewDataset dataset) throws Exception
    {
        super.initDataset(dataset);

        if(dataset.getId().equals("dsCommonDataInput"))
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
				// A FileGUID already in the parameters is used as is, and only an empty one
				// triggers this lookup of the user's open file.
				fileGUID = fileAdminService.getOpenFileGUID(userGuid,clientGuid,10);
				dataset.parameters().setString("FileGUID",fileGUID);
			}
			if(StringHelper.isEmpty(fileGUID))
			{
				throw new CommonRuntimeException("没有打开的文件，请先进入文件管理中选择要打开的文件！");
			}
        }
    }
	
	@Override
	protected void initControl(Control control) throws Exception
	{
		if(control.getId().equals("tblData"))
		{
			// DataType 1 hides Unit and Guide, DataType 9 relabels four columns, and every other
			// value hides ParamName and Guide.
			int dataType = properties().getInt("DataType");
			DataTable table = (DataTable)control;
			if(dataType==1)//如果是项目的销售收入明细那么就删除“单位”和指南
			{
				table.getColumn("Unit").setVisible(false);
				table.getColumn("Guide").setVisible(false);
			}
			else if(dataType==9)//表外授信
			{
				// In this branch only the headers are renamed, and all four columns stay visible.
				table.getColumn("ProjectName").setLabel("授信产品名称");
				table.getColumn("ParamName").setLabel("测算方法");
				table.getColumn("Unit").setLabel("基数");
				table.getColumn("Data").setLabel("授信额度");
			}
			else
			{
				table.getColumn("ParamName").setVisible(false);
				table.getColumn("Guide").setVisible(false);
			}
		}
	}
	//进入系统的初始化数据方法
	//inParams： clientGUID  客户GUID；
	//			 fileGUID    文件GUID；
	//           datatype    数据类型；
 	//outParams,无
	public void doInit(ParameterSet inParams,ParameterSet outParams) throws Exception
	{
		//读入参数表
		String clientGUID = inParams.getString("ClientGUID");
		// Unlike the other actions, which only take FileGUID, this one also needs ClientGUID and
		// DataType in inParams.
		String fileGUID = inParams.getString("FileGUID");
		int dataType = inParams.getInt("DataType");
		
		//进入系统自动初始化一下数据
		CommonDataInputService commonDataInputService = new CommonDataInputService();
		// Passes true, where the dataset listener passes false to the same method with the same
		// three inputs.
		commonDataInputService.initData(clientGUID,fileGUID,dataType,true); 
	}
	
}
