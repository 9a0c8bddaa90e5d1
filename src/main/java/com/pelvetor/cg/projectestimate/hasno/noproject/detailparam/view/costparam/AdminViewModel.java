/*
 * Hides tabs of the admin tab set by the company type looked up for the SoftType property.
 * ComputeType is read but never used.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.detailparam.view.costparam;

import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class AdminViewModel extends AbstractViewModel{
	
	@Override
	protected void initControl(Control pControl) throws Exception{
		super.initControl(pControl);
		String softType = pControl.getViewModel().properties().getString("SoftType");
		String strComputeType = pControl.getViewModel().properties().getString("ComputeType");
		if (pControl.getId().equals("tabsetAdmin")){
			TabSet tabsetAdmin = (TabSet)pControl;
			
			String corpType = FileInfoHelper.getCorpType(softType);
			// Types 1 and 5 hide tab2 and tab5, and every other type hides tab1, tab3 and tab4.
			if (corpType.equals("1") || corpType.equals("5")){
				tabsetAdmin.getTab("tab2").setVisible(false);
				tabsetAdmin.getTab("tab5").setVisible(false);
			}
			else{
				tabsetAdmin.getTab("tab1").setVisible(false);
				tabsetAdmin.getTab("tab3").setVisible(false);
				tabsetAdmin.getTab("tab4").setVisible(false);
			}
		}
	}
}
