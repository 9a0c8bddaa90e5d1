/*
 * Loads and saves the file-info editing view, with the client, file, data type and operate type
 * carried as view properties. In state 1, initDataset copies those properties into the dsFileInfo
 * parameters. It also looks up the client type and stores it in both places. doSave later reads
 * the context back from those same dataset parameters, so the dataset must have been initialised
 * first. initControl makes the Data column read-only in View mode, and doCheckFileIsExist answers
 * a per-year existence query for the page.
 */
package com.pelvetor.cg.corpcg.view.fileadmin;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcg.biz.FileCopyService;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.common.helper.SessionHelper;

public class AdminViewModel extends DefaultViewModel
{

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception
	{
		super.initDataset(dataset);
		// Parameters are seeded only in view state 1, and only for the dataset whose id is
		// dsFileInfo.
		if (this.getState() == 1)
		{
			if ("dsFileInfo".equals(dataset.getId()))
			{
				String clientGUID = this.properties().getString("ClientGUID");
				String fileGUID = this.properties().getString("FileGUID");
				int dataType = this.properties().getInt("DataType");
				// The client type is looked up before the empty-GUID check below, so the DAO is
				// called even for an empty ClientGUID.
				int clientType = new CaClientInfoSqlDAO().getClientType(clientGUID);
				
				this.properties().setInt("ClientType", clientType);
				String operatorType = this.properties().getString("OperateType");
				
				// An empty client GUID aborts initialisation with a runtime exception telling the
				// user to choose a client in client management first.
				if (clientGUID.equals(""))
				{
					throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
				}
				
				// doSave reads these five parameters back instead of the view properties, so they
				// carry the context from load to save.
				dataset.parameters().setString("FileGUID", fileGUID);
				dataset.parameters().setString("ClientGUID", clientGUID);
				dataset.parameters().setInt("DataType", dataType);
				dataset.parameters().setString("OperateType", operatorType);
				dataset.parameters().setInt("ClientType", clientType);
				
			}
		}
	}

	@Override
	protected void initControl(Control control) throws Exception
	{
		super.initControl(control);
		if ("tblFileInfo".equals(control.getId()))
		{
			DataTable tblFileInfo = (DataTable) control;
			// Only OperateType "View" locks the Data column; Add, Edit and Copy leave it editable.
			if (this.properties().getString("OperateType").equals("View"))
			{
				((EditableColumn) tblFileInfo.getColumn("Data")).setReadOnly(true);
			}
		}
	}

	/**
	 * Passes ClientGUID, FileGUID and Year to the service unchanged and returns its answer as the
	 * boolean "result".
	 */
	public void doCheckFileIsExist(ParameterSet inParams, ParameterSet outParams) throws Exception
	{
		String clientGUID = inParams.getString("ClientGUID");
		String fileGUID = inParams.getString("FileGUID");
		String year = inParams.getString("Year");

		boolean isExist = new FileAdminService().isExistFileInfoByYear(clientGUID, fileGUID, year);
		outParams.setBoolean("result", isExist);
	}

	/**
	 * Saves dsFileInfo and then runs follow-up work that depends on the operate type: Edit may
	 * delete relation data first, Copy saves a new file and may copy content into it, and Add may
	 * seed grade records before opening the saved file.
	 */
	public void doSave(ParameterSet inParams, ParameterSet outParams) throws Exception
	{
		ViewDataset dataset = this.getDataset("dsFileInfo");
		String fileGuid = dataset.parameters().getString("FileGUID");
		String clientGUID = dataset.parameters().getString("ClientGUID");
		int dataType = dataset.parameters().getInt("DataType");
		int clientType = dataset.parameters().getInt("ClientType");
		String operateType = dataset.parameters().getString("OperateType");
		String needDeleteRelationData = this.properties().getString("NeedDeleteRelationData");
		SessionHelper sessionHelper = new SessionHelper();
		String loginUserGUID = sessionHelper.getUserGUID();
		String versionGUID = ModelVersionService.getCurrentModelVersion();
		
		
		// Keeps the original GUID, because fileGuid is replaced by "-1" for Copy and then by the
		// GUID that the save returns.
		String sourceFileGUID = fileGuid;
		ClientGradeService clientGradeService = new ClientGradeService();

		// Blanks rows 6, 7 and 8 for data type 4. These are baseIndex 2 plus 4, 5 and 6, the rows
		// DsFileInfoDatasetListener fills with region names when a type-4 file loads.
		if (dataType == 4)
		{
			DatasetHelper.getRecord(dataset,6).setString("Data", "");
			DatasetHelper.getRecord(dataset,7).setString("Data", "");
			DatasetHelper.getRecord(dataset,8).setString("Data", "");
		}
		
		if (operateType.equals("Edit"))
		{
			// Relation data is deleted only when all three hold: Edit, the property equals the
			// exact string "true", and data type 1. The deletion runs before the save.
			if (needDeleteRelationData.equals("true"))
			{
				if (dataType == 1)
				{
					clientGradeService.deleteProjectRelationData(fileGuid);
				}
			}
		}
		
		if (operateType.equals("Copy"))
		{
			// For Copy, "-1" is passed to saveFileDetailInfo instead of the source GUID, and the
			// GUID it returns replaces fileGuid.
			fileGuid = "-1";
		}

		FileAdminService fileAdminService = new FileAdminService();
		fileGuid = fileAdminService.saveFileDetailInfo(dataset, clientGUID, fileGuid, dataType, loginUserGUID, versionGUID);

		if (operateType.equals("Copy"))
		{
			FileCopyService fileCopyService = new FileCopyService();
			// Only data type 30 copies file content from the source into the new GUID; other types
			// get just the detail rows saved above.
			if (dataType == 30)
			{
				fileCopyService.copyFileInfo(sourceFileGUID, fileGuid, clientGUID, loginUserGUID, sessionHelper.getTrueName(), false);
			}
		}
		
		// Runs after every save, whatever the operate type, with the data type passed as its
		// decimal string, e.g. "4".
		FileInfoHelper.setProjectFileInfo(String.valueOf(dataType), null);
		BasicInfoHelper.setProjectBasicInfo(String.valueOf(dataType), "", null);

		// Grade score records are initialised only for Add with data type 1 and client type 1 or
		// 3. Every Add then opens the new file for the user, and only Add returns OpenedGUID.
		if (operateType.equals("Add"))
		{
			if (dataType == 1)
			{
				if (clientType == 1 || clientType == 3)
				{
					clientGradeService.initClientGradeSocreModuleRecord(fileGuid, clientType);
				}
			}
			fileAdminService.openFile(loginUserGUID, clientGUID, dataType, fileGuid);
			outParams.setValue("OpenedGUID", fileGuid);
		}
	}

}
