/*
 * Serves the smartweb v2 client's static files and generated scripts over HTTP, and handles its
 * RPC calls. File and resource requests map a request parameter onto a path under smartweb/v2.
 * Paths with a '..' segment are refused, and the rest go to CachableFileDownLoadHelper. Locale
 * constants and skin stylesheets are built in memory and sent through one conditional-GET helper,
 * which answers 304 when If-Modified-Since is within a second of the content time. Constants are
 * cached per Locale in a static map, and stylesheets come from a lazily built keyed pool. Velocity
 * templates render the RPC loading and submitter pages.
 */
package com.dornelia.quickclick.view.smartweb.v2;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.impl.CachableFileDownLoadHelper;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.VelocityHelper;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.common.pool.CachableFileWrapper;
import com.dornelia.quickclick.i18n.LocaleHelper;
import com.dornelia.quickclick.i18n.ResourceManager;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.http.RequestHelper;
import com.dornelia.quickclick.utils.http.ResponseUtil;
import com.dornelia.quickclick.view.rpc.RPCHandler;
import com.dornelia.quickclick.view.rpc.RPCHelper;
import com.dornelia.quickclick.view.smartweb.v2.output.JavaScriptHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

public class ViewServiceController extends Controller {

	/**
	 * File extensions, in lower case, that doLoadFile sends through
	 * CachableFileDownLoadHelper.download; every other extension goes through downloadNoCompress.
	 */
	private static Set<String> fileExts;

	/**
	 * Generated constant scripts keyed by Locale; entries are added on first use and never removed
	 * here.
	 */
	private static Map localeBytesCache;

	/**
	 * Time the class was loaded; it is the Last-Modified time of every constants script, so a
	 * client's cached copy stays valid until the class is loaded again.
	 */
	private static long timeMillis;

	/**
	 * Created on the first stylesheet request and shared by all later requests.
	 */
	private static GenericKeyedObjectPool objectPool = null;

	static {

		fileExts = new HashSet();

		localeBytesCache = new Hashtable();
		timeMillis = System.currentTimeMillis();

		fileExts.add("js");
		fileExts.add("jse");
		fileExts.add("css");

	}

