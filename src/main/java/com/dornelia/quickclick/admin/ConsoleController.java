/*
 * Admin console actions: serve static console resources, render the console frame pages, show JVM
 * and instance-count details, show the tail of the log file or empty it, and view or update
 * settings. Every handler except doLoadRes calls checkAccess before it does any work. Handlers
 * that render write the response themselves and return null; doForceGC, doClearLog and
 * doUpdateSetting return the action's default forward instead. Five static Class fields are filled
 * on first use by doShowSystemInfo and are then shared by all requests.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.QuickClickAbout;
import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.impl.CachableFileDownLoadHelper;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.http.RequestHelper;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

/**
 * Admin Console Controller.
 * 
 */
public class ConsoleController extends AdminController {

	/**
	 * Written by doClearLog after the log file has been opened for overwrite.
	 */
	private static final byte[] fileBytes = {};

	/**
	 * Serves the file named by the "res" parameter from the resource loader, with the prefix
	 * "console". For example, res "/css/main.css" loads "console/css/main.css". A path that
	 * contains a ".." segment gets a 404 instead.
	 */
	public ActionForward doLoadRes(Action action, HttpServletRequest req, HttpServletResponse response)
			throws Throwable {
		RequestHelper request = new RequestHelper(req);
		FileLoader loader = FileLoaderFactory.createResourceLoader();
		String res = request.getParameter("res");
		if (!isConsoleResource(res)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		loader.setFile("console" + res);
		CachableFileDownLoadHelper.download(loader, req, response);
		return null;
	}

	/**
	 * Splits on both '/' and '\\', with runs of separators merged, and rejects the path if any
	 * trimmed segment is exactly "..". "/a/../b" and "a\\ ..\\b" are rejected; "a/.../b" is
	 * accepted. A null path returns true here.
	 */
	private static boolean isConsoleResource(String res) {
		if (res == null) {
			return true;
		}
		String[] segments = StringUtils.split(res, "/\\");
		if (segments == null) {
			return true;
		}
		for (int i = 0; i < segments.length; i++) {
			if ("..".equals(segments[i].trim())) {
				return false;
			}
		}
		return true;
	}

	public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		checkAccess(action, request, response);

		VelocityContext context = getVelocityContext(request);
		writeResponse("console.html", context, response);
		return null;
	}

	public ActionForward doShowBanner(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		checkAccess(action, request, response);

		VelocityContext context = getVelocityContext(request);
		// Puts the object the login stored in the session; it is null when that attribute is
		// absent.
		context.put("user", request.getSession().getAttribute(AdminAccessChecker.LOGIN_USER_SESSION_KEY));
		writeResponse("banner.html", context, response);
		return null;
	}

	public ActionForward doShowMenu(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		checkAccess(action, request, response);

		VelocityContext context = getVelocityContext(request);
		writeResponse("menu.html", context, response);
		return null;
	}

	public ActionForward doShowSystemInfo(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		checkAccess(action, request, response);

		VelocityContext context = getVelocityContext(request);
		String qcVersion = "quickclick-" + QuickClickAbout.getVersion();
		context.put("QuickClickVersion", qcVersion);
		context.put("system", System.getProperties());
		String value = System.getProperty("java.class.path");
		// Only ';' is replaced, so a path that uses ':' as its separator stays on one line.
		value = StringUtils.replace(value, ";", "<br>");
		context.put("classPath", value);
		value = System.getProperty("java.library.path");
		value = StringUtils.replace(value, ";", "<br>");
		context.put("libraryPath", value);

		Runtime runtime = Runtime.getRuntime();
		context.put("runtime", runtime);
		DecimalFormat format = new DecimalFormat("#,###");
		// Values are shown in kilobytes with grouping; 123456789 free bytes becomes 123456789 /
		// 1024 = 120563, shown as "120,563".
		context.put("freeMemory", format.format(runtime.freeMemory() / 1024L));
		context.put("totalMemory", format.format(runtime.totalMemory() / 1024L));
		// The version strings are compared as text: "1.8.0" and "11" both sort at or after "1.4",
		// so maxMemory is read; an older runtime gets "N/A".
		if (System.getProperty("java.version").compareTo("1.4") >= 0) {
			context.put("maxMemory", format.format(runtime.maxMemory() / 1024L));
		} else {
			context.put("maxMemory", "N/A");
		}

		// The class is loaded by name once and kept in the static field; the count comes from
		// PerformanceLogger for that class.
		if (datasetClass == null) {
			datasetClass = ClassHelper.createClass("com.dornelia.quickclick.data.Dataset");
		}
		context.put("datasetInstanceCount", new Integer(PerformanceLogger.getInstanceCount(datasetClass)));

		if (moduleClass == null) {
			moduleClass = ClassHelper.createClass("com.dornelia.quickclick.module.Module");
		}
		context.put("moduleInstanceCount", new Integer(PerformanceLogger.getInstanceCount(moduleClass)));

		if (moduleConfigClass == null) {
			moduleConfigClass = ClassHelper.createClass("com.dornelia.quickclick.module.config.ModuleConfig");
		}
		context.put("moduleConfigInstanceCount", new Integer(PerformanceLogger.getInstanceCount(moduleConfigClass)));

		if (viewModelClass == null) {
			viewModelClass = ClassHelper.createClass("com.dornelia.quickclick.view.ViewModel");
		}
		context.put("viewModelInstanceCount", new Integer(PerformanceLogger.getInstanceCount(viewModelClass)));

		if (viewModelConfigClass == null) {
			viewModelConfigClass = ClassHelper.createClass("com.dornelia.quickclick.view.config.ViewModelConfig");
		}
		context.put("viewModelConfigInstanceCount", new Integer(PerformanceLogger.getInstanceCount(viewModelConfigClass)));

		writeResponse("system-info.html", context, response);
		return null;
	}

