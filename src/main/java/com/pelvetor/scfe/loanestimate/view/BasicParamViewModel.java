/*
 * Prepares the basic-parameter record for a file: on the dataset's first initialization it
 * resolves the file GUID and has BasicParamService create the record, and doDefault later updates
 * and reinitializes that file's data.
 */
package com.pelvetor.scfe.loanestimate.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.scfe.loanestimate.biz.BasicParamService;

public class BasicParamViewModel extends AbstractViewModel {
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		// Record setup happens only in state 1; in other states the dataset stays as the
		// superclass built it.
		if(getState() == 1){
			if ("dsBasicParam".equals(dataset.getId())){
				String fileGuid = dataset.parameters().getString(
						"FileGuid");
				String softType = dataset.parameters().getString(
						"SoftType");
				// A missing, empty or "-1" FileGuid falls back to the file currently open for this
				// SoftType.
				if (fileGuid == null || fileGuid.length() == 0
						|| fileGuid.equals("-1")) {
					fileGuid =BizHelper.getOpenFileGuid(softType);
					dataset.parameters().setString(
							"FileGUID", fileGuid);
				}
				new BasicParamService().initRecord(fileGuid);
			}
		}
	}

	public void doDefault(ParameterSet inParams, ParameterSet outParams)
			throws Exception {
		String fileGUID = inParams.getString("FileGUID");
		BasicParamService basicParamService = new BasicParamService();
		// updateData runs before initData, which gets true, for the same GUID.
		basicParamService.updateData(fileGUID);
		basicParamService.initData(fileGUID, true);
	}

}
