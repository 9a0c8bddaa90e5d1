/*
 * Login gate for the admin pages. It checks a submitted user name and password against
 * AccountConfig and stores the matching User in the session under AdminAccessChecker's key. It
 * also renders a localized login page showing any pending request messages. The static
 * preformLogin and preformLogout hold the logic, and the login and logout overrides only delegate
 * to them.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.impl.AbstractAccessController;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.MessageHelper;
import com.dornelia.quickclick.common.VelocityHelper;
import com.dornelia.quickclick.i18n.LocaleHelper;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

public class AdminAccessController extends AbstractAccessController {
	static Class clazz;

	private static final String adminAccessControllerName = (clazz == null ? (clazz = ClassHelper
			.createClass("com.dornelia.quickclick.admin.AdminAccessController"))
			: clazz).getName();

	public static final String LAST_REQ_SESSION_KEY = adminAccessControllerName
			+ ".lastRequest";

	/**
	 * The path comes from the default locale, not the request's: language en and country US give
	 * com/dornelia/quickclick/admin/en_US/login.html, and an empty country still leaves the
	 * underscore, as in en_/login.html.
	 */
	private Template getTemplate(String fileName) throws Exception {
		Locale defaultLocale = LocaleHelper.getDefaultLocale();

		StringBuffer path = new StringBuffer("com/dornelia/quickclick/admin/");
		path.append(defaultLocale.getLanguage());
		path.append('_');
		path.append(defaultLocale.getCountry());
		path.append('/');
		path.append(fileName);

		return VelocityHelper.getTemplate(path.toString());
	}

	public static boolean preformLogin(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Throwable {
		String userName = request.getParameter("user");
		String password = request.getParameter("password");

		// Checks stop at the first failure: missing name, unknown user, then wrong password. Each
		// failure adds two messages and returns false.
		if (userName == null || userName.length() == 0) {
			action.addMessage("User Name Missed!");
			action.addMessage("Please enter the user name and try again!");

			return false;
		}

		Map users = AccountConfig.getUsers();
		User loginedUser;
		if ((loginedUser = (User) users.get(userName)) == null) {
			action.addMessage("Unknown user!");
			action.addMessage("Please check your user name and try again!");

			return false;
		}

		// The stored password passes through StringHelper.validate and is then compared exactly
		// with the submitted value, so a missing password parameter never matches.
		if (!StringHelper.validate(loginedUser.getPassword()).equals(password)) {
			action.addMessage("Invalid password!");
			action.addMessage("Please check your password and try again!");

			return false;
		}

		// Attributes are copied out before invalidate, because an invalidated session no longer
		// yields them. The new session then gets all of them back plus the logged-in user, so the
		// user keeps earlier session data under a new session.
		HttpSession oldSession = request.getSession(false);
		Map oldAttributes = new HashMap();
		if (oldSession != null) {
			for (Enumeration names = oldSession.getAttributeNames(); names
					.hasMoreElements();) {
				String name = (String) names.nextElement();
				oldAttributes.put(name, oldSession.getAttribute(name));
			}
			oldSession.invalidate();
		}

		HttpSession session = request.getSession(true);
		for (Iterator it = oldAttributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			session.setAttribute((String) entry.getKey(), entry.getValue());
		}
		session
				.setAttribute(AdminAccessChecker.LOGIN_USER_SESSION_KEY,
						loginedUser);

		return true;
	}

	@Override
	public boolean login(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Throwable {
		return preformLogin(action, request, response);
	}

	public static void preformLogout(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Throwable {
		// getSession() creates a session if none exists, so there is always one to remove the key
		// from; all other attributes stay.
		HttpSession session = request.getSession();
		session.removeAttribute(AdminAccessChecker.LOGIN_USER_SESSION_KEY);
	}

	@Override
	public void logout(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Throwable {
		preformLogout(action, request, response);
	}

	@Override
	public ActionForward doAction(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Throwable {
		Template template = getTemplate("login.html");

		VelocityContext context = new VelocityContext();
		context.put("request", request);

		// Messages are HTML-escaped and joined with <br>, so "Bad" and "a<b" give Bad<br>a&lt;b.
		// The buffer goes into the context before it is filled, which works because the template
		// reads the same object at merge time.
		List messages = MessageHelper.getMessages(request);
		int messageSize = messages.size();
		if (messageSize > 0) {
			StringBuffer messageList = new StringBuffer();
			context.put("message", messageList);
			for (int i = 0; i < messageSize; i++) {
				if (i > 0) {
					messageList.append("<br>");
				}

				Object message = messages.get(i);
				messageList.append(escapeHtml(StringHelper
						.toValidString(message)));
			}
		}

		// The content type is set before getWriter so that the writer uses UTF-8.
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter pw = response.getWriter();
		template.merge(context, pw);

		return null;
	}

	private Object escapeHtml(String txt) {
		return StringEscapeUtils.escapeHtml(StringHelper.validate(txt));
	}
}