	public ActionForward doForceGC(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		checkAccess(action, request, response);

		// Asks the JVM to collect garbage; the JVM may ignore the request.
		Runtime.getRuntime().gc();
		return action.findDefaultForward();
	}

	/**
	 * The response is written in three parts: the header template, then the log lines as HTML,
	 * then the footer template. For that reason it opens the writer itself instead of using
	 * writeResponse, and it sets no cache-control header. The log path comes from the
	 * quickclick.log.output_file system property.
	 */
	public ActionForward doShowLog(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		checkAccess(action, request, response);

		VelocityContext context = getVelocityContext(request);

		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();

		Template template = getTemplate("show-log-01.html");
		template.merge(context, out);

		String fileName = System.getProperty("quickclick.log.output_file");
		FileInputStream in = new FileInputStream(fileName);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			long skipBytes;
			// For a file larger than 100 KB (102400 bytes), only the last 100 KB is shown; a
			// 250,000-byte file skips 147,600 bytes. The skip is made on the raw stream before the
			// reader has buffered anything, so the reader starts at the new offset. Because the
			// skip can land in the middle of a line, that first partial line is read and dropped.
			if ((skipBytes = in.available()) > 100 * 1024) {
				in.skip(skipBytes - 100 * 1024);
				reader.readLine();
				out.print("... ... ...<br>\n");
				out.print("... ... ...<br>\n");
			}
			String line = reader.readLine();
			while (line != null) {
				// Blank lines are dropped. A line that starts with a tab is joined to the item
				// above it after a break and some indentation; any other line becomes its own list
				// item. Both kinds are HTML-escaped.
				if (line.length() > 0) {
					if (line.charAt(0) == '\t') {
						out.print("<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
						out.print(StringEscapeUtils.escapeHtml(line) + "\n");
					} else {
						out.print("<li>" + StringEscapeUtils.escapeHtml(line) + "</li>\n");
					}
				}
				line = reader.readLine();
			}
		} finally {
			in.close();
		}

		template = getTemplate("show-log-02.html");
		// The footer is merged with a new, empty context, so the request and messages are not
		// available to it.
		context = new VelocityContext();
		template.merge(context, out);

		return null;
	}

	public ActionForward doClearLog(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		checkAccess(action, request, response);

		String fileName = System.getProperty("quickclick.log.output_file");
		// Opening the file without append sets its length to zero, which clears the log.
		FileOutputStream out = new FileOutputStream(fileName, false);
		try {
			out.write(fileBytes);
			out.flush();
		} finally {
			out.close();
		}

		return action.findDefaultForward();
	}

	public ActionForward doShowSetting(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		checkAccess(action, request, response);

		VelocityContext context = getVelocityContext(request);

		// The input stream is closed in the finally block even when parsing fails. The template
		// receives the /properties/property nodes as "properties".
		FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
		fileLoader.setFile("setting.xml");
		XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
		InputStream in = fileLoader.getInputStream();
		XmlDocument xmlDoc;
		try {
			xmlDoc = xmlBuilder.buildDocument(in);
		} finally {
			in.close();
		}
		context.put("properties", xmlDoc.getNodesByXPath("/properties/property"));

		writeResponse("setting.html", context, response);
		return null;
	}

	public ActionForward doUpdateSetting(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		checkAccess(action, request, response);

		// Each request parameter name is used as a setting key, so the form's field names must
		// match setting names; only the first value of a parameter is kept. All settings are saved
		// once, after the loop.
		Enumeration enu = request.getParameterNames();
		while (enu.hasMoreElements()) {
			String name = (String) enu.nextElement();
			String value = StringHelper.validate(request.getParameter(name));
			Setting.setString(name, value);
		}
		Setting.save();

		return action.findDefaultForward();
	}

	/**
	 * Classes loaded by name on first use and shared across requests, so each name is resolved
	 * once.
	 */
	static Class datasetClass;

	static Class moduleClass;

	static Class moduleConfigClass;

	static Class viewModelClass;

	static Class viewModelConfigClass;
}
