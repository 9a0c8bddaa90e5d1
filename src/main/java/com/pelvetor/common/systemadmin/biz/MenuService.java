/*
 * Builds SQL text that reads enabled, visible menu items from MMT_MENU_ITEMS and runs it through
 * DBHelper, returning the rows as a Dataset. The per-user methods first call
 * getMenuFilterByUserId, which returns an empty string for users that UserService.isAdmin accepts,
 * or otherwise a one-column union subquery of granted FunctionIDs. Callers treat the empty string
 * as "no restriction" and otherwise wrap the subquery in "ID in (...)". getSaaSMenuByUserId builds
 * its where clause from the user's ss_UserSoft rows and a comma-separated role id string.
 */
package com.pelvetor.common.systemadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.CaseInsensitiveVariantSet;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

import java.util.List;

/**
 * 菜单操作的业务逻辑类
 */
public class MenuService {
  /**
   * 获取用户拥有的权限中的Menu的过滤Sql
   *
   * @param userId int
   * @return String
   */
  public String getMenuFilterByUserId(int userId) {
    // Stays empty for admins, and every caller tests for "" to mean no filter.
    String sql = "";
    boolean isAdmin = new UserService().isAdmin(userId);
    if (!isAdmin){
        // The first half takes rights granted to the user directly, and the second half takes
        // rights reached through the user's roles. The isnull check drops rights whose FunctionID
        // is null or empty, so only real menu ids reach the "ID in" list.
        sql = "select distinct FunctionID from ss_Right a,ss_UserAndRight b where a.ID=b.RightID and b.UserID=" + userId + " " 
                + "       and isnull(a.FunctionID,'')<>''";
        sql += " union ";
        sql += "select distinct FunctionID from ss_Right a,ss_RoleAndRight b,ss_UserAndRole c where c.UserID=" + userId + " and c.RoleID=b.RoleID "
           + "       and b.RightID=a.ID and isnull(a.FunctionID,'')<>''";
    }
    return sql;
  }

  /**
   * 获取子节点
   * @param nodeId String
   * @return Dataset
   */
  public Dataset getSubMenuItems(String nodeId, int userId) throws
      Exception {
    String sql = "select ID,PARENT_ITEM_ID,ITEM_LABEL,PATH,ICON from MMT_MENU_ITEMS ";
    String filter = this.getMenuFilterByUserId(userId);
    // "1=1" keeps the "where ... and filter and ..." shape valid when there is nothing to filter.
    if (filter.equals(""))
      filter = "1=1";
    else
      filter = "ID in (" + filter+")";
    // A null nodeId selects top-level items, whose PARENT_ITEM_ID is null. Any other value selects
    // the direct children of that item.
    if (nodeId == null) {
      sql += "where PARENT_ITEM_ID is null and " + filter + " and VISIBLE=1 and ENABLED=1 order by SORT_ORDER";
    }
    else {
      sql += "where PARENT_ITEM_ID =" + StringHelper.sqlStr(nodeId) + " and " + filter + " and VISIBLE=1 and ENABLED=1 order by SORT_ORDER";
    }
    return DBHelper.runSqlReturnDataset(sql);
  }

  /**
   * 获取子节点
   * @param nodeId String
   * @return Dataset
   */
  public Dataset getSubMenuItems(String nodeId) throws
      Exception {
    // Unlike the overload above, no user filter is applied, so every enabled, visible child is
    // returned.
    String sql = "select ID,PARENT_ITEM_ID,ITEM_LABEL,PATH,ICON from MMT_MENU_ITEMS where ENABLED=1 and VISIBLE=1 and PARENT_ITEM_ID="
        + StringHelper.sqlStr(nodeId) + "order by SORT_ORDER";
    return DBHelper.runSqlReturnDataset(sql);
  }

  /**
   * 获取菜单
   * @return Dataset
   */
  public Dataset getAllMenuData() throws
      Exception {
    String sql = "select ID,PARENT_ITEM_ID,ITEM_LABEL,PATH,ICON from MMT_MENU_ITEMS where ENABLED=1 and VISIBLE=1 order by SORT_ORDER";
    return DBHelper.runSqlReturnDataset(sql);
  }

