/*
 * Backs a report and report-template admin page. Each do* action reads its ParameterSet, finds the
 * project file that the session user has open for the given data type through FileAdminService,
 * and writes success, msg, exist or FileName into out. doGenerate and doOpenFile work on the
 * generated .doc for that file through ReportService. The template actions resolve the file's soft
 * type, then copy, replace, back up or delete template documents under ModuleDataDocumentService's
 * root folder and keep its records in step. initDataset seeds page datasets with the same user and
 * file GUIDs.
 */
package com.pelvetor.cg.common.view.generatereport;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.utils.FileHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.common.biz.ReportService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.template.biz.ModuleDataDocumentService;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.scfe.analyzecheck.biz.AnalyzeCheckService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.evnoto.framework.quickclick.OceanViewModel;

public class AdminViewModel extends OceanViewModel {
	
	@Override
	protected void initDataset(ViewDataset ds) throws Exception {
		super.initDataset(ds);
		// SoftType is the data type used to find the open file; the value 30 also triggers report
		// info setup at the end.
		int dataType = ds.parameters().getInt("SoftType");
		HttpQuickClickContext context = (HttpQuickClickContext)QuickClickContext.getContext();
		HttpServletRequest request = context.getRequest();
		SessionHelper helper=new SessionHelper();
		String userGUID=helper.getUserGUID();
		String OpenedClientGUID=helper.getOpenedClientGuid();
		String fileGUID = new FileAdminService().getOpenFileGUID(userGUID, OpenedClientGUID,dataType);
		properties().setValue("UserGUID", userGUID);
		// Every dataset gets FileGUID and the UserGUID property, not only dsModuleData.
		ds.parameters().setValue("FileGUID", fileGUID);
		if(ds.getId().equals("dsModuleData")){
			int docType = VariantHelper.parseInt(request.getParameter("DocumentType"));
			if(docType == 0) docType = 1;//默认为报告模板
			ds.parameters().setValue("DocumentType", docType);
			// The client type here comes from the page property DataType, not from the SoftType
			// parameter read above.
			int clientType = VariantHelper.parseInt(FileInfoHelper.getClientType(properties().getString("DataType")+""));
			ds.parameters().setValue("DataType", clientType);
			ds.parameters().setValue("UserGUID", userGUID);
		}
		AnalyzeCheckService  analyseService = new AnalyzeCheckService();
		// Only data type 30 sets up basic report info, passing the type as text together with the
		// fixed code "400".
		if(dataType==30){
			analyseService.initReportBasicInfo(fileGUID,dataType+"","400");
		}
	}
	 
