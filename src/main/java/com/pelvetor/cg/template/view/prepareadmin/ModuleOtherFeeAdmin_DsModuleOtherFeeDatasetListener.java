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
		// Code is set only when the record has no code yet or its BigCatalog names another
		// catalog than the code's ten-thousands, to the next sort number in that BigCatalog.
		int bigCatalog = dataset.getInt("BigCatalog");
		if (dataset.getInt("Code") == 0 || dataset.getInt("Code") / 10000 != bigCatalog / 10000) {
			//给一个新的排序码
			int newCode = new ModuleOtherFeeService().getNewOtherFeeSort(bigCatalog);
			dataset.setInt("Code", newCode);
		}
		return true;
	}

}
