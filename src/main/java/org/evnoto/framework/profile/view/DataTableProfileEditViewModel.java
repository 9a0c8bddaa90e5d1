/*
 * Fills "datasetTable" with the stored DataTable profile named by the dataset's profileKey
 * parameter, after the base view model has loaded its own data.
 */
package org.evnoto.framework.profile.view;

import com.dornelia.quickclick.data.Dataset;

import org.evnoto.framework.profile.domain.DataTable;
import org.evnoto.framework.quickclick.OceanViewModel;

public class DataTableProfileEditViewModel extends OceanViewModel {
	@Override
	protected void doLoadData() throws Exception {
		super.doLoadData();
		
		Dataset datasetTable = getDataset("datasetTable");
		
		String profileKey = datasetTable.parameters().getString("profileKey");
		// look up the stored DataTable profile
		DataTable dataTable = getDataTableProfileHelper().findDataTable(profileKey);		
		datasetTable.fromDO(dataTable);
	}
}