	/**
	 * Creates or refreshes the report .doc for the open file and returns its /temp path. For
	 * example, operateType 3 with no file on disk falls through to copy the template and fill it,
	 * just as 1 does.
	 */
	public void doGenerate(ParameterSet in, ParameterSet out) throws Exception {
		int dataType = in.getInt("DataType");
		int operateType = in.getInt("OperateType");//:   0是否存在报告，1管理模板，2重新生成报告，3打开
		String strDocoumentType = in.getString("DocumentType");//: 1  ,ReportTemplate:1 ModuleTemplate:2
		String strModuleType = in.getString("ModuleType");//: 2   报告模版：1 底稿模板：2 表格模板：3
		
		String strGuid = in.getString("SelectedGUID");
		SessionHelper helper=new SessionHelper();
		String userGUID=helper.getUserGUID();
		String OpenedClientGUID=helper.getOpenedClientGuid();
		String strFileGUID=new FileAdminService().getOpenFileGUID(userGUID,OpenedClientGUID,dataType);
		// With no open file the action stops here, before operateType is validated.
		if (StringHelper.isEmpty(strFileGUID)) {
			out.setBoolean("success", false);
			out.setString("msg", "没有选择待操作的客户的项目文件，请先进入文件管理中打开某个项目文件！");
			return;
		}
		
		
		ReportService rptService = new ReportService();
		rptService.setFileName(strFileGUID);
		
		// Only 0 to 3 pass; for example 4 or -1 returns success false with a message.
		if (operateType < 0 || operateType >= 4) {
			out.setBoolean("success", false);
			out.setString("msg", "请通过正常途径访问！");
			return;
		}
		// success is set true before any work, and each later failure sets it back to false with
		// the exception message.
		out.setBoolean("success", true);
		if(dataType == 30)
		{
			String strText = "";
			// For type 30 the service's file name becomes the selected GUID, and the document and
			// module types come from the request, while the existence check, delete and copy below
			// still take strFileGUID.
			rptService.setFileName(strGuid);
			rptService.setDocumentType(VariantHelper.parseInt(strDocoumentType));
			rptService.setDataType(VariantHelper.parseInt(strModuleType));
		}
		// Existence is checked once. The regenerate branch clears the flag after deleting, so the
		// copy step below still runs.
		boolean exist = rptService.isExistReportFile(strFileGUID);
		if (operateType == 0) {// 检查文件是否存在
			out.setBoolean("exist", exist);
			return;
		}
		//打开报告
		if (operateType == 3 && exist) {
			// Opening an existing report returns its path at once without refilling data.
			out.setString("FileName", "/temp/"+strFileGUID+".doc");
			return;
		}
		if (operateType == 2 && exist) {// 重新生成报告
			rptService.deleteReportFile(strFileGUID);
			exist = false;
		}
		
		// A missing report, or one just deleted for regeneration, is first copied from the
		// template; a copy failure stops before any data is written.
		if (exist == false) {// 不存在，从模板中复制
			try {
				rptService.copyModuleFile(strFileGUID);
			} catch (Exception ex) {
				out.setBoolean("success", false);
				out.setString("msg", ex.getMessage());
				return;
			}
		}
		
		// Data fill depends on type: 1 writes client grade data and 30 writes loan estimate data
		// with the module and document type. Any other type keeps the plain template copy.
		if(dataType == 1){
			try {
				rptService.generateClientGradeReportData(strFileGUID);
			} catch (Exception ex) {
				out.setBoolean("success", false);
				out.setString("msg", ex.getMessage());
				return;
			}
		}
		
		if(dataType == 30){
			try {
				rptService.generateLoanestimateData(strFileGUID,VariantHelper.parseInt(strModuleType),strDocoumentType);
			} catch (Exception ex) {
				out.setBoolean("success", false);
				out.setString("msg", ex.getMessage());
				return;
			}
		}
		// The path is built from rptService.getFileName() rather than strFileGUID; for type 30 the
		// service was given strGuid as its file name above.
		out.setString("FileName", "/temp/"+rptService.getFileName()+".doc");
	}
	/**
	 * Only reports an existing generated report and never creates one.
	 */
	public void doOpenFile(ParameterSet in, ParameterSet out) throws Exception {
		int dataType = in.getInt("DataType");//:        1 对于客户评级报告，  30  对于贷款评估
		int operateType = in.getInt("OperateType");//: 0是否存在报告，    1管理模板，  3打开模板，2重新生成报告
		String strDocoumentType = in.getString("DocumentType");//: 1  ,ReportTemplate:1 ModuleTemplate:2
		SessionHelper helper=new SessionHelper();
		String userGUID=helper.getUserGUID();
		String OpenedClientGUID=helper.getOpenedClientGuid();
		FileAdminService service =new FileAdminService();
		String strFileGUID=service.getOpenFileGUID(userGUID,OpenedClientGUID,dataType);
		if (StringHelper.isEmpty(strFileGUID)) {
			out.setBoolean("success", false);
			out.setString("msg", "没有选择待操作的客户的项目文件，请先进入文件管理中打开某个项目文件！");
			return;
		}
		int clientType = VariantHelper.parseInt(FileInfoHelper.getClientType(dataType+""));
		ReportService rptService = new ReportService();
		rptService.setFileName(strFileGUID);
		// Suffix example: DocumentType "1" with client type 2 gives "-1-2". It is set before
		// isExistReportFile and getFileName, so both calls run on the service with it applied.
		String strText = "-"+ strDocoumentType +"-"+clientType;
		rptService.setSuffix(strText);
		
		// An out-of-range operateType returns with nothing written to out, unlike doGenerate.
		if (operateType < 0 || operateType >= 4) {
			return;
		}
		out.setBoolean("success", true);
		
		boolean blnExist = rptService.isExistReportFile(strFileGUID);
		
		// A missing report is reported as exist false together with success false.
		if (blnExist == false) {// 检查文件是否存在
			out.setBoolean("exist", blnExist);
			out.setBoolean("success", false);
			return;
		}
		//打开报告
		if (blnExist) {
			out.setBoolean("success", true);
			out.setString("FileName", "/temp/"+rptService.getFileName()+".doc");
			return;
		}

	}
	
