/*
 * Shows tabs on the cost administration tab set according to the cost module type. For
 * tabsetAdmin, tab10 and tab11 are always made visible. When ComputeType is "0", the module type
 * from element 2 of getModuleTitleGuid decides which other tabs are shown. These range from tab8
 * alone for types "1" and "3" up to tab1–tab9 plus tab12 for type "4". Tabs not switched on here
 * keep the visibility the view gives them.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee;

import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;

public class CostAdminViewModel extends EconomicEstimateViewModel {

	protected void initControl(Control control) throws Exception {
		super.initControl(control);

		String softType = control.getViewModel().properties().getString("SoftType");
		String computeType = control.getViewModel().properties().getString("ComputeType");
		// The soft type read from the properties is overwritten with "12", so the module lookup
		// always uses soft type "12".
		softType ="12"; //软件类型固定为12
		
		if (control.getId().equals("tabsetAdmin")) {
			String[] moduleTitle = CostModuelService.getModuleTitleGuid(softType,computeType);
			TabSet tabSet = (TabSet) control;			
		
			// 按模块类型显示对应的页签
			tabSet.getTab("tab10").setVisible(true);
			tabSet.getTab("tab11").setVisible(true);
			// Any ComputeType other than "0" leaves only tab10 and tab11 switched on by this code.
			if (computeType.equals("0")) {
				if (moduleTitle[2].equals("1")) {
					tabSet.getTab("tab8").setVisible(true);
				} else if (moduleTitle[2].equals("2")) {
					tabSet.getTab("tab6").setVisible(true);
					tabSet.getTab("tab7").setVisible(true);
					tabSet.getTab("tab8").setVisible(true);
					tabSet.getTab("tab9").setVisible(true);
				} else if (moduleTitle[2].equals("3")) {
					tabSet.getTab("tab8").setVisible(true);
				} else if (moduleTitle[2].equals("4")) {
					tabSet.getTab("tab1").setVisible(true);
					tabSet.getTab("tab2").setVisible(true);
					tabSet.getTab("tab12").setVisible(true);
					tabSet.getTab("tab3").setVisible(true);
					tabSet.getTab("tab4").setVisible(true);
					tabSet.getTab("tab5").setVisible(true);					
					tabSet.getTab("tab6").setVisible(true);
					tabSet.getTab("tab7").setVisible(true);
					tabSet.getTab("tab8").setVisible(true);
					tabSet.getTab("tab9").setVisible(true);
			
				}else if(moduleTitle[2].equals("5")){
					
					
				}				
			}		
		}
	}	
}