	public ActionForward doLoadRes(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Throwable {

		RequestHelper requestHelper = new RequestHelper(request);
		FileLoader loader = FileLoaderFactory.createResourceLoader();
		String f = requestHelper.getParameter("res");

		// Rejects any value with a ".." segment, after backslashes are turned into slashes, with
		// 404. A null parameter passes the check.
		if (containsParentReference(f)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}

		// No slash is added, so the parameter is expected to start with one: "/js/a.js" becomes
		// "smartweb/v2/js/a.js".
		loader.setFile("smartweb/v2" + f);

		CachableFileDownLoadHelper.download(loader, request, response);
		return null;
	}

	/**
	 * Splits on '/' after mapping '\' to '/', and trims each segment, so "a\\ .. /b" counts as a
	 * parent reference. Names such as "a..b" do not.
	 */
	private static boolean containsParentReference(String path) {
		if (path == null) {
			return false;
		}
		String[] segments = path.replace('\\', '/').split("/");
		for (int i = 0; i < segments.length; i++) {
			if ("..".equals(segments[i].trim())) {
				return true;
			}
		}
		return false;
	}

	private void doLoadConst(HttpServletRequest request,
			HttpServletResponse response, ByteArrayInputStream bais,
			long timeMillis) throws IOException {

		// getDateHeader returns -1 when the header is absent, so the time > 0 test below forces a
		// full response.
		long time = request.getDateHeader("if-modified-since");
		long diff = Math.abs(timeMillis - time);

		// HTTP dates carry whole seconds, so a millisecond time never equals the echoed header
		// exactly. For example, timeMillis 5,000,750 against a header of 5,000,000 gives diff 750,
		// which is below 1000, so 304 is sent.
		if (((timeMillis > 0) && (time > 0)) && (diff < 1000)) {
			response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
			return;
		}

		// A skin parameter marks a stylesheet request, because doLoadStyleSheet reuses this
		// helper. Constant requests get text/javascript.
		response.setContentType(request.getParameter("skin") != null ? "text/css"
				: "text/javascript");
		response.addDateHeader("Last-Modified", timeMillis);

		ResponseUtil.output(request, response, bais);

	}

	public ActionForward doLoadConst(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Throwable {
		// Both parameters may be absent; LocaleHelper decides the resulting Locale.
		String language = request.getParameter("language");
		String country = request.getParameter("country");

		Locale localeObj = LocaleHelper.getLocale(language, country);
		byte[] bytes = convertLocaleToByte(localeObj);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
		try {
			// Passes the static load time, not a per-locale time, as the modification time.
			doLoadConst(request, response, inputStream, timeMillis);
		} finally {
			inputStream.close();
		}
		return null;

	}

	private byte[] convertLocaleToByte(Locale localeObj) throws IOException {
		// Cache lookup. On a miss, every key of the smartweb/v2/client bundle is written as a
		// line: var KEY="escaped value";
		byte[] bytes = (byte[]) localeBytesCache.get(localeObj);
		if (bytes == null) {
			ResourceBundle bundle = ResourceManager.getInstance().getBundle(
					"smartweb/v2/client", localeObj);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// The writer uses the platform default charset, so the script's bytes depend on the
			// server's default encoding.
			OutputStreamWriter osw = new OutputStreamWriter(
					byteArrayOutputStream);

			Enumeration enumeration = bundle.getKeys();
			while (enumeration.hasMoreElements()) {
				String key = (String) enumeration.nextElement();
				String value = bundle.getString(key);
				value = JavaScriptHelper.escapeJavaScript(value);
				osw.write("var " + key + "=" + "\"");
				osw.write(value + "\"" + ";\n");
			}
			// Closing flushes the writer's buffer; toByteArray called before this would miss
			// buffered text.
			osw.close();
			bytes = byteArrayOutputStream.toByteArray();
			localeBytesCache.put(localeObj, bytes);
		}
		return bytes;
	}

	public ActionForward doLoadStyleSheet(Action action,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		long modifyTime = 0;
		ByteArrayInputStream inputStream = null;

		// Pool key made of the skin name and a two-way browser type. Any user agent containing
		// "MSIE" is IE, and all others, including a missing header, are Mozilla.
		StyleSheetPoolKey key = new StyleSheetPoolKey();
		String skin = request.getParameter("skin");
		if (containsParentReference(skin)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		key.setSkin(skin);
		String ua = request.getHeader("user-agent");
		String browserType = "";
		if (ua != null && ua.indexOf("MSIE") >= 0) {
			browserType = "IE";
		} else {
			browserType = "Mozilla";
		}
		key.setBrowserType(browserType);

		// Only the first call's context path is used; later calls get the pool already built.
		GenericKeyedObjectPool pool = createGenericKeyedObjectPool(request
				.getContextPath());

		CachableFileWrapper fileWrapper = (CachableFileWrapper) pool
				.borrowObject(key);

		try {
			// Both values are read before the wrapper is returned to the pool, because another
			// request may borrow it right after.
			modifyTime = fileWrapper.getCachableFile().getLastModifyTime();

			byte[] content = (byte[]) fileWrapper.getObject();
			inputStream = new ByteArrayInputStream(content);

		} finally {
			// Always returned, even if reading fails, so the single per-key slot is not lost.
			pool.returnObject(key, fileWrapper);
		}

		try {
			// The file's own last-modify time drives the 304 check here, unlike the constants.
			doLoadConst(request, response, inputStream, modifyTime);
		} finally {
			inputStream.close();
		}
		return null;
	}

	private GenericKeyedObjectPool createGenericKeyedObjectPool(
			String contextPath) {
		if (objectPool == null) {

			// The factory's base URL joins the context path with the loadFile action and the skins
			// folder, so stylesheets are fetched through doLoadFile.
			objectPool = new GenericKeyedObjectPool(
					new StyleSheetFactory(
							contextPath
									+ "/quickclick/smartweb2.loadFile.d?file=/skins/"));
			// 此处添加pool配置
			objectPool.setMaxIdle(1);
			// Each key holds at most one object, active or idle. Idle objects older than 300,000
			// ms are evicted on checks every 300,000 ms, and a borrower may wait up to 30,000 ms.
			objectPool.setMaxActive(1);
			objectPool.setMinEvictableIdleTimeMillis(5 * 60 * 1000);
			objectPool.setTimeBetweenEvictionRunsMillis(5 * 60 * 1000);
			objectPool.setMaxWait(30 * 1000);
			objectPool.setWhenExhaustedAction((byte) 1);
			// Objects are validated on borrow and during idle checks, so the factory can replace
			// changed stylesheets.
			objectPool.setTestOnBorrow(true);
			objectPool.setTestWhileIdle(true);

		}
		return objectPool;
	}

	public ActionForward doLoadFile(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Throwable {

		RequestHelper requestHelper = new RequestHelper(request);

		String f = requestHelper.getParameter("file");

		// Unlike doLoadRes, a missing file parameter is also answered with 404.
		if (f == null || containsParentReference(f)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}

		FileLoader loader;

		boolean isCompressed = false;

		// index > 0 skips a dot at the very start of the value. The extension is everything after
		// the last dot, so "/lib/a.JS" gives "JS", then "js", which is in fileExts.
		int index = f.lastIndexOf('.');
		if (index > 0) {
			String ext = f.substring(index + 1);
			if (StringHelper.isNotEmpty(ext)) {
				isCompressed = fileExts.contains(ext.toLowerCase());
			}
		}

		// Reads from the config loader, while doLoadRes uses the resource loader.
		loader = FileLoaderFactory.createConfigLoader();
		loader.setFile("smartweb/v2" + f);

		if (isCompressed) {

			// For example, "/img/x.png" has extension png, which is not in fileExts, so it takes
			// downloadNoCompress.
			CachableFileDownLoadHelper.download(loader, request, response);
		} else {

			CachableFileDownLoadHelper.downloadNoCompress(loader, request,
					response);
		}
		return null;
	}

	public ActionForward doLoadUserLib(Action action,
			HttpServletRequest request, HttpServletResponse response)
			throws Throwable {
		// Shares doLoadFile's "file" parameter and path rules.
		return doLoadFile(action, request, response);
	}

	private String generateHtml(String key) {
		ResourceManager resourceManager = ResourceManager.getInstance();
		// Looks the key up in the smartweb/v2/server bundle for the current context, then
		// HTML-escapes it for the template.
		String str = resourceManager.getString(QuickClickContext.getContext(),
				"smartweb/v2/server", key);
		return StringEscapeUtils.escapeHtml(str);
	}

	private String generateJavaScript(String key) {
		ResourceManager resourceManager = ResourceManager.getInstance();
		String str = resourceManager.getString(QuickClickContext.getContext(),
				"smartweb/v2/server", key);
		// Escaped for use inside a JavaScript string literal.
		return StringEscapeUtils.escapeJavaScript(str);
	}

	public ActionForward doShowRPCLoadingTip(Action action,
			HttpServletRequest request, HttpServletResponse response)
			throws Throwable {

		String skin = request.getParameter("skin");
		// The skin becomes part of the template path, hence the same '..' check.
		if (containsParentReference(skin)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		Template template = VelocityHelper
				.getTemplate("quickclick-config:smartweb/v2/skins/" + skin
						+ "/rpc-loading.html");
		VelocityContext context = new VelocityContext();
		context.put("request", request);

		context.put("title", generateHtml("__SUBMIT_AGANT_TITLE"));
		context.put("message", generateHtml("__SUBMIT_AGANT_TEXT"));
		context.put("skin", skin);

		try {
			// If this lookup throws, the key is left out of the context and the page still
			// renders.
			context.put("agentCloseWarning",
					generateJavaScript("__SUBMIT_AGENT_CLOSEWARNING"));
		} catch (Exception ex) {
			// ignore;
		}

		// The content type is set before getWriter, so the writer uses UTF-8.
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter writer = response.getWriter();
		template.merge(context, writer);
		return null;
	}

	public ActionForward doShowRPCSubmitter(Action action,
			HttpServletRequest request, HttpServletResponse response)
			throws Throwable {
		// A fixed template: no skin or request parameters select the page.
		Template template = VelocityHelper
				.getTemplate("smartweb/v2/rpc-submitter.html");
		VelocityContext context = new VelocityContext();
		context.put("request", request);
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter writer = response.getWriter();
		template.merge(context, writer);
		Log.debug(writer.toString());
		return null;
	}

	public ActionForward doRPC(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Throwable {
		RPCHandler handler = RPCHelper.getHandler(request);
		handler.execute();
		// Marks the request as needing no forward after the handler has written its result.
		RPCHandler.noForward(request);

		return null;
	}

	public ActionForward doShowDynamicDropDown(Action action,
			HttpServletRequest request, HttpServletResponse response)
			throws Throwable {

		// The only action here that forwards; the others write the response themselves and return
		// null.
		return action.findDefaultForward();
	}

}
