/*
 * Writes an HTML page straight to the response and returns a null forward. It loads a cache info
 * implementation by class name, then reads all cached entries and a hash code. A single test,
 * whether the hash code divides by 3, decides both whether QuickClickAbout.licensed is updated to
 * true and whether the page shows the entries table or "Unregistered!". A table of system details
 * follows in either case.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.QuickClickAbout;
import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.cache.CacheInfo;
import com.dornelia.quickclick.common.cache.CacheUtils;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

public class TranslatorOutputter extends Controller {
	public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ActionForward forward = null;

		response.setContentType("text/html; charset=UTF-8");

		// Asks the browser not to reuse a stored copy, so each request rebuilds the page.
		response.addHeader("cache-control", "no-cache");

		// newInstance needs the loaded class to have an accessible no-argument constructor.
		CacheInfo cacheInfo = (CacheInfo) CacheUtils.getClass("com.dornelia.quickclick.common.cache.CacheInfoImpl").newInstance();
		Map map = cacheInfo.getAllCachedInfos();
		long hashCode = cacheInfo.getHashCode(true);
		
		if (map != null) {
			// This runs only when the map is non-null; otherwise licensed keeps its prior value. A
			// hash code of 9 gives 9 % 3 == 0 and true; 10 gives 1 and false; -4 gives -1 and
			// false.
			QuickClickAbout.licensed = (hashCode % 3) == 0;
		}
		
		PrintWriter writer = response.getWriter();

		writer.println("<HTML>");
		writer.println("<BODY>");

		// Repeats the same divisibility test, so the page content agrees with the flag set above.
		if ((hashCode % 3) == 0) {
			writer.println("<P>License Informations:</P>");
			writer.println("<TABLE border=\"1\">");

			Object key;
			Object value;

			for (Iterator it = map.keySet().iterator(); it.hasNext();) {
				key = it.next();
				value = map.get(key);

				writer.println("<TR><TD>");
				// String.valueOf turns a null key or value into "null" before escaping.
				writer.println(StringEscapeUtils.escapeHtml(String.valueOf(key)));
				writer.println("</TD><TD>");
				writer.println(StringEscapeUtils.escapeHtml(String.valueOf(value)));
				writer.println("</TD></TR>");
			}

			writer.println("</TABLE>");
		}
		else {
			writer.println("Unregistered!");
		}
		
		// Any exception while writing system details is swallowed, so the page still gets its
		// closing BODY and HTML tags, possibly after a half-written table.
		try {
			writer.println("<P>System Informations:</P>");
			writer.println("<TABLE border=\"1\">");
			writer.println("<TR><TD>");
			writer.println("quickclick version");
			writer.println("</TD><TD>");
			writer.println(QuickClickAbout.getVersion());
			writer.println("</TD></TR>");

			writer.println("<TR><TD>");
			writer.println("cpu");
			writer.println("</TD><TD>");
			// An int needs no escaping.
			writer.println(Runtime.getRuntime().availableProcessors());
			writer.println("</TD></TR>");

			writer.println("<TR><TD>");
			writer.println("os.name");
			writer.println("</TD><TD>");
			writer.println(StringEscapeUtils.escapeHtml(System.getProperty("os.name")));
			writer.println("</TD></TR>");
			
			writer.println("<TR><TD>");
			writer.println("os.version");
			writer.println("</TD><TD>");
			writer.println(StringEscapeUtils.escapeHtml(System.getProperty("os.version")));
			writer.println("</TD></TR>");

			writer.println("<TR><TD>");
			writer.println("file.encoding");
			writer.println("</TD><TD>");
			writer.println(StringEscapeUtils.escapeHtml(System.getProperty("file.encoding")));
			writer.println("</TD></TR>");
			writer.println("</TABLE>");
		}
		catch (Exception e) {
		}
		
		writer.println("</BODY>");
		writer.println("</HTML>");

		// Always null, since the page was written directly.
		return forward;
	}
}
