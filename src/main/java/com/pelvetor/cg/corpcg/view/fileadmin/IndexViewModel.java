/*
 * Drives the file list page for one client and one data type. In state 1, initDataset resolves the
 * client, from the ClientGUID property or else the session's opened client, and fails if neither
 * is set. It defaults DataType 0 to 1, then puts ClientGUID, DataType and the user's opened file
 * GUID into the dataset parameters. initControl hides the audit buttons and the checker column for
 * data types 6, 11, 12, 20 and 30. doOperate dispatches list actions by the OT code, and doExport2
 * reports export failures back as a message.
 */
package com.pelvetor.cg.corpcg.view.fileadmin;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Button;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcg.biz.FileExportService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class IndexViewModel extends OceanViewModel
{

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception
	{
		super.initDataset(dataset);
		if (this.getState() == 1)
		{
			
			SessionHelper sessionHelper = new SessionHelper();
			String userGUID = sessionHelper.getUserGUID();
			
			String clientGuid = this.properties().getString("ClientGUID");
			// A client GUID found in the session is written back to the properties, so later reads
			// of ClientGUID see it as well.
			if (StringHelper.isEmpty(clientGuid))
			{
				clientGuid = sessionHelper.getOpenedClientGuid();
				if (StringHelper.isEmpty(clientGuid))
				{
					throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
				}
				else
				{
					this.properties().setString("ClientGUID", clientGuid);
				}
			}
			dataset.parameters().setString("ClientGUID", clientGuid);
			
			int dataType = this.properties().getInt("DataType");
			// DataType 0 becomes 1 and is written back to the properties, which initControl reads.
			if (dataType == 0)
			{
				dataType = 1;
				this.properties().setInt("DataType", dataType);
			}
			dataset.parameters().setInt("DataType", dataType);
			
			// The opened file is looked up per user, client and data type.
			String oepnedFileGUID = new FileAdminService().getOpenFileGUID(userGUID, clientGuid, dataType);
			dataset.parameters().setString("OpenedGUID", oepnedFileGUID);
		}
	}
	
	@Override
	protected void initControl(Control control) throws Exception
	{
		super.initControl(control);

		int dataType = this.properties().getInt("DataType");
		
		if (control.getId().equals("btnAudit"))
		{
			Button button = (Button)control;

			// The same five types appear in three checks; keep them in step. Matching types
			// disable the button and shrink its width to "0", while others enable it at width 40.
			if (dataType == 6 || 
					dataType == 11 || 
					dataType == 12 || 
					dataType == 20 || 
					dataType == 30)
			{
				button.setDisabled(true);
				button.setWidth("0");
			}
			else
			{
				button.setDisabled(false);
				button.setWidth("40");
			}
		}
		

		if (control.getId().equals("btnCancelAudit"))
		{
			Button button = (Button)control;
			
			if (dataType == 6 || dataType == 11 || dataType == 12 || dataType == 20 || dataType == 30)
			{
				button.setDisabled(true);
				button.setWidth("0");
			}
			else
			{
				button.setDisabled(false);
				button.setWidth("60");
			}
		}
		
		if (control.getId().equals("tblFileList"))
		{
			Table table = (Table)control;
			
			if (dataType == 6 || dataType == 11 || dataType == 12 || dataType == 20 || dataType == 30)
			{
				table.getColumn("CheckerName").setVisible(false);
			}
			
			// Types 11, 12 and 30 relabel the creator and audit columns; types 6 and 20 only hide
			// the checker column.
			if (dataType == 11 || dataType == 12 || dataType== 30)
			{
				table.getColumn("CreatorName").setLabel("创建者");
				table.getColumn("AuditName").setLabel("审核人");
			}
		}
		
	}
	
		/**
		 * Dispatches on OT: CheckAudit, Delete, Open, Audit or UnAudit. Any other code does
		 * nothing, and only CheckAudit writes IsAudit.
		 */
		public void doOperate(ParameterSet inParams,ParameterSet outParams) throws Exception
		{
			String operateType = inParams.getString("OT");
			String  fileGUID = inParams.getString("FileGUID");
			String  clientGUID = inParams.getString("ClientGUID");
			int dataType = inParams.getInt("DataType");
			String userGuid =  new SessionHelper().getUserGUID();
				
			if(operateType.equals("CheckAudit")){
				boolean isAudit = new FileAdminService().checkAudit(fileGUID);
				outParams.setBoolean("IsAudit", isAudit);

			}
			
			if(operateType.equals("Delete")){
				new FileAdminService().deleteFile(fileGUID);
			}

			if(operateType.equals("Open")){
				new FileAdminService().openFile(userGuid, clientGUID, dataType, fileGUID);
			}
			
			if (operateType.equals("Audit"))
			{
				new FileAdminService().auditFile(fileGUID, true);
			}
			else if (operateType.equals("UnAudit"))
			{
				new FileAdminService().auditFile(fileGUID, false);
			}
		}
		
		
		/**
		 * Any exception from the export is caught and its message returned as "msg"; on success
		 * "msg" is not set.
		 */
		public void doExport2(ParameterSet inParams,ParameterSet outParams) throws Exception
		{
			String  fileGuid = inParams.getString("FileGUID");
			FileExportService fileExportService = new FileExportService();
			try {
				fileExportService.exportScfeFile(fileGuid);
			} catch (Exception ex) {
				outParams.setString("msg", ex.getMessage());
			}
		}

}
