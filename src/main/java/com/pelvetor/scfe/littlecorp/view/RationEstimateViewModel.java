/*
 * Drives the grade-standard page. In state 1 it sets FileGUID, OperatorType and DataType on
 * dsGradeStandard, and it disables saving when DataType is 1. doSave writes the dataset back
 * through ClientGradeService, and for client type 14 it then recomputes the credit grade.
 */
package com.pelvetor.scfe.littlecorp.view;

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
import com.pelvetor.scfe.littlecorp.biz.EstimateGuideComputeService;

public class RationEstimateViewModel extends AbstractViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if(getState()==1){
			if ("dsGradeStandard".equals(dataset.getId())) {
				String fileGUID = getFileGUID();
				dataset.parameters().setString("FileGUID", fileGUID);
				String operatorType = "1";
				dataset.parameters().setString("OperatorType", operatorType);

				int dataType = dataset.parameters().getInt("DataType");
				// A DataType of 0 becomes 1 and is stored, so any later read of the parameter sees
				// 1.
				if(dataType==0) dataType=1;//可以直接新增，或输入

				dataset.parameters().setInt("DataType", dataType);
			}

		}
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if (control.getId().equals("tblRationAnalyze")) {
			DataTable tblRationAnalyze = (DataTable) control;
			Dataset ds = getDataset("dsGradeStandard");
			ds.parameters().getInt("DataType");
		}
		if (control.getId().equals("btnSave")){
			Button btnSave = (Button) control;
			Dataset ds = getDataset("dsGradeStandard");
			// A DataType of 1 disables saving; 2 or any other value leaves the button enabled.
			int dataType = ds.parameters().getInt("DataType");
			//1预估 2测算
			if(dataType==1){ //预估
				btnSave.setDisabled(true);
			}
		}
	}
	private String getFileGUID() throws Exception{
		String fileGUID=properties().getString("FileGUID");
		String strSoftType=properties().getString("SoftType");
		// Only an empty property triggers the lookup, and an empty lookup result stops with an
		// exception that asks the user to choose a file.
		if(StringHelper.isEmpty(fileGUID)){
			fileGUID=BizHelper.getOpenFileGuid(strSoftType);
			if(fileGUID.equals("")){
				throw new CommonRuntimeException("没有选择待操作的文件，请先进入文件管理中选择要操作的文件！");
			}
			// The GUID is cached in the properties, so later calls skip the lookup.
			properties().setString("FileGUID", fileGUID);
		}
		return fileGUID;
	}
	public void doSave(ParameterSet inParams, ParameterSet outParams)throws Exception {
		ViewDataset dsOneGradeStandard = getDataset("dsGradeStandard");

		// Save reads the parameters already on dsGradeStandard, so FileGUID and OperatorType are
		// the ones set in initDataset.
		String fileGuid=dsOneGradeStandard.parameters().getString("FileGUID");
		String operateType=dsOneGradeStandard.parameters().getString("OperatorType");
		String clientType=dsOneGradeStandard.parameters().getString("ClientType");
		String strSoftType = dsOneGradeStandard.parameters().getString("SoftType");
		ClientGradeService svr = new ClientGradeService();
		// The inputs are saved before the compute, so the credit grade is worked out from the new
		// values.
		svr.saveGradeStandardInput(dsOneGradeStandard, fileGuid, operateType);
		if(clientType.equals("14")){//农户
			EstimateGuideComputeService svrCompute= new EstimateGuideComputeService();
			svrCompute.computeCreditGrade(fileGuid, strSoftType,clientType);
		}

	}
}
