/*
 * After the base initialization, this gives each dataset of the menu tree dropdown a
 * PARENT_ITEM_ID parameter. Only a null value is replaced, and the replacement is the string "-1".
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

/**
 * 树型菜单的下拉ViewModel
 */
public class DropDownMenuTreeViewModel extends DefaultViewModel {
	
	protected void initDataset(ViewDataset vd) throws Exception {
		super.initDataset(vd);
		
		// 将PARENT_ITEM_ID设置为缺省值
		if (vd.parameters().getValue("PARENT_ITEM_ID") == null) {
			vd.parameters().setValue("PARENT_ITEM_ID", "-1");
		}
	}
}
