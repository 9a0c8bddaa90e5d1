/*
 * Manages user records, role links in ss_UserAndRole and right links in ss_UserAndRight, building
 * SQL strings and running them on DBStatement, with paged listing and entity lookups going through
 * the injected DAO. Rights form a tree through SuperID and Path. Granting a right also grants its
 * ancestors and every descendant. Revoking a right removes its descendants and walks up, removing
 * each ancestor once the user holds none of its children. Methods that take a DBStatement run on
 * the caller's statement and leave closing it to the caller; the grant and revoke methods open and
 * close their own.
 */
package com.pelvetor.common.systemadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.DBStatement;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;
import com.pelvetor.common.systemadmin.dao.hibernate.SsUserDAOImpl;
import com.pelvetor.common.systemadmin.model.SsUser;

import java.util.List;
import java.util.Map;

import org.evnoto.framework.query.builder.QL;
import org.evnoto.view.DataSet;

public class UserService {

	/**
	 * Set through the setter; query, deleteUser and findById dereference it, so it must be set
	 * before they are called.
	 */
	private SsUserDAOImpl ssUserDAO;

	public SsUserDAOImpl getSsUserDAO() {
		return ssUserDAO;
	}

	public void setSsUserDAO(SsUserDAOImpl ssUserDAO) {
		this.ssUserDAO = ssUserDAO;
	}

	/**
	 * 查找数据，分页参数pageIndex、pageSize <br>
	 * 查询条件可由properties的"query.ql"传入QL，此时不分页<br>
	 * 
	 * @param dataSet
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void query(DataSet dataSet) throws Exception {
		Map properties = (Map) dataSet.getProperties();
		QL ql = (QL) properties.get("query.ql");
		List list;
		// A QL object under "query.ql" is run as given, with no paging, and record and page counts
		// are left untouched.
		if (ql != null) {
			list = this.ssUserDAO.query(ql);
		} else {
			Map params = (Map) dataSet.getParameters();
			int pageSize = dataSet.getPageSize();
			// These puts change the caller's own parameter map, and query2 reports the total back
			// through the same map as "recordCount", which is read with a default of 0.
			params.put("pageSize", pageSize);
			params.put("pageIndex", dataSet.getPageIndex());
			list = this.ssUserDAO.query2(params);
			int recordCount = NumberHelper.string2Int(params.get("recordCount"), 0);
			dataSet.setRecordCount(recordCount);
			// Ceiling division, for example 23 records with pageSize 10 gives 23/10 = 2, remainder
			// 3 > 0, so 3 pages; a pageSize of 0 throws ArithmeticException here.
			int pageCount = recordCount / pageSize;
			if (recordCount % pageSize > 0) {
				pageCount = pageCount + 1;
			}
			dataSet.setPageCount(pageCount);
		}
		dataSet.addRecords(list);
	}

	/**
	 * Returns the corporation's roles that are not linked to the user, ordered by ID.
	 */
	public List getUnPermitRoles(int corpId, int userId, DBStatement st) throws Exception {
		String sql = new StringBuilder().append("select ID,Name from ss_Role where ID not in (select RoleID from ss_UserAndRole where UserID=").append(userId)
				.append(") ").append(" and CorpID=").append(corpId).append(" order by ID").toString();
		st.setSql(sql);
		return st.queryForList();
	}

	/**
	 * Returns the corporation's roles that are linked to the user, ordered by ID.
	 */
	public List getPermitRoles(int corpId, int userId, DBStatement st) throws Exception {
		String sql = new StringBuilder().append("select ID,Name from ss_Role where ID in (select RoleID from ss_UserAndRole where UserID=").append(userId)
				.append(") and CorpID=").append(corpId).append(" order by ID").toString();
		st.setSql(sql);
		return st.queryForList();
	}

	/**
	 * Checks that the user exists, then the role, throwing with a message if either is missing,
	 * and inserts the link only when it is absent, so granting twice leaves one row.
	 */
	public void grantRoleToUser(int roleId, int userId) throws Exception {
		DBStatement st = new DBStatement();
		try {
		String sql = new StringBuilder().append("select count(1) from ss_User where ID=").append(userId).toString();
		st.setSql(sql);
		VariantSet vs = st.query();
		if (vs.getInt(0) == 0) {
			throw new Exception("不存在该用户！");
		}
		sql = new StringBuilder().append("select count(1) from ss_Role where ID=").append(roleId).toString();
		st.setSql(sql);
		vs = st.query();
		if (vs.getInt(0) == 0) {
			throw new Exception("不存在该角色！");
		}

		sql = new StringBuilder().append("select count(1) from ss_UserAndRole where RoleID=").append(roleId).append(" and UserID = ").append(userId).toString();
		st.setSql(sql);
		vs = st.query();
		if (vs.getInt(0) == 0) {
			sql = new StringBuilder().append("insert into ss_UserAndRole(RoleID,UserID) values(").append(roleId).append(",").append(userId).append(")")
					.toString();
			st.setSql(sql);
			st.execute();
		}
		} finally {
			st.close();
		}
	}

