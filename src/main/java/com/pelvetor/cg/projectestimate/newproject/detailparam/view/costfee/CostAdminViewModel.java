/*
 * Shows the tabs of the cost administration tab set according to the cost module's type code.
 * initControl reads SoftType and ComputeType from the view model's properties, looks up the type
 * code only for tabsetAdmin, and makes tabs visible. It never hides a tab.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;

public class CostAdminViewModel extends EconomicEstimateViewModel {

	@Override
	protected void initControl(Control mctrl) throws Exception {
		super.initControl(mctrl);
		
		String softType = mctrl.getViewModel().properties().getString("SoftType");
		String computeType = mctrl.getViewModel().properties().getString("ComputeType");

		if (mctrl.getId().equals("tabsetAdmin")) {

			String moduleTitleCode[] = CostModuelService.getModuleTitleGuid(softType, computeType);
			TabSet tabset = (TabSet) mctrl;
			tabset.getTab("tabReachYearDirectCost").setVisible(true); // 达产年直接费用
			tabset.getTab("tabReachYearIndirectFee").setVisible(true); // 达产年间接费用
			// The reach-year total cost tab is shown for every type code except "4".
			if (!moduleTitleCode[2].equals("4")) {
				tabset.getTab("tabReachYearTotalCost").setVisible(true); // 达产年总成本
			}
			tabset.getTab("tabEveryYearTotalCost").setVisible(true); // 各年度总成本费用估算表

			// Extra tabs appear only for compute type "0": code "2" adds the salary tab and code
			// "4" adds four product tabs, while codes "1", "3" and "5" add none.
			if(computeType.equals("0")) {
				if(moduleTitleCode[2].equals("1")) { 
				}else if(moduleTitleCode[2].equals("2")) { 
					// 工资试算
					tabset.getTab("tabSalary").setVisible(true);
				}else if(moduleTitleCode[2].equals("3")) { 
				} else if(moduleTitleCode[2].equals("4")) { 
					// 分产品
					tabset.getTab("tabProductBasicInfo").setVisible(true);
					tabset.getTab("tabProductPercent").setVisible(true);
					tabset.getTab("tabProductEveryYearTotalCost").setVisible(true);
					tabset.getTab("tabReachYearIndirectPercent").setVisible(true);
				} else if(moduleTitleCode[2].equals("5")) { 
				}				
			}

		}
	}
	
}
