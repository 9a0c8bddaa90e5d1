/*
 * Ties the module file dataset to the current model version, both as its query parameter and as
 * the default VersionGUID for new records.
 */
package com.pelvetor.cg.template.view.creditaudit;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModelVersionService;

// 模型文件
public class ModuleFileModelViewModel extends DefaultViewModel {
	protected void initDataset (ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if (dataset.getId().equals("dsCreditAuditModuleFile")) {
			// The version is read once and used for both settings, so the filter and new records
			// always agree.
			String moduleVersion = ModelVersionService.getCurrentModelVersion();
			dataset.parameters().setString("ModuleVersion", moduleVersion);
			dataset.getField("VersionGUID").setDefaultValue(moduleVersion);
		}
	}
}
