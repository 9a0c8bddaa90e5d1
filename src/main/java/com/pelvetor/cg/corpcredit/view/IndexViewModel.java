/*
 * Backs a client's credit-file list page and its delete action. During state 1 each dataset gets
 * ClientGUID, taken from the page properties or else from the session's opened client, and
 * DataType, with 0 read as 1. Both values are written back to properties so later datasets skip
 * the lookups. doOperate deletes a file only after an ownership check.
 */
package com.pelvetor.cg.corpcredit.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcredit.biz.ClientCreditService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class IndexViewModel extends OceanViewModel{

	public IndexViewModel() {
		super();
	}
	
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if (this.getState() == 1) {
			SessionHelper sessionHelper = new SessionHelper();
			String clientGuid = this.properties().getString("ClientGUID");
			if (StringHelper.isEmpty(clientGuid)){
				clientGuid = sessionHelper.getOpenedClientGuid();
				// When neither the properties nor the session give a client, the page cannot load.
				if (StringHelper.isEmpty(clientGuid)){
					throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
				}
				this.properties().setString("ClientGUID", clientGuid);
			}
			// This parameter is set on every dataset initialized in state 1, not only on one
			// chosen by ID.
			dataset.parameters().setString("ClientGUID",clientGuid); 
			int dataType = this.properties().getInt("DataType");
			// An unset DataType reads as 0; it defaults to 1 and is stored so later datasets see
			// 1.
			if (dataType == 0){
				dataType = 1;
				this.properties().setInt("DataType", dataType);
			}				
			dataset.parameters().setInt("DataType", dataType);				
		}
	}
	
	public void doOperate(ParameterSet inParams, ParameterSet outParams) throws Exception{
		String operateType = inParams.getString("OT");
		String fileGUID = inParams.getString("FileGUID");
		String clientGuid =inParams.getString("ClientGUID");
		int dataType = inParams.getInt("DataType"); 				
		SessionHelper sessionHelper = new SessionHelper();
		String userGUID = sessionHelper.getUserGUID();
		
		// Only "Delete" is handled; any other OT does nothing. The file must be one of the given
		// client's, a client of the current user. The file's credit data is cleared before the file
		// record itself is deleted.
		if (operateType.equals("Delete")) {
			ParameterSet ps = new ParameterSet();
			ps.setString("FileGUID", fileGUID);
			ps.setString("ClientGUID", clientGuid);
			ps.setString("UserGUID", userGUID);
			// Named parameters bind the three GUIDs; a zero count throws before any data is
			// removed.
			if (DBHelper.runSqlReturnInteger("select count(*) from ss_FileAdmin f, ca_ClientInfo c where f.strGUID=:FileGUID"
					+ " and f.ClientInfoGUID=:ClientGUID and c.strGUID=f.ClientInfoGUID and c.CreatorGUID=:UserGUID", ps) == 0) {
				throw new CommonRuntimeException("只能删除自己客户的授信文件！");
			}
			ClientCreditService ccService = new ClientCreditService();
			ccService.deleteClientGreditData(fileGUID); //清除授信文件数据
			FileAdminService fileService = new FileAdminService();
			fileService.deleteFile(fileGUID);//删除文件记录
		}		
	}
	
	
}
