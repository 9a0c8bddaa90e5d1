/*
 * Drives the security administration screens end to end as an administrator client, then logs in
 * as the users it created to see what those screens decided for them. The role and user helpers
 * build every fixture through the same screens. role inserts a role and reads its id back from
 * SEC_ROLE. user creates an application account and a security user of one login, resets the
 * generated password to "ocean" and attaches the role. Each test checks its outcome both through
 * screen loads and through SQL on the SEC_ tables, and refreshes the server's resource or user
 * cache before a created user is expected to feel a change. JUnit builds one instance per test, so
 * tag and lastPassword belong to a single test.
 */
package org.evnoto.security;

import static com.pelvetor.test.ViewClient.query;
import static org.evnoto.framework.OceanView.def;
import static org.evnoto.framework.OceanView.r;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.List;

import org.evnoto.framework.OceanView;
import org.evnoto.security.filter.ControlFilter;
import org.evnoto.security.filter.FilterUtils;
import org.junit.Test;

import com.dornelia.quickclick.data.db.AutoSqlDataset;
import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport;

/**
 * The security administration screens as the administrator uses them, and what they decide for
 * the users they create: hidden controls, refused method calls, delegated roles, passwords.
 */
public class SecurityJobsTest extends WebAppTestSupport {
	/**
	 * Parent category id handed to saveByMenu in the menu-generation test.
	 */
	private static final String ROOT = "3c6266d289f24c19bfef992c946a9b9a";
	/**
	 * Field definitions of datasetUser as name/type pairs; every datasetUser row built with r must
	 * give its values in this order: id, loginid, name, descn, statusFlag, root, passwd.
	 */
	private static final String USER_DEF = def("datasetUser", "id", "1", "loginid", "1", "name", "1", "descn", "1", "statusFlag", "9", "root", "9", "passwd", "1");
	/**
	 * Rows of datasetRole carry id, name and descn in this order.
	 */
	private static final String ROLE_DEF = def("datasetRole", "id", "1", "name", "1", "descn", "1");

	/**
	 * Six-digit suffix for every login, role and category name, so rows left by earlier runs in
	 * the same database are not found by this run's lookups; for example 123456789 ns gives
	 * 456789, and a remainder of 42 is padded to "000042".
	 */
	private final String tag = String.format("%06d", System.nanoTime() % 1000000L);
	/**
	 * Generated password of the previous user this test created; it starts null, which never
	 * equals a real password.
	 */
	private String lastPassword;

	/** An application account (ss_User, through its screen) and a security user of the same login, given a role. */
	private String user(Client admin, String login, String roleId) throws Exception {
		// The application account comes first, with password "ocean" in department 1 and enabled;
		// the security user created next gets the same login.
		new ViewClient(admin, "/common/systemadmin/user/useradmin/viewinfo.jsp?UserID=0&DeptID=1").insert("dsUser",
				"LoginName", "1", login, "Password", "1", "ocean", "Name", "1", login, "DeptID", "4", "1", "Enable", "4", "1");
		OceanView users = new OceanView(admin, "/common/ocean/security/user.jsp");
		// The insert row leaves id and passwd null for the server to fill, and sets statusFlag
		// "true" and root "false"; the generated password comes back in the answer, read through
		// ViewClient.out.
		String password = ViewClient.out(users.update("ocean.userBackBean", "insertUser", USER_DEF,
				"<rs dataset=\"datasetUser\">" + r("insert", null, login, login, "", "true", "false", null) + "</rs>")).get("");
		// each new user gets a password of its own, shown once; the administrator sets it to the application's
		assertTrue(password, password.length() == 8 && !password.equals("ocean") && !password.equals(lastPassword));
		// Kept so the next user created in this test can be checked for a different password.
		lastPassword = password;
		// The new security user's id is looked up by login because the insert's answer is only
		// read for the password.
		String userId = query("select ID from SEC_USER where LOGINID = '" + login + "'");
		// changePwd receives the unchanged row with its stored PASSWD, plus the generated password
		// as oldPwd; only with the right old password does the change go through, which leaves the
		// user able to log in with "ocean".
		users.update("ocean.userBackBean", "changePwd", USER_DEF, "<rs dataset=\"datasetUser\">" + r("none", userId, login, login, null, "true", "false",
				query("select PASSWD from SEC_USER where ID = '" + userId + "'")) + "</rs>", "oldPwd", password, "newPwd", "ocean");
		// addUserRole works on request parameters alone, so it gets an empty dataset definition
		// and empty data.
		users.update("ocean.userBackBean", "addUserRole", "", "", "userId", userId, "roleId", roleId);
		return userId;
	}

