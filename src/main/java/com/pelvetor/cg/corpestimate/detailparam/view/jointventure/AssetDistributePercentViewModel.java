/*
 * Adds no behavior of its own: control setup is left to EconomicEstimateViewModel, and saveData
 * just passes the request to the inherited doUpdateData, with no recomputation afterwards.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.jointventure;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.control.Control;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;

public class AssetDistributePercentViewModel extends EconomicEstimateViewModel{

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
	}

	public void saveData(ParameterSet inParams, ParameterSet outParams)
			throws Exception {
		super.doUpdateData(inParams, outParams);

	}

}
