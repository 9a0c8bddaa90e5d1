/*
 * Fills a period dropdown dataset on load: FileGUID and ShowAllPeriod from its parameters go to
 * Common.getDropdownPeriodData, whose rows are copied in before beforeLoadData returns false.
 */
package com.pelvetor.cg.prepareadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;

public class DropdownPeriodDatasetListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String fileGUID = dataset.parameters().getString("FileGUID");
		boolean showAllPeriod = dataset.parameters().getBoolean("ShowAllPeriod");
		Dataset dsPeriod = Common.getDropdownPeriodData(fileGUID, showAllPeriod);
		DatasetHelper.copyDataset(dsPeriod, dataset);
		return false;
	}
}
