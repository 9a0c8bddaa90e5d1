/*
 * On initialization in state 1, this resolves the open file GUID for the dsProductData dataset
 * from its SoftType parameter and stores it as the FileGUID parameter. Other datasets and states
 * get only the base initialization, and initControl adds nothing to the base behaviour.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;

public class ProductDataAdminViewModel extends DefaultViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if(this.getState()==1){
			String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
			if(dataset.getId().equals("dsProductData")){
				String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
				// An empty SoftType leaves the parameters as they were.
				if(softType.length() > 0){
					fileGuid = BizHelper.getOpenFileGuid(softType);
					dataset.parameters().setValue("FileGUID", fileGuid);
				}
			}
		}
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
	}


}