	private String role(Client admin, String name) throws Exception {
		// Inserts the role with an empty description; the server assigns its id.
		String out = new OceanView(admin, "/common/ocean/security/role.jsp").update("ocean.roleBackBean", "insertRole", ROLE_DEF,
				"<rs dataset=\"datasetRole\">" + r("insert", null, name, "") + "</rs>");
		// The stored name carries a ROLE_ prefix, so "CLERK000042" is looked up as
		// "ROLE_CLERK000042".
		String id = query("select ID from SEC_ROLE where NAME = 'ROLE_" + name + "'");
		// The insert's answer must echo the id just stored.
		assertTrue(out.indexOf(id) >= 0);
		return id;
	}

	private static Client login(String user, String password) throws Exception {
		// Each login gets a fresh Client, so its session is separate from the administrator's.
		Client client = new Client();
		client.login(user, password);
		return client;
	}

	@Test
	public void anUngrantedControlOfAViewIsHiddenFromTheRoleButNotFromTheAdministrator() throws Exception {
		Client admin = admin();
		// A clerk role with one user holding it; the user's password is "ocean" after user().
		String roleId = role(admin, "CLERK" + tag);
		user(admin, "clerk" + tag, roleId);

		// a category for the user screen, its controls generated from the view file
		OceanView categories = new OceanView(admin, "/common/ocean/security/category.jsp");
		// A View category over the user screen's view, named with the tag so the later lookups
		// find this run's row.
		categories.update("ocean.categoryBackBean", "saveCategory",
				def("datasetCategory", "name", "1", "label", "1", "categoryType", "1", "viewString", "1"),
				"<rs dataset=\"datasetCategory\">" + r("insert", "view" + tag, "用户管理", "View", "common.ocean.security.user") + "</rs>");
		String categoryId = query("select ID from SEC_RESOURCE_CATEGORY where NAME = 'view" + tag + "'");
		// saveByView reads the view file and generates a child category and a control resource per
		// control of the view.
		categories.update("ocean.categoryBackBean", "saveByView",
				def("datasetCategoryDetail", "id", "1", "name", "1", "viewString", "1"),
				"<rs dataset=\"datasetCategoryDetail\">" + r("none", categoryId, "view" + tag, "common.ocean.security.user") + "</rs>", "async", "true");
		// A generated control resource is named view path, control id and ".ignored", with type
		// control.
		assertNotNull(query("select ID from SEC_RESOURCE where RES_STRING = 'common.ocean.security.user.btnDelete.ignored' and RES_TYPE = 'control'"));

		// the role is granted the whole view, then the delete button's flag is cleared in the grid
		OceanView permissions = new OceanView(admin, "/common/ocean/security/permission.jsp");
		// grantedAll grants the role every resource under the category; the cache refresh makes
		// the grants visible to the next screens.
		permissions.rpc("ocean.permissionBackBean", "grantedAll", "roleId", roleId, "categoryId", categoryId);
		permissions.rpc("ocean.resourceBackBean", "refreshResourceCache");
		// The delete button's own category row, found by control name and view.
		String buttonId = query("select ID from SEC_RESOURCE_CATEGORY where NAME = 'btnDelete' and VIEW_STRING = 'common.ocean.security.user'");
		String deleteId = query("select ID from SEC_RESOURCE where RES_STRING = 'common.ocean.security.user.btnDelete.ignored'");
		// The grid row the permission screen shows for the button before the save, with flag 1
		// because grantedAll granted it.
		String row = buttonId + ",btnDelete,btnDelete,Button,可见,1," + deleteId;
		// Loads the button's siblings, the children of its parent category, as the role sees them.
		assertTrue(permissions.load("datasetCategory", "parentId", query("select PARENT_ID from SEC_RESOURCE_CATEGORY where ID = '" + buttonId + "'"),
				"role", "ROLE_CLERK" + tag).toString().indexOf(row) >= 0);
		// The modify row sends flag 0 as the new value, and the replace adds an <o> block after
		// </n> with flag 1 as the old value, so the server sees the flag go from 1 to 0 and
		// revokes that grant only.
		permissions.update("ocean.permissionBackBean", "saveAll", def("datasetCategory", "id", "1", "resourceIds", "1", "resourceFlags", "1"),
				"<rs dataset=\"datasetCategory\">" + r("modify", buttonId, deleteId, "0").replace("</n>", "</n><o><v>" + buttonId + "</v><v>" + deleteId + "</v><v>1</v></o>")
						+ "</rs>", "roleId", roleId);
		OceanView resources = new OceanView(admin, "/common/ocean/security/resource.jsp");
		// No role at all holds the delete resource afterwards; "[]" is how an empty result prints.
		assertEquals("[]", resources.load("datasetGrantedRole", "resourceId", deleteId).toString());
		// the save button keeps this run's role (roles of earlier runs in the same database may hold it too)
		assertTrue(resources.load("datasetGrantedRole", "resourceId", query("select ID from SEC_RESOURCE where RES_STRING = "
				+ "'common.ocean.security.user.btnSave.ignored'")).contains(roleId + ",ROLE_CLERK" + tag + ","));
		// Without this refresh the clerk's page would still be rendered from the grants cached
		// before the revoke.
		resources.rpc("ocean.resourceBackBean", "refreshResourceCache");

		// The clerk logs in with the password user() set.
		String clerkPage = new OceanView(login("clerk" + tag, "ocean"), "/common/ocean/security/user.jsp").html;
		// The control is hidden from the clerk, while the still granted save button is rendered.
		assertFalse(clerkPage.indexOf("\"btnDelete\"") >= 0);
		assertTrue(clerkPage.indexOf("\"btnSave\"") >= 0);
		// The administrator still gets the delete button on the same page.
		assertTrue(new OceanView(admin, "/common/ocean/security/user.jsp").html.indexOf("\"btnDelete\"") >= 0);
	}