	/**
	 * Deletes the link with no existence check, so revoking a role the user lacks changes nothing.
	 */
	public void revokeRoleFromUser(int roleId, int userId) throws Exception {
		DBStatement st = new DBStatement();
		String sql = new StringBuilder().append("delete ss_UserAndRole where RoleID=").append(roleId).append(" and UserID = ").append(userId).toString();
		st.setSql(sql);
		st.execute();
		st.close();
	}

	/**
	 * For each direct child of rightId it counts whether the user holds it, its direct children,
	 * all descendants and the descendants the user holds. Descendants are found by wrapping
	 * SuperID and Path as '|SuperID|Path|', with a null Path read as '0', and matching '|ID|';
	 * with SuperID 5 and Path '1|3' the text '|5|1|3|' matches IDs 5, 3 and 1.
	 */
	public List getUnPermitSubRights(int rightId, int userId, DBStatement st) throws Exception {
		String sql = new StringBuilder()
				.append("select ID,Name,SuperID,Path ")
				.append("	,(SELECT COUNT(*) FROM ss_UserAndRight e WHERE e.RightID = ss_Right.ID AND e.UserID = ").append(userId)
				.append(") SelfIsPermit ")
				.append("	,(select count(*) from ss_Right b where b.SuperID=ss_Right.ID) ChildCount ")
				.append("	,(SELECT COUNT(*) FROM ss_Right b ")
				.append("   WHERE '|' + CONVERT(varchar, b.SuperID) + '|' + isnull(b.Path, '0') + '|' LIKE '%|' + CONVERT(varchar, ss_Right.ID) + '|%') AllChildCount ")
				.append("	,(SELECT COUNT(*) FROM ss_UserAndRight c ")
				.append("   WHERE c.RightID IN (SELECT ID FROM ss_Right d WHERE '|' + CONVERT(varchar, d.SuperID) + '|' + isnull(d.Path, '0') + '|' LIKE '%|' + CONVERT(varchar, ss_Right.ID) + '|%') AND c.UserID = ")
				.append(userId).append(") HavedPermitChildCount").append(" from ss_Right ").append("where SuperID=").append(rightId).append(" ")
				.append("order by ID").toString();
		st.setSql(sql);
		return st.queryForList();
	}

	/**
	 * Returns only the children of rightId that the user holds, and ChildCount counts the user's
	 * rights among each child's direct children.
	 */
	public List getPermitSubRights(int rightId, int userId, DBStatement st) throws Exception {
		String sql = new StringBuilder().append("select ss_Right.ID,ss_Right.Name,ss_Right.SuperID,ss_Right.Path ")
				.append("	,(select count(*) from ss_UserAndRight b where b.UserID=").append(userId)
				.append(" and b.RightID in (select ID from ss_Right c where c.SuperID=ss_UserAndRight.RightID)) ChildCount ")
				.append("from ss_Right inner join ss_UserAndRight on ss_Right.ID=ss_UserAndRight.RightID ").append("where ss_Right.SuperID=").append(rightId)
				.append(" and ss_UserAndRight.UserID=").append(userId).append(" ").append("order by ss_Right.ID").toString();
		st.setSql(sql);
		return st.queryForList();
	}

	/**
	 * The right, then the user, must exist. addRightToUser then links the right and its ancestors,
	 * and the bulk insert links every descendant found by the same path match.
	 */
	public void grantRightToUser(int rightId, int userId) throws Exception {
		DBStatement st = new DBStatement();
		try {
		String sql = new StringBuilder().append("select count(1) from ss_Right where ID=").append(rightId).toString();
		st.setSql(sql);
		VariantSet vs = st.query();
		if (vs.getInt(0) == 0) {
			throw new Exception("不存在该权限！");
		}
		sql = new StringBuilder().append("select count(1) from ss_User where ID=").append(userId).toString();
		st.setSql(sql);
		vs = st.query();
		if (vs.getInt(0) == 0) {
			throw new Exception("不存在该用户！");
		}
		addRightToUser(rightId, userId, st);
		// The NOT IN subquery skips rights the user already holds, so no duplicate links are
		// inserted.
		sql = new StringBuilder()
				.append("INSERT INTO ss_UserAndRight(UserID,RightID) SELECT ").append(userId).append(" AS RoleID, ID AS RightID ")
				.append("FROM ss_Right ").append("WHERE (ID NOT IN ")
				.append("          (SELECT RightID FROM ss_UserAndRight ").append("         WHERE UserID = ").append(userId)
				.append(")) AND ('|' + CONVERT(varchar, SuperID) + '|' + ISNULL(Path, ").append("      '0') + '|' LIKE '%|").append(rightId)
				.append("|%')").toString();
		st.setSql(sql);
		st.execute();
		} finally {
			st.close();
		}
	}

