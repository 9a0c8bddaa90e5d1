/*
 * Grants and revokes rights for roles by writing ss_RoleAndRight, and lists a role's rights under
 * a given parent right. Rights form a tree through SuperID and Path. A right counts as a
 * descendant of ID when "|SuperID|Path|" contains "|ID|", with a null Path read as "0". Granting
 * adds the right, then each ancestor by recursion, then every descendant not yet held. Revoking
 * removes the right, climbs to remove ancestors while no sibling stays held, then deletes the held
 * descendants. The grant and revoke methods own and close their DBStatement, while the list
 * methods use the caller's.
 */
package com.pelvetor.common.systemadmin.biz;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.db.DBStatement;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.util.List;

/**
 * 角色（Role）操作的业务逻辑类
 */
public class RoleService {
    
  /**
   * 角色未拥有的权限（这些权限为角色未拥有且在同一级或子级（指未单独授予到某个角色的权限）的权限）
   * @param rightId int
   * @param roleId int
   * @param st DBStatement
   */
  public List getUnPermitSubRights(int rightId, int roleId , DBStatement st)throws
      Exception {
    // Returns only the direct children of rightId. For each child, SelfIsPermit counts role rows
    // for it, ChildCount counts direct children, AllChildCount counts descendants by the path
    // match, and HavedPermitChildCount counts those descendants the role holds.
    String sql = "select ID,Name,SuperID,Path "
                +"	,(SELECT COUNT(*) FROM ss_RoleAndRight e WHERE e.RightID = ss_Right.ID AND e.RoleID = " + roleId + ") SelfIsPermit "
                +"	,(select count(*) from ss_Right b where b.SuperID=ss_Right.ID) ChildCount "
                +"	,(SELECT COUNT(*) FROM ss_Right b "
                +"   WHERE '|' + CONVERT(varchar, b.SuperID) + '|' + isnull(b.Path, '0') + '|' LIKE '%|' + CONVERT(varchar, ss_Right.ID) + '|%') AllChildCount "
          	    +"	,(SELECT COUNT(*) FROM ss_RoleAndRight c "
                +"   WHERE c.RightID IN (SELECT ID FROM ss_Right d WHERE '|' + CONVERT(varchar, d.SuperID) + '|' + isnull(d.Path, '0') + '|' LIKE '%|' + CONVERT(varchar, ss_Right.ID) + '|%') AND c.RoleID = " + roleId + ") HavedPermitChildCount "
                +"from ss_Right " 
                + "where SuperID=" + rightId + " "
                + "order by ID";
    // Runs on the caller's statement, which this method leaves open.
    st.setSql(sql);
    return st.queryForList();
  }

  /**
   * 角色已拥有的权限（这些权限为角色已拥有的同级或子集的权限）
   * @param rightId int
   * @param roleId int
   * @param st DBStatement
   */
  
  public List getPermitSubRights(int rightId, int roleId , DBStatement st)throws
    Exception {
      // The inner join keeps only children the role holds. ChildCount counts that right's direct
      // children that the role also holds.
      String sql = "select ss_Right.ID,ss_Right.Name,ss_Right.SuperID,ss_Right.Path "
                    +"	,(select count(*) from ss_RoleAndRight b where b.RoleID=" + roleId + " and b.RightID in (select ID from ss_Right c where c.SuperID=ss_RoleAndRight.RightID)) ChildCount "
                    +"from ss_Right inner join ss_RoleAndRight on ss_Right.ID=ss_RoleAndRight.RightID "
                    +"where ss_Right.SuperID=" + rightId + " and ss_RoleAndRight.RoleID=" + roleId + " "
                    +"order by ss_Right.ID";
      st.setSql(sql);
      return st.queryForList();
  }

  /**
   * 授予角色权限
   * @param rightId int
   * @param roleId int
   */
  public void grantRightToRole(int rightId, int roleId) throws Exception{
    // Closed in the finally block, even when an existence check below throws.
    DBStatement st = new DBStatement();
    try {
    //检查权限是否存在
    String sql = "select count(1) from ss_Right where ID=" + rightId;
    st.setSql(sql);
    VariantSet vs = st.query();
    // count(1) gives one row, and a zero means the id is absent, so nothing is written before the
    // throw.
    if (vs.getInt(0)==0){
        throw new Exception("不存在该权限！");
    }
    //检查角色是否存在
    sql = "select count(1) from ss_Role where ID=" + roleId;
    st.setSql(sql);
    vs = st.query();
    if (vs.getInt(0) == 0){
        throw new Exception("不存在该角色！");
    }
    //分配自身权限
    this.addRightToRole(rightId, roleId, st);
    //分配子权限
    sql = "INSERT INTO ss_RoleAndRight(RoleID,RightID) SELECT "+roleId+" AS RoleID, ID AS RightID "
          + "FROM ss_Right "
        + "WHERE (ID NOT IN " 
        + "          (SELECT RightID FROM ss_RoleAndRight "
        + "         WHERE RoleID = "+roleId+")) AND ('|' + CONVERT(varchar, SuperID) + '|' + ISNULL(Path, "
        + "      '0') + '|' LIKE '%|"+rightId+"|%')";
    // The "ID NOT IN" test skips rights the role already holds, so granting twice adds no
    // duplicate rows.
    st.setSql(sql);
    Log.error("分配子权限给角色:"+sql);
    st.execute();
    } finally {
      st.close();
    }
  }