	@Test
	public void aResourceUnderTwoGrantedCategoriesIsGrantedOnceAndRevokedWhenItsFlagIsCleared() throws Exception {
		Client admin = admin();
		// A role with no user; this test only counts its grant rows.
		String roleId = role(admin, "PAIR" + tag);
		// one view generated under two categories of one parent: its resources sit in both
		OceanView categories = new OceanView(admin, "/common/ocean/security/category.jsp");
		String categoryDef = def("datasetCategory", "name", "1", "label", "1", "categoryType", "1", "viewString", "1", "parentId", "1");
		// A Directory category with no view and no parent, to hold the two View categories.
		categories.update("ocean.categoryBackBean", "saveCategory", categoryDef,
				"<rs dataset=\"datasetCategory\">" + r("insert", "pair" + tag, "代理", "Directory", null, null) + "</rs>");
		String parentId = query("select ID from SEC_RESOURCE_CATEGORY where NAME = 'pair" + tag + "'");
		// Both children point at the same view, so saveByView for the second finds the resources
		// the first created and the button resource sits under both.
		for (String name : new String[] { "a" + tag, "b" + tag }) {
			categories.update("ocean.categoryBackBean", "saveCategory", categoryDef,
					"<rs dataset=\"datasetCategory\">" + r("insert", name, "代理", "View", "common.ocean.security.proxy", parentId) + "</rs>");
			categories.update("ocean.categoryBackBean", "saveByView", def("datasetCategoryDetail", "id", "1", "name", "1", "viewString", "1"),
					"<rs dataset=\"datasetCategoryDetail\">" + r("none", query("select ID from SEC_RESOURCE_CATEGORY where NAME = '" + name + "'"),
							name, "common.ocean.security.proxy") + "</rs>", "async", "true");
		}
		// One resource id for the button, shared by both children.
		String resourceId = query("select ID from SEC_RESOURCE where RES_STRING = 'common.ocean.security.proxy.btnAddProxy.ignored'");
		// Counts the grant rows of this role on this resource, duplicates included.
		String grants = "select count(*) from SEC_ROLE_RES where ROLE_ID = '" + roleId + "' and RESOURCE_ID = '" + resourceId + "'";

		OceanView permissions = new OceanView(admin, "/common/ocean/security/permission.jsp");
		// Granting the parent reaches the resource through both children.
		permissions.rpc("ocean.permissionBackBean", "grantedAll", "roleId", roleId, "categoryId", parentId);
		// Yet only one grant row is written for it.
		assertEquals("1", query(grants));

		// granted once more on the resource screen, then its flag cleared in the grid: no grant is left
		new OceanView(admin, "/common/ocean/security/resource.jsp").update("ocean.resourceBackBean", "addRole", "", "",
				"resourceId", resourceId, "roleId", roleId);
		// addRole on the resource screen writes a second row for the same pair.
		assertEquals("2", query(grants));
		// The button's category under child a: its parent category's parent is that child.
		String buttonId = query("select c.ID from SEC_RESOURCE_CATEGORY c, SEC_RESOURCE_CATEGORY p where c.NAME = 'btnAddProxy'"
				+ " and c.PARENT_ID = p.ID and p.PARENT_ID = (select ID from SEC_RESOURCE_CATEGORY where NAME = 'a" + tag + "')");
		// The same flag change from 1 to 0 as in the first test, made on child a's copy of the
		// button.
		permissions.update("ocean.permissionBackBean", "saveAll", def("datasetCategory", "id", "1", "resourceIds", "1", "resourceFlags", "1"),
				"<rs dataset=\"datasetCategory\">" + r("modify", buttonId, resourceId, "0").replace("</n>", "</n><o><v>" + buttonId + "</v><v>"
						+ resourceId + "</v><v>1</v></o>") + "</rs>", "roleId", roleId);
		// Clearing the flag removes both rows of the pair, not just one.
		assertEquals("0", query(grants));
	}

