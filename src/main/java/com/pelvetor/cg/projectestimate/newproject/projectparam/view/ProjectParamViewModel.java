/*
 * Adjusts which tabs of the "tabsetAdmin" tab set are shown, using the page's ProjectType,
 * SoftType and ComputeType properties, each time the framework initialises a control.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.view;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;

public class ProjectParamViewModel extends DefaultViewModel{
	protected void initControl(Control c) throws Exception{
		super.initControl(c);
		// The base initialisation runs first, so these visibility changes override it; any other
		// control id is left as the base class set it.
		if (c.getId().equals("tabsetAdmin")){//根据软件属性初始化TAB
			TabSet tabSet = (TabSet)c;
			String strProjectType = this.properties().getString("ProjectType");			
			if (strProjectType!=null && strProjectType.equals("2")){
				tabSet.getTab("tabGenerateDetailData").setVisible(false);
			}
			
			String strSoftType = this.properties().getString("SoftType");
			String strComputeType = this.properties().getString("ComputeType");
			// The cost input method code decides the two tab changes below: 2 shows the product
			// basic-info tab and 4 hides the cost total tab. Any other value leaves both tabs as
			// they were.
			int nInputType = BasicInfoHelper.getCostInputMethod(strSoftType, strComputeType);
			
			if (nInputType == 2)
				tabSet.getTab("tabCostProudctBasicInfo").setVisible(true);
			if (nInputType == 4)
				tabSet.getTab("tabCostTotal").setVisible(false);
		}
	}
}
