/*
 * Builds the current user's function menu in two forms. initDataset copies one level of menu items
 * into each view dataset, and initControl fills the menuTree control by recursing from SuperID
 * through every descendant. The session's user type decides the source: SaaS menus by user GUID
 * and role for 企业 and 个人 users, and SuperID-based sub-menu queries for everyone else. Each tree
 * node carries its id, parent id and path in a tag string, and the first top-level node is
 * expanded.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tree.DefaultTreeNode;
import com.dornelia.quickclick.view.control.tree.Tree;
import com.dornelia.quickclick.view.control.tree.TreeNode;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.biz.MenuService;
import com.pelvetor.common.systemadmin.biz.UserService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 功能树
 */
public class MenuItemTreeViewModel extends DefaultViewModel {

	protected void initDataset(ViewDataset vd) throws Exception {
		Dataset ds = null;
		
		// In the dataset path, admins get the unfiltered getSubMenuItems(superID), while other
		// non-SaaS users are filtered by their user id.
		String superID = vd.parameters().getString("SuperID");
		SessionHelper sessionHelper = new SessionHelper();
		int id = sessionHelper.getUserID();
		String userType = sessionHelper.getUserType();
		String userGUID = sessionHelper.getUserGUID();
		String roleID = sessionHelper.getRoleID();
		
		//判断用户类型
		if(userType.equals("企业")||userType.equals("个人")){
			ds= new MenuService().getSaaSMenuByUserId(userGUID,"",roleID);
		}else{
			if(!(new UserService().isAdmin(id))){
				ds =  new MenuService().getSubMenuItems(superID, id);
			}else{
				ds =  new MenuService().getSubMenuItems(superID);
			}
			
		}

		DatasetHelper.copyDataset(ds, vd);
	}

	protected void initControl(Control control) throws Exception {
		super.initControl(control);

		if ("menuTree".equals(control.getId())) {

			int id = (new SessionHelper()).getUserID();
			// The tree's starting parent id comes from the request context, not from dataset
			// parameters.
			String superID = QuickClickContext.getContext().getParameter("SuperID");

			Tree tree = (Tree) control;
			addMenuToTreeNode(tree.getRoot(), superID, id);

			//default to expand first node
			TreeNode firstNode = tree.getRoot().children().size() > 0 ? (TreeNode)tree.getRoot().children().get(0) : null;
			// firstNode is null when the recursion added no top-level items, and then nothing is
			// expanded.
			if (firstNode != null) {
				firstNode.setExpanded(true);
			}
		}
	}

	/**
	 * Recursion stops only when a query returns no children for a menu id, and each level queries
	 * again and re-reads the session. For non-SaaS users this path always uses the id-filtered
	 * query and has no admin branch.
	 */
	private void addMenuToTreeNode(TreeNode superNode, String superID, int id) throws Exception {
		List rights = null;
		SessionHelper sessionHelper = new SessionHelper();
		String userType = sessionHelper.getUserType();
		String roleID = sessionHelper.getRoleID();
		String userGUID = sessionHelper.getUserGUID();
		
		//判断用户类型
		if(userType.equals("企业")||userType.equals("个人")){
			rights = new MenuService().getSaaSMenuByUserId(userGUID,superID,roleID).toDO();
		}else{
			rights = new MenuService().getSubMenuItems(superID, id).toDO();
		}
		

		Iterator iter = rights.iterator();
		while (iter.hasNext()) {
			HashMap hm = (HashMap) iter.next();
			String menuId = (String)hm.get("ID");
			String menuSuperId = (String)hm.get("PARENT_ITEM_ID");
			String label = (String)hm.get("ITEM_LABEL");
			String path = (String)hm.get("PATH");
			String icon = (String)hm.get("ICON");
			// A non-empty icon name is prefixed with the style directory, so "menu.gif" becomes
			// "../main/style2/menu.gif". The same icon is used for the collapsed and expanded
			// states.
			if(icon!=null && icon.length() > 0){
				icon = "../main/style2/"+icon;
			}

			// Items without a path get an empty string, so the tag never contains the text "null"
			// produced by string concatenation.
			if (StringHelper.isEmpty(path)) {//模块
				path = "";
			}

			DefaultTreeNode node = new DefaultTreeNode();
			node.setLabel(label);
			// The tag is a single-quoted object literal. For example, id 7, parent 3 and path
			// "a.jsp" give {'id':'7','superId':'3','path':'a.jsp'}.
			node.setTag("{'id':'" + menuId + "','superId':'" + menuSuperId + "','path':'" + path + "'}");
			node.setIcon(icon);
			node.setExpandedIcon(icon);
			
			superNode.addNode(node);
			// The node is attached before its children are loaded, and menuId becomes the parent
			// id for the next level.
			addMenuToTreeNode(node, menuId, id);
		}
	}
}
