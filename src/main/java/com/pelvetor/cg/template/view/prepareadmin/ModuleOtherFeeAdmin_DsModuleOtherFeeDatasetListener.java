package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.template.biz.ModuleOtherFeeService;

public class ModuleOtherFeeAdmin_DsModuleOtherFeeDatasetListener extends
		AbstractDatasetListener {

	@Override
	/**
	 * 建立一个新费用项，给一个新代码；
	 */
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		DatasetHelper.setGuidFieldValue(dataset, "strGUID");
		// Code is reset on every update, not only on new records, to the next sort number in the
		// current record's BigCatalog.
		int bigCatalog = dataset.getInt("BigCatalog");
		//给一个新的排序码
		int newCode = new ModuleOtherFeeService().getNewOtherFeeSort(bigCatalog);
		dataset.setInt("Code", newCode);
		return true;
	}

}
