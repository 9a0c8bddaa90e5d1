package com.dornelia.quickclick.action.impl;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Constants;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.VelocityHelper;
import com.dornelia.quickclick.utils.StringHelper;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

/**
 * Exception controller.
 */

public class ExceptionController extends Controller {

	/**
	 * Render the exception page for the exception stored in the request
	 * 
	 * @param action action
	 * @param request servlet request
	 * @param response servlet response
	 * @return ActionForward always null, the page is written directly 
	 */
	@Override
	public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
		// The page is rendered here directly instead of through a forward.
		Template template = VelocityHelper.getTemplate("com/dornelia/quickclick/action/exception.html");
		VelocityContext context = new VelocityContext();

		//request
		context.put("request", request);

		//Get the Throwable from the Request
		Throwable t = (Throwable) request.getAttribute(Constants.JSP_EXCEPTION_KEY);

		//Prepare a message
		if (t != null) {
			// An exception with a null or empty message still gets a heading, namely its class
			// name.
			String message = t.getMessage();
			if (StringHelper.isNotEmpty(message)) {
				context.put("message", message);
			} else {
				context.put("message", t.getClass().getName());
			}
		}

		//Dump the Exception's message and stack trace into a String
		CharArrayWriter cw = new CharArrayWriter();
		// autoflush makes each println reach the CharArrayWriter before toString is called.
		PrintWriter pw = new PrintWriter(cw, true);
		// Without a stored exception the trace is empty. Then firstStackTrace is not set, and
		// stackTraces is an empty list.
		if (t != null) {
			t.printStackTrace(pw);
		}
		String stackTrace = cw.toString();

		//Break down the stack trace line by line
		StringTokenizer tokenizer = new StringTokenizer(stackTrace, "\r\n");

		// "\r\n" is a set of delimiters, so CR, LF and CRLF all split lines and empty lines are
		// skipped. The first token is the exception's own line, and the rest are frames and
		// causes.
		if (tokenizer.hasMoreTokens()) {
			context.put("firstStackTrace", tokenizer.nextToken());
		}

		ArrayList<String> alErrors = new ArrayList<>();

		while (tokenizer.hasMoreTokens()) {
			alErrors.add(tokenizer.nextToken());
		}

		context.put("stackTraces", alErrors);

		// The charset follows the JVM default encoding, which also becomes the charset of the
		// writer fetched below.
		String contentType = "text/html; charset=" + System.getProperty("file.encoding");
		response.setContentType(contentType);
		response.addHeader("cache-control", "no-cache");
		//Send the merged context to the response PrintWriter
		PrintWriter writer = response.getWriter();
		template.merge(context, writer);

		// Returning null means the caller forwards nowhere, because the page is already written.
		return null;
	}
}
