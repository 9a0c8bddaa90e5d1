/*
 * Drives the QuickClick admin console over HTTP with the WebAppTestSupport client, which keeps its
 * session between requests. console() logs in with the admin account and checks the redirect to
 * console.d, and most tests start from it. Other tests reach framework classes directly:
 * PerformanceLogger save and load, CachableFile's modification check, and the controller mapping's
 * action count. A page served to a client that is not logged in is recognised by the text
 * loginForm.
 */
package com.dornelia.quickclick.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.dornelia.quickclick.action.mapping.ControllerConfig;
import com.dornelia.quickclick.action.mapping.Mapping;
import com.dornelia.quickclick.common.fileloader.PathFileLoader;
import com.dornelia.quickclick.common.monitor.Category;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.common.pool.CachableFile;
import com.pelvetor.test.WebAppTestSupport;

/** The QuickClick console (/quickclick/admin/*.d): its own login from account.xml, its pages, the licence state. */
public class ConsoleTest extends WebAppTestSupport {
	private static final String CONSOLE_PATH = "/quickclick/admin/";

	/**
	 * A successful login answers with a 302 to console.d; a failed one returns the form page with
	 * a message instead, so the status check catches wrong credentials.
	 */
	private static Client console() throws Exception {
		Client client = new Client();
		client.send(CONSOLE_PATH + "access.login.d", new String[] { "user", "admin", "password", "admin" });
		assertEquals(302, client.status);
		assertTrue(client.location, client.location.endsWith(CONSOLE_PATH + "console.d"));
		return client;
	}

	@Test
	public void loginAcceptsTheAccountOfTheFileAndRefusesOthers() throws Exception {
		Client client = new Client();
		// Before logging in, even a console page answers with the login form.
		assertTrue(client.send(CONSOLE_PATH + "console.showSystemInfo.d", null).indexOf("loginForm") >= 0);
		String page = client.send(CONSOLE_PATH + "access.login.d", new String[] { "user", "admin", "password", "wrong" });
		assertTrue(page, page.indexOf("Invalid password!") >= 0 && page.indexOf("loginForm") >= 0);
		// An unknown account gets a different message from a wrong password for a known one.
		page = client.send(CONSOLE_PATH + "access.login.d", new String[] { "user", "nobody", "password", "admin" });
		assertTrue(page, page.indexOf("Unknown user!") >= 0);
		assertTrue(client.send(CONSOLE_PATH + "pool.showConnection.d", null).indexOf("loginForm") >= 0);

		// A fresh client from console() replaces the one whose logins were refused.
		client = console();
		assertTrue(client.send(CONSOLE_PATH + "console.d", null).indexOf("console.showMenu.d") >= 0);
		assertTrue(client.send(CONSOLE_PATH + "console.showBanner.d", null).indexOf("当前用户: admin") >= 0);
		// the framework's log lines (each console request logs one) reach the file the log page shows
		assertTrue(client.send(CONSOLE_PATH + "console.showLog.d", null).indexOf("<li>") >= 0);
		// Logout ends the console session, so the next request to console.d shows the form again.
		client.send(CONSOLE_PATH + "access.logout.d", null);
		assertTrue(client.send(CONSOLE_PATH + "console.d", null).indexOf("loginForm") >= 0);
	}

	@Test
	public void pagesShowPerformancePoolsAndTheUnregisteredLicence() throws Exception {
		// The request through admin() is made first so that the view category has an entry for
		// this page when showLast is read.
		admin().send("/quickclick/report/public-codes.jsp", null);
		Client client = console();
		String page = client.send(CONSOLE_PATH + "performance.showLast.d?category=view", null);
		assertTrue(page, page.indexOf("/quickclick/report/public-codes.jsp") >= 0);
		page = client.send(CONSOLE_PATH + "performance.showSlow.d?category=sql", null);
		assertTrue(page, page.indexOf("最慢的处理: sql") >= 0 && page.indexOf("<td align=\"right\">") >= 0);
		page = client.send(CONSOLE_PATH + "pool.showConnection.d", null);
		// The data source named default is listed with its config class.
		assertTrue(page, page.indexOf("<td>default</td><td>JdbcDataSourceConfig</td>") >= 0);
		page = client.send(CONSOLE_PATH + "console.showSystemInfo.d", null);
		assertTrue(page, page.indexOf("(Unregistered)") >= 0);
		page = client.send(CONSOLE_PATH + "register.d", null);
		assertTrue(page, page.indexOf("未注册 (Unregistered)") >= 0 && page.indexOf("register.showApplyForm.d") >= 0);
	}

