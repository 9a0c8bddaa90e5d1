/*
 * Prepares the credit data-entry page of one file and handles its save and import actions. While
 * getState() is 1, initializing dsFileInfo checks for a client and stores its client type. It
 * creates a new file when OperateType is "Add", stores FileGUID, seeds the file's records from the
 * module chosen by client type, and passes FileGUID to the dataset. dsUserType reads the FileGUID
 * property that branch writes, so for a new file dsFileInfo has to initialize first. initControl
 * then shows the one data column matching dsUserType's value.
 */
package com.pelvetor.cg.corpcredit.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcredit.biz.ClientCreditService;
import com.pelvetor.common.helper.SessionHelper;

public class AdminViewModel extends DefaultViewModel {

	public AdminViewModel() {
		super();
	}

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if (this.getState() == 1) {
			if ("dsFileInfo".equals(dataset.getId()) == true){
				String clientGUID = this.properties().getString("ClientGUID");
				// An empty ClientGUID stops the page with an exception before anything is read or
				// created.
				if (clientGUID.equals("")){
					throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
				}
				CaClientInfoSqlDAO clientDAO = new CaClientInfoSqlDAO();
				int clientType = clientDAO.getClientType(clientGUID);
				// Kept in properties because doImport reads ClientType later to pick the module
				// again.
				this.properties().setInt("ClientType", clientType);
				String year = this.properties().getString("Year");
				String operatorType = this.properties().getString("OperateType");
				String fileGUID = this.properties().getString("FileGUID");
				if (operatorType.equals("Add")){
					SessionHelper sessionHelper = new SessionHelper();
					String userGUID = sessionHelper.getUserGUID();
					String userName = sessionHelper.getTrueName();
					FileAdminService fileAdminService = new FileAdminService();
					// Only "Add" replaces the incoming FileGUID, using the GUID of a file created
					// for this client, year and current user.
					fileGUID = fileAdminService.addClientCreditFile(clientGUID, year, userGUID, userName);
				}
				if (StringHelper.isEmpty(fileGUID) && fileGUID.equals("")){
					throw new CommonRuntimeException("没有选择待操作的授信文件，请先进入文件管理中选择要操作的文件！");
				}
				this.properties().setString("FileGUID", fileGUID);
				String moduleGUID = this.getModuleGuid(VariantHelper.parseString(clientType));
				ClientCreditService clientCreditService = new ClientCreditService();
				clientCreditService.initClientCreditRecord(fileGUID, moduleGUID);
				// Seeding runs on every first-state initialization of dsFileInfo, not only after
				// Add.
				dataset.parameters().setString("FileGUID", fileGUID);
			}
			if ("dsUserType".equals(dataset.getId())){
				dataset.parameters().setString("FileGUID", this.properties().getString("FileGUID"));
				SessionHelper sessionHelper = new SessionHelper();
				dataset.parameters().setString("UserName", sessionHelper.getTrueName());				
			}
		}
	}
	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if ("tblFileInfo".equals(control.getId())){
			DataTable tblFileInfo = (DataTable) control;
			// In View mode all three data columns become read-only, including the one shown below.
			if (this.properties().getString("OperateType").equals("View")){
				((EditableColumn)tblFileInfo.getColumn("Data")).setReadOnly(true);
				((EditableColumn)tblFileInfo.getColumn("Data2")).setReadOnly(true);
				((EditableColumn)tblFileInfo.getColumn("Data3")).setReadOnly(true);
			}
			tblFileInfo.getColumn("Data").setVisible(false);
			tblFileInfo.getColumn("Data2").setVisible(false);
			tblFileInfo.getColumn("Data3").setVisible(false);
	
			// show only the data column belonging to the current user type
			ViewDataset dsFileInfo = this.getDataset("dsFileInfo");
			ViewDataset dsUserType = this.getDataset("dsUserType");
			// User type 1 shows Data, 2 shows Data2 and 3 shows Data3, and the matching name is
			// passed to dsFileInfo as DataName; for example, value 2 leaves only Data2 visible.
			// Any other value keeps all three hidden and sets no DataName.
			String operatorType = VariantHelper.parseString(dsUserType.getInt("value"));
			if (operatorType.equals("1")){
				dsFileInfo.parameters().setString("DataName", "Data");
				tblFileInfo.getColumn("Data").setVisible(true);
			} else if (operatorType.equals("2")){
				dsFileInfo.parameters().setString("DataName", "Data2");	
				tblFileInfo.getColumn("Data2").setVisible(true);
			} else if (operatorType.equals("3")){
				dsFileInfo.parameters().setString("DataName", "Data3");
				tblFileInfo.getColumn("Data3").setVisible(true);		
			}
		} 
	}

	public void doSave(ParameterSet inParams, ParameterSet outParams) throws Exception{
		super.updateData(inParams, outParams);
	}

	/**
	 * Client type "3" maps to one fixed module GUID; every other value, including an empty string,
	 * maps to the other.
	 */
	private String getModuleGuid(String clientType){
		String moduleGuid="";
		if (clientType.equals("3")){
			moduleGuid = "3c17fc57-ecd4-4faa-a4fc-355bd55a9334";
		} else {
			moduleGuid = "71d5f449-2a2b-419a-9071-da40c306d4e1";
		}   
		return moduleGuid;
	}
	
	public void doImport(ParameterSet inParams, ParameterSet outParams) throws Exception{
		String fileGUID = inParams.getString("FileGUID");
		// ClientType comes from the property set in initDataset, so import needs that page
		// initialization to have run.
		String clientType = this.properties().getString("ClientType");
		String moduleGUID = this.getModuleGuid(clientType);
		ClientCreditService clientCreditService = new ClientCreditService();
		clientCreditService.importData(fileGUID, clientType, moduleGUID);
	}
}