	/**
	 * Copies the current template for the open file's soft type to the fixed ReportModule.doc in
	 * the template root, overwriting it, and returns its /template path for editing.
	 */
	public void doEditReport(ParameterSet in, ParameterSet out) throws Exception {
		int dataType = in.getInt("DataType");//:        1 对于客户评级报告，  2 对于担保模型，  3 对于独立保证模型
		int operateType = in.getInt("OperateType");//: 0是否存在报告，    1管理模板，  3打开模板
		String strDocoumentType =in.getString("DocumentType");//: 1  ,ReportTemplate:1 ModuleTemplate:2
		
		ReportService rptService = new ReportService();
		
		int clientType = VariantHelper.parseInt(FileInfoHelper.getClientType(dataType+""));
		String strText = "-"+ strDocoumentType +"-"+clientType;
		rptService.setSuffix(strText);
		
		
		
		SessionHelper helper=new SessionHelper();
		String userGUID=helper.getUserGUID();
		String OpenedClientGUID=helper.getOpenedClientGuid();
		FileAdminService service =new FileAdminService();
		String strFileGUID=service.getOpenFileGUID(userGUID,OpenedClientGUID,dataType);
		// The soft type of the open project file selects which template record and path apply.
		String ReportSoft = rptService.getSoftType(strFileGUID);
		ModuleDataDocumentService modDataDocSrv=new ModuleDataDocumentService();
		String ModDataDoc=modDataDocSrv.getModuleDocPath(ReportSoft);
		// Two cases give the same message: no template path is recorded, or the recorded file is
		// absent on disk.
		if(StringHelper.isEmpty(ModDataDoc)){
			out.setBoolean("success", false);
			out.setString("msg", "此软件的报告的模板文件不存在，请进入模板维护中增加模板！");
			return;
		}
		String SrcFile = modDataDocSrv.getModuleDocRootPath()+"\\"+ModDataDoc;
		// Every soft type shares this one destination name, so each call overwrites the previous
		// copy.
		String DesFile = modDataDocSrv.getModuleDocRootPath()+"\\ReportModule.doc";
		
		if(!(FileHelper.existFile(SrcFile))){
			out.setBoolean("success", false);
			out.setString("msg", "此软件的报告的模板文件不存在，请进入模板维护中增加模板！");
			return;
		}
		
		FileHelper.copyFile(SrcFile,DesFile,true);
		out.setBoolean("success", true);
		out.setString("FileName", "/template/"+"ReportModule.doc");

	}
	
	/**
	 * Adds a new template document for the open file's soft type from an uploaded source path.
	 */
	public void doUploadFileAdmin(ParameterSet in, ParameterSet out) throws Exception {
		 int dataType = in.getInt("DataType");//2:          1 对于客户评级报告，  2 对于担保模型，  3 对于独立保证模型
		 int operateType = in.getInt("OperateType");//0:  0是否存在报告，    1管理模板，  3打开模板
		 String strSrcFile = in.getString("SourceFilePath");
		 String strTitle = in.getString("Title");
		 String strCatalog = in.getString("DocumentType");//2:  ReportTemplate:1 ModuleTemplate:2
		 String strDataType = in.getString("ModuleType");
		 try {
			 SessionHelper helper=new SessionHelper();
			 String userGUID=helper.getUserGUID();
			 String OpenedClientGUID=helper.getOpenedClientGuid();
			 String strFileGUID=new FileAdminService().getOpenFileGUID(userGUID,OpenedClientGUID,dataType);
	    	 ReportService rptService = new ReportService();
	    	 String strSoftType = rptService.getSoftType(strFileGUID);
	    	 // A fresh GUID names both the stored file and the new record's strGUID, so an upload
	    	 // never overwrites an existing template.
	    	 String strFileName = StringHelper.getGUID();
	    	 File uploadFile = new File(strSrcFile);
	    			 		
	    	 ModuleDataDocumentService modDataDocSrv=new ModuleDataDocumentService();
	    	 modDataDocSrv.getModuleDocPath(strSoftType);
	    	 String strDesFile = modDataDocSrv.getModuleDocRootPath()+"\\DocTemplate\\"+strFileName+".doc";
	    	 // The source must resolve inside the template root; otherwise the action returns
	    	 // success false without a msg.
	    	 if (!isInFolder(strSrcFile, modDataDocSrv.getModuleDocRootPath())) {
	    		 out.setBoolean("success", false);
	    		 return;
	    	 }
	    	 FileHelper.copyFile(strSrcFile,strDesFile,true);
			 // ModuleType is always "2"; DocumentType and DataType come from the request's
			 // DocumentType and ModuleType fields.
			 Map params = new HashMap();
			 params.put("FilePath", strDesFile);
			 params.put("Title", strTitle);
			 params.put("ModuleType", "2");
			 params.put("CreateUser", userGUID);
			 params.put("DocumentType", strCatalog);
			 params.put("DataType", strDataType);
			 params.put("strGUID", strFileName);
			 modDataDocSrv.saveModuleDataDocumentData(strSoftType,params);
			 
			 out.setBoolean("success", true);
		 }
		 catch(Exception e){
			 out.setBoolean("success", false);
		 }
		
	}
	
