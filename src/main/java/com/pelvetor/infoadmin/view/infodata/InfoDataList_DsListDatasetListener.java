/*
 * Before the dataset loads, calls initInfoDataRecord on a new InfoDataService and returns true so
 * loading goes on; the after-load hook does nothing.
 */
package com.pelvetor.infoadmin.view.infodata;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.infoadmin.biz.infodata.InfoDataService;

public class InfoDataList_DsListDatasetListener extends
		AbstractDatasetListener {
	public InfoDataList_DsListDatasetListener() {
		super();
	}

	public boolean beforeLoadData(Dataset dataset) throws Exception {
		InfoDataService service = new InfoDataService();
		service.initInfoDataRecord();
		return true;
	}

	public void afterLoadData(Dataset dataset) throws Exception {

	}

}