  /**
   * 为角色加上当前权限及父权限
   * @param rightId int
   * @param roleId int
   * @param st DBStatement
   */
  private void addRightToRole(int rightId, int roleId, DBStatement st) throws Exception{
    // Checked first so the insert below never duplicates a pair.
    String sql = "select count(1) from ss_RoleAndRight where RoleID="+roleId + " and RightID = "+rightId;
    st.setSql(sql);
    VariantSet vs = st.query();
    //不存在当前权限则加上当前权限
    if (vs.getInt(0)==0){
      sql = "insert into ss_RoleAndRight(RoleID,RightID) values("+roleId+","+rightId+")";
      st.setSql(sql);
      Log.error("分配当前权限给角色:"+sql);
      st.execute();
    }
    //取父ID
    sql = "select SuperID from ss_Right where id = "+rightId;
    // Recursion stops at a SuperID of 0 or less. For example, granting 7 whose SuperID is 3, where
    // 3 has SuperID 0, adds rows for 7 and 3.
    st.setSql(sql);
    vs = st.query();
    if (vs.count() >0){
      int superID = vs.getInt(0);
      if (superID > 0){
          //为权限的父权限存在则递归加上
          this.addRightToRole(superID,roleId,st);
      }
    }
  }
  
  /**
   * 回收角色权限
   * @param rightId int
   * @param roleId int
   */
  public void revokeRightFromRole(int rightId, int roleId)throws Exception {
    DBStatement st = new DBStatement();
    try {
    //删除当前权限及父权限
    this.deleteRightFromRole(rightId, roleId, st);
    // Runs after the ancestor walk and deletes every held descendant found by the path match.
    String sql = "DELETE ss_RoleAndRight WHERE (RoleID="+roleId+") AND (RightID IN "
                   + "      (SELECT ID AS RightID "
                   + "      FROM ss_Right "
                   + "      WHERE (ID IN "
                   + "          (SELECT RightID FROM ss_RoleAndRight "
                   + "               WHERE RoleID = "+roleId+")) AND ('|' + CONVERT(varchar, SuperID) + '|' + ISNULL(Path, "
                   + "            '0') + '|' LIKE '%|"+rightId+"|%')))";
    st.setSql(sql);
    st.execute();
    } finally {
      st.close();
    }
  }

  /**
   * 为角色删除当前权限及如果父权限没有被拥有时，则父权限也被删除
   * @param rightId int
   * @param roleId int
   * @param st DBStatement
   */
  private void deleteRightFromRole(int rightId, int roleId, DBStatement st) throws Exception{
    String sql = "select count(1) from ss_RoleAndRight where Roleid="+roleId + " and RightID = "+rightId;
    st.setSql(sql);
    VariantSet vs = st.query();
    // When the role does not hold the right, ancestors are left as they are.
    if (vs.getInt(0)==0){
      //不存在则返回
      return;
    }else{
      //删除当前权限
      sql = "delete ss_RoleAndRight where Roleid="+roleId + " and RightID = "+rightId;
      st.setSql(sql);
      st.execute();
      //检查角色是否包含有其兄弟权限
      sql = "SELECT COUNT(*) FROM ss_RoleAndRight WHERE (RoleID = "+roleId+") AND (RightID IN "
            + "          (SELECT b.ID "
          + "         FROM ss_Right a INNER JOIN "
          + "               ss_Right b ON a.SuperID = b.SuperID "
          + "         WHERE (a.ID = "+rightId+")))";
      // The self-join on SuperID also matches the right itself, but that row was just deleted, so
      // the count covers only other held siblings. For example, with 7 and 8 under 3, revoking 7
      // keeps 3 while 8 stays held.
      st.setSql(sql);
      if (st.query().getInt(0)==0){
          //角色无其它兄弟权限则删除父权限
          sql = "select SuperID from ss_Right where ID="+rightId;
          st.setSql(sql);
          vs = st.query();
          if (vs.count() >0){
            int superID = vs.getInt(0);
            if (superID > 0){
                //为权限的父权限存在则递归删除
                this.deleteRightFromRole(superID,roleId,st);
            }
          }
      }
    }    
  }
}