	@Test
	public void watchDetailOfATargetNotWatchedShowsThePage() throws Exception {
		Client client = console();
		// A target that was never watched still renders with status 200 and a link back to the
		// watch list.
		String page = client.send(CONSOLE_PATH + "performance.showWatchDetail.d?watchTarget=/none.jsp", null);
		assertEquals(page, 200, client.status);
		assertTrue(page, page.indexOf("performance.showWatch.d") >= 0);
	}

	@Test
	public void slowProcessesSavedAreReadBackOnLoad() throws Exception {
		// One process is logged for category saved, save() writes it, and it is then removed from
		// memory, so the page can only show it if load() restored it from what save() wrote.
		PerformanceLogger.log("saved", "/saved.jsp", 5);
		PerformanceLogger.save();
		Category category = (Category) PerformanceLogger.categories().get("saved");
		category.removeSlowProcess(category.getSlowProcess("/saved.jsp"));
		PerformanceLogger.load();
		String page = console().send(CONSOLE_PATH + "performance.showSlow.d?category=saved", null);
		assertTrue(page, page.indexOf("/saved.jsp") >= 0);
	}

	@Test
	public void applyFormIsCheckedAndItsWebPostStaysOnThisMachine() throws Exception {
		Client client = console();
		// Only the name and an invalid email are sent, so the check reports the four required
		// fields still missing and the email format.
		String page = client.send(CONSOLE_PATH + "register.submitApplyForm.d", new String[] { "userName", "张三", "email", "zs" });
		assertTrue(page, page.indexOf("请填入剩余的4个的必填项!") >= 0 && page.indexOf("正确的电子邮件地址") >= 0);
		page = client.send(CONSOLE_PATH + "register.submitApplyForm.d", new String[] { "userName", "张三", "purpose", "评估",
				"company", "某银行", "email", "zs@bank.cn", "tel", "1", "address", "北京" });
		assertTrue(page, page.indexOf("register.downloadApplyForm.d") >= 0);
		page = client.send(CONSOLE_PATH + "register.downloadApplyForm.d", null);
		assertTrue(page, page.indexOf("<userName>张三</userName>") >= 0 && page.indexOf("<productKey>") >= 0);
		// register.webpostURL (setting.xml) is a closed port of this machine: the post is refused there
		page = client.send(CONSOLE_PATH + "register.sendApplyForm.d?sendMode=webpost", null);
		// The refused connection surfaces as a 500 whose page carries the exception text.
		assertEquals(500, client.status);
		assertTrue(page, page.indexOf("Connection refused") >= 0);
	}

	@Test
	public void fileCheckedOftenStillSeesAChangeAfterTheInterval() throws Exception {
		// CachableFile is built by hand on a temp file, and its recorded modification time is set
		// 10000 ms before the real one, so any check that does reach the file finds it changed.
		File file = File.createTempFile("account", ".xml");
		file.deleteOnExit();
		PathFileLoader loader = new PathFileLoader(file.getParent() + "/");
		loader.setFile(file.getName());
		CachableFile cachable = new CachableFile();
		// Checks closer together than 100 ms are skipped; the loop polls every 10 ms for at most
		// 50 rounds, about 500 ms, so at least one check falls after the interval and must report
		// the file invalid.
		cachable.setMinCheckInterval(100);
		cachable.setFileLoader(loader);
		cachable.setLastModifyTime(file.lastModified() - 10000);
		boolean valid = true;
		for (int i = 0; i < 50 && valid; i++) {
			Thread.sleep(10);
			valid = cachable.isValid();
		}
		assertTrue(!valid);
	}

	@Test
	public void actionNamesWithNoConfiguredActionAreNotKept() throws Exception {
		Client client = console();
		// The number of actions the console controller holds is read before the requests; asking
		// for an unknown action name and then a known one must leave that number unchanged.
		ControllerConfig config = Mapping.getInstance().findController("/quickclick/admin/console");
		int count = config.getActionCount();
		client.send(CONSOLE_PATH + "console.noSuchPage.d", null);
		client.send(CONSOLE_PATH + "console.showSystemInfo.d", null);
		assertEquals(200, client.status);
		assertEquals(count, config.getActionCount());
	}
}
