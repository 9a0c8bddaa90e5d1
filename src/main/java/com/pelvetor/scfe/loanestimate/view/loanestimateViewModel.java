/*
 * A view model whose dataset and control initialization hooks only call their DefaultViewModel
 * counterparts, adding no behaviour of their own.
 */
package com.pelvetor.scfe.loanestimate.view;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;

public class loanestimateViewModel extends DefaultViewModel {

		@Override
		protected void initDataset(ViewDataset dataset) throws Exception {
			super.initDataset(dataset);

		}

		@Override
		protected void initControl(Control control) throws Exception {
			super.initControl(control);
		}
		
}
