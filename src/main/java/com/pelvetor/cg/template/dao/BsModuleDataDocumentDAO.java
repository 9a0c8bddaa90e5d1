/*
 * Reads, inserts, edits and deletes rows of bs_ModuleData_Document, saving each change through
 * DatasetHelper.saveDataset keyed on ID. The save and delete methods first load a filtered dataset
 * with one of the two getModuleDataDocumentData overloads. They then change or add one row in it
 * and save that whole dataset. Both loaders rewrite the instance field sql, so it holds the last
 * query built.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

/**
 * 功能说明：所有模板的文档类型数据（文档管理数据）
 */
public class BsModuleDataDocumentDAO {

	/**
	 * Shared by both loaders; each call assigns it before running the query.
	 */
	String sql = "";

	/**
	 * 功能说明：加载文档管理信息数据
	 * @param softType
	 * @param versionGUID
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getModuleDataDocumentData(String softType, String versionGUID) throws Exception {		
			sql = "select * from bs_ModuleData_Document where SoftType=:SoftType and VersionGUID=:VersionGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("SoftType", softType);
		ps.setString("VersionGUID", versionGUID);
		return DBHelper.runSqlReturnDataset(sql,ps);
	}

	/**
	 * 功能说明：删除文档管理信息数据
	 * @param softType
	 * @param versionGuid
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public boolean deleteModuleDataDocumentData(String softType,String versionGuid,Map map)
			throws Exception {
		String strGuid = (String) map.get("SelectedGUID");
		SqlDataset dsModule = this.getModuleDataDocumentData(softType,versionGuid);
		// Only the first row whose strGUID equals SelectedGUID is removed. With no match the
		// dataset is saved unchanged and true is still returned, so the method either returns true
		// or throws.
		Record[] arrRecord = dsModule.findAll("strGUID", strGuid);
		if (arrRecord.length > 0) {
			dsModule.deleteRecord(arrRecord[0]);
		}
		DatasetHelper.saveDataset(dsModule, "bs_ModuleData_Document", "ID");
		return true;
	}

	/**
	 * 功能说明：保存文档管理信息数据（页面公式，不需要传入数据集类型）
	 * @param softType
	 * @param versionGuid
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public boolean saveModuleDataDocumentData(String softType,String versionGuid,Map map)
			throws Exception {
		// An empty operateType is not "Edit", so this path always inserts a new row.
		return saveModuleDataDocumentData(softType, versionGuid, map,"");
	}
	/**
	 * 功能说明：获取某种类型的固定的文档管理数据集
	 * @param softType
	 * @param versionGUID
	 * @param dataType
	 * @param documentType
	 * @param userGuid
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getModuleDataDocumentData(String softType,String versionGUID, String dataType, String documentType,String userGuid) throws Exception {		
		sql = "select * from bs_ModuleData_Document where SoftType=:SoftType and VersionGUID=:VersionGUID and DocumentType = :DocumentType and DataType=:DataType ";
		ParameterSet ps = new ParameterSet();
		ps.setString("SoftType", softType);
		ps.setString("VersionGUID", versionGUID);
		ps.setString("DataType", dataType);
		ps.setString("DocumentType", documentType);
		// An empty userGuid drops the user filter; otherwise only rows with ModuleType 1 or
		// created by that user are returned.
		if(userGuid.length()>0){
			sql = sql +" And (ModuleType = 1 OR CreateUser = :CreateUser) ";
			ps.setString("CreateUser", userGuid);
		}
		return DBHelper.runSqlReturnDataset(sql,ps);
	}	
	/**
	 * 功能说明：根据GUID编辑或是保存文档数据
	 * @param softType
	 * @param versionGuid
	 * @param map
	 * @param operateType
	 * @return
	 * @throws Exception
	 */
	public boolean saveModuleDataDocumentData(String softType,String versionGuid,Map map,String operateType)
			throws Exception {
		String  path = (String) map.get("FilePath");
		String  title = (String) map.get("Title");
		String  moduleType = (String) map.get("ModuleType");
		String  createUser = (String) map.get("CreateUser");
		String  dataType = (String) map.get("DataType");
		String  documentType = (String) map.get("DocumentType");
		String  strGuid = (String) map.get("strGUID");
		// The map's CreateUser also narrows this dataset, so with a user set the new code counts
		// only that user's rows plus the ModuleType 1 rows.
		SqlDataset dsModule = this.getModuleDataDocumentData(softType,versionGuid,dataType,documentType,createUser);	
		// Code is the row count plus one, taken before any insert. Example: 4 rows gives 5; an
		// edited row keeps its code.
		int code = dsModule.recordSet().size()+1;
		Record newRecord = null;
		// 编辑
		if ("Edit".equals(operateType)) {
			String selectedGuid = (String) map.get("SelectedGUID");
			Hashtable ht = new Hashtable();
			ht.put("SoftType", softType);
			ht.put("ModuleType", moduleType);
			ht.put("VersionGUID", versionGuid);
			ht.put("strGUID", selectedGuid);
			ht.put("DataType", dataType);
			ht.put("DocumentType", documentType);
			// An edit matches on all six values, so a row whose ModuleType differs from the map's
			// value is not found.
			Record[] arrRecord = DatasetHelper.findAll(dsModule, ht);
			if (arrRecord.length > 0) {
				newRecord = arrRecord[0];
			}
		}else{// 保存
			// 新增一条记录
			newRecord = dsModule.insertRecord();
		}		
		// An edit that finds no row fails, so the caller reports the save as failed.
		if (newRecord == null) {
			throw new CommonRuntimeException("没有找到要修改的文档！");
		}
		// Backslashes become slashes so getName keeps only the last segment on any platform.
		// Example: "C:\docs\a.doc" gives "a.doc", stored as Path "DocTemplate\a.doc".
		File file = new File(path.replace('\\', '/'));
		String fileName = file.getName(); 
		if (!"Edit".equals(operateType)) {
			newRecord.setValue("Code", code);
		}
		newRecord.setValue("IsActive", 1);
		newRecord.setValue("Title", title);
		newRecord.setValue("SoftType", softType);
		newRecord.setValue("Path", "DocTemplate\\"+fileName);
		// strGUID comes from the map on both paths, so an edit may replace the row's GUID with the
		// map's value.
		newRecord.setValue("strGUID", strGuid);
		newRecord.setValue("VersionGUID", versionGuid);
		newRecord.setValue("ModuleType", moduleType);
		newRecord.setValue("CreateUser", createUser);
		newRecord.setValue("DocumentType", documentType);
		newRecord.setValue("DataType", dataType);
		// Version is reset to 0 on every save, edits included.
		newRecord.setValue("Version", 0);
		DatasetHelper.saveDataset(dsModule, "bs_ModuleData_Document", "ID");
		return true;
	}
	
}