	/**
	 * Inserts the link if missing, then recurses on SuperID while it is above 0. A chain 9 → 4 → 1
	 * → 0 links 9, 4 and 1; recursion stops when the row is missing or SuperID is 0 or less.
	 */
	private void addRightToUser(int rightId, int userId, DBStatement st) throws Exception {
		String sql = new StringBuilder().append("select count(1) from ss_UserAndRight where UserID=").append(userId).append(" and RightID = ").append(rightId)
				.toString();
		st.setSql(sql);
		VariantSet vs = st.query();
		if (vs.getInt(0) == 0) {
			sql = new StringBuilder().append("insert into ss_UserAndRight(UserID,RightID) values(").append(userId).append(",").append(rightId).append(")")
					.toString();
			st.setSql(sql);
			st.execute();
		}
		sql = new StringBuilder().append("select SuperID from ss_Right where id = ").append(rightId).toString();
		st.setSql(sql);
		vs = st.query();
		if (vs.count() > 0) {
			int superId = vs.getInt(0);
			if (superId > 0) {
				addRightToUser(superId, userId, st);
			}
		}
	}

	/**
	 * Removes the right and any emptied ancestors first, then deletes every descendant link the
	 * user holds.
	 */
	public void revokeRightFromUser(int rightId, int userId) throws Exception {
		DBStatement st = new DBStatement();
		try {
		deleteRightFromUser(rightId, userId, st);
		String sql = new StringBuilder().append("DELETE ss_UserAndRight WHERE (UserID=").append(userId).append(") AND (RightID IN ")
				.append("      (SELECT ID AS RightID ").append("      FROM ss_Right ").append("      WHERE (ID IN ")
				.append("          (SELECT RightID FROM ss_UserAndRight ").append("               WHERE UserID = ").append(userId)
				.append(")) AND ('|' + CONVERT(varchar, SuperID) + '|' + ISNULL(Path, ").append("            '0') + '|' LIKE '%|").append(rightId)
				.append("|%')))").toString();
		st.setSql(sql);
		st.execute();
		} finally {
			st.close();
		}
	}

	private void deleteRightFromUser(int rightId, int userId, DBStatement st) throws Exception {
		String sql = new StringBuilder().append("select count(1) from ss_UserAndRight where UserID=").append(userId).append(" and RightID = ").append(rightId)
				.toString();
		st.setSql(sql);
		// Returning when the user lacks the right also ends the upward recursion.
		if (st.query().getInt(0) == 0) {
			return;
		}
		sql = new StringBuilder().append("delete ss_UserAndRight where UserID=").append(userId).append(" and RightID = ").append(rightId).toString();
		st.setSql(sql);
		st.execute();

		// 同级权限都已收回时，再收回上级权限
		sql = new StringBuilder()
				.append("SELECT COUNT(*) FROM ss_UserAndRight WHERE (UserID = ").append(userId)
				.append(") AND (RightID IN ").append("          (SELECT b.ID ")
				.append("         FROM ss_Right a INNER JOIN ").append("               ss_Right b ON a.SuperID = b.SuperID ")
				.append("         WHERE (a.ID = ").append(rightId).append(")))").toString();
		// The self-join selects every right sharing rightId's SuperID. Because rightId's own link
		// was deleted above, a count of 0 means no siblings remain.
		st.setSql(sql);
		if (st.query().getInt(0) == 0) {
			// Walks up to the parent only while SuperID is above 0.
			sql = new StringBuilder().append("select SuperID from ss_Right where ID=").append(rightId).toString();
			st.setSql(sql);
			VariantSet vs = st.query();
			if (vs.count() > 0) {
				int superId = vs.getInt(0);
				if (superId > 0) {
					deleteRightFromUser(superId, userId, st);
				}
			}
		}
	}

	/**
	 * Inner joins return no rows for a user without roles, so such a user gets false even when the
	 * login name is "Administrator". A failed query leaves vsList null and also yields false.
	 */
	public boolean isAdmin(int userId) {
		boolean result = false;
		String sql = "SELECT a.LoginName, c.Name AS RoleName " +
				"FROM ss_User a INNER JOIN " +
				"      ss_UserAndRole b ON a.ID = b.UserID INNER JOIN " +
				"      ss_Role c ON b.RoleID = c.ID " +
				"WHERE (a.ID = :UserID)";
		DBStatement st = new DBStatement();
		st.setSql(sql);
		st.parameters().setInt("UserID", userId);
		List vsList = null;
		try {
			vsList = st.queryForList();
		} catch (Exception ex) {
		}finally {
			st.close();
		}
		if ((vsList != null) && (vsList.size() > 0)) {
			for (int i = 0; i < vsList.size(); i++) {
				VariantSet vs = (VariantSet) vsList.get(i);
				// Either the login name "Administrator" or the fixed role name on any row makes
				// the result true.
				if (vs.getString("LoginName").equals("Administrator")) {
					result = true;
					break;
				} else if (vs.getString("RoleName").equals("系统管理员组")) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Binds loginName as a named parameter and returns matching ID and LoginName rows.
	 */
	public Dataset getDataByLoginName(String loginName) throws Exception {
		String sql = "select ID,LoginName from ss_User where LoginName=:LoginName";
		ParameterSet ps = new ParameterSet();
		ps.setString("LoginName", loginName);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	public void deleteUser(SsUser user) {
		this.ssUserDAO.delete(user);
	}

	public SsUser findById(Integer id) {
		return this.ssUserDAO.findById(id);
	}
}
