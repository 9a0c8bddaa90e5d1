/*
 * On initialization in state 1, this resolves the open file GUID for dsWorkshopBasicInfo from its
 * SoftType parameter. On save, it writes the view's data and then initializes product data for the
 * file named by the FileGUID parameter.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductDataService;

public class WorkshopBasicInfoViewModel extends DefaultViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if(this.getState()==1){
			String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
			if(dataset.getId().equals("dsWorkshopBasicInfo")){
				String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
				// An empty SoftType leaves the parameters unchanged.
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

	/**
	 * 保存
	 */

	public void doSave(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// Product data is initialized only after updateData returns; an exception from the update
		// skips it.
		super.updateData(parameters,outParameters);

		//初始化产品和工序信息
		String fileGuid =parameters.getString("FileGUID");

		CostProductDataService productDataService = new CostProductDataService();
		productDataService.initProductData(fileGuid);


	};

}
