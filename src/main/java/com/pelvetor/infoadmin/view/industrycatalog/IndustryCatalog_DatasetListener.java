/*
 * Runs before a dataset is saved. For dsProductCatalog it registers each non-empty Unit value that
 * does not match the Name of an existing ProductUnit public code, by calling notExistsNeedInsert.
 * For every dataset it then fills strGUID through DatasetHelper. Both hooks return true, so
 * loading and saving go ahead.
 */
package com.pelvetor.infoadmin.view.industrycatalog;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.common.systemadmin.dao.SsPublicCodeDAO;

public class IndustryCatalog_DatasetListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		return true;
	}

	@Override
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		if (dataset.getId().equals("dsProductCatalog")) {
			// The unit check runs only when the dataset has a Unit field.
			if(dataset.getField("Unit") != null) {
				SsPublicCodeDAO publicCode = new SsPublicCodeDAO();
				// The ProductUnit list is loaded once, before the loop, and is not reloaded after
				// an insert.
				Dataset dsProductUnit = SsPublicCodeDAO.getAllPublicCode("ProductUnit");
				// moveFirst resets the cursor, so the scan starts at the first record whatever the
				// current position is.
				dataset.moveFirst();
				String strUnit = "";
				while(!dataset.isLast()) {
					strUnit = dataset.getString("Unit");
					if(!StringHelper.isEmpty(strUnit)) {
						Record[] arrRecord = dsProductUnit.findAll("Name", strUnit);
						if(arrRecord.length == 0) {
							publicCode.notExistsNeedInsert("ProductUnit", dataset.getString("Unit"));
						}
					}
					dataset.moveNext();
				}	
			}
		}
		
		// This runs for every dataset id, not only dsProductCatalog.
		DatasetHelper.setGuidFieldValue(dataset, "strGUID");

		return true;
	}
	
}
