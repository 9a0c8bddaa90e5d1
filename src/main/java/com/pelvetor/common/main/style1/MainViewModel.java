/*
 * Fills the main page's menus and session labels as the framework initialises each control,
 * choosing the work by control id. Menu items come from the session user's menu Dataset, loaded
 * once per instance into dsUserMenuData. Admins also get a branch rooted at the full menu's top
 * rows, read once into dsAllMenuData. addMenuItemToMenuContainer finds child rows by
 * PARENT_ITEM_ID and can recurse. convertRecordToMenuItem turns each row into a MenuItem whose tag
 * holds its id, parent id and path.
 */
package com.pelvetor.common.main.style1;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.Label;
import com.dornelia.quickclick.view.control.Menu;
import com.dornelia.quickclick.view.control.MenuItem;
import com.dornelia.quickclick.view.control.MenuItemContainer;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.biz.MenuService;
import com.pelvetor.common.systemadmin.biz.UserService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.evnoto.framework.quickclick.OceanViewModel;

public class MainViewModel extends OceanViewModel {
	 
	 // 根据权限系统的当前用户设置菜单对象
	 protected void initControl(Control control) throws Exception
	 {
		 super.initControl(control);
		 			 
		 // 一级菜单
		 if ("menuFirstLevel".equals(control.getId()))
		 {						
			 // Adds only the root rows, those with an empty PARENT_ITEM_ID, all visible and
			 // without recursion.
			 addMenuItemToMenuContainer((Menu)control, "", true, false);
		 }
		 
		 // 两级动态菜单
		 if ("menuSecondSpecial".equals(control.getId()))					 
		 {					
			 Menu menu = (Menu)control;
			 
			 // 二级菜单
			 MenuItem mi_1 =(MenuItem)menu.getItems().get(1);
			 Dataset ds = this.getUserMenuData();
			 // With exactly one root, its children take its place, so a single top node is
			 // skipped. For example, one root R with children A and B gives the list A, B.
			 Record[] rds = ds.findAll("PARENT_ITEM_ID", "");
			 if(rds.length==1)
			 {
			 	 rds = ds.findAll("PARENT_ITEM_ID", rds[0].getString("ID"));
			 }
			 for (int i = 0; i < rds.length; i++) {
				// Each listed row's children, not the row itself, go directly under mi_1, each
				// with its full subtree. Only the first row's children start visible.
				addMenuItemToMenuContainer(mi_1, rds[i].getString("ID"), i == 0, true);
			 }			 
			
			 // 三级菜单
			 // 当用户为admin时，显示管理目录
			 MenuItem mi_3 =(MenuItem)menu.getItems().get(3);
			 // Only admins get the management branch. Everyone else has mi_3 hidden.
			 if(new UserService().isAdmin(new SessionHelper().getUserID()))
			 {
				 ds = this.getAllMenuData();
				 rds = ds.findAll("PARENT_ITEM_ID", "");
				 for (int i = 0; i < rds.length; i++) {
					// The root ids come from the full menu, but the children are looked up in the
					// user's menu data inside addMenuItemToMenuContainer.
					addMenuItemToMenuContainer(mi_3, rds[i].getString("ID"), i == 0, true);
				 }
			 }
			 else
			 {
				 mi_3.setVisible(false);
			 }
			 
			 // 隐藏一级和三级“菜单”虚拟菜单
			 ((MenuItem)menu.getItems().get(0)).setVisible(false);
			 ((MenuItem)menu.getItems().get(2)).setVisible(false);
		 }
			 
		 // 二级动态菜单
		 if ("menuSecondLevel".equals(control.getId()))					 
		 {	
		 }
		 
		 SessionHelper sessionHelper = new SessionHelper();
			
		 //登录时间
		 if ("lblLoginTime".equals(control.getId()))
		 {
			 String str="";
			 // With no login time stored, the label is set to an empty string.
			 Date loginTime = (Date)sessionHelper.getLoginTime();
			 if(loginTime != null)
			 {
				 str=(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(loginTime);
			 }
			 ((Label)control).setText(str);
		 }
			
		 //归属单位
	 	 if ("lblPosition".equals(control.getId())) {
	 		String str=sessionHelper.getCorpName();
	 		((Label) control).setText(str);
		 }
		 
		 //归属部门
	 	 if ("lblDept".equals(control.getId())) {
	 		 String str=sessionHelper.getDeptName();
	 		 ((Label) control).setText(str);
		 }
		 
		 //当前用户姓名
		 if ("lblUser".equals(control.getId())) {
			 // The name becomes a link that opens the user's own info page in a new window, with
			 // FromSession=1 in the query.
			 String  str="<a href=\"common/systemadmin/user/useradmin/viewinfo.jsp?FromSession=1\" target=\"_blank\">"
			  			   				+sessionHelper.getTrueName()+"</a>";
			 ((Label) control).setText(str);
		 }
	 }
	 
	 
	 // 根据当前选用菜单id添加子菜单项
	 private void addMenuItemToMenuContainer(MenuItemContainer menu, String superId, boolean isVisible, boolean isRecurison) throws Exception
	 {
		 // Builds depth-first. Each child row of superId is added, then its own subtree when
		 // recursing.
		 Dataset ds = getUserMenuData();			 
		 Record[] rds = ds.findAll("PARENT_ITEM_ID", superId);
		 for (int i = 0; i < rds.length; i++) {
			 MenuItem menuItem = convertRecordToMenuItem(rds[i], isVisible);						
			 menu.addItem(menuItem);
			 if (isRecurison) {
				// Descendants are always visible. Only the items added directly to the given
				// container use isVisible.
				addMenuItemToMenuContainer(menuItem, rds[i].getString("ID"), true, isRecurison);
			 }
		 }
	}
	
	// 把record数据转换为menuitem
	private MenuItem convertRecordToMenuItem(Record record, boolean isVisible) {
		String id = record.getString("ID");
		String label = record.getString("ITEM_LABEL");
		String superId = record.getString("PARENT_ITEM_ID");
		String path = record.getString("PATH");
		// A missing path is written as an empty string in the tag.
		if(StringHelper.isEmpty(path))
		{
			path="";
		}
		MenuItem menuItem = new MenuItem(id);			
		menuItem.setLabel(label);
		// For example, id 5, parent 1 and path a.jsp give {'id':'5','superId':'1','path':'a.jsp'}.
		menuItem.setTag("{'id':'" + id + "','superId':'" + superId + "','path':'" + path +"'}");
		menuItem.setVisible(isVisible);	
		return menuItem;
	}
	
	/**
	 * Caches the user's menu for the lifetime of this view model instance.
	 */
	Dataset dsUserMenuData = null;
	// 返回该用户格式化的菜单数据
	private Dataset getUserMenuData() throws Exception
	{
		SessionHelper sessionHelper = new SessionHelper();
		int userId = sessionHelper.getUserID();
		String userType = sessionHelper.getUserType();
		String userGuid = sessionHelper.getUserGUID();
		String roleId = sessionHelper.getRoleID();
						
		// The session values are read on every call but only used on the first. Later calls return
		// the cached Dataset.
		if(dsUserMenuData==null)
		{
			// Users of these two types get the SaaS menu, looked up by GUID and role. All others
			// get the menu by numeric user id.
			if(userType.equals("企业") || userType.equals("个人"))
			{
				dsUserMenuData = new MenuService().getSaaSMenuByUserId(userGuid, "", roleId);
				
			}
			else
			{
				dsUserMenuData = new MenuService().getMenuDataByUserId(userId);
			}
		}
		return dsUserMenuData; 
	}
	
	Dataset dsAllMenuData = null;
	// 返回所有格式化的菜单数据	
	private Dataset getAllMenuData() throws Exception
	{
		if(dsAllMenuData==null)
		{
			dsAllMenuData = new MenuService().getAllMenuData();
		}
		return dsAllMenuData; 
	}

}
