/*
 * Resolves template data documents for a soft type against the currently active model version.
 * Every method except the root-path one fetches that version from ModelVersionService before
 * calling BsModuleDataDocumentDAO. The lookup, save and delete methods forward their arguments
 * plus the version GUID to the DAO. The root-path method instead maps the web application's
 * template folder to a file-system path.
 */
package com.pelvetor.cg.template.biz;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.cg.template.dao.BsModuleDataDocumentDAO;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class ModuleDataDocumentService
{
	public String getModuleDocPath(String softType) throws Exception
	{
		SqlDataset dataset = null;
		BsModuleDataDocumentDAO dao = new BsModuleDataDocumentDAO();
		ModelVersionService sv = new ModelVersionService();
		String versionGUID = sv.getCurrentModelVersion();
		dataset = dao.getModuleDataDocumentData(softType, versionGUID);

		// The first row whose IsActive equals 1 supplies the path; with no active row the method
		// returns an empty string rather than null.
		Record record = dataset.find("IsActive", 1);
		if (record != null)
		{
			return record.getString("Path");
		}

		return "";
	}

	public String getModuleDocRootPath() throws Exception
	{
		// The cast requires the framework context to belong to an HTTP request, so this method
		// works only while a request is being served.
		HttpQuickClickContext context = (HttpQuickClickContext) QuickClickContext.getContext();
		HttpServletRequest request = context.getRequest();
		ServletContext server = request.getSession().getServletContext();
		// Under the servlet API, getRealPath returns null when the container cannot map the
		// virtual path to a real directory.
		return server.getRealPath("/template");
	}

	public SqlDataset getModuleDataDocumentData(String softType) throws Exception
	{
		BsModuleDataDocumentDAO dao = new BsModuleDataDocumentDAO();
		ModelVersionService service = new ModelVersionService();
		String versionGUID = service.getCurrentModelVersion();
		return dao.getModuleDataDocumentData(softType, versionGUID);
	}

	public SqlDataset getModuleDataDocumentData(String softType, String dataType, String documentType,
			String userGuid) throws Exception
	{
		BsModuleDataDocumentDAO dao = new BsModuleDataDocumentDAO();
		ModelVersionService service = new ModelVersionService();
		String versionGUID = service.getCurrentModelVersion();
		return dao.getModuleDataDocumentData(softType, versionGUID, dataType, documentType, userGuid);
	}

	public boolean saveModuleDataDocumentData(String softType, Map map) throws Exception
	{
		ModelVersionService sv = new ModelVersionService();
		String versionGuid = sv.getCurrentModelVersion();
		BsModuleDataDocumentDAO dao = new BsModuleDataDocumentDAO();
		return dao.saveModuleDataDocumentData(softType, versionGuid, map);
	}

	/**
	 * operateType is passed to the DAO untouched, and its meaning is decided there.
	 */
	public boolean saveModuleDataDocumentData(String softType, Map map, String operateType) throws Exception
	{
		ModelVersionService sv = new ModelVersionService();
		String versionGuid = sv.getCurrentModelVersion();
		BsModuleDataDocumentDAO dao = new BsModuleDataDocumentDAO();
		return dao.saveModuleDataDocumentData(softType, versionGuid, map, operateType);
	}

	public boolean deleteModuleDataDocumentData(String softType, Map map) throws Exception
	{
		ModelVersionService sv = new ModelVersionService();
		String versionGuid = sv.getCurrentModelVersion();
		BsModuleDataDocumentDAO dao = new BsModuleDataDocumentDAO();
		return dao.deleteModuleDataDocumentData(softType, versionGuid, map);
	}
}
