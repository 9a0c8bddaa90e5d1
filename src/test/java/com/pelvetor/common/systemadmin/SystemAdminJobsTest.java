/*
 * Runs the system administration screens as an administrator and checks results by SQL and by what
 * a newly made user sees after logging in. Most tests start from corpDeptUser, which makes a
 * tagged company, department and user through the screens. In the menu test a right reaches the
 * user through a role: the right is granted to the role, the role to the user, and the main frame
 * then shows that menu alone. Other tests cover refused deletions, a password change, a company
 * user's software menu, URL login, and an SMS sent through a local stub gateway whose one-time
 * password is used to log in.
 */
package com.pelvetor.common.systemadmin;

import static com.pelvetor.test.ViewClient.execute;
import static com.pelvetor.test.ViewClient.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.evnoto.framework.OceanView;
import org.junit.Test;

import com.dornelia.quickclick.utils.codec.MD5;
import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport;

/**
 * The system administration jobs through their screens: companies, departments, users, roles and
 * rights, the menu they decide, the refusals, and SMS with the one-time-password login.
 */
public class SystemAdminJobsTest extends WebAppTestSupport {
	/**
	 * Eight digits from the clock, so "139" + tag is an 11-digit login such as 13901234567, and
	 * names stay unique per run.
	 */
	private final String tag = String.format("%08d", System.nanoTime() % 100000000L);

	/** A company, a department, a user in it; returns the user's ID (the login name is a mobile number). */
	private String[] corpDeptUser(Client admin, String mobile, String password) throws Exception {
		// The company is made on its list screen and found by its tagged name; the department and
		// the user follow the same way.
		new ViewClient(admin, "/common/systemadmin/corp/list.jsp").insert("dsCorpInfo", "Name", "1", "分行" + tag, "Enable", "4", "1");
		String corpId = query("select ID from ss_CorpInfo where Name = '分行" + tag + "'");
		// A top department: SuperID 0 and Path "0"; a subdepartment's path adds "|" and its
		// parent's ID, as in the deletion test.
		new ViewClient(admin, "/common/systemadmin/dept/list.jsp?CorpID=" + corpId).insert("dsDeptInfo",
				"Name", "1", "营业部" + tag, "SuperID", "4", "0", "Path", "1", "0", "CorpID", "4", corpId);
		String deptId = query("select ID from ss_DeptInfo where Name = '营业部" + tag + "'");
		new ViewClient(admin, "/common/systemadmin/user/useradmin/viewinfo.jsp?UserID=0&DeptID=" + deptId).insert("dsUser",
				"LoginName", "1", mobile, "Password", "1", password, "Name", "1", "李" + tag, "DeptID", "4", deptId, "Enable", "4", "1");
		// Index 0 holds the company ID, 1 the department ID and 2 the user ID.
		return new String[] { corpId, deptId, query("select ID from ss_User where LoginName = '" + mobile + "'") };
	}

	@Test
	public void aUserGrantedARoleWithRightsSeesOnlyTheirMenus() throws Exception {
		Client admin = admin();
		String mobile = "139" + tag;
		String[] ids = corpDeptUser(admin, mobile, "pass1");
		// The role is inserted through the role list's dsCorpUser dataset, inside the new company.
		new ViewClient(admin, "/common/systemadmin/role/list.jsp?CorpID=" + ids[0]).insert("dsCorpUser",
				"Name", "1", "客户经理" + tag, "CorpID", "4", ids[0]);
		String roleId = query("select ID from ss_Role where Name = '客户经理" + tag + "'");
		String rightId = query("select ID from ss_Right where FunctionID = 'menu-sysadmin-user'");
		// Grants the role the right whose FunctionID is menu-sysadmin-user.
		assertEquals("true", new ViewClient(admin, "/common/systemadmin/role/right-to-role.jsp?RoleID=" + roleId)
				.rpc("doPermitRightToRole", "PermitType", "1", "RoleID", roleId, "RightID", rightId).get("result"));
		ViewClient roleToUser = new ViewClient(admin, "/common/systemadmin/user/useradmin/role-to-user.jsp?UserID=" + ids[2] + "&CorpID=" + ids[0]);
		// The role-to-user screen must list the new role before it is granted.
		assertTrue(StringEscapeUtils.unescapeHtml(roleToUser.html).indexOf("客户经理" + tag) >= 0);
		assertEquals("true", roleToUser.rpc("doPermitRoleToUser", "PermitType", "1", "UserID", ids[2], "RoleID", roleId).get("result"));

		Client user = new Client();
		user.login(mobile, "pass1");
		String main = StringEscapeUtils.unescapeHtml(user.send("/ocean/main.show.d", null));
		assertTrue(main, main.indexOf("label=\"用户管理\"") >= 0);
		// The other admin menus stay hidden because the role holds only the user-management right.
		assertFalse(main, main.indexOf("单位管理") >= 0 || main.indexOf("角色管理") >= 0 || main.indexOf("部门管理") >= 0);
	}

