/*
 * Backs the nature estimate page. It resolves the file the user is working on, passes it to the
 * nature estimate and manager resume datasets, and has the service prepare the nature estimate
 * records before they load. Save delegates to the framework update. Import asks the service for a
 * result message, using the highest operator type the user holds on the file.
 */
package com.pelvetor.cg.corpcg.view.clientestimate;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class NatureEstimateAdminViewModel extends OceanViewModel{

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		// Dataset parameters are set up only in state 1; other states skip this setup.
		if(getState() ==1) {
			if("dsNatureEstimate".equals(dataset.getId())) {
				String fileGUID = this.getFileGUID();
				dataset.parameters().setString("FileGUID", fileGUID);
				//初始化
				ClientGradeService clientGradeService = new ClientGradeService();
				clientGradeService.initNatureEstimateInfoRecord(fileGUID);
			}
			
			if("dsManagerResume".equals(dataset.getId())) {
				String fileGUID = this.getFileGUID();
				dataset.parameters().setString("FileGUID", fileGUID);
			}
		}
	}

	public void doSave(ParameterSet inParams, ParameterSet outParams) throws Exception {
		super.updateData(inParams, outParams);
	}
	
	/**
	 * Reads the file GUID cached in the view properties. When it is absent, looks up the open file
	 * for the session's user and client, throws if either one is missing, and caches the result so
	 * later datasets reuse it.
	 */
	private String getFileGUID() throws Exception {
		String fileGUID = properties().getString("FileGUID");
		if(StringHelper.isEmpty(fileGUID)) {
			FileAdminService fileAdminService = new FileAdminService();
			SessionHelper sessionHelper = new SessionHelper();
			String userGUID = sessionHelper.getUserGUID();
			String cliengGuid = sessionHelper.getOpenedClientGuid();
			if (cliengGuid.equals("")) {
				throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
			}

			fileGUID = fileAdminService.getOpenFileGUID(userGUID, cliengGuid, 1);
			if (fileGUID.equals("")) {
				throw new CommonRuntimeException("没有选择待操作的文件，请先进入文件管理中选择要操作的文件！");
			}

			properties().setString("FileGUID", fileGUID);
		}
		return fileGUID;
	}
	
	public void doImportNatureEstimate(ParameterSet inParams, ParameterSet outParams) throws Exception {
		String fileGUID = inParams.getString("FileGUID");
		//用户对应的文件操作权限，如果有多个用“|”分割
		String operatorType = new FileAdminService().getFileOperatorTypeByUser(fileGUID, new SessionHelper().getTrueName());
		// Checks from 3 down to pick the highest type: "1|2" gives "2", "1|3" gives "3", and a
		// string with neither 2 nor 3 falls back to "1".
		String maxOperatorType = "1";
		if(operatorType.indexOf("3")>=0) {
			maxOperatorType = "3";
		} else if(operatorType.indexOf("2")>=0) {
			maxOperatorType = "2";
		}
		int dataType = inParams.getInt("DataType") ;
		ClientGradeService clientGradeService = new ClientGradeService();
		String importMsg = clientGradeService.getImportNatureEstimateResult(fileGUID, maxOperatorType, dataType);
		outParams.setString("Msg", importMsg);
	}
}
