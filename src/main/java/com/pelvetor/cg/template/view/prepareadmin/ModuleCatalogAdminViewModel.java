/*
 * Saves a module catalog record together with its template file. It decides whether the old file
 * must go and deletes it before the default update saves the dataset. It then stores the new file
 * name on the first record, or clears the link when only a deletion happened.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModuleFileInfoService;

import org.hibernate.annotations.common.util.StringHelper;

/**
 * 处理模版目录
 *
 */

public class ModuleCatalogAdminViewModel extends DefaultViewModel {

	public void doSave(ParameterSet inParams, ParameterSet outParams) throws Exception{
		ModuleFileInfoService moduleFileInfoService = new ModuleFileInfoService();
		
		ViewDataset dataset = this.getDataset("dsModuleCatalog");
		String oldFile = dataset.getString("OldFilePath");
		String fileName = dataset.getString("FilePath");
		boolean deleteOldFile = dataset.getBoolean("DeleteOldFile");
		//有新文件
		if (StringHelper.isNotEmpty(fileName) ){
			// A new file forces deletion, but the empty-old-path check after it wins. For example,
			// an empty old path plus a new b.doc gives false: nothing is deleted, yet b.doc is
			// still stored below.
			deleteOldFile = true;
		}
		//没有对应的文件;
		if (StringHelper.isEmpty(oldFile)){
			deleteOldFile = false;
		}
		
		//删除原有文件
		if (deleteOldFile){
			moduleFileInfoService.deleteFile(oldFile);
		}	
		
		// The old file is removed before the save. strGUID is read afterwards from the first
		// record, so a GUID filled during the update is picked up.
		super.updateData(inParams, outParams);

		dataset.moveFirst();
		String moduleGuid = dataset.getString("strGUID");
		if ( StringHelper.isNotEmpty(fileName)  ){
			moduleFileInfoService.setModuleFile(moduleGuid, fileName);
		} else
		if ( deleteOldFile ){
			moduleFileInfoService.setModuleFile(moduleGuid, "");
		}
	}
	
}
