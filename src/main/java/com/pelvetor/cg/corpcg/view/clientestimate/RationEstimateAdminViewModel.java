/*
 * Backs the ration estimate page. It resolves the open file once and caches it, and passes the
 * file and login name to the user type list. It gives the grade standard dataset the file, the
 * operator type selected in that list, and a data type. The save button is disabled for data type
 * 1, and save hands the grade standard dataset to the service with its file and operator type.
 */
package com.pelvetor.cg.corpcg.view.clientestimate;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.control.Button;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class RationEstimateAdminViewModel extends OceanViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if(getState()==1) {
			if("dsUserType".equals(dataset.getId())) {
				String fileGUID = this.getFileGUID();
				dataset.parameters().setString("FileGUID", fileGUID);
				
				String loginTrueName = new SessionHelper().getTrueName();
				dataset.parameters().setString("UserName", loginTrueName);
			}
			
			if("dsGradeStandard".equals(dataset.getId())) {
				String fileGUID = this.getFileGUID();
				dataset.parameters().setString("FileGUID", fileGUID);
				
				// The grade standard setup depends on the user type list, so it loads that dataset
				// first when its state is 2. It then takes the current record's value as the
				// operator type.
				ViewDataset dsUserType = getDataset("dsUserType");
				if (dsUserType.getState() == 2) {
					dsUserType.load();
				}
				String operatorType = VariantHelper.parseString(dsUserType.getInt("value"));
				dataset.parameters().setString("OperatorType", operatorType);
				
				int dataType = dataset.parameters().getInt("DataType");
				// A DataType of 0 becomes 1, so in that case the save button starts disabled.
				if(dataType == 0) {
					dataType = 1;
				}
				dataset.parameters().setInt("DataType", dataType);
			}
		}
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if(control.getId().equals("tblRationAnalyze")) {
			DataTable tblRationAnalyze = (DataTable) control;
			Dataset dsGradeStandard = getDataset("dsGradeStandard");
			dsGradeStandard.parameters().getInt("DataType");
		}
		if(control.getId().equals("btnSave")) {
			Button btnSave = (Button) control;
			Dataset dsGradeStandard = getDataset("dsGradeStandard");
			int dataType = dsGradeStandard.parameters().getInt("DataType");
			if(dataType == 1) {
				btnSave.setDisabled(true);
			}
		}
	}

	/**
	 * Uses the same lookup as the nature estimate page: the result is cached in properties after
	 * the first call, and it throws when no client or file is open.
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
	
	public void doSave(ParameterSet inParams, ParameterSet outParams) throws Exception {
		ViewDataset dsGradeStandard = getDataset("dsGradeStandard");
		String fileGUID = dsGradeStandard.parameters().getString("FileGUID");
		// OperatorType is the single value chosen at setup, unlike the "|"-joined string used by
		// the ration analysis save.
		String operateType = dsGradeStandard.parameters().getString("OperatorType");
		ClientGradeService clientGradeService = new ClientGradeService();
		clientGradeService.saveGradeStandardInput(dsGradeStandard, fileGUID, operateType);
	}
}
