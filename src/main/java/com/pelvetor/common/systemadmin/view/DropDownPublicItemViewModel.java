/*
 * After the base initialization, this sets SuperID to the string "-1" when it is null. The
 * function tree dropdown uses an Integer -1 instead.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

public class DropDownPublicItemViewModel extends DefaultViewModel {
	
	protected void initDataset(ViewDataset vd) throws Exception {
		super.initDataset(vd);
		
		// 将SuperID设置为缺省值
		if (vd.parameters().getValue("SuperID") == null) {
			vd.parameters().setValue("SuperID", "-1");
		}
	}
}
