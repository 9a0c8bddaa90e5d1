/*
 * Backs the ration analysis page. On setup it resolves the session's open client and file, records
 * whether the user may edit, and creates ration analysis and grade standard records for the file.
 * The table is made read-only when editing is not allowed. Import pulls in finance data and
 * computes each period from the temporary formulas. Save either recomputes from the entered
 * formulas or imports first, and in both cases pushes the results into the grade standard for the
 * user's operator type.
 */
package com.pelvetor.cg.corpcg.view.clientestimate;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class RationAdminViewModel extends OceanViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if(getState()==1) {
			if("dsRationAnalyze".equals(dataset.getId())) {
				SessionHelper sessionHelper = new SessionHelper();
				String userGUID = sessionHelper.getUserGUID();
				FileAdminService fileAdminService = new FileAdminService();
				//用户选择的待操作的客户
				String cliengGuid = sessionHelper.getOpenedClientGuid();
				if (cliengGuid.equals("")) {
					throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
				}
				dataset.parameters().setString("ClientGUID", cliengGuid);
				//该客户下当前用户打开的待操作文件
				String fileGuid = fileAdminService.getOpenFileGUID(userGUID, cliengGuid, 1);
				if (fileGuid.equals("")) {
					throw new CommonRuntimeException("没有选择待操作的文件，请先进入文件管理中选择要操作的文件！");
				}
				dataset.parameters().setString("FileGUID", fileGuid);
				//操作用户名称
				String loginTrueName = sessionHelper.getTrueName();
				// EnableOperate is stored on the dataset so that initControl can read it later,
				// which relies on this dataset being initialised before the table control.
				boolean enableOperate = fileAdminService.getEnableOperate(fileGuid, loginTrueName);
				dataset.parameters().setBoolean("EnableOperate", enableOperate);
				//初始化
				if(!fileGuid.equals("")) {
					ClientGradeService clientGradeService = new ClientGradeService();
					clientGradeService.initRationAnalyzeRecord(fileGuid);
					clientGradeService.initGradeStandardRecord(fileGuid);
				}
			}
		}
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if(control.getId().equals("tbRationAnalyze")) {
			ViewDataset ds = getDataset("dsRationAnalyze");
			if(!ds.parameters().getBoolean("EnableOperate")) {
				DataTable dataTable = (DataTable) control;
				dataTable.setEditable(false);
			}
		}
	}

	public void doImport(ParameterSet inParams, ParameterSet outParams) throws Exception {
		// Writes the submitted edits first so the service calls below see the submitted changes.
		super.doUpdateData(inParams);
		ParameterSet dsParameterSet = getDataset("dsRationAnalyze").parameters();
		String fileGuid = dsParameterSet.getString("FileGUID");
		//是否导入不存在的数据
		boolean isImportNotExistData = inParams.getBoolean("ImportNotExistData");
		//导入数据
		ClientGradeService clientGradeService = new ClientGradeService();

		//导入财务信息，从临时公式(TempFormula)导入，重新计算个期公式值
		for (int i=2; i >=0; i--) {
			clientGradeService.importFinanceDataToRationAnalyze(fileGuid, i, isImportNotExistData);
			clientGradeService.computeRationAnalyze(fileGuid, "TempFormula", i);
		}
	}
	
	public void doSave(ParameterSet inParams, ParameterSet outParams) throws Exception {
		ViewDataset dataset = getDataset("dsRationAnalyze");
		ParameterSet dsParameterSet = dataset.parameters();
		String fileGuid = dsParameterSet.getString("FileGUID");
		// IsImport is set by the dataset listener when a loaded row already has a temporary
		// formula.
		boolean isImport = dsParameterSet.getBoolean("IsImport");
		ClientGradeService clientGradeService = new ClientGradeService();
		//已有临时公式时，保存修改并按录入公式(Formula)重新计算
		if(isImport) {
			super.doUpdateData(inParams);
			//重新计算个期公式值
			for (int i= 2; i >= 0; i--) {
				clientGradeService.computeRationAnalyze(fileGuid, "Formula", i);
			}
		} else {
			//否则先导入财务数据并按临时公式计算
			this.doImport(inParams, outParams);
		}
		//获取当前用户操作类型
		String loginTrueName = new SessionHelper().getTrueName();
		// The operator type may hold several types joined by "|", and it is passed on whole.
		String operateType = new FileAdminService().getFileOperatorTypeByUser(fileGuid, loginTrueName);
		clientGradeService.importRationAnalyzeToGradeStandard(fileGuid, operateType);
	}
}
