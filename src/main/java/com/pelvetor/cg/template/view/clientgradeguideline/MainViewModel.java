/*
 * Decides which tabs of tabsetMain to show from the ModuleType and ModuleGuid properties. When
 * ModuleType is empty, the choice goes by a fixed set of model GUIDs, with tab_cg_1 and tab_cg_2
 * as the fallback. Otherwise the choice goes by ModuleType, and for EstimateGuide also by GUID.
 * Tabs are only ever made visible, never hidden, so any tab not named here keeps the visibility it
 * already had. Several branches also rename tab labels.
 */
package com.pelvetor.cg.template.view.clientgradeguideline;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;

public class MainViewModel extends DefaultViewModel {
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);

		if ("tabsetMain".equals(control.getId())) {
			TabSet tabset = (TabSet) control;

			// Both values pass through StringHelper.validate before any comparison; GUID matches
			// are exact and case-sensitive, so each literal must keep its own casing.
			String moduleType = StringHelper.validate(properties().getString("ModuleType"));
			// 固定的评级模型ID
			String moduleGuid = StringHelper.validate(properties().getString("ModuleGuid"));
			// 模块类型为空时
			if (moduleType.equals("")) {
				if (moduleGuid.equals("FA1046BF-3C4C-41C2-8876-31A131EBB035")
				|| moduleGuid.equals("5053996d-e4ac-4451-a80e-95362084beab")
				|| moduleGuid.equals("3f6c55f5-6942-407c-957c-386b60c9fdc8")) {
					setTabVisible(tabset, "tab_cg_2");
					setTabVisible(tabset, "tab_cg_3");
	
				} else if (moduleGuid.equals("cf021fb3-2af2-43b5-92b4-01e8c571d57c")) {
					setTabVisible(tabset, "tab_cg_1");
					setTabVisible(tabset, "tab_cg_2");
					setTabVisible(tabset, "tab_cg_3");
				} else if (moduleGuid.equals("2e8e1f3d-d4e0-47ce-9aed-5306095e0e75")
					|| moduleGuid.equals("dfa154f1-5814-45c9-9bc3-0862253623f5")) {
					setTabVisible(tabset, "tab_cg_1");
					setTabVisible(tabset, "tab_cg_2");
					setTabVisible(tabset, "tab_cg_4");
					setTabVisible(tabset, "tab_cg_5");
				} else if (moduleGuid.equals("71d5f449-2a2b-419a-9071-da40c306d4e1")
					|| moduleGuid.equals("3c17fc57-ecd4-4faa-a4fc-355bd55a9334")) {
					// Both GUIDs show tab_cc_1; the inner test then adds tab_cc_3 for the first
					// GUID and tab_cc_2 for the second.
					setTabVisible(tabset, "tab_cc_1");
					if (moduleGuid.equals("71d5f449-2a2b-419a-9071-da40c306d4e1")) {
						setTabVisible(tabset, "tab_cc_3");
					} else {
						setTabVisible(tabset, "tab_cc_2");
					}
				} else if (moduleGuid.equals("86281cd5-1323-4be0-9638-1e6d118a3d8a")
					|| moduleGuid.equals("ABA9FFCD-6E2B-42A3-911D-A3E817A6E289")
					|| moduleGuid.equals("153c319a-8788-4376-8f21-b4ed15b3422a")) {
					setTabVisible(tabset, "tab_cg_1");
					setTabVisible(tabset, "tab_cg_2");
					// 修改页签名称
					tabset.getTab("tab_cg_2").setLabel("信用评级打分表");
					setTabVisible(tabset, "tab_cg_3");
					// 修改页签名称
					tabset.getTab("tab_cg_3").setLabel("评级标准");
				} else if (moduleGuid.equals("0d8cd501-117e-46e2-9cd1-8c37314aeef3")) {
					setTabVisible(tabset, "tab_cg_1");
					tabset.getTab("tab_cg_1").setLabel("授信额度计算表");
				} else {
					setTabVisible(tabset, "tab_cg_1");
					setTabVisible(tabset, "tab_cg_2");
				}
			}else{

				// The three type checks are separate ifs, but ModuleType holds one value, so at
				// most one of them applies; an unrecognised type shows no tabs here.
				if (moduleType.equals("BaseData")) {
					setTabVisible(tabset, "tab_ip_basicdata_1");
					setTabVisible(tabset, "tab_ip_basicdata_2");
				}
	
				// Under EstimateGuide, only the listed GUIDs add tabs; any other GUID shows none.
				if (moduleType.equals("EstimateGuide")) {
					if (moduleGuid.equals("F130D125-9B19-44FB-A36E-938F623FC902")) {
						setTabVisible(tabset, "tab_ip_estimateguide_1");
						setTabVisible(tabset, "tab_ip_estimateguide_2");
						setTabVisible(tabset, "tab_ip_estimateguide_3");
					}
					if (moduleGuid.equals("DA5BB0C4-4374-4910-BD82-164538E65D82")) {
						setTabVisible(tabset, "tab_ip_estimateguide_4");
						setTabVisible(tabset, "tab_ip_estimateguide_5");
						setTabVisible(tabset, "tab_ip_estimateguide_6");
					}
					if (moduleGuid.equals("3C9C9907-D3D4-4AE6-8972-B87687BD054C")) {
						setTabVisible(tabset, "tab_ip_estimateguide_7");
						setTabVisible(tabset, "tab_ip_estimateguide_8");
					}
					if (moduleGuid.equals("5DD452BF-A048-4E44-9C7F-E2E8CE9880E5")) {
					}
				}
	
				if (moduleType.equals("RatePrice")) {
					setTabVisible(tabset, "tab_ip_rateprice_1");
					setTabVisible(tabset, "tab_ip_rateprice_2");
				}
			}

		}
	}

	/**
	 * Makes the named tab visible; it never sets visibility to false.
	 */
	private void setTabVisible(TabSet tabset, String tabName) {
		tabset.getTab(tabName).setVisible(true);
	}

}