	@Test
	public void aMethodResourceRefusesAUserWithoutItsRoleUntilTheRoleIsDelegated() throws Exception {
		Client admin = admin();
		// The teller's role; the boss role is created next but has no user yet.
		String clerkRole = role(admin, "TELLER" + tag);
		String bossRole = role(admin, "BOSS" + tag);
		String tellerId = user(admin, "teller" + tag, clerkRole);
		// a role without users offers every user, whatever idnotin the page sends back from an earlier load
		assertTrue(new OceanView(admin, "/common/ocean/security/role.jsp").load("datasetUnGrantedUser", "roleId", bossRole,
				"idnotin", "'" + tellerId + "'").toString().indexOf("teller" + tag) >= 0);
		// The boss user is created after that check, so the boss role still had no users when it
		// ran.
		user(admin, "boss" + tag, bossRole);

		OceanView resources = new OceanView(admin, "/common/ocean/security/resource.jsp");
		// A method resource whose string names the class and method to guard, active through its
		// statusFlag.
		resources.update("ocean.resourceBackBean", "insertResource",
				def("datasetResource", "name", "1", "resType", "1", "resString", "1", "statusFlag", "9"),
				"<rs dataset=\"datasetResource\">" + r("insert", "查看用户" + tag, "method", "org.evnoto.security.view.UserBackBean.modifyUserInCache", "true") + "</rs>");
		String resourceId = query("select ID from SEC_RESOURCE where NAME = '查看用户" + tag + "'");
		// Excluding the boss role through idnotin does not hide it while it holds no grant on this
		// resource.
		assertTrue(resources.load("datasetUnGrantedRole", "resourceId", resourceId, "idnotin", "'" + bossRole + "'").toString().indexOf(bossRole) >= 0);
		// Only the boss role gets the method; the refresh after it makes the check apply to the
		// next calls.
		resources.update("ocean.resourceBackBean", "addRole", "", "", "resourceId", resourceId, "roleId", bossRole);
		resources.rpc("ocean.resourceBackBean", "refreshResourceCache");

		try {
			// The teller holds only his own role, so the guarded call must fail.
			new OceanView(login("teller" + tag, "ocean"), "/common/ocean/security/user.jsp").rpc("ocean.userBackBean", "modifyUserInCache", "userId", tellerId);
			fail("the method resource was not checked");
		} catch (IllegalStateException e) {
			// The client reports a refused call as IllegalStateException carrying the server's
			// "Access is denied" text.
			assertTrue(e.getMessage(), e.getMessage().indexOf("Access is denied") >= 0);
		}

		// the boss delegates his role to the teller until tomorrow
		OceanView proxy = new OceanView(login("boss" + tag, "ocean"), "/common/ocean/security/proxy.jsp");
		// The boss can delegate only his own role; a row prints as id, name and an empty
		// description.
		assertEquals("[" + bossRole + ",ROLE_BOSS" + tag + ",]", proxy.load("datasetUnProxyRole").toString());
		// The delegation period is built around the current time, in milliseconds.
		long now = System.currentTimeMillis();
		// The teller and the boss role go in unchanged rows, the period in a new row: active from
		// one minute ago (now - 60000) until 24 hours on (now + 86400000), so it is in force when
		// the teller calls.
		proxy.update("ocean.proxyBackBean", "addProxyUser",
				def("datasetUnProxyUser", "id", "1", "loginid", "1") + def("datasetUnProxyRole", "id", "1", "name", "1")
						+ def("datasetProxyProperties", "activeTime", "12", "dormantTime", "12"),
				"<rs dataset=\"datasetUnProxyUser\">" + r("none", tellerId, "teller" + tag) + "</rs><rs dataset=\"datasetUnProxyRole\">"
						+ r("none", bossRole, "ROLE_BOSS" + tag) + "</rs><rs dataset=\"datasetProxyProperties\">"
						+ r("insert", String.valueOf(now - 60000), String.valueOf(now + 86400000L)) + "</rs>");
		assertTrue(proxy.load("datasetProxyUser").toString().indexOf("teller" + tag) >= 0);
		// The user cache refresh lets the teller's next login pick up the delegated role.
		proxy.rpc("ocean.userBackBean", "refreshUserCache");

		// The same call as above now passes; returning without an exception is the assertion.
		new OceanView(login("teller" + tag, "ocean"), "/common/ocean/security/user.jsp").rpc("ocean.userBackBean", "modifyUserInCache", "userId", tellerId);
	}

