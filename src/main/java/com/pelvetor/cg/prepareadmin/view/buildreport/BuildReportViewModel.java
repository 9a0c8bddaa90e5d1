/*
 * Prepares the report-building page and serves its generate action for a project report document.
 * initDataset stores the open file GUID on every dataset, and for three dataset IDs has
 * BuildReportService prepare the file's records first. doGenerate resolves the user's open file
 * from the session. Depending on OperateType, it then checks, returns, deletes or builds the
 * /temp/<fileGUID>.doc report.
 */
package com.pelvetor.cg.prepareadmin.view.buildreport;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.common.biz.ReportService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.compute.BuildReportService;
import com.pelvetor.common.helper.SessionHelper;

import org.hibernate.annotations.common.util.StringHelper;

public class BuildReportViewModel extends DefaultViewModel {
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception{
		super.initDataset(dataset);
		String fileGUID = BizHelper.getOpenFileGuid("20");		
		dataset.parameters().setValue("FileGUID", fileGUID);
		if (dataset.getId().equals("dsModuleAdmin")){
			new BuildReportService().initModuleAdminData(fileGUID);
		}
		if (dataset.getId().equals("dsBorrowerEvaluate")){
			new BuildReportService().initDataPrepareRecord(fileGUID,1);
		}
		if (dataset.getId().equals("dsComputeGuidConclusion")){
			new BuildReportService().initDataPrepareRecord(fileGUID,2);
		}
	}
	
	@Override
	protected void initControl(Control control)throws Exception{
		super.initControl(control);
	}
	
	/**
	 * OperateType 0 only reports whether the report exists; 3 returns an existing file and builds
	 * one if missing; 2 deletes an existing file and rebuilds; 1 builds only when missing. For
	 * example, operateType 2 with an existing report deletes it, sets isExist false, then copies
	 * the module file and builds anew.
	 */
	public void doGenerate(ParameterSet inParams,ParameterSet outParams) throws Exception{
		int dataType = inParams.getInt("DataType");
		int operateType = inParams.getInt("OperateType");
		inParams.getString("DocumentType");
		SessionHelper sessionHelper = new SessionHelper();		
		String userGUID = sessionHelper.getUserGUID();
		String clientGUID = sessionHelper.getOpenedClientGuid();
		
		FileAdminService fileBiz = new FileAdminService();
		// 根据用户GUID查询项目文件
		String fileGUID = fileBiz.getOpenFileGUID(userGUID, clientGUID, dataType);
		
		if (StringHelper.isEmpty(fileGUID)){
			outParams.setBoolean("success", false);
			outParams.setString("msg", "没有选择待操作的客户的项目文件，请先进入文件管理中打开某个项目文件！");
			return;
		}
		

		ReportService reportService = new ReportService();
		reportService.setFileName(fileGUID);
		
		// Values outside 0..3 leave with success false and no FileName, before the report file is
		// looked up.
		if (operateType < 0 || operateType >= 4) {
			outParams.setBoolean("success", false);
			outParams.setString("msg", "请通过正常途径访问！");
			return;
		}
		
		outParams.setBoolean("success", true);
		boolean isExist = reportService.isExistReportFile(fileGUID);
		if (operateType == 0) {
			outParams.setBoolean("exist", isExist);
			return ;
		}
		
		
		if (operateType == 3 &&  isExist) {
			String reportFileName = "/temp/"+fileGUID+".doc";			
			outParams.setString("FileName", reportFileName);
			return;
		}

		if (operateType == 2 &&  isExist) {
			reportService.deleteReportFile(fileGUID);
			isExist = false;
		} 
		if (!isExist) {
			reportService.copyModuleFile(fileGUID);
			new BuildReportService().buildReport(fileGUID, reportService.getReportFilePath());
		}
		
		String reportFileName = "/temp/"+fileGUID+".doc";			
		outParams.setString("FileName", reportFileName);
	}
}
