/*
 * Builds the main page's navigation menus, outlook bar and header labels for the logged-in user as
 * the framework initializes each control, choosing the work by control id. Menu records link to
 * their parent through PARENT_ITEM_ID, and an empty parent marks a top-level entry. Menus are
 * filled through addMenuItemToMenuContainer, which turns each child record into a MenuItem with
 * convertRecordToMenuItem and can descend through every level. The outlook bar instead gets one
 * group per second-level record, and each group hosts an iframe tree. Menu datasets are cached in
 * fields on this instance, so controls initialized by the same view model share one query.
 */
package com.pelvetor.common.main.style2;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.DefaultOutlookBarGroup;
import com.dornelia.quickclick.view.control.Label;
import com.dornelia.quickclick.view.control.Menu;
import com.dornelia.quickclick.view.control.MenuItem;
import com.dornelia.quickclick.view.control.MenuItemContainer;
import com.dornelia.quickclick.view.control.OutlookBar;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.biz.MenuService;
import com.pelvetor.common.systemadmin.biz.UserService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.evnoto.framework.quickclick.OceanViewModel;

public class MainViewModel extends OceanViewModel{
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		
		// Only top-level records are added here, all visible, with no descent into their children.
		if("menuFirstLevel".equals(control.getId())){
			
			addMenuItemToMenuContainer((Menu)control,"",true,false);
			
		}
		
		if("menuSecondSpecial".equals(control.getId())){
			Menu menu = (Menu)control;
			// Item 1 collects the children of every top-level record. Only the first branch's
			// direct children start visible, and deeper levels are always visible.
			MenuItem mi_1 = (MenuItem) menu.getItems().get(1);
			Dataset ds = getUserMenuData();
			Record[] rds = ds.findAll("PARENT_ITEM_ID", "");
			for(int i=0;i<rds.length;i++){
				addMenuItemToMenuContainer(mi_1,rds[i].getString("ID"),(i == 0),true);
			}
			
			// Item 3 is filled only for admins. Its top-level IDs come from the full menu dataset,
			// but addMenuItemToMenuContainer looks up their children in the user's menu data.
			MenuItem mi_3 = (MenuItem) menu.getItems().get(3);
			
			UserService userService = new UserService();
			
			SessionHelper session = new SessionHelper();
			
			if(userService.isAdmin(session.getUserID())){
				ds = getAllMenuData();
				rds = ds.findAll("PARENT_ITEM_ID", "");
				for(int i=0;i<rds.length;i++){
					addMenuItemToMenuContainer(mi_3,rds[i].getString("ID"),(i == 0),true);
				}
			}else{
				mi_3.setVisible(false);
			}
			
		}
		
		if("menuSecondLevel".equals(control.getId())){
			
		}
		
		if("outlookbarMain".equals(control.getId())){
			OutlookBar outlookBar = (OutlookBar)control;
			Dataset ds = getUserMenuData();
			Record[] rds = ds.findAll("PARENT_ITEM_ID", "");
			// Group numbers run on across all top-level records. Two top-levels with 3 and 2
			// children give OutlookGroup1 to OutlookGroup5, and only the first three are visible.
			int groupIndex = 1;
			for(int i=0;i<rds.length;i++){
				Record[] rs = ds.findAll("PARENT_ITEM_ID", rds[i].get("ID"));
				for(int j=0;j<rs.length;j++){
						DefaultOutlookBarGroup dobg = new DefaultOutlookBarGroup("OutlookGroup" + groupIndex);
						dobg.setLabel(rs[j].getString("ITEM_LABEL"));
						// The tag is a single-quoted object literal with id, superId and path, the
						// same shape convertRecordToMenuItem produces.
						dobg.setTag("{'id':'"+ rs[j].getString("ID") 
						+"','superId':'"+ rs[j].getString("PARENT_ITEM_ID")
						+"','path':'"+ rs[j].getString("PATH") + "'}");
						
						dobg.setVisible((i == 0));
						
						String icon = rs[j].getString("ICON");
						if (!StringHelper.isEmpty(icon)) {
							icon = "common/main/style2/" + icon;
							dobg.setIcon(icon);
						}
						
						// The iframe id reuses the group number, so frameTreeN belongs to
						// OutlookGroupN.
						String innerHtml = "<iframe id=\"frameTree" + groupIndex
									+ "\" src=\"common/systemadmin/function-tree.jsp?SuperID="
									+ rs[j].getString("ID") + "\"" 
									+ " name=\"content\" frameborder=\"0\" style=\"width: 100%; height: 100%\"></iframe>";
						
						dobg.setHtml(innerHtml);
						
						groupIndex++;
						
						outlookBar.addGroup(dobg);
					
					}
				
			}
			
		}
		