	@Test
	public void aPasswordIsChangedOnlyWithTheRightOldPasswordAndTheLoginFollowsIt() throws Exception {
		Client admin = admin();
		// A user with a role of its own, its password reset to "ocean".
		String userId = user(admin, "pwd" + tag, role(admin, "PWD" + tag));
		OceanView users = new OceanView(admin, "/common/ocean/security/user.jsp");
		// An unchanged row carrying the PASSWD stored at this point, reused for both change
		// attempts.
		String record = "<rs dataset=\"datasetUser\">" + r("none", userId, "pwd" + tag, "pwd" + tag, null, "true", "false",
				query("select PASSWD from SEC_USER where ID = '" + userId + "'")) + "</rs>";
		try {
			// A wrong old password must make the change fail.
			users.update("ocean.userBackBean", "changePwd", USER_DEF, record, "oldPwd", "wrong", "newPwd", "new" + tag);
			fail("a wrong old password was accepted");
		} catch (IllegalStateException e) {
			// The stored value is still the one the test expects before any change.
			assertEquals("45eb445252bd37bc363519d7781f45d2", query("select PASSWD from SEC_USER where ID = '" + userId + "'"));
		}
		// The right old password; the stored value must then differ from the one before.
		users.update("ocean.userBackBean", "changePwd", USER_DEF, record, "oldPwd", "ocean", "newPwd", "new" + tag);
		assertFalse("45eb445252bd37bc363519d7781f45d2".equals(query("select PASSWD from SEC_USER where ID = '" + userId + "'")));

		// the application's password follows: the old one is refused, the new one logs in
		assertTrue(login("pwd" + tag, "ocean").send("/ocean/main.show.d", null).indexOf("workFrame") < 0);
		assertTrue(login("pwd" + tag, "new" + tag).send("/ocean/main.show.d", null).indexOf("workFrame") >= 0);
	}