	/**
	 * Duplicates the template whose record strGUID matches SelectedGUID into a new GUID-named file
	 * under DocTemplate, and saves a new record with the request's title.
	 */
	public void doCopy(ParameterSet in, ParameterSet out) throws Exception {
		int dataType = in.getInt("DataType");	// 2
		String strTitle = in.getString("Title");	//"复制的报告模板"
		String strGuid	= in.getString("SelectedGUID");
		String strCatalog	= in.getString("DocumentType");	//1
		String strDataType	= in.getString("ModuleType");		//2
		 try {
			 SessionHelper helper=new SessionHelper();
			 String userGUID=helper.getUserGUID();
			 String OpenedClientGUID=helper.getOpenedClientGuid();
			 String strFileGUID=new FileAdminService().getOpenFileGUID(userGUID,OpenedClientGUID,dataType);
	    	 ReportService rptService = new ReportService();
	    	 String strSoftType = rptService.getSoftType(strFileGUID);
			 
	    	 ModuleDataDocumentService modDataDocSrv=new ModuleDataDocumentService();
	    	 modDataDocSrv.getModuleDocPath(strSoftType);
	    	 String fileRoot = modDataDocSrv.getModuleDocRootPath();
	    	 String strFileFullName = StringHelper.getGUID();
	    	 String strDesFile = fileRoot+"\\DocTemplate\\"+strFileFullName+".doc";
	    	 
	    	 Dataset dsModuleData = modDataDocSrv.getModuleDataDocumentData(strSoftType);
	    	 Record rd = dsModuleData.find("strGUID", strGuid);
	    	 String strSrcFilePath = "";
	    	 if(rd!=null){
	    		 // A record's Path is relative to the template root.
	    		 strSrcFilePath = fileRoot+"\\"+rd.getValue("Path");
	    	 }
	    	 
	    	 FileHelper.copyFile(strSrcFilePath,strDesFile,true);
			 Map params = new HashMap();
			 params.put("FilePath", strDesFile);
			 params.put("Title", strTitle);
			 params.put("ModuleType", "2");
			 params.put("CreateUser", userGUID);
			 params.put("DocumentType", strCatalog);
			 params.put("DataType", strDataType);
			 params.put("strGUID", strFileFullName);
			 modDataDocSrv.saveModuleDataDocumentData(strSoftType,params);
			 
			 out.setBoolean("success", true);
		 }
		 catch(Exception e){
			 out.setBoolean("success", false);
		 }
		
	}
	
