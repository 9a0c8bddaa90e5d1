/*
 * Links a reference file name to a template catalog entry and removes those files from disk. Full
 * paths are built from the file-path user setting plus the platform separator. Records are read
 * and saved through SsModuleFileInfoDAO, and a file is deleted before its record.
 */
package com.pelvetor.cg.template.biz;

import com.dornelia.quickclick.common.UserConfig;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.FileHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.template.dao.SsModuleFileInfoDAO;

import java.io.File;

public class ModuleFileInfoService
{
	/**
	 * 设置模板项目参考文件
	 * @param fileName 文件名称（不含路径）
	 * @throws Exception 
	 */
	public void setModuleFile(String moduleGuid,String fileName)throws Exception
	{
		SsModuleFileInfoDAO ssModuleFileInfoDAO = new SsModuleFileInfoDAO();
		SqlDataset ds = ssModuleFileInfoDAO.getData(moduleGuid);
		// With no current record, an empty one is inserted; otherwise the existing record is
		// overwritten, including a newly generated strGUID.
		if(ds.getCurrent() == null)
		{
			ds.insertRecord();
		}
		ds.setString("strGUID", StringHelper.getGUID());
		ds.setString("ModuleCatalogGUID", moduleGuid);
		ds.setString("FilePath", fileName);
		ssModuleFileInfoDAO.saveData(ds);
	}
	public void deleteModuleFile(String moduleGuid)throws Exception
	{
		SsModuleFileInfoDAO ssModuleFileInfoDAO = new SsModuleFileInfoDAO();
		SqlDataset ds = ssModuleFileInfoDAO.getData(moduleGuid);
		if(ds.getCurrent() != null)
		{
			String fileName = ds.getString("FilePath");
			if(StringHelper.isNotEmpty(fileName))
			{
				// A name such as a.doc becomes the file-path setting, then the separator, then
				// a.doc.
				String filePath = UserConfig.getString("file-path") + File.separator + fileName;
				FileHelper.deleteFile(filePath);
			}
			ds.deleteRecord();
			ssModuleFileInfoDAO.saveData(ds);
		}
	}
	public void deleteModuleFile(String[] arrModuleGuid)throws Exception
	{
		SsModuleFileInfoDAO ssModuleFileInfoDAO = new SsModuleFileInfoDAO();
		// Loads all file records once and saves once after the loop. GUIDs with no record are
		// skipped, and only the first record found for each GUID is removed.
		SqlDataset ds = ssModuleFileInfoDAO.getData();
		String fileFullPath = UserConfig.getString("file-path") + File.separator;
		for(int i=0;i<arrModuleGuid.length;i++)
		{
			Record rd =  ds.find("ModuleCatalogGUID", arrModuleGuid[i]);
			if(rd != null)
			{
				String fileName = rd.getString("FilePath");
				if(StringHelper.isNotEmpty(fileName))
				{
					String filePath = fileFullPath + fileName;
					FileHelper.deleteFile(filePath);
				}
				ds.deleteRecord(rd);
			}
		}
		ssModuleFileInfoDAO.saveData(ds);
	}
	public void deleteFile(String fileName) throws Exception
	{
		if(StringHelper.isNotEmpty(fileName))
		{
			String filePath = UserConfig.getString("file-path") + File.separator + fileName;
			FileHelper.deleteFile(filePath);
		}
	}
}