	@Test
	public void aPasswordChangedInTheProfileLogsTheUserInToTheSecurityLayerToo() throws Exception {
		Client admin = admin();
		user(admin, "own" + tag, role(admin, "OWN" + tag));
		// The application account's id, numeric, which is why the later query leaves it unquoted.
		String id = query("select ID from ss_User where LoginName = 'own" + tag + "'");
		// The user edits his own profile from the session, sending the stored password along with
		// the old, new and confirmed passwords.
		new ViewClient(login("own" + tag, "ocean"), "/common/systemadmin/user/useradmin/viewinfo.jsp?FromSession=1").update("dsUser", "modify",
				"ID", "4", id, "LoginName", "1", "own" + tag, "Password", "1", query("select Password from ss_User where ID = " + id),
				"OldPassword", "1", "ocean", "NewPassword", "1", "new" + tag, "ConfirmPassword", "1", "new" + tag);
		// Logging in with the new password reaches the main frame.
		assertTrue(login("own" + tag, "new" + tag).send("/ocean/main.show.d", null).indexOf("workFrame") >= 0);
	}

	@Test
	public void aControlWhoseFilterFailsIsNotShownUnrestricted() throws Exception {
		// Control filters are set up by hand here, with no web application involved.
		FilterUtils filters = new FilterUtils();
		// The only filter registered throws for every control it is given.
		filters.setControlsMap(Collections.singletonMap("dataset", (ControlFilter) (control, viewPrefix) -> {
			throw new IllegalArgumentException("readOnly not set");
		}));
		try {
			// initControl must end in IllegalStateException instead of returning with the dataset
			// left unrestricted.
			filters.initControl(new AutoSqlDataset(), "common.ocean.security.user");
			fail("the dataset was left unrestricted");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void categoriesAreGeneratedFromAMenuGroupWithTheirUrlResources() throws Exception {
		OceanView categories = new OceanView(admin(), "/common/ocean/security/category.jsp");
		// Generates categories from the security menu group, naming ROOT as the parent.
		categories.rpc("ocean.categoryBackBean", "saveByMenu", "menuId", "menu-security", "categoryId", ROOT);
		// The group's row keeps the menu id in META1 and is queried as a top-level row, PARENT_ID
		// null.
		String groupId = query("select ID from SEC_RESOURCE_CATEGORY where META1 = 'menu-security' and PARENT_ID is null");
		assertNotNull(groupId);
		List<String> screens = categories.load("datasetCategory", "parentId", groupId);
		// One child category per screen of the group, seven in all.
		assertEquals(7, screens.size());
		String proxyId = query("select ID from SEC_RESOURCE_CATEGORY where META1 = 'menu-security-proxy' and PARENT_ID = '" + groupId + "'");
		// The proxy screen's category carries a url resource whose string is its page path.
		assertTrue(categories.load("datasetResource", "categoryId", proxyId).toString().indexOf(",url,common/ocean/security/proxy.jsp,") >= 0);
		// generated again: the same rows
		categories.rpc("ocean.categoryBackBean", "saveByMenu", "menuId", "menu-security", "categoryId", ROOT);
		// Generating a second time writes no second resource for the same page.
		assertEquals("1", query("select count(*) from SEC_RESOURCE where RES_STRING = 'common/ocean/security/proxy.jsp'"));

		// Removing the group takes its child categories and their url resources with it.
		categories.update("ocean.categoryBackBean", "removeAllCategory", def("datasetCategory", "id", "1"),
				"<rs dataset=\"datasetCategory\">" + r("none", groupId) + "</rs>");
		assertNull(query("select ID from SEC_RESOURCE_CATEGORY where META1 = 'menu-security-proxy'"));
		assertNull(query("select ID from SEC_RESOURCE where RES_STRING = 'common/ocean/security/proxy.jsp'"));
	}
}