	/**
	 * Replaces a template's file and record in place, keeping its GUID.
	 */
	public void doEdit(ParameterSet in, ParameterSet out) throws Exception {
		 int dataType = in.getInt("DataType");		//1
		 String strTitle = in.getString("Title");	//标题
		 String strSrcFile = in.getString("SourceFilePath"); //新文件路径
		 String strGuid = in.getString("SelectedGUID");
		 String strCatalog	= in.getString("DocumentType");	//1
		 String strDataType	= in.getString("ModuleType");		//2
		 try {
			 SessionHelper helper=new SessionHelper();
			 String userGUID=helper.getUserGUID();
			 String OpenedClientGUID=helper.getOpenedClientGuid();
			 String strFileGUID=new FileAdminService().getOpenFileGUID(userGUID,OpenedClientGUID,dataType);
	    	 ReportService rptService = new ReportService();
	    	 String strSoftType = rptService.getSoftType(strFileGUID);
			 
	    	 ModuleDataDocumentService modDataDocSrv=new ModuleDataDocumentService();
	    	 modDataDocSrv.getModuleDocPath(strSoftType);
	    	
	    	 String fileRoot = modDataDocSrv.getModuleDocRootPath();
	    	 // SelectedGUID becomes the file name in the destination path, so it must be a bare
	    	 // name; for example "..\x" or "a/b" fails, as does a source outside the template
	    	 // root.
	    	 if (!isPlainFileName(strGuid) || !isInFolder(strSrcFile, fileRoot)) {
	    		 out.setBoolean("success", false);
	    		 return;
	    	 }
	    	 String strDesFile = fileRoot+"\\DocTemplate\\"+strGuid+".doc";
	    	 //删除原文件
	    	 Dataset dsModuleData = modDataDocSrv.getModuleDataDocumentData(strSoftType);
	    	 Record rd = dsModuleData.find("strGUID", strGuid);
	    	 String strSrcFilePath = "";
	    	 //把新文件上传到目标地址
	    	 FileHelper.copyFile(strSrcFile,strDesFile,true);
	    	 if(rd!=null){
	    		 	strSrcFilePath = fileRoot+"\\"+rd.getValue("Path");
	    		    // The old file is deleted only when it is a different file from the
	    		    // destination. When Path already points at DocTemplate\<guid>.doc, the fresh
	    		    // copy is kept.
	    		    if(FileHelper.existFile(strSrcFilePath) && !new File(strSrcFilePath).equals(new File(strDesFile))){
	    		    	FileHelper.deleteFile(strSrcFilePath);
	    		    }
	    	 }
	    	
	    	 Map params = new HashMap();
			 params.put("FilePath", strDesFile);
			 params.put("Title", strTitle);
			 params.put("ModuleType", "2");
			 params.put("DataType", strDataType);
			 params.put("DocumentType", strCatalog);
			 params.put("CreateUser", userGUID);
			 params.put("strGUID", strGuid);
			 params.put("SelectedGUID", strGuid);
			 // Saved with the "Edit" flag and the same GUID under both strGUID and SelectedGUID.
			 modDataDocSrv.saveModuleDataDocumentData(strSoftType, params,"Edit");
			 
			 out.setBoolean("success", true);
		 }
		 catch(Exception e){
			 out.setBoolean("success", false);
		 }
		
	}
	
	/**
	 * Deletes a template's file if its record exists and the file is present, then asks the
	 * service to delete the record by SelectedGUID.
	 */
	public void doDelete(ParameterSet in, ParameterSet out) throws Exception {
		 int dataType = in.getInt("DataType");		//1
		
		//删除
		String strGuid = in.getString("SelectedGUID");
		 try {
			 SessionHelper helper=new SessionHelper();
			 String userGUID=helper.getUserGUID();
			 String OpenedClientGUID=helper.getOpenedClientGuid();
			 String strFileGUID=new FileAdminService().getOpenFileGUID(userGUID,OpenedClientGUID,dataType);
	    	 ReportService rptService = new ReportService();
	    	 String strSoftType = rptService.getSoftType(strFileGUID);
			 
	    	 ModuleDataDocumentService modDataDocSrv=new ModuleDataDocumentService();
	    	 modDataDocSrv.getModuleDocPath(strSoftType);
	    	 //删除原文件
	    	 String fileRoot = modDataDocSrv.getModuleDocRootPath();
	    	 Dataset dsModuleData = modDataDocSrv.getModuleDataDocumentData(strSoftType);
	    	 Record rd = dsModuleData.find("strGUID", strGuid);
	    	 String strSrcFilePath = "";
	    	 if(rd!=null){
	    		 strSrcFilePath = fileRoot+"\\"+rd.getValue("Path");
	    		    if(FileHelper.existFile(strSrcFilePath)){
	    		    	FileHelper.deleteFile(strSrcFilePath);
	    		    }
	    	 }
	    	 Map params = new HashMap();
			 params.put("SelectedGUID", strGuid);
			 // The record deletion runs even when no record matched the GUID.
			 modDataDocSrv.deleteModuleDataDocumentData(strSoftType, params);
			 
			 out.setBoolean("success", true);
		 }
		 catch(Exception e){
			 out.setBoolean("success", false);
		 }
	}
	
