/*
 * Exports one file's data into an Access .mdb copied from a template. The template goes into the
 * web application's temp folder, named after the file GUID. The file's ss_FileAdmin row is copied
 * in first. Then each table that relation data of kind 2 links to ss_FileAdmin is copied, with the
 * same GUID bound as the parameter.
 */
package com.pelvetor.cg.corpcg.biz;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.AccessDataset;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.FileHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.dao.SsProjectRelationInfoDAO;
import com.pelvetor.cg.template.biz.ModuleDataDocumentService;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class FileExportService {
	public void exportScfeFile(String fileGuid) throws Exception {
		// 模板
		ModuleDataDocumentService moduleDataDocumentService = new ModuleDataDocumentService();
		// Backslashes become forward slashes, so every path built here ends up with one separator
		// style.
		String moduleFilePath = (moduleDataDocumentService.getModuleDocRootPath() + "\\MdbTemplate\\export.mdb").replace('\\', '/');
		if (!FileHelper.existFile(moduleFilePath))
			throw new CommonRuntimeException("导出文件时发生异常，文件模板不存在，请与系统管理员联系！");
		String exportFilePath = getReportFilePath(fileGuid);
		FileHelper.copyFile(moduleFilePath, exportFilePath, true);

		// ss_fileadmin
		String sql = "select * from ss_FileAdmin where strGUID=:strGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("strGUID", fileGuid);
		Dataset dsSource = DBHelper.runSqlReturnDataset(sql, ps);
		// The target is read with the same query from the copied file. Each source record is
		// inserted into it, and the target is saved with ID as the key column.
		AccessDataset dsTarget = DBHelper.runSqlReturnDatasetInAccess(sql, ps, exportFilePath);
		while (!dsSource.isLast()) {
			Record rd = dsTarget.insertRecord();
			rd.fromDO(dsSource.getCurrent().toDO());

			dsSource.moveNext();
		}

		DatasetHelper.saveDataset(dsTarget, "ss_FileAdmin", "ID");

		// 导出时，需要导出的表
		SsProjectRelationInfoDAO ssProjectRelationInfoDAO = new SsProjectRelationInfoDAO();
		Dataset dsRelationInfo = ssProjectRelationInfoDAO.getData(2);

		Record[] arrFileAdmin = dsRelationInfo.findAll("Table1", "ss_FileAdmin");
		for (int i = 0; i < arrFileAdmin.length; i++) {
			String table2 = arrFileAdmin[i].getString("Table2");
			String key2 = arrFileAdmin[i].getString("key2");
			String filter2 = arrFileAdmin[i].getString("Filter2");

			// 文件guid以参数方式传入
			sql = "select * from {0} where {1}=:strGUID and {2}";
			// Each relation row supplies the table, the key column and an optional extra
			// condition. An empty Filter2 becomes 1=1 so the WHERE clause stays valid. The GUID is
			// still bound through the same ParameterSet.
			sql = StringHelper.simpleFormat(sql, table2, key2, StringHelper.isEmpty(filter2) ? "1=1" : filter2);

			dsSource = DBHelper.runSqlReturnDataset(sql, ps);
			dsTarget = DBHelper.runSqlReturnDatasetInAccess(sql, ps, exportFilePath);
			while (!dsSource.isLast()) {
				Record rd = dsTarget.insertRecord();
				rd.fromDO(dsSource.getCurrent().toDO());

				dsSource.moveNext();
			}

			DatasetHelper.saveDataset(dsTarget, table2, "ID");
		}
	}

	public String getReportDocRootPath() throws Exception {
		// Requires the current QuickClickContext to be an HTTP one; the export root is the real
		// path of /temp in the web application.
		HttpQuickClickContext context = (HttpQuickClickContext) QuickClickContext.getContext();
		HttpServletRequest request = context.getRequest();

		ServletContext server = request.getSession().getServletContext();
		String filePath = server.getRealPath("/temp");
		return filePath;
	}

	public String getReportFilePath(String fileGUID) throws Exception {
		// Rejects a GUID containing a slash or backslash, so the export file lands directly in the
		// temp folder.
		if (!isSingleFileName(fileGUID))
			throw new CommonRuntimeException("导出文件时发生异常，文件标识无效！");
		String reportFilePath = (getReportDocRootPath() + "\\" + fileGUID + ".mdb").replace('\\', '/');
		return reportFilePath;
	}

	private static boolean isSingleFileName(String name) {
		return name == null || (name.indexOf('/') < 0 && name.indexOf('\\') < 0);
	}
}
