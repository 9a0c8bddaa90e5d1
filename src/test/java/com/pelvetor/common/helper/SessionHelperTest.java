/*
 * Checks that SessionHelper reads the logged-in Account and its attributes from the
 * QuickClickContext. It also checks what each getter returns when there is no account or an
 * attribute is missing. clear unregisters the context after every test, so each test starts logged
 * out.
 */
package com.pelvetor.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Date;

import org.evnoto.framework.security.Account;
import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.CommonRuntimeException;

public class SessionHelperTest {

	@After
	public void clear() {
		QuickClickContext.unregisterContext();
	}

	/**
	 * Stores the account under LOGIN_USER in the current context, where the helper instances below
	 * find it.
	 */
	private Account login() {
		// as LoginService.login stores it
		Account account = new Account("7");
		account.setName("张三");
		account.setAttribute("loginName", "zhangsan");
		Date loginTime = new Date();
		account.setAttribute("loginTime", loginTime);
		account.setAttribute("strGUID", "U-GUID");
		account.setAttribute("userType", "企业");
		account.setAttribute("corpID", Integer.valueOf(3));
		account.setAttribute("roleID", "1,2");
		account.setOpenedClientGuid("");
		QuickClickContext.getContext().setAttribute(5, SessionHelper.LOGIN_USER, account);
		return account;
	}

	@Test
	public void readsTheLoggedInAccount() {
		Account account = login();
		SessionHelper helper = new SessionHelper();
		assertSame(account, helper.getAccount());
		// The ID comes from the constructor string "7" and is returned as an int.
		assertEquals(7, helper.getUserID());
		assertEquals("张三", helper.getTrueName());
		assertEquals("U-GUID", helper.getUserGUID());
		assertEquals("企业", helper.getUserType());
		// corpID is stored as Integer 3 and read back as the string "3".
		assertEquals("3", helper.getCorpID());
		assertEquals("1,2", helper.getRoleID());
		assertEquals("zhangsan", helper.getLoginName());
		assertEquals(account.getAttribute("loginTime"), helper.getLoginTime());
	}

	@Test
	public void openedClientFollowsTheAccountSavedBack() {
		login();
		assertEquals("", new SessionHelper().getOpenedClientGuid());
		Account account = new SessionHelper().getAccount();
		account.setOpenedClientGuid("C-1");
		// The helper sees the new client GUID once the changed account is stored under LOGIN_USER
		// again.
		SessionHelper.setValue(SessionHelper.LOGIN_USER, account);
		assertEquals("C-1", new SessionHelper().getOpenedClientGuid());
	}

	@Test
	public void absentValues() {
		SessionHelper helper = new SessionHelper();
		// not logged in
		assertNull(helper.getAccount());
		assertNull(helper.getOpenedClientGuid());
		assertEquals("", helper.getCorpID());
		assertEquals("", helper.getUserType());
		try {
			// With no account, getUserID throws instead of returning a default.
			helper.getUserID();
			fail("no account");
		} catch (CommonRuntimeException e) {
			// expected
		}
		// a session value that was never set reads as the literal ""
		assertSame("", SessionHelper.getValue("OpenFileGuid_11"));
		SessionHelper.setValue("OpenFileGuid_11", "F-1");
		assertEquals("F-1", SessionHelper.getValue("OpenFileGuid_11"));
		// an account without company (corp attribute absent)
		QuickClickContext.getContext().setAttribute(5, SessionHelper.LOGIN_USER, new Account("1"));
		assertEquals("", helper.getCorpID());
		// A missing roleID stays null, unlike corpID, which reads as "".
		assertNull(helper.getRoleID());
	}
}