	 /**
	  * Overwrites the soft type's current template file, found at the root plus the path from
	  * getModuleDocPath, with the uploaded file; no record is created or changed.
	  */
	 public void doUploadFile(ParameterSet in, ParameterSet out) throws Exception {
		 int dataType = in.getInt("DataType");//2:          1 对于客户评级报告，  2 对于担保模型，  3 对于独立保证模型
		 String strDocType = in.getString("DocumentType");//2:  ReportTemplate:1
		 String strSrcFile = in.getString("SourceFilePath");
		 try {
	    	 ReportService rptService = new ReportService();
			 SessionHelper helper=new SessionHelper();
			 String userGUID=helper.getUserGUID();
			 String OpenedClientGUID=helper.getOpenedClientGuid();
			 String strFileGUID=new FileAdminService().getOpenFileGUID(userGUID,OpenedClientGUID,dataType);
	    	 String strSoftType = rptService.getSoftType(strFileGUID);
	    			 		
	    	 ModuleDataDocumentService modDataDocSrv=new ModuleDataDocumentService();
	    	 String FilePath = modDataDocSrv.getModuleDocPath(strSoftType);
	    	 String strDesFile = modDataDocSrv.getModuleDocRootPath()+"\\"+FilePath;
	    	 // The same root-folder check as the other uploads applies before the existing
	    	 // template is overwritten.
	    	 if (!isInFolder(strSrcFile, modDataDocSrv.getModuleDocRootPath())) {
	    		 out.setBoolean("success", false);
	    		 return;
	    	 }
	    	 FileHelper.copyFile(strSrcFile,strDesFile,true);
			 out.setBoolean("success", true);
		 }
		 catch(Exception e){
			 out.setBoolean("success", false);
		 }
	 }
	 public void doSelected(ParameterSet in, ParameterSet out) throws Exception {
		 
	 }

	 /**
	  * Accepts only a bare name: "abc" passes, "../x" fails because getName returns "x", and "a:b"
	  * fails on the colon; an empty name fails.
	  */
	 private static boolean isPlainFileName(String name) {
		 return !StringHelper.isEmpty(name) && new File(name).getName().equals(name)
				 && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(':') < 0;
	 }

	 // 源文件须在模板目录 (folder) 之中; 路径中的 \ 与 FileHelper 一样读作 /
	 private static boolean isInFolder(String path, String folder) throws Exception {
		 // Canonical paths remove .. parts before the prefix test, and the added separator stops
		 // sibling folders from matching. With root C:\tpl, C:\tpl\DocTemplate\a.doc passes, while
		 // C:\tpl\..\a.doc and C:\tplX\a.doc fail.
		 return !StringHelper.isEmpty(path) && new File(path.replace('\\', '/')).getCanonicalPath()
				 .startsWith(new File(folder).getCanonicalPath() + File.separator);
	 }
	 /**
	  * Copies a template file to TempTemplate\<guid>.doc, overwriting any earlier backup of it; an
	  * unknown GUID copies nothing but still reports success.
	  */
	 public void doBackup(ParameterSet in, ParameterSet out) throws Exception {
		 int dataType = in.getInt("DataType");		//1
		 String strTitle = in.getString("Title");	//标题
		 String strGuid = in.getString("SelectedGUID");
		 try {
			 SessionHelper helper=new SessionHelper();
			 String userGUID=helper.getUserGUID();
			 String OpenedClientGUID=helper.getOpenedClientGuid();
			 String strFileGUID=new FileAdminService().getOpenFileGUID(userGUID,OpenedClientGUID,dataType);
	    	 ReportService rptService = new ReportService();
	    	 String strSoftType = rptService.getSoftType(strFileGUID);
			 
	    	 ModuleDataDocumentService modDataDocSrv=new ModuleDataDocumentService();
	    	 modDataDocSrv.getModuleDocPath(strSoftType);
	    	 
	    	 String fileRoot = modDataDocSrv.getModuleDocRootPath();
	    	
	    	 Dataset dsModuleData = modDataDocSrv.getModuleDataDocumentData(strSoftType);
	    	 Record rd = dsModuleData.find("strGUID", strGuid);
	    	 String strSrcFilePath = "";
	    	 if(rd!=null){
	    		 
	    		 String strDesFile = fileRoot+"\\TempTemplate\\"+strGuid+".doc";
	    		 strSrcFilePath = fileRoot+"\\"+rd.getValue("Path");
	    		 //把文件拷贝到TempTemplate中
		    	 FileHelper.copyFile(strSrcFilePath,strDesFile,true);
		    	 
	    	 }
			 out.setBoolean("success", true);
		 }
		 catch(Exception e){
			 out.setBoolean("success", false);
		 }
	 }
}