  /**
   * 获取菜单
   * @return Dataset
   */
  public Dataset getMenuDataByUserId(int userId) throws
      Exception {
    String filter = this.getMenuFilterByUserId(userId);
    if (filter.equals("")) {
      // Admins get the same unfiltered list as getAllMenuData.
      return this.getAllMenuData();
    }
    else{
      String sql = "select ID,PARENT_ITEM_ID,ITEM_LABEL,PATH,ICON from MMT_MENU_ITEMS where ID in (" + filter +
          ") and ENABLED=1 and VISIBLE=1 order by SORT_ORDER";
      return DBHelper.runSqlReturnDataset(sql);
    }
  }
  
  /**
   * 取某一个软件用户所有子软件信息
   * @param userGuid String
   * @param parentItemId String
   * @param roleId String
   * @return Dataset
   * @throws Exception
   */
  public Dataset getSaaSMenuByUserId(String userGuid, String parentItemId, String roleId) throws Exception{
    //取有权限查看的软件
    //根据软件是否拥有权限，及软件本身是否有效，决定是否显示该软件
    String sql = "select ID,PARENT_ITEM_ID,ITEM_LABEL,PATH,ICON from MMT_MENU_ITEMS where ENABLED=1 and VISIBLE=1 ";
    if (parentItemId.length()==0 || parentItemId.equals("402881ee278ede7e01278ef074000002")) {
    	sql = sql + "and (" + (parentItemId.length()==0 ? "(" : "") + "ID in (select SoftGUID from ss_UserSoft where UserGUID=" + StringHelper.sqlStr(userGuid) + ") ";
    	// Wrapping in commas makes ",2," match only a whole list entry. For example, "12,3"
    	// becomes ",12,3,", which contains ",3," but not ",2,".
    	roleId = "," + roleId + ",";
    	//只要是平台管理员或超级管理员，则拥有“平台公共软件”功能
    	if ((roleId.indexOf(",2,")>=0)||(roleId.indexOf(",3,")>=0))  {
    		sql = sql + " or ID='402881f929b4cceb0129b4e433ff0001'";
    	}
    	sql = sql + ")";
    }
    // A non-empty parent restricts the result to its direct children. An empty one switches to the
    // path-based branch below.
    if (parentItemId.length()>0){
    	sql = sql + " and PARENT_ITEM_ID=" + StringHelper.sqlStr(parentItemId);
    }else{
        sql = sql + " or (ID='402881ee278ede7e01278ef074000002' ";
        //所有子软件
        String temSql = "select SoftGUID from ss_UserSoft where UserGUID=" + StringHelper.sqlStr(userGuid);
        // Each SoftGUID the user owns adds one RELATION_PATH like clause, matching every item
        // whose path contains that GUID. With no rows, only the ID='...' test remains inside the
        // group.
        List funs = DBHelper.runSqlReturnVariantSetList(temSql);
  	  	for (int i = 0; i < funs.size(); i++) {
  	  	  	//取子软件的路径
		  	CaseInsensitiveVariantSet hm = (CaseInsensitiveVariantSet) funs.get(i);
		  	sql = sql + " or ";
		  	sql = sql + " RELATION_PATH like " + StringHelper.sqlStr("%" + hm.getString("SoftGUID").toString() + "%") + " ";
  	  	}
    	//只要是平台管理员或超级管理员，则拥有“平台公共软件”功能
    	if ((roleId.indexOf(",2,")>=0)||(roleId.indexOf(",3,")>=0))  {
    		sql = sql + " or RELATION_PATH like '%402881f929b4cceb0129b4e433ff0001%'";
    	}
    	sql = sql + "))";
    }
    // Appended last so the ordering follows every branch's closing parentheses.
    sql = sql + "order by SORT_ORDER";
    return DBHelper.runSqlReturnDataset(sql);
  }  
}