		// The label is empty when the session holds no login time.
		if("lblLoginTime".equals(control.getId())){
			String loginTimeText = "";
			Date loginTime = (Date)new SessionHelper().getLoginTime();
			if(loginTime!=null){
				loginTimeText = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(loginTime);
			}
			
			((Label)control).setText(loginTimeText);
		}
		
		if("lblPosition".equals(control.getId())){
			String positionText = "";
			
			
			((Label)control).setText(positionText);
		}
		
		// The link opens the current user's own info page in a new window.
		if("lblUser".equals(control.getId())){
			String name = "<a href=\"common/systemadmin/user/useradmin/viewinfo.jsp?FromSession=1\" target=\"_blank\">"
					+ new SessionHelper().getLoginName()
					+ "</a>";
			
			((Label)control).setText(name);
		}
		
		if("lblDept".equals(control.getId())){
			String deptText = "";
			
			
			((Label)control).setText(deptText);
		}
	}
	
	/**
	 * Adds one item per record whose parent is superId, always reading the user's menu data. When
	 * isRecurison is set, each new item is filled depth-first with its own children, and descent
	 * stops at records that have none.
	 */
	private void addMenuItemToMenuContainer(MenuItemContainer menu,String superId,boolean isVisible,boolean isRecurison) throws Exception{
		Dataset ds = getUserMenuData();
		Record[] rds = ds.findAll("PARENT_ITEM_ID", superId);
		for(int i=0;i<rds.length;i++){
			MenuItem menuItem = convertRecordToMenuItem(rds[i],isVisible);
			menu.addItem(menuItem);
				
				if(isRecurison){
					addMenuItemToMenuContainer(menuItem,rds[i].getString("ID"),true,isRecurison);
				}
		}
	}
	
	/**
	 * The path is replaced by an empty string when StringHelper reports it empty, before it goes
	 * into the tag. The icon gets the style folder prefix only when present, so items without
	 * icons keep none.
	 */
	private MenuItem convertRecordToMenuItem(Record record,boolean isVisible){
		String id = record.getString("ID");
		String label = record.getString("ITEM_LABEL");
		String superId = record.getString("PARENT_ITEM_ID");
		String path = record.getString("PATH");
		String icon = record.getString("ICON");
		
		if (StringHelper.isEmpty(path)) {
			path = "";
		}
		
		MenuItem menuItem = new MenuItem(id);
		menuItem.setLabel(label);
		menuItem.setTag("{'id':'"+ id 
				+"','superId':'"+ superId
				+"','path':'"+ path + "'}");
		menuItem.setVisible(isVisible);
		
		if (!StringHelper.isEmpty(icon)) {
			icon = "common/main/style2/" + icon;
			menuItem.setIcon(icon);
		}
		return menuItem;
	}
	
	
	/////////////////////
	//以下部分处理数据//
	///////////////////
	
	Dataset dsUserMenuData = null;
	/**
	 * Session values are read on every call, but only the first call queries. Later calls return
	 * the cached dataset unchanged. The two listed user types load menus by GUID and role, and
	 * every other type loads by numeric user id.
	 */
	private Dataset getUserMenuData() throws Exception{
			SessionHelper sessionHelper = new SessionHelper();
			int userId = sessionHelper.getUserID();
			String userType = sessionHelper.getUserType();
			String userGuid = sessionHelper.getUserGUID();
			String roleId = sessionHelper.getRoleID();
			if(dsUserMenuData == null)
			{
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
	/**
	 * This is cached the same way and is only loaded when the admin branch asks for it.
	 */
	private Dataset getAllMenuData() throws Exception{
		if(dsAllMenuData == null){
			dsAllMenuData = new MenuService().getAllMenuData();
		}
		return dsAllMenuData;
	}
}
