/*
 * Prepares the data behind a pre-assessment report and writes it into a report document. The init
 * methods only delegate to their DAOs. buildReport reads the file record, the selected modules in
 * ss_ModuleAdmin, both evaluation types and the computed results. It then opens the document at
 * reportFilePath, fills bookmarks and tables in it, and saves it.
 */
package com.pelvetor.cg.prepareadmin.biz.compute;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.WordHelper;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.prepareadmin.dao.PrProjectEvaluateDAO;
import com.pelvetor.cg.prepareadmin.dao.PrReportDataDAO;
import com.pelvetor.cg.prepareadmin.dao.SsModuleAdminDAO;

/**
 * 生成报告：准备报告模块及评价数据
 */
public class BuildReportService {

	/**
	 * 初始化文件的报告模块列表(ss_ModuleAdmin)
	 */
	public void initModuleAdminData(String fileGUID) throws Exception {
		new SsModuleAdminDAO().initModuleAdminData(fileGUID);
	}

	/**
	 * 初始化文件的评价数据(pr_ProjectEvaluate)
	 * 
	 * @param dataType 1 借款人评价，2 计算指标结论
	 */
	public void initDataPrepareRecord(String fileGUID, int dataType) throws Exception {
		new PrProjectEvaluateDAO().initDataPrepareRecord(fileGUID, dataType);
	}

	/**
	 * 生成预评估报告：在报告文件(由报告模板复制)中填入项目名称与客户名称，并在标记文字处插入选用的报告模块、
	 * 借款人评价、计算指标结论与主要计算结果(pr_ReportData DataType 2)的表格
	 */
	public void buildReport(String fileGUID, String reportFilePath) throws Exception {
		Dataset dsFile = new FileAdminDAO().getFileInfo(fileGUID);
		ParameterSet ps = new ParameterSet();
		ps.setValue("FileGUID", fileGUID);
		// Only modules with IsSelected=1 are listed, in ID order, and that becomes the row order
		// of the first table.
		Dataset dsModule = DBHelper.runSqlReturnDataset(
				"select Code,ModuleName from ss_ModuleAdmin where FileGUID=:FileGUID and IsSelected=1 order by ID", ps);
		PrProjectEvaluateDAO evaluateDAO = new PrProjectEvaluateDAO();
		WordHelper word = new WordHelper();
		word.openFile(reportFilePath);
		try {
			word.replaceBookmark("ProjectName", dsFile.getString("ProjectName"));
			// The client name needs a second lookup through the file's ClientInfoGUID.
			word.replaceBookmark("ClientName", new CaClientInfoSqlDAO().getClientInfo(dsFile.getString("ClientInfoGUID")).getString("Name"));
			// The field names and the header texts are passed as matching pipe-separated lists.
			word.insertDataTable("表1报告模块", dsModule, "Code|ModuleName", "序号|报告模块");
			word.insertDataTable("表2借款人评价", evaluateDAO.getDataPrepareByFileGUID(fileGUID, 1), "TagName|Content|Description", "评价项目|评价内容|说明");
			word.insertDataTable("表3计算指标结论", evaluateDAO.getDataPrepareByFileGUID(fileGUID, 2), "TagName|Unit|Content|Description", "指标|单位|结论|说明");
			word.insertDataTable("表4主要计算结果", new PrReportDataDAO().getReportData(fileGUID, 2), "Code|ProjectName|Total", "序号|项目|合计");
		} finally {
			// Saving in finally writes the document even when a step above throws. The exception
			// still propagates, so a partly filled report can be left behind.
			word.saveFile();
		}
	}
}
