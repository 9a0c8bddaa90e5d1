package com.pelvetor.cg.prepareadmin.view.datainput.quickinput.productdetaildata;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.compute.AutoComputeService;
import com.pelvetor.cg.prepareadmin.biz.compute.BuildComputeArray;
import com.pelvetor.cg.prepareadmin.biz.compute.MainComputeService;

public class ProductDetailDataViewModel extends DefaultViewModel {
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
	}
	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
	}
	
	/**
	 * 执行计算
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void doCompute(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {		
		String fileGuid = BizHelper.getOpenFileGuid("20");
		// A project without basic information or products, or with a product that starts before
		// the project, is refused with the main computation's own messages before the table
		// computation below fails on it.
		BuildComputeArray check = new BuildComputeArray(fileGuid);
		check.getBasicInfoOne();
		check.getProductAccount();
		for (int i = 1; i <= check.getPeriodCount(); i++) {
			String[] productGuids = check.getProductGuid(i);
			for (int j = 1; j < productGuids.length; j++) {
				check.getProductDifferenceMonth(i, productGuids[j]);
			}
		}
		AutoComputeService bus = new AutoComputeService();
		// Runs the main computation with 1 and the GUID of the file currently open under "20"; any
		// exception propagates and Result is never set.
		bus.mainCompute(1, fileGuid);
		new MainComputeService().mainCompute(fileGuid);
		// Result is always 0 once mainCompute returns; callers get no other value from here.
		outParameters.setValue("Result", 0);
	}	
}
