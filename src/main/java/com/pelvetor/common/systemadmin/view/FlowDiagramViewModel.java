/*
 * Fills the dsFunction dataset of the flow diagram with the menu items the current user may see.
 * Users of type 企业 or 个人 get their SaaS menu, looked up by user GUID and role. Other users get the
 * sub-items under SuperID, filtered by user id unless UserService reports an admin. When the
 * result is exactly one item with a fixed GUID, that item's children are loaded instead and copied
 * into the view dataset.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.biz.MenuService;
import com.pelvetor.common.systemadmin.biz.UserService;

/**
 * 流程图
 */
public class FlowDiagramViewModel extends DefaultViewModel {

	protected void initDataset(ViewDataset vd) throws Exception {
		if (vd.getId().equals("dsFunction")) {
			
			Dataset ds = null;
			MenuService ms = new MenuService();
			String superID =StringHelper.validate(vd.parameters().getString("SuperID"));
			
			SessionHelper sessionHelper = new SessionHelper();
			String userType = sessionHelper.getUserType();
			String userGUID = sessionHelper.getUserGUID();
			String roleID = sessionHelper.getRoleID();
			int id = sessionHelper.getUserID();
			
			//判断用户类型
			if(userType.equals("企业")||userType.equals("个人")){
				ds = new MenuService().getSaaSMenuByUserId(userGUID, "",roleID);
			}else{
				if(!(new UserService().isAdmin( id))){
					ds = ms.getSubMenuItems(superID, id);
				}else{
					ds = ms.getSubMenuItems(superID);
				}
			}
			
			if(ds.recordSet().size()==1){
				String zxqyGuid = "402881e72cbbf96b012cbbfd344b0001";
				if(ds.getString("ID").equals(zxqyGuid)){
					//判断用户类型
					if(userType.equals("企业")||userType.equals("个人")){
						ds= ms.getSaaSMenuByUserId(userGUID,zxqyGuid,roleID);
					}else{
						// For non-SaaS users this drill-down always uses the id-filtered
						// getSubMenuItems, including for admins.
						ds =  ms.getSubMenuItems(zxqyGuid, id);
					}
					DatasetHelper.copyDataset(ds, vd);
				}
			}
		}
	}
}
