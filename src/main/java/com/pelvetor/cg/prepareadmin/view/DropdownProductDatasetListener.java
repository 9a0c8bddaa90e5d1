/*
 * Fills a product dropdown dataset on load. FileGUID, PeriodID, SellType and ShowAllProduct from
 * the dataset's parameters are passed to Common.getDropdownProductData, whose rows are copied into
 * the bound dataset before beforeLoadData returns false.
 */
package com.pelvetor.cg.prepareadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;

public class DropdownProductDatasetListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String fileGUID = dataset.parameters().getString("FileGUID");
		int periodID = dataset.parameters().getInt("PeriodID");
		int sellType = dataset.parameters().getInt("SellType");
		dataset.parameters().getString("CurrentProduct");
		boolean showAllProduct = dataset.parameters().getBoolean("ShowAllProduct");

		Dataset ds = Common.getDropdownProductData(fileGUID, periodID, sellType, showAllProduct);
		DatasetHelper.copyDataset(ds, dataset);
		return false;
	}
}
