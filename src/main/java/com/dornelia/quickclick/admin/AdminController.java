/*
 * Base class for the admin pages. It runs each action past a checker looked up by class name, and
 * it builds a Velocity context that holds the request and any queued messages as escaped HTML. It
 * then renders a template chosen by the default locale. A handler gets its context from
 * getVelocityContext, adds its own values, and passes the context to writeResponse.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.common.MessageHelper;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.VelocityHelper;
import com.dornelia.quickclick.i18n.LocaleHelper;
import com.dornelia.quickclick.security.AccessChecker;
import com.dornelia.quickclick.security.AccessCheckerManager;
import com.dornelia.quickclick.security.AccessDeniedException;
import com.dornelia.quickclick.utils.StringHelper;

import java.io.PrintWriter;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

/**
 * Base Admin Controller.
 * 
 */
public abstract class AdminController extends Controller {

	/**
	 * Uses the checker registered under the admin checker's class name and passes it the current
	 * QuickClickContext; the request and response are not used. Nothing is caught here, so any
	 * exception the checker raises ends the calling handler before it renders.
	 */
	protected void checkAccess(Action action, HttpServletRequest request, HttpServletResponse response) throws AccessDeniedException {
		AccessChecker accessChecker = AccessCheckerManager.getAccessChecker("com.dornelia.quickclick.admin.AdminAccessChecker");
		QuickClickContext quickClickContext = QuickClickContext.getContext();
		accessChecker.checkAccess(quickClickContext, action);
	}

	/**
	 * Get velocity context for admin tool. The context put a "message" object, the message object is a StringBuffer.
	 */
	protected VelocityContext getVelocityContext(HttpServletRequest request) {
		VelocityContext context = new VelocityContext();
		context.put("request", request);

		// The "message" key is put only when there is at least one message, so templates must test
		// for it. For example, the messages "a<b" and "c" become "a&lt;b<br>c".
		List messages = MessageHelper.getMessages(request);
		int count = messages.size();
		if (count > 0) {
			StringBuffer message = new StringBuffer();
			context.put("message", message);
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					message.append("<br>");
				}
				String text = StringHelper.toValidString(messages.get(i));
				message.append(escapeHtml(text));
			}
		}
		return context;
	}

	private Object escapeHtml(String source) {
		return StringEscapeUtils.escapeHtml(StringHelper.validate(source));
	}

	/**
	 * For locale en_US and "menu.html" the path is com/dornelia/quickclick/admin/en_US/menu.html;
	 * a locale with no country gives "en_/menu.html".
	 */
	protected Template getTemplate(String templateName) throws Exception {
		Locale locale = LocaleHelper.getDefaultLocale();
		StringBuffer fileName = new StringBuffer("com/dornelia/quickclick/admin/");
		fileName.append(locale.getLanguage()).append('_').append(locale.getCountry());
		fileName.append('/').append(templateName);
		return VelocityHelper.getTemplate(fileName.toString());
	}

	protected void writeResponse(String templateName, VelocityContext context, HttpServletResponse response)
			throws Exception {
		// The template is loaded before any header is set or the writer is opened, so a missing
		// template throws before anything reaches the client.
		Template template = getTemplate(templateName);
		response.setContentType("text/html; charset=UTF-8");
		response.addHeader("cache-control", "no-cache");
		PrintWriter out = response.getWriter();
		template.merge(context, out);
	}
}