	@Test
	public void aUserWithoutRightsOpensAnEmptyFunctionTree() throws Exception {
		String mobile = "134" + tag;
		corpDeptUser(admin(), mobile, "pass1");
		Client user = new Client();
		user.login(mobile, "pass1");
		// With no rights the tree page still renders its menuTree.
		assertTrue(new ViewClient(user, "/common/systemadmin/function-tree.jsp?SuperID=menu-root").html.indexOf("menuTree") >= 0);
	}

	@Test
	public void aCompanyUserSeesTheEnabledItemsOfItsSoftwareOnly() throws Exception {
		String mobile = "133" + tag, soft = "soft" + tag;
		String id = corpDeptUser(admin(), mobile, "pass1")[2];
		// Makes the user a company user and gives it a strGUID if it has none, which the
		// ss_UserSoft insert selects; isnull and newid are SQL Server functions. The four menu
		// rows are the software root, a group under it, and two leaves that differ only in
		// ENABLED, each with RELATION_PATH listing its ancestors joined by "|".
		execute("update ss_User set Type = '企业', strGUID = isnull(strGUID, newid()) where ID = " + id,
				"insert into ss_UserSoft (UserGUID, SoftGUID) select strGUID, '" + soft + "' from ss_User where ID = " + id,
				"insert into MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_LABEL, VISIBLE, ENABLED, RELATION_PATH) values ('" + soft + "', '', '软件" + tag + "', 1, 1, '')",
				"insert into MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_LABEL, VISIBLE, ENABLED, RELATION_PATH) values ('g" + tag + "', '" + soft + "', '业务" + tag + "', 1, 1, '" + soft + "')",
				"insert into MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_LABEL, VISIBLE, ENABLED, RELATION_PATH) values ('on" + tag + "', 'g" + tag + "', '启用" + tag + "', 1, 1, '" + soft + "|g" + tag + "')",
				"insert into MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_LABEL, VISIBLE, ENABLED, RELATION_PATH) values ('off" + tag + "', 'g" + tag + "', '停用" + tag + "', 1, 0, '" + soft + "|g" + tag + "')");
		try {
			Client user = new Client();
			user.login(mobile, "pass1");
			String main = StringEscapeUtils.unescapeHtml(user.send("/ocean/main.show.d", null));
			assertTrue(main, main.indexOf("启用" + tag) >= 0);
			assertFalse(main, main.indexOf("停用" + tag) >= 0);
		} finally {
			// Only the menu rows are removed; the tagged user rows remain.
			execute("delete from MMT_MENU_ITEMS where ID in ('" + soft + "', 'g" + tag + "', 'on" + tag + "', 'off" + tag + "')");
		}
	}

	@Test
	public void departmentsWithUsersOrSubDepartmentsAndCompaniesWithDepartmentsAreNotDeleted() throws Exception {
		Client admin = admin();
		String[] ids = corpDeptUser(admin, "137" + tag, "pass1");
		ViewClient dept = new ViewClient(admin, "/common/systemadmin/dept/list.jsp?CorpID=" + ids[0]);
		// checkSubDept reports the user made in this department.
		assertEquals("true", dept.rpc("checkSubDept", "id", ids[1]).get("isHaveUser"));
		dept.insert("dsDeptInfo", "Name", "1", "一组" + tag, "SuperID", "4", ids[1], "Path", "1", "0|" + ids[1], "CorpID", "4", ids[0]);
		assertEquals("true", dept.rpc("checkSubDept", "id", ids[1]).get("isHaveSubDept"));
		String sub = query("select ID from ss_DeptInfo where Name = '一组" + tag + "'");
		assertEquals("false", dept.rpc("checkSubDept", "id", sub).get("isHaveUser"));

		ViewClient corp = new ViewClient(admin, "/common/systemadmin/corp/list.jsp");
		// A company that still has a department is refused, with rows reported as -1.
		assertEquals("-1", corp.rpc("deleteCorpInfo", "CorpID", ids[0]).get("rows"));
		corp.insert("dsCorpInfo", "Name", "1", "空单位" + tag, "Enable", "4", "1");
		String empty = query("select ID from ss_CorpInfo where Name = '空单位" + tag + "'");
		assertEquals("1", corp.rpc("deleteCorpInfo", "CorpID", empty).get("rows"));
		assertEquals("0", query("select count(*) from ss_CorpInfo where ID = " + empty));
	}

