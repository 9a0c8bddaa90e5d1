/*
 * Before the module catalog dataset is saved, fills the strGUID field through
 * DatasetHelper.setGuidFieldValue and returns true so the update proceeds.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;

/**
 * 模板目录按类型的管理
 *
 */

public class ModuleCatalogAdmin_DsModuleCatalogDatasetListener extends
		AbstractDatasetListener {

	@Override
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		//检查是否新纪录，是则给新的GUID
		DatasetHelper.setGuidFieldValue(dataset, "strGUID");
		return true;
	}

}
