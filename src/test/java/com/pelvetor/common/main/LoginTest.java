/*
 * Sends login, the main frame and logout over HTTP as the login page does. It then checks that a
 * wrong captcha, an unknown user and a wrong password are each refused with their own message and
 * the form shown again.
 */
package com.pelvetor.common.main;

import static org.junit.Assert.assertTrue;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;

import com.pelvetor.test.WebAppTestSupport;

/** Login, main frame and logout, as the login page sends them. */
public class LoginTest extends WebAppTestSupport {

	@Test
	public void adminLogsInSeesMenusAndLogsOut() throws Exception {
		Client client = admin();
		// admin() leaves the client at the redirect target, which must be the main frame.
		assertTrue(client.location, client.location.indexOf("/ocean/main.show.d") >= 0);
		String main = client.send("/ocean/main.show.d", null);
		assertTrue(main, main.indexOf("menubarMain") >= 0 && main.indexOf("系统管理") >= 0);
		String style2 = client.send("/ocean/main.show.d?style=common/main/style2", null);
		assertTrue(style2, style2.indexOf("function-tree.jsp") >= 0);
		client.send("/ocean/authentication.logout.d", null);
		String after = client.send("/ocean/main.show.d", null);
		// After logout the main frame either shows the login form or redirects to login.jsp.
		assertTrue(after, after.indexOf("loginForm") >= 0 || String.valueOf(client.location).indexOf("login.jsp") >= 0);
	}

	@Test
	public void wrongCaptchaUnknownUserAndWrongPasswordAreRefused() throws Exception {
		Client client = new Client();
		client.send("/login.jsp", null);
		String answer = client.captcha();
		// Appending x makes the code wrong; a new captcha is read for each later attempt so that
		// only the user or the password is at fault.
		assertRefused(client, "Administrator", "admin", answer + "x", "验证码不正确");
		assertRefused(client, "nobody", "admin", client.captcha(), "用户[nobody]不存在");
		assertRefused(client, "Administrator", "wrong", client.captcha(), "口令不符");
	}

	private void assertRefused(Client client, String user, String password, String code, String message)
			throws Exception {
		// Messages are searched for after HTML entities are unescaped.
		String page = StringEscapeUtils.unescapeHtml(client.send("/ocean/authentication.login.d",
				new String[] { "user", user, "password", password, "captchaCode", code }));
		assertTrue(page, page.indexOf(message) >= 0 && page.indexOf("loginForm") >= 0);
	}
}