	@Test
	public void thePasswordChangesOnlyWithTheRightOldPassword() throws Exception {
		Client admin = admin();
		String mobile = "136" + tag;
		String id = corpDeptUser(admin, mobile, "old1")[2];
		Client user = new Client();
		user.login(mobile, "old1");
		ViewClient profile = new ViewClient(user, "/common/systemadmin/user/useradmin/viewinfo.jsp?FromSession=1");
		// Triples of name, code and value; index 11 holds OldPassword's value, the only entry
		// changed between the two saves.
		String[] change = { "ID", "4", id, "LoginName", "1", mobile, "Password", "1", MD5.encode32("old1"),
				"OldPassword", "1", "wrong", "NewPassword", "1", "new1", "ConfirmPassword", "1", "new1" };
		profile.update("dsUser", "modify", change);
		// With a wrong old password the stored MD5 digest stays the old one.
		assertEquals(MD5.encode32("old1"), query("select Password from ss_User where ID = " + id));
		change[11] = "old1";
		profile.update("dsUser", "modify", change);
		assertEquals(MD5.encode32("new1"), query("select Password from ss_User where ID = " + id));
		// For a new user (UserID 0), the check reports the login name now in use as "1".
		assertEquals("1", profile.rpc("doCheckUserName", "UserID", "0", "LoginName", mobile).get("result"));
	}

	@Test
	public void anSmsReachesTheGatewayAndItsOneTimePasswordLogsIn() throws Exception {
		// Passed to the stub gateway and read back below for the sent message and the one-time
		// code.
		File record = File.createTempFile("sms", ".txt");
		// the application counts the messages sent in the tracked user-config.xml: put it back afterwards
		File config = new File("WebRoot/WEB-INF/quickclick/user-config.xml");
		// Read before any SMS so the finally block can write the exact bytes back.
		byte[] configBytes = Files.readAllBytes(config.toPath());
		// Stub HTTP gateway on port 9002, stopped in finally.
		com.sun.net.httpserver.HttpServer gateway = stubs.sms.SmsGateway.start(9002, record);
		try {
			Client admin = admin();
			String mobile = "135" + tag;
			String id = corpDeptUser(admin, mobile, "pass1")[2];
			// the same login in 权限管理 (a random password): the code logs it in there too
			new OceanView(admin, "/common/ocean/security/user.jsp").update("ocean.userBackBean", "insertUser", OceanView.def("datasetUser", "id", "1",
					"loginid", "1", "name", "1", "descn", "1", "statusFlag", "9", "root", "9", "passwd", "1"),
					"<rs dataset=\"datasetUser\">" + OceanView.r("insert", null, mobile, mobile, "", "true", "false", null) + "</rs>");
			// The message to this user puts the user's name and (先生/女士) before the content, as the
			// next assertion expects.
			assertEquals("true", new ViewClient(admin, "/common/systemadmin/sms/send.jsp").rpc("doSendSMS", "SMSContent", "请提交资料", "IDs", id).get("success"));
			String sent = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
			assertTrue(sent, sent.indexOf("mobile=" + mobile + "&smscontent=李" + tag + "(先生/女士)，请提交资料") >= 0);

			Client user = new Client();
			ViewClient login = new ViewClient(user, "/common/main/style1/sms-login.jsp");
			// doVerify must accept the login, and doGetSMS must then send it a code.
			assertEquals("true", login.rpc("doVerify", "UserName", mobile).get("Verify"));
			assertEquals("true", login.rpc("doGetSMS", "UserName", mobile, "LimitedType", "1").get("Verify"));
			// Picks the first six-digit password after 密码： in a message to this mobile.
			Matcher m = Pattern.compile("mobile=" + mobile + "&smscontent=[^\n]*密码：([0-9]{6})").matcher(
					new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8));
			assertTrue(m.find());
			String code = m.group(1);
			assertEquals("true", login.rpc("doCheckUserLogin", "UserName", mobile).get("Valid"));
			// A password that surely differs from the code: 000000, or 111111 when the code is
			// 000000; it must not reach the main frame.
			user.login(mobile, code.equals("000000") ? "111111" : "000000");
			assertTrue(String.valueOf(user.location), user.location == null || user.location.indexOf("main.show.d") < 0);
			user.login(mobile, code);
			assertTrue(String.valueOf(user.location), user.location.indexOf("/ocean/main.show.d") >= 0);
			// A successful login records LoginDateTime.
			assertNotEquals(null, query("select LoginDateTime from ss_User where ID = " + id));
		} finally {
			gateway.stop(0);
			Files.write(config.toPath(), configBytes);
		}
	}

	@Test
	public void theUrlLoginTakesTheDigestedPassword() throws Exception {
		Client client = new Client();
		// extLogin takes the MD5 digest of the password in the URL, not the plain text.
		client.send("/systemadmin/extLogin.d?LoginName=Administrator&Password=" + MD5.encode32("admin"), null);
		assertTrue(client.send("/ocean/main.show.d", null).indexOf("menubarMain") >= 0);
	}
}
